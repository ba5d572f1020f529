package pririmex.elbistab;

import android.app.Activity;

// Company account list started from the main menu (ElbisTab, btnCompanyAC); not in the first commit, no screen yet.
public class CompanyAcList extends Activity {}
