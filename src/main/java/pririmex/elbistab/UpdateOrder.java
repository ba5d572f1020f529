package pririmex.elbistab;

import android.app.Activity;

// Order update started from SearchOrder with extra SEQNO (request code 999); not in the first commit, no screen yet.
public class UpdateOrder extends Activity {}
