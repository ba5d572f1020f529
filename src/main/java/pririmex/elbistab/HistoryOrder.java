package pririmex.elbistab;

import android.app.Activity;

// Order history started from SearchOrder with extra SEQNO; not in the first commit, no screen yet.
public class HistoryOrder extends Activity {}
