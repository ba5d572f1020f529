package pririmex.elbistab;

import android.app.Activity;

// Rider log list started from the main menu (ElbisTab, btnRiderLogList); not in the first commit, no screen yet.
public class RiderLogList extends Activity {}
