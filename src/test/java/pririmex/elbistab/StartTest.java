/*
 * Covers the first start. The terms screen opens its detail pages and goes on to the main screen
 * only once both required boxes are checked, storing USERAGREE. The main screen's system check
 * opens a maintenance web page instead of the login. The JSON task posts to its address.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first start: the terms, then the system check that leads to the login or a maintenance page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

	@Test
	public void termsOpenTheirDetailAndTheTwoRequiredOnesOpenTheMainScreen() {
		AgreementMainDlg terms = Robolectric.buildActivity(AgreementMainDlg.class).setup().get();

		terms.findViewById(R.id.tvAgreement2).performClick();
		Intent detail = shadowOf(terms).getNextStartedActivity();
		assertEquals(AgreementDetail.class.getName(), detail.getComponent().getClassName());
		// Clicking the second term passes index 2 to the detail screen.
		assertEquals(2, detail.getIntExtra("INDEX", 0));

		((CheckBox) terms.findViewById(R.id.ckAgreement1)).setChecked(true);
		terms.findViewById(R.id.btnAgreement).performClick();
		// With only the first required box checked, nothing is started and a toast asks for
		// agreement.
		assertEquals("필수 약관에 동의하셔야 합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(terms).getNextStartedActivity());

		((CheckBox) terms.findViewById(R.id.ckAgreement2)).setChecked(true);
		terms.findViewById(R.id.btnAgreement).performClick();
		assertEquals(ElbisTab.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
		// Agreeing stores USERAGREE true in the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("USERAGREE", false));
	}

	@Test
	public void aMaintenanceOpensItsPageInsteadOfTheLogin() {
		AppHarness.standIns.setMaintenance(true);
		ElbisTab main = Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup().get();

		// In maintenance, the main screen finishes itself after starting the web page.
		AppHarness.waitFor("the maintenance page", main::isFinishing);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page URL uses the configured host on port 11510.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://" + System.getProperty("elbistab.host") + ":11510/"));
	}

	@Test
	public void theJsonTaskPostsToItsAddress() {
		String url = "http://" + System.getProperty("elbistab.host") + ":11510/api/Emergency";
		// Runs the task body directly on the test thread and compares the trimmed reply.
		assertEquals("{\"contentUrl\":null}", new BackTaskGetJSON(false, url).doInBackground().trim());
	}
}
