package pririmex.elbistab;

import android.app.Activity;

// Message to riders started from the main menu (ElbisTab, btnSendMessage); not in the first commit, no screen yet.
public class SendMsgToRider extends Activity {}
