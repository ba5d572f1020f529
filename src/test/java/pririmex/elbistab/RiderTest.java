/*
 * Covers the user and rider screens against the harness database held in db. RiderInformationNew
 * waits for the group's share settings, then checks and stores a new user; RiderList opens
 * RiderRecharge for riders, whose charges raise the stored balance; RiderLogList, AccurateRider
 * and ShareOrderChangeLog list rows built from charges and from orders that order() saves and
 * moves to a status; SendMsgToRider writes ridermessages. The helpers fill the six form fields,
 * wait for a list to hold and lay out n rows, and find or tap a rider row.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.OrderStore;
import standin.RiderHandlers;

/** The 사용자 and 기사 tabs: registering users and riders, the rider list, charges, logs, settlement, messages. */
@RunWith(RobolectricTestRunner.class)
public class RiderTest extends AppHarness {
	private final Db db = AppHarness.standIns.db();

	@Test
	public void aRiderIsRegisteredWithWhatTheSpinnersAllow() {
		RiderInformationNew form = open("admin", "admin1234", RiderInformationNew.class, R.id.btnUser, R.id.btnRiderInformation);
		// Registration tests wait until the group reply has filled GroupShareTime.
		AppHarness.waitFor("the group's share settings (135)", () -> form.GroupShareTime.equals("10"));
		select(form, R.id.spDriverType, 4);
		// Driver type 4 enables the weight spinner and the truck box.
		assertTrue(form.findViewById(R.id.spDriverWeight).isEnabled());
		assertTrue(form.findViewById(R.id.chkTruck).isEnabled());
		select(form, R.id.spDriverWeight, 2);
		assertTrue(form.findViewById(R.id.chkNotIndividual).isEnabled());
		((CheckBox) form.findViewById(R.id.chkTruck)).setChecked(true);
		fill(form, "rider9", "r9pass", "서기사", "010-5555-1009", "9001011234567", "07055551009");

		form.findViewById(R.id.btnSave).performClick();
		AppHarness.waitFor("the registration", form::isFinishing);
		assertEquals("등록 완료하였습니다", ShadowToast.getTextOfLatestToast());
		Map<String, String> rider = db.first("users", "UserID", "rider9");
		// Positions are not stored as they are: driver type position 4 is saved as 3, weight
		// position 2 as 2.5톤.
		assertEquals("4", rider.get("UserLevel"));
		assertEquals("C001", rider.get("ccCode"));
		assertEquals("07055551009", rider.get("CallerID"));
		assertEquals("3", rider.get("DriverType"));
		assertEquals("2.5톤", rider.get("CarWeight"));
		// With only the truck box checked, OrderVisible has a single Y, in its fifth place.
		assertEquals("NNNNYNNN", rider.get("OrderVisible"));
	}

