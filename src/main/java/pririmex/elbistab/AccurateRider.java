package pririmex.elbistab;

import android.app.Activity;

// Rider settlement started from the main menu (ElbisTab, btnRiderAccurate); not in the first commit, no screen yet.
public class AccurateRider extends Activity {}
