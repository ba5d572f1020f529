package pririmex.elbistab;

import android.app.Activity;

// Shared-order change log started from the main menu (ElbisTab, btnShareOrder); not in the first commit, no screen yet.
public class ShareOrderChangeLog extends Activity {}
