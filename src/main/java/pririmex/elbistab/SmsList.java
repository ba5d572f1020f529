package pririmex.elbistab;

import android.app.Activity;

// SMS list started from SearchOrder with extras RIDERMOBILE, ORDERSEQ; not in the first commit, no screen yet.
public class SmsList extends Activity {}
