package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Db;
import standin.StandIns;

/**
 * What Android and the call centre do around the app in a test: the stand-ins on 127.0.0.1, the
 * real SocketService handed to bindService, the main looper run until the app has answered. The
 * test classes extend it: each test runs at noon and ends with the seed data back.
 */
public class AppHarness {
	static final TimeZone ZONE = TimeZone.getDefault();
	static {
		// The one server setting (DEFINE.host): this machine, also in a run that does not set it.
		if (System.getProperty("elbistab.host") == null) System.setProperty("elbistab.host", "127.0.0.1");
	}
	static StandIns standIns = StandIns.start();

	@Before
	public void noon() {
		clockAt(12, 0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
		standIns.reset();
		endProcessKiller();
		CustomerListClass.DATA.CC = new CALLCENTER(); // the centre a spinner picked stays for the process
	}

	static Db db() {
		return standIns.db();
	}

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

	/** Hands the screens of an action a reply of the dispatch server with these fields, as SocketService does. */
	static void serverSays(String action, int subType, String... fields) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra("DATA", new RecvPacket(101, subType, 0, String.join("\u0018", fields))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in, presses the main menu's buttons (a tab, then its button) and starts the screen ElbisTab starts. */
	static <T extends Activity> T open(String id, String password, Class<T> screen, int... buttons) {
		ElbisTab main = loggedIn(id, password);
		for (int button : buttons) main.findViewById(button).performClick();
		return started(main, screen);
	}

	/** Starts the screen that the given one started last, from its intent. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		return start(shadowOf(from).getNextStartedActivity(), screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The items of the screen's list. */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(Activity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
		List<T> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) rows.add((T) adapter.getItem(i));
		return rows;
	}

	/** The view of that id that has a click listener, once there is one (list rows reuse some button ids). */
	static View button(Activity screen, int id) {
		View[] found = new View[1];
		waitFor("button " + id, () -> (found[0] = clickable(screen.getWindow().getDecorView(), id)) != null);
		return found[0];
	}

	private static View clickable(View view, int id) {
		if (view.getId() == id && view.hasOnClickListeners()) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = clickable(((ViewGroup) view).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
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
