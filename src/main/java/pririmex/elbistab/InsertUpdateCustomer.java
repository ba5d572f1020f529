package pririmex.elbistab;

import android.app.Activity;

// Customer update started from InsertCustomerLog with extra CCODE (request code 100); not in the first commit, no screen yet. It sets no result.
public class InsertUpdateCustomer extends Activity {}
