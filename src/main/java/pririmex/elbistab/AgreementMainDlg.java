/*
 * Gates the app behind a terms screen. On create it reads the USERAGREE flag from the default
 * shared preferences; if it is set, it starts ElbisTab and finishes. Otherwise it shows three
 * agreement checkboxes plus an all-in-one box, which onCheckedChanged keeps in step. Underlined
 * labels open AgreementDetail for items 1 to 3. The agree button accepts only when the first two
 * boxes are checked, saves the flags and moves on to ElbisTab. Back must be pressed twice within
 * two seconds to leave.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class AgreementMainDlg extends Activity implements CompoundButton.OnCheckedChangeListener{

	CheckBox ckAllAgreement,ckAgreement1,ckAgreement2,ckAgreement3;
	CompoundButton.OnCheckedChangeListener chageListener;

	/**
	 * sp_edit is the one editor reused by the agree button; its puts reach storage only at the
	 * commit() in that handler.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor sp_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			sp =PreferenceManager.getDefaultSharedPreferences(this);
			sp_edit = sp.edit();
			// USERAGREE is written only as true, by the agree button, so once accepted every later
			// launch skips straight to ElbisTab.
			boolean bUserAgree = sp.getBoolean("USERAGREE", false);
			if (bUserAgree == true){
				startActivity(new Intent(this, ElbisTab.class));
				finish();
			}
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreementmaindlg);
        // FLAG CLEAR
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        ckAllAgreement = (CheckBox)findViewById(R.id.ckAllAgreement);
        ckAgreement1 = (CheckBox)findViewById(R.id.ckAgreement1);
        ckAgreement2 = (CheckBox)findViewById(R.id.ckAgreement2);
        ckAgreement3 = (CheckBox)findViewById(R.id.ckAgreement3);
        TextView tvAgree1 = (TextView)findViewById(R.id.tvAgreement1);
        // Wraps the label's current text in u tags so it renders underlined, marking it as a
        // tappable link to the full terms.
        tvAgree1.setText(Html.fromHtml("<u>" +tvAgree1.getText() +"</u>"));
        tvAgree1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped item's number (1, 2 or 3) goes to AgreementDetail as the INDEX extra.
				Intent i = new Intent(AgreementMainDlg.this,AgreementDetail.class);
				i.putExtra("INDEX", 1);
				startActivity(i);
			}
		});
        TextView tvAgree2 = (TextView)findViewById(R.id.tvAgreement2);
        tvAgree2.setText(Html.fromHtml("<u>" +tvAgree2.getText() +"</u>"));
        tvAgree2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AgreementMainDlg.this,AgreementDetail.class);
				i.putExtra("INDEX", 2);
				startActivity(i);
			}
		});
        TextView tvAgree3 = (TextView)findViewById(R.id.tvAgreement3);
        tvAgree3.setText(Html.fromHtml("<u>"+tvAgree3.getText()+"</u>" ));
        tvAgree3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AgreementMainDlg.this,AgreementDetail.class);
				i.putExtra("INDEX", 3);
				startActivity(i);
			}
		});
        
        // All four boxes share this activity as their listener, so every check change, whether by
        // the user or by setChecked, goes through onCheckedChanged.
        ckAgreement1.setOnCheckedChangeListener(this);
        ckAgreement2.setOnCheckedChangeListener(this);
        ckAgreement3.setOnCheckedChangeListener(this);
        ckAllAgreement.setOnCheckedChangeListener(this);
        	
        Button btnAgreement = (Button)findViewById(R.id.btnAgreement);
        
        btnAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Boxes 1 and 2 are required and box 3 is optional; thirdPartyAgree is only ever
				// written true here and is never cleared.
				if (ckAgreement1.isChecked()&&ckAgreement2.isChecked()){
					if(ckAgreement3.isChecked()){
						sp_edit.putBoolean("thirdPartyAgree", true);
					}
					sp_edit.putBoolean("USERAGREE", true);
					// commit() writes synchronously before ElbisTab starts, so the saved flags are
					// already in storage when the next launch reads them.
					sp_edit.commit();
					Intent loginIntent = new Intent(AgreementMainDlg.this,ElbisTab.class);
					startActivity(loginIntent);
					finish();
				}else{
					Toast.makeText(AgreementMainDlg.this, "필수 약관에 동의하셔야 합니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Keeps the all box and the three item boxes consistent: checking all checks each item, and
	 * any item change sets all to the AND of the three.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId())
		{
		case R.id.ckAllAgreement:
			if (isChecked)
			{
				if (!ckAgreement1.isChecked())
					ckAgreement1.setChecked(isChecked);
				if (!ckAgreement2.isChecked())
					ckAgreement2.setChecked(isChecked);
				if (!ckAgreement3.isChecked())
					ckAgreement3.setChecked(isChecked);
			}
			else
			{
				// The items are cleared only when the all box itself is being pressed. An uncheck
				// of the all box caused by an item's own callback therefore leaves the other items
				// as they are.
				if (ckAllAgreement.isPressed())
				{
					ckAgreement1.setChecked(isChecked);
					ckAgreement2.setChecked(isChecked);
					ckAgreement3.setChecked(isChecked);
				}
			}
			break;
		case R.id.ckAgreement1:
			// Example: with items 1 and 2 checked, checking 3 makes the AND true and ticks the all
			// box; unchecking any one item unticks it.
			if(ckAgreement1.isChecked()&&ckAgreement2.isChecked()&&ckAgreement3.isChecked()){
				ckAllAgreement.setChecked(true);
			}else{
				ckAllAgreement.setChecked(false);
			}
			break;
		case R.id.ckAgreement2:
			if(ckAgreement1.isChecked()&&ckAgreement2.isChecked()&&ckAgreement3.isChecked()){
				ckAllAgreement.setChecked(true);
			}else{
				ckAllAgreement.setChecked(false);
			}
			break;
		case R.id.ckAgreement3:
			if(ckAgreement1.isChecked()&&ckAgreement2.isChecked()&&ckAgreement3.isChecked()){
				ckAllAgreement.setChecked(true);
			}else{
				ckAllAgreement.setChecked(false);
			}
			break;
		}
	}
	private Toast toast;
    /**
     * Time of the last back press that showed the guide; starting at 0 makes the first press
     * always show it.
     */
    private long backKeyPressedTime = 0;
    
    @Override
    public void onBackPressed() {
        // a second back press within 2 seconds closes the screen
        if ( System.currentTimeMillis() > backKeyPressedTime + 2000 ) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if ( System.currentTimeMillis() <= backKeyPressedTime + 2000 ) {
            finish();
            // Hides the guide toast, which was created by the first press, so it does not linger
            // after the screen closes.
            toast.cancel();
        }
    }

    public void showGuide() {
         toast = Toast.makeText(this, "약관을 동의 하셔야 어플을 실행할 수 있습니다. \n '뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
         toast.show();
    }
   
}
