package pririmex.elbistab;

import android.app.Activity;

// Customer account list started from the main menu (ElbisTab, btnCustomerAC); not in the first commit, no screen yet.
public class CustomerAcList extends Activity {}
