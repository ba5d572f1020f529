package pririmex.elbistab;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only shows the insertcustomer layout. It keeps no state.
 */
public class InsertCustomer extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertcustomer);
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}
}
