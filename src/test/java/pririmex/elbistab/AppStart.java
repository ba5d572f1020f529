/*
 * Runs the app under Robolectric from the package's launch intent and prints the text of each
 * screen and dialog it reaches. With no id system property it stops after the first screen. With
 * one, it ticks the all-agreement box, follows the started activities into ElbisTab, types the
 * login and waits for the call-centre list to fill.
 */
package pririmex.elbistab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the stand-ins on 127.0.0.1, then the app under Robolectric from the launcher
 * intent, printing what each screen shows. With -Did=… -Dpw=… it agrees to the terms and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppHarness.bindRealService();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(AgreementMainDlg.class, launcher).setup().get();
		print(screen);
		String id = System.getProperty("id");
		// A missing id means only the first screen is printed, while a missing pw is typed as an
		// empty string.
		if (id == null) return;

		((CheckBox) screen.findViewById(R.id.ckAllAgreement)).setChecked(true);
		screen.findViewById(R.id.btnAgreement).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		screen = Robolectric.buildActivity(ElbisTab.class, next).setup().get();
		next = shadowOf(screen).getNextStartedActivity();
		// ElbisTab may start another ElbisTab at once; when it does, that one becomes the screen
		// printed at the end.
		if (next != null) screen = Robolectric.buildActivity(ElbisTab.class, next).setup().get();
		print(AppHarness.dialogSaying("로그인"));
		AppHarness.typeLogin(id, System.getProperty("pw", ""));
		try {
			AppHarness.waitFor("the login", () -> CustomerListClass.DATA.CallcenterList.length > 0);
		} finally {
			// These prints sit in finally so the showing dialogs and the screen are printed even
			// when the wait for the login fails.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) print(d);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + AppHarness.textOf(screen.getWindow().getDecorView()));
	}

	private static void print(Dialog dialog) {
		System.out.println("=== dialog ===\n" + AppHarness.textOf(dialog));
	}
}
