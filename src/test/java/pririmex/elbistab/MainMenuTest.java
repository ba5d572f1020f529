/*
 * Drives the logged-in main screen: tab buttons switch which button groups show, the order-search
 * button starts SearchOrder and leaves entry and exit rows in the securitylog table, and the
 * account, volume and close buttons answer from replies queued with AppHarness.serverSays. Each
 * test logs in through AppHarness.loggedIn, then checks the harness database, the dialogs shown or
 * whether the screen is finishing.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main menu after the login: tabs, sub-screens with their security log, account, volume, close. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppHarness {

	@Test
	public void eachTabShowsItsButtonsAndASubScreenIsLoggedInAndOut() {
		ElbisTab main = AppHarness.loggedIn("admin", "admin1234");

		main.findViewById(R.id.btnCustomer).performClick();
		assertTrue(main.findViewById(R.id.btnSearchCustomer).isShown());
		// The customer tab leaves the order group gone, so the two tabs' buttons are not shown
		// together.
		assertEquals(View.GONE, main.findViewById(R.id.OrderLayout).getVisibility());
		main.findViewById(R.id.btnOrder).performClick();
		assertTrue(main.findViewById(R.id.btnOrderSearch).isShown());

		main.findViewById(R.id.btnOrderSearch).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchOrder.class.getName(), search.getComponent().getClassName());
		// Robolectric does not hand a started activity's result back by itself, so the cancel is
		// delivered here before the log rows are counted.
		shadowOf(main).receiveResult(search, Activity.RESULT_CANCELED, null);
		AppHarness.waitFor("the security log in and out", () ->
				AppHarness.standIns.db().find("securitylog", "menuName", "오더조회").size() == 2);
		// The two rows come back in insertion order: gbn 40 first, then 50.
		assertEquals("40", AppHarness.standIns.db().find("securitylog", "menuName", "오더조회").get(0).get("gbn"));
		assertEquals("50", AppHarness.standIns.db().find("securitylog", "menuName", "오더조회").get(1).get("gbn"));
	}

	@Test
	public void theAccountTheVolumeAndTheCloseAnswer() {
		ElbisTab main = AppHarness.loggedIn("admin", "admin1234");

		main.findViewById(R.id.btnCallcenterInfo).performClick();
		AppHarness.dialogSaying("콜센타 잔액 : 1,250,000원");
		// A reply carrying no fields after its code must produce the no-account dialog.
		AppHarness.serverSays("pririmex.elbistab.MAIN", 249); // no account
		AppHarness.dialogSaying("등록된 계좌가 없습니다.");
		// With an empty third field the dialog still shows the account number and formats 1000 as
		// 1,000.
		AppHarness.serverSays("pririmex.elbistab.MAIN", 249, "123-45", "1000", ""); // no credit
		AppHarness.dialogSaying("계좌번호 : 123-45\n콜센타 잔액 : 1,000원");

		// The long press is handled, so the lifted finger does not also close the app.
		assertTrue(main.findViewById(R.id.btnClose).performLongClick());
		AlertDialog sound = (AlertDialog) AppHarness.dialogSaying("음량 설정");
		assertNotNull(sound.findViewById(R.id.sbSound));

		main.findViewById(R.id.btnClose).performClick();
		// The close waits for the server's reply, so finishing is polled rather than asserted at
		// once.
		AppHarness.waitFor("the close after the server's reply", main::isFinishing);
	}

	@Test
	public void aConnectionTheServerDropsIsSaidAndClosesTheApp() {
		ElbisTab main = AppHarness.loggedIn("admin", "admin1234");
		// The service's broadcasts reach the main screen; no other app's do.
		assertEquals(java.util.List.of(Context.RECEIVER_NOT_EXPORTED), shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction("pririmex.elbistab.MAIN")).map(w -> w.flags).collect(Collectors.toList()));
		// Dropping every connection must reach the screen as the disconnection dialog.
		AppHarness.standIns.dropAll();

		AlertDialog dropped = (AlertDialog) AppHarness.dialogSaying("접속이 종료되었습니다");
		// Pressing the dialog's positive button leads to the main screen finishing.
		dropped.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor("the close", main::isFinishing);
	}

	@Test
	public void theServerCanAskForTheNoticeAfterTheLogin() {
		// With notice_yn at Y the notice dialog appears right after the login, with no button
		// pressed.
		AppHarness.standIns.db().setSetting("notice_yn", "Y");
		AppHarness.loggedIn("admin", "admin1234");
		AppHarness.dialogSaying("업데이트 안내");
	}
}
