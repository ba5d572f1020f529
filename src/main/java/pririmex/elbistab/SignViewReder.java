package pririmex.elbistab;

import android.app.Activity;

// Signature view started from SearchOrder with extra SEQ; not in the first commit, no screen yet.
public class SignViewReder extends Activity {}
