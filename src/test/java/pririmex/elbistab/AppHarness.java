package pririmex.elbistab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * What Android and the call centre do around the app in a test: the stand-ins on 127.0.0.1, the
 * real SocketService handed to bindService, the main looper run until the app has answered.
 */
public class AppHarness {
	static final TimeZone ZONE = TimeZone.getDefault();
	static {
		// The one server setting (DEFINE.host): this machine, also in a run that does not set it.
		if (System.getProperty("elbistab.host") == null) System.setProperty("elbistab.host", "127.0.0.1");
	}
	static StandIns standIns = StandIns.start();

	/** Creates the real SocketService and hands its binder to bindService, as Android does. */
	static SocketService bindRealService() {
		Application app = RuntimeEnvironment.getApplication();
		SocketService service = Robolectric.buildService(SocketService.class).create().get();
		Intent intent = new Intent(app, SocketService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, SocketService.class), service.onBind(intent));
		return service;
	}

	/** Runs the main looper (its clock beside the real one) until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; showing: " + showing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** The texts of the dialogs on screen, to tell what came instead. */
	private static String showing() {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) sb.append("[").append(textOf(d).replace('\n', ' ')).append("] ");
		return sb.toString();
	}

	/** The intent the launcher starts ElbisTab with. */
	static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ElbisTab.class));
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED + Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** The newest showing dialog that says the given text, once there is one. */
	static Dialog dialogSaying(String text) {
		Dialog[] found = new Dialog[1];
		waitFor("a dialog saying " + text, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && textOf(d).contains(text)) found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/** Everything a dialog shows, its buttons included. */
	static String textOf(Dialog dialog) {
		return dialog.getWindow() == null ? "" : textOf(dialog.getWindow().getDecorView());
	}

	/** Every text a view tree shows, in order, one per line. */
	static String textOf(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
	}

	/** What a TextView of the screen says. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types into an EditText of the screen. */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types the ID and password into the login dialog and presses 로그인. */
	static void typeLogin(String id, String password) {
		AlertDialog login = (AlertDialog) dialogSaying("로그인(비밀번호6자리이상)");
		((EditText) login.findViewById(R.id.EditText01)).setText(id);
		((EditText) login.findViewById(R.id.EditText02)).setText(password);
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Starts ElbisTab as the launcher does, with the real service bound, and logs in. */
	static ElbisTab loggedIn(String id, String password) {
		CustomerListClass.DATA.CallcenterList = new String[0];
		bindRealService();
		ElbisTab main = Robolectric.buildActivity(ElbisTab.class, launcherIntent()).setup().get();
		typeLogin(id, password);
		waitFor("the call centre list after the login", () -> CustomerListClass.DATA.CallcenterList.length > 0
				&& CustomerListClass.DATA.UserInfo.UserID.equals(id));
		return main;
	}

	/**
	 * Moves the local time of day (the default time zone) so that it is now hh:mm: the order screens
	 * refuse orders from 02:01 to 02:29 (Util.BlockOrder), so their tests run at a set hour.
	 */
	static void clockAt(int hour, int minute) {
		long now = System.currentTimeMillis() % 86400000L / 60000L;
		long offset = Math.floorMod(hour * 60L + minute - now, 1440L);
		if (offset > 720) offset -= 1440;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	/** Ends the thread that Close() leaves to kill the process, as the process's end would. */
	@SuppressWarnings("deprecation")
	static void endProcessKiller() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Process Killer")) t.stop();
	}
}
