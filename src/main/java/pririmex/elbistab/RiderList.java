package pririmex.elbistab;

import android.app.Activity;

// Rider list started from the main menu (ElbisTab, Button12); not in the first commit, no screen yet.
public class RiderList extends Activity {}
