package pririmex.elbistab;

import android.app.Activity;

// Centre log list started from the main menu (ElbisTab, btnCenterLogList); not in the first commit, no screen yet.
public class CenterLogList extends Activity {}
