/*
 * Covers the login through the service AppHarness binds, against the standin servers. It checks
 * the user and centre lists a good login fills, the refused and unreachable cases, replies with
 * fewer fields and the new-password rules. It also checks the update download on another server
 * version and device confirmation by a sent code. Most tests build ElbisTab from the launcher
 * intent, type into the login dialog and follow the dialogs it shows, found by their text.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Db;

/** The login through the real SocketService against the dispatch stand-in, and the device confirmation. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

	@Test
	public void theRightPasswordOpensTheMainMenuWithTheUserAndItsCentres() {
		db().update("callcenters", "ccCode", "C003", Db.map("cargoShareId", "", "cargoShareEncrypt", "")); // the last centre ends blank
		// Typed on the Korean keyboard, the password goes out as its keys: "admin1234".
		ElbisTab main = AppHarness.loggedIn("admin", "ㅁ으ㅑㅜ1234");

		// The login must still list all 3 centres when the last centre's cargo-share fields are
		// blank.
		assertEquals("C001", CustomerListClass.DATA.UserInfo.ccCode);
		assertEquals(3, CustomerListClass.DATA.CallcenterNameList.length);
		assertEquals("서울중앙퀵", CustomerListClass.DATA.CallcenterNameList[0]);
		assertTrue(main.findViewById(R.id.btnOrder).isShown());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheLoginAskedAgain() {
		AppHarness.bindRealService();
		Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup();
		AppHarness.typeLogin("admin", "wrong1234");

		AlertDialog refused = (AlertDialog) AppHarness.dialogSaying("로그인 오류");
		// Neither the refusal read for long nor the login shown again brings "cannot connect" after the 10 s of a login sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(cannotConnectShown());
		refused.onBackPressed(); // Back does not leave the screen without a login
		assertTrue(refused.isShowing());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.dialogSaying("로그인(비밀번호6자리이상)");
		// Even 15 seconds after the login is asked again, the earlier send raises no
		// cannot-connect dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(cannotConnectShown());
	}

	/**
	 * Returns true only while a dialog that is still showing contains the cannot-connect text.
	 * Dialogs already dismissed do not count.
	 */
	private static boolean cannotConnectShown() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && AppHarness.textOf(d).contains("서버에 연결 할 수 없습니다")) return true;
		return false;
	}

	@Test
	public void aLoginReplyWithoutTheTaxOrTheInputFeeFieldsLogsIn() {
		Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup();
		for (int n : new int[] { 95, 110 }) { // too few fields for the tax (86-102), then for the input fees (103-121)
			// Every field is "1" except field 0, which is DEFINE.SERVER_VERSION, and field 1, a
			// user ID that differs for each length. The assertion therefore proves each short
			// reply was still read.
			String[] f = new String[n];
			java.util.Arrays.fill(f, "1");
			f[0] = DEFINE.SERVER_VERSION;
			f[1] = "user" + n;
			AppHarness.serverSays("pririmex.elbistab.MAIN", 101, f);
			assertEquals("user" + n, CustomerListClass.DATA.UserInfo.UserID);
		}
	}

	@Test
	public void aNewPasswordNeedsTwoKindsOfCharactersAndNoRunOfFour() {
		// korw7295! passes. Each refused password is told apart by the start of its message, and
		// mnopx has a run of four consecutive letters.
		assertEquals("", Util.ConfirmPassword("user", "korw7295!"));
		assertTrue(Util.ConfirmPassword("user", "password").startsWith("문자,숫자,특수문자중 2가지 이상"));
		assertTrue(Util.ConfirmPassword("user", "wq729581").startsWith("문자,숫자,특수문자중 2가지로"));
		assertTrue(Util.ConfirmPassword("user", "mnop7295!x").startsWith("4자리 이상 연속된"));
	}

	@Test
	public void aServerThatCannotBeReachedIsSaid() {
		// The servers are stopped so the connection fails. They are started again in finally so
		// that later tests still have them.
		AppHarness.standIns.stop();
		try {
			AppHarness.bindRealService();
			Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup();
			AppHarness.typeLogin("admin", "admin1234");
			AppHarness.dialogSaying("서버에 연결 할 수 없습니다");
		} finally {
			AppHarness.standIns = standin.StandIns.start();
		}
	}

	@Test
	public void anotherServerVersionDownloadsTheUpdate() throws Exception {
		// A version other than the app's makes the login offer the update. The served APK must
		// then land, byte for byte, in the app's external Downloads folder.
		AppHarness.standIns.db().setSetting("version", "1.80");
		AppHarness.bindRealService();
		ElbisTab main = Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup().get();
		AppHarness.typeLogin("admin", "admin1234");

		AlertDialog update = (AlertDialog) AppHarness.dialogSaying("새로운 프로그램이 발견되었습니다");
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ElbisTab.apk");
		byte[] served = AppHarness.standIns.db().file("ElbisTab.apk");
		// The download runs asynchronously, so the file length is polled before the bytes are
		// compared.
		AppHarness.waitFor("the downloaded APK", () -> apk.length() == served.length);
		assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void anUnconfirmedDeviceIsConfirmedOnlyWithTheCodeTheServerSent() {
		AppHarness.bindRealService();
		Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup();
		AppHarness.typeLogin("newuser", "newuser1234");

		// Back passes neither the question nor the code.
		AlertDialog ask = (AlertDialog) AppHarness.dialogSaying("인증 절차를 진행 하시겠습니까?");
		ask.onBackPressed();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog confirm = (AlertDialog) AppHarness.dialogSaying("인증 요청");
		confirm.onBackPressed();
		assertTrue(confirm.isShowing());
		AppHarness.waitFor("the code", () -> AppHarness.standIns.db().first("confirm_codes", "uCode", "U0002") != null);
		// The code is read from confirm_codes once the server has written it. The test types
		// 000000, or 111111 if the real code is 000000, so the typed code is always wrong.
		String code = AppHarness.standIns.db().first("confirm_codes", "uCode", "U0002").get("code");

		((EditText) confirm.findViewById(R.id.EditText01)).setText("000000".equals(code) ? "111111" : "000000");
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.dialogSaying("인증 실패");

		// The second login reads the code again before typing it, since the new request may have
		// stored a different one. Success sets Confirm_GBN to Y.
		AppHarness.bindRealService();
		Robolectric.buildActivity(ElbisTab.class, AppHarness.launcherIntent()).setup();
		AppHarness.typeLogin("newuser", "newuser1234");
		((AlertDialog) AppHarness.dialogSaying("인증 절차를 진행 하시겠습니까?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		confirm = (AlertDialog) AppHarness.dialogSaying("인증 요청");
		String second = AppHarness.standIns.db().first("confirm_codes", "uCode", "U0002").get("code");
		((EditText) confirm.findViewById(R.id.EditText01)).setText(second);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.dialogSaying("인증 성공");
		assertEquals("Y", AppHarness.standIns.db().first("users", "UserID", "newuser").get("Confirm_GBN"));
	}
}