	@Test
	public void aTakenIdOrCallerIdIsRefused() {
		RiderInformationNew form = open("admin", "admin1234", RiderInformationNew.class, R.id.btnUser, R.id.btnRiderInformation);
		AppHarness.waitFor("the group's share settings (135)", () -> form.GroupShareTime.equals("10"));
		int users = db.table("users").size();

		fill(form, "rider1", "", "최기사", "010-5555-1009", "9001011234567", "");
		form.findViewById(R.id.btnSave).performClick();
		// rider1 already exists, so the ID check refuses before anything is written.
		AppHarness.dialogSaying("사용자 ID 중복 입니다");

		fill(form, "rider9", "", "서기사", "010-5555-1009", "9001011234567", "07055551001");
		form.findViewById(R.id.btnSave).performClick();
		// The caller ID 07055551001 is already taken; this refusal comes as a toast, not a dialog.
		AppHarness.waitFor("the CID refusal (158)", () -> "이미 등록된 CID 입니다".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(users, db.table("users").size());
	}

	@Test
	public void aGroupWithoutShareCountOpensTheFormAndOneWithoutSettingsClosesIt() {
		// An empty ShareCount still lets the form open, with GroupShareCount empty.
		db.table("groupshare").update("Group_ID", "PRIRIMEX", Db.map("ShareCount", ""));
		RiderInformationNew form = open("admin", "admin1234", RiderInformationNew.class, R.id.btnUser, R.id.btnRiderInformation);
		AppHarness.waitFor("the group's share time (135)", () -> form.GroupShareTime.equals("10"));
		assertEquals("", form.GroupShareCount);

		db.table("groupshare").delete("Group_ID", "PRIRIMEX");
		// The same intent restarts the form after the group row is gone; it then finishes with a
		// toast.
		RiderInformationNew again = start(form.getIntent(), RiderInformationNew.class);
		AppHarness.waitFor("no share settings (135)", again::isFinishing);
		assertEquals("그룹 환경 설정을 가져오지 못 했습니다", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theChecksBeforeSavingStopTheForm() {
		RiderInformationNew form = open("admin", "admin1234", RiderInformationNew.class, R.id.btnUser, R.id.btnRiderInformation);
		fill(form, "rider9", "", "서기사", "010-5555-1009", "", "");
		form.findViewById(R.id.btnSave).performClick();
		// The blank etJuminNumber field triggers the required-field refusal.
		AppHarness.dialogSaying("필수 입력 항목이 누락되었습니다");

		((CheckBox) form.findViewById(R.id.chkDamas)).setChecked(true);
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("오토기사는 오더보임 여부를(오토/카드)만 설정 가능 합니다.");

		((CheckBox) form.findViewById(R.id.chkDamas)).setChecked(false);
		select(form, R.id.spDriverType, 6);
		// Driver type 6 checks chkFlex by itself, and a flex rider then needs a weight, set
		// through spFlexType.
		assertTrue(((CheckBox) form.findViewById(R.id.chkFlex)).isChecked());
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("기사 타입이 기타(플렉스) 기사일 경우 차중량을 선택하셔야 합니다.");
		select(form, R.id.spFlexType, 2);
		// Flex type position 2 checks the damas box.
		assertTrue(((CheckBox) form.findViewById(R.id.chkDamas)).isChecked());

		select(form, R.id.spWorkGBN, 2);
		fill(form, "staff9", "123456", "나상담", "", "", "");
		form.findViewById(R.id.btnSave).performClick();
		// With work type 2 the password rules apply: all digits is refused, then one letter
		// repeated.
		AppHarness.dialogSaying("문자를 포함하여 설정하십시요!!!.");
		fill(form, "staff9", "aaaaaa", "나상담", "", "", "");
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("비밀번호를 동일한문자로 설정할수 없습니다.!!!.");
		assertNull(db.first("users", "UserID", "staff9"));
	}

	@Test
	public void theRiderListOpensTheRechargeOfATappedRider() {
		RiderList list = open("admin", "admin1234", RiderList.class, R.id.btnUser, R.id.Button12);
		String rows = rows(list, 4);
		// Four rows: the centre's riders and the staff member 김관리, but not 정기사; each row's text
		// joins its fields with newlines.
		assertTrue(rows, rows.contains("최기사\nrider1\n기사\n010-5555-1001\n50,000") && rows.contains("한기사"));
		assertTrue(rows, !rows.contains("정기사") && rows.contains("김관리"));

		tap(list, 0);
		// Row 0 is staff, so tapping it starts nothing.
		assertNull("a staff row opens nothing", shadowOf(list).getNextStartedActivity());
		Intent recharge = tap(list, indexOf(list, "rider1"));
		assertEquals(RiderRecharge.class.getName(), recharge.getComponent().getClassName());
		assertEquals("U1001", recharge.getStringExtra("UCODE"));
		assertEquals("최기사", recharge.getStringExtra("NAME"));
		assertEquals("rider1", recharge.getStringExtra("ID"));
		assertEquals("기사", recharge.getStringExtra("USERLEVEL"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")	// a tablet: the charge form leaves room for the day's rows
	public void aChargeGrowsTheBalanceAndIsTheDaysOneRow() {
		RiderList list = open("admin", "admin1234", RiderList.class, R.id.btnUser, R.id.Button12);
		rows(list, 4);
		Intent intent = tap(list, indexOf(list, "rider1"));
		// Robolectric does not start the recharge screen from the list, so it is built from the
		// captured intent.
		ActivityController<RiderRecharge> first = Robolectric.buildActivity(RiderRecharge.class, intent).setup();
		RiderRecharge recharge = first.get();
		Spinner kinds = (Spinner) recharge.findViewById(R.id.spCharge_acc);
		// Four account kinds arrive by reply; with no charge yet today the screen shows the
		// no-data toast.
		AppHarness.waitFor("the account kinds (133)", () -> kinds.getCount() == 4);
		assertEquals("최기사 [rider1] 기사님", ((TextView) recharge.findViewById(R.id.tvUser)).getText().toString());
		AppHarness.waitFor("no charge today (134)", () -> "검색 된 데이터가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

		// Position 1 is stored on the charge as AccCode 02.
		kinds.setSelection(1);
		((EditText) recharge.findViewById(R.id.etAmt)).setText("10000");
		((EditText) recharge.findViewById(R.id.etMemo)).setText("현장 충전");
		recharge.findViewById(R.id.btnSave).performClick();
		((AlertDialog) AppHarness.dialogSaying("충전 하시겠습니까?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor("the charge (132)", recharge::isFinishing);
		assertEquals("충전 완료 되었습니다", ShadowToast.getTextOfLatestToast());
		// rider1's 50,000 plus the 10,000 charge gives 60000.
		assertEquals("60000", db.first("users", "UserID", "rider1").get("Balance"));
		assertEquals("02", db.find("charges", "memo", "현장 충전").get(0).get("AccCode"));

		// The first recharge screen is destroyed before its result reaches the list, as when it
		// returns to its caller.
		first.destroy();
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(recharge).getResultIntent());
		// On the OK result the list reloads and shows the new balance comma-grouped.
		AppHarness.waitFor("the list with the new balance", () -> AppHarness.textOf(list.findViewById(R.id.list)).contains("60,000"));

		RiderRecharge again = Robolectric.buildActivity(RiderRecharge.class, intent).setup().get();
		String row = rows(again, 1);
		assertTrue(row, row.contains("10,000\n계좌입금\n사입\n김관리\n현장 충전"));
		// textView17 shows the day's charge total, here the single 10,000.
		assertEquals("10,000", ((TextView) again.findViewById(R.id.textView17)).getText().toString());
	}

	@Test
	public void aChargeEndingBlankIsListedAndWithoutAccountKindsTheChargeFailsAloud() {
		// A direct 5,000 charge with a blank memo, which must still be listed as one row.
		RiderHandlers.charge(db, "M001", "U1001", 5000, "01", "U9999", "");	// no memo, no modifier's name
		Intent intent = new Intent(loggedIn("admin", "admin1234"), RiderRecharge.class).putExtra("UCODE", "U1001");
		RiderRecharge recharge = Robolectric.buildActivity(RiderRecharge.class, intent).setup().get();
		AppHarness.waitFor("today's charge (134)", () -> ((ListView) recharge.findViewById(R.id.list)).getCount() == 1);

		db.table("accountkinds").delete("mCode", "M001");
		// Deleting M001's account kinds leaves the spinner empty, and the save then reports
		// failure by toast.
		RiderRecharge again = Robolectric.buildActivity(RiderRecharge.class, intent).setup().get();
		AppHarness.waitFor("no account kinds (133)", () -> "검색 된 데이터가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) again.findViewById(R.id.etAmt)).setText("10000");
		again.findViewById(R.id.btnSave).performClick();
		((AlertDialog) AppHarness.dialogSaying("충전 하시겠습니까?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor("the failure told", () -> "충전 실패 하였습니다".equals(ShadowToast.getTextOfLatestToast()));
		// 50,000 plus the earlier 5,000 is 55,000; the failed charge added nothing.
		assertEquals("55000", db.first("users", "UserID", "rider1").get("Balance"));
	}

	@Test
	public void theRiderLogListsChargesInAndOrderFeesOut() {
		RiderHandlers.charge(db, "M001", "U1001", 10000, "01", "U0001", "현금 충전");
		order("U1001", "20000", "16000", "4000", "N", "30");
		order("U1001", "30000", "24000", "6000", "N", "40");
		RiderLogList log = open("admin", "admin1234", RiderLogList.class, R.id.btnRider, R.id.btnRiderLogList);
		String rows = rows(log, 2);
		// The status-30 order's 4,000 fee is listed as out, the status-40 order's 6,000 is not, so
		// the totals are 10,000 in and 4,000 out.
		assertTrue(rows, rows.contains("최기사\n입금\n10,000\n현금 충전") && rows.contains("최기사\n출금\n4,000\n오더 "));
		assertEquals("입금 10,000원 / 출금 4,000원", ((TextView) log.findViewById(R.id.tvTotal)).getText().toString());

		((EditText) log.findViewById(R.id.etRiderID)).setText("rider3");
		log.findViewById(R.id.btnSearch).performClick();
		// Searching by rider3's ID gives an empty list.
		AppHarness.waitFor("rider3's empty log", () -> ((ListView) log.findViewById(R.id.list)).getCount() == 0);
	}

	@Test
	public void theSettlementSumsTheCompletedOrdersPerRider() {
		order("U1001", "20000", "16000", "4000", "N", "30");
		order("U1001", "15000", "12000", "3000", "N", "30");
		order("U1001", "30000", "24000", "6000", "N", "40");
		order("U1003", "10000", "8000", "2000", "N", "30");
		order("U1002", "10000", "8000", "2000", "N", "30");
		AccurateRider acc = open("admin", "admin1234", AccurateRider.class, R.id.btnRider, R.id.btnRiderAccurate);
		String rows = rows(acc, 2);
		// rider1's two status-30 orders: 20,000 + 15,000 = 35,000, rider money 28,000, fees 7,000;
		// the status-40 order is left out.
		assertTrue(rows, rows.contains("최기사 [rider1]\n2건\n35,000\n28,000\n7,000"));
		assertTrue(rows, rows.contains("한기사 [rider3]\n1건\n10,000\n8,000\n2,000"));
		// U1002's order adds no row; the totals are rider1's 35,000 plus rider3's 10,000 over 3
		// orders.
		assertEquals("합계 3건 / 금액 45,000원 / 기사 36,000원 / 수수료 9,000원",
				((TextView) acc.findViewById(R.id.tvTotal)).getText().toString());
	}

	@Test
	public void theChangesOfSharedOrdersAreListed() {
		String shared = order("U1002", "20000", "16000", "4000", "Y", "11");
		order("U1001", "20000", "16000", "4000", "N", "11");
		ShareOrderChangeLog log = open("admin", "admin1234", ShareOrderChangeLog.class, R.id.btnRider, R.id.btnShareOrder);
		String rows = rows(log, 2);
		assertTrue(rows, rows.contains(shared + "\n한빛상사\n종로1가 → 역삼동\n접수\n김관리"));
		// The shared order gets a row for each of its two status steps, with the modifier's name;
		// the unshared order adds none.
		assertTrue(rows, rows.contains(shared + "\n한빛상사\n종로1가 → 역삼동\n배차\n김관리"));
	}

	@Test
	public void aMessageGoesToOneRiderOrToAllRidersOfTheCentre() {
		SendMsgToRider send = open("admin", "admin1234", SendMsgToRider.class, R.id.btnSendMessage);
		((EditText) send.findViewById(R.id.etRiderID)).setText("rider1");
		((EditText) send.findViewById(R.id.etMessage)).setText("3시 회의");
		send.findViewById(R.id.btnSend).performClick();
		AppHarness.waitFor("the message to rider1", () -> db.find("ridermessages", "message", "3시 회의").size() == 1);
		// The typed ID is resolved to the rider's code, U1001 for rider1.
		assertEquals("U1001", db.find("ridermessages", "message", "3시 회의").get(0).get("uCode"));

		((EditText) send.findViewById(R.id.etRiderID)).setText("");
		((EditText) send.findViewById(R.id.etMessage)).setText("전원 공지");
		send.findViewById(R.id.btnSend).performClick();
		// A blank ID sends to every rider of C001, and the toast gives the count, 2.
		AppHarness.waitFor("the message to every rider of C001", () -> "메시지를 전송 하였습니다 (2명)".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, db.find("ridermessages", "message", "전원 공지").size());

		((EditText) send.findViewById(R.id.etRiderID)).setText("rider2");
		send.findViewById(R.id.btnSend).performClick();
		// rider2 is refused with a dialog.
		AppHarness.dialogSaying("등록되지 않은 기사입니다");
	}

	private static void fill(Activity a, String id, String pw, String name, String phone, String jumin, String cid) {
		// The arrays are parallel: each value goes to the field at the same index.
		int[] ids = { R.id.etID, R.id.etPassword, R.id.etRiderName, R.id.etCellphone, R.id.etJuminNumber, R.id.etCallerID };
		String[] values = { id, pw, name, phone, jumin, cid };
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	/** Waits for n rows in the screen's list and returns what the list shows. */
	private static String rows(Activity a, int n) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// getChildCount is waited on as well, so the rows are laid out and their text can be read.
		AppHarness.waitFor(n + " rows", () -> list.getCount() == n && list.getChildCount() == n);
		return AppHarness.textOf(list);
	}

	private static int indexOf(RiderList list, String userId) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		for (int i = 0; i < lv.getCount(); i++) if (((LISTRIDERLIST) lv.getItemAtPosition(i)).UserID.equals(userId)) return i;
		// Fails the test when the ID is not listed.
		throw new AssertionError(userId + " not listed");
	}

	private static Intent tap(RiderList list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		// getChildAt(position) matches the adapter position only while the list is not scrolled.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	/** A saved order of C001 for the rider (total, rider money, fee), moved to the status; its seq. */
	private String order(String rider, String total, String riderMoney, String fee, String share, String status) {
		// Slots start blank; only these are set: group and centre, customer, start and end dong,
		// rider money, fee, share flag, rider code and total.
		List<String> s = new ArrayList<>(Collections.nCopies(OrderStore.SLOTS, ""));
		s.set(1, "M001");
		s.set(2, "C001");
		s.set(7, "한빛상사");
		s.set(15, "종로1가");
		s.set(22, "역삼동");
		s.set(52, riderMoney);
		s.set(53, fee);
		s.set(59, share);
		s.set(60, rider);
		s.set(85, total);
		String seq = OrderStore.save(db, s, "김관리").get("seq");
		// The order is saved first and then moved to the wanted status under the same modifier
		// name.
		OrderStore.setStatus(db, seq, status, "김관리");
		return seq;
	}
}
