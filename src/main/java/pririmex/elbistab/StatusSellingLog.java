package pririmex.elbistab;

import android.app.Activity;

// Sales status log started from the main menu (ElbisTab, Button16); not in the first commit, no screen yet.
public class StatusSellingLog extends Activity {}
