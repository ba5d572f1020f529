/*
 * Shows the title and text of one of three agreements, chosen by the INDEX extra.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 약관 내용 보기. INDEX(1~3) 번째 약관의 제목과 내용을 보여준다.
 */
public class AgreementDetail extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreementdetail);

		// A missing INDEX reads as 1. Any value other than 2 or 3, such as 0 or 4, also falls
		// through to the first agreement.
		int index = getIntent().getIntExtra("INDEX", 1);
		int title = R.string.agreement_title_1;
		int text = R.string.agreement_text_1;

		if(index == 2)
		{
			title = R.string.agreement_title_2;
			text = R.string.agreement_text_2;
		}
		else if(index == 3)
		{
			title = R.string.agreement_title_3;
			text = R.string.agreement_text_3;
		}

		((TextView)findViewById(R.id.tvAgreementTitle)).setText(title);
		((TextView)findViewById(R.id.tvAgreementText)).setText(text);
	}
}
