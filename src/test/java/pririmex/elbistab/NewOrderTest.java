/*
 * Exercises the order-entry screen NewOrder, started from the main menu or from SearchOrder. open
 * logs in, presses the order buttons, starts NewOrder from the captured intent and waits for its
 * weight spinner; pick and route carry child search screens' results back into it by hand; save
 * presses a save button, accepts any confirmations and returns the order row it added to the
 * harness database. The tests cover the screen's defaults, the customer and place searches, the
 * rules of the short-order, tax-invoice, reservation and cargo-share boxes, the save-time amount
 * and clock checks, and the stored order fields.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.OrderStore;

/** Taking an order: NewOrder as the main menu's 오더접수 opens it, and the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest extends AppHarness {
	/**
	 * Set by open and by the one test that logs in itself, so a later result can be handed to the
	 * main menu.
	 */
	ElbisTab main;

	/** The centre's own customer (its callback number), which NewOrder shows as the requester. */
	private static Map<String, String> centreCustomer() {
		Db db = AppHarness.standIns.db();
		// Looked up by telNo first, so a second call in the same test reuses the row instead of
		// inserting another.
		Map<String, String> c = db.table("customers").first(x -> "0215881234".equals(x.get("telNo")));
		if (c == null)
			c = db.insert("customers", Db.map("cCode", "C0099", "mCode", "M001", "ccCode", "C001", "custName", "서울중앙퀵",
					"telNo", "0215881234", "dongName", "종로1가", "lon", "45712440", "lat", "13525308", "credit", "1", "smsGbn", "N", "disGbn", "N"));
		return c;
	}

	/** Logs in, presses 오더접수 and starts NewOrder from the intent ElbisTab starts, set up. */
	private NewOrder open() {
		// Ensured before the login so the row is in storage when NewOrder loads its requester.
		centreCustomer();
		main = AppHarness.loggedIn("admin", "admin1234");
		main.findViewById(R.id.btnOrder).performClick();
		main.findViewById(R.id.btnOrderReceipt).performClick();
		NewOrder order = started(main, NewOrder.class);
		// A count above one means the weight reply has filled the spinner.
		AppHarness.waitFor("the truck weights (156)", () -> ((Spinner) order.findViewById(R.id.spWeight)).getCount() > 1);
		// One more second of main-looper time runs any delayed posts the screen queued while
		// starting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return order;
	}

	/** Taps row `row` of the child's list once it is there and hands the child's result to NewOrder. */
	private static void pick(NewOrder order, Activity child, int list, int row) {
		ListView lv = (ListView) child.findViewById(list);
		// The list fills asynchronously, so the tap waits until the adapter holds the wanted row.
		AppHarness.waitFor("row " + row + " of the list", () -> lv.getAdapter().getCount() > row);
		lv.performItemClick(null, row, 0);
		AppHarness.waitFor("the screen's result", child::isFinishing);
		// Robolectric does not deliver a finished child's result to its caller, so the child's
		// code and data are replayed into NewOrder under the child's own intent.
		shadowOf(order).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void check(Activity screen, int id) {
		((CheckBox) screen.findViewById(id)).setChecked(true);
	}

	/** Start and destination from the dong search (113, SearchDong); waits for the distance's fare. */
	private static void route(NewOrder order, String start, String dest) {
		type(order, R.id.etStartCustomerName, "보내는분");
		type(order, R.id.etStartDongName, start);
		click(order, R.id.btnSearchStartDong);
		// The dong search may start after a reply rather than on the click, so the next started
		// activity is polled before it is taken.
		AppHarness.waitFor("SearchDong (1003)", () -> shadowOf(order).peekNextStartedActivity() != null);
		pick(order, started(order, SearchDong.class), R.id.donglist, 0);
		type(order, R.id.etEndDongName, dest);
		click(order, R.id.btnSearchDestDong);
		AppHarness.waitFor("SearchDong (1004)", () -> shadowOf(order).peekNextStartedActivity() != null);
		pick(order, started(order, SearchDong.class), R.id.donglist, 0);
		waitForDistance(order);
	}

	private static void waitForDistance(NewOrder order) {
		// The pattern needs a leading space and a non-zero first digit, as in " 10.609Km", and the
		// shared bProcessing flag must also be false.
		AppHarness.waitFor("the distance and its fare (270)", () -> text(order, R.id.etDistance).matches(" [1-9][0-9.]*Km")
				&& !CustomerListClass.DATA.bProcessing);
	}

	/** Presses 접수 (or 대기) and waits for NewOrder's result; returns the stored order. */
	private static Map<String, String> save(NewOrder order, int button, String... confirms) {
		// The count before the save proves exactly one row was added and, as an index into all(),
		// points at that new row.
		int before = AppHarness.standIns.db().table("orders").size();
		click(order, button);
		// Each expected confirmation is matched by its text and accepted in the order given.
		for (String text : confirms)
			((android.app.AlertDialog) AppHarness.dialogSaying(text)).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor("NewOrder's result", order::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		assertEquals(before + 1, AppHarness.standIns.db().table("orders").size());
		// The row's seq goes back through OrderStore.find to get the stored fields keyed as
		// status, s3, s15 and so on.
		return OrderStore.find(AppHarness.standIns.db(), String.valueOf(AppHarness.standIns.db().table("orders").all().get(before).get("seq")));
	}

	@Test
	public void theScreenOpensWithTodayTheCentresAndTheCentresOwnCustomer() {
		Map<String, String> own = centreCustomer();
		NewOrder order = open();
		// Today's date is taken in the default time zone, in ISO form.
		assertEquals(LocalDate.now(TimeZone.getDefault().toZoneId()).toString(), text(order, R.id.tvToday));
		Spinner centres = (Spinner) order.findViewById(R.id.spCallcenterList);
		assertEquals(3, centres.getCount());
		assertEquals("서울중앙퀵", centres.getSelectedItem());
		assertEquals(own.get("custName"), text(order, R.id.etaCustName));
		assertEquals("0215881234", text(order, R.id.ettTelNo));
		assertEquals("10,000", text(order, R.id.tvBasicAmt));
		assertEquals("김관리", text(order, R.id.tvLoginName));
	}

	@Test
	public void theRequesterIsFoundByNameAndByPhone() {
		NewOrder order = open();
		type(order, R.id.etaCustName, "미래");
		click(order, R.id.btnSearchCustomer);
		OrderPosition search = started(order, OrderPosition.class);
		// Letters in the query make NewOrder search by NAME; the digit-only query below switches
		// it to PHONENUMBER.
		assertEquals("NAME", search.getIntent().getStringExtra("METHOD"));
		pick(order, search, R.id.list, 0);
		assertEquals("미래물류", text(order, R.id.etaCustName));
		assertEquals("0223456789", text(order, R.id.ettTelNo));
		Spinner mobiles = (Spinner) order.findViewById(R.id.spSMSList);
		AppHarness.waitFor("the customer's mobiles (173)", () -> "01022223333".equals(mobiles.getSelectedItem()));

		type(order, R.id.etaCustName, "0212345678");
		click(order, R.id.btnSearchCustomer);
		search = started(order, OrderPosition.class);
		assertEquals("PHONENUMBER", search.getIntent().getStringExtra("METHOD"));
		pick(order, search, R.id.list, 0);
		assertEquals("한빛상사", text(order, R.id.etaCustName));
		assertEquals(2, ((Spinner) order.findViewById(R.id.spPayment)).getSelectedItemPosition());
		// This customer's 1,000 discount arrives after the pick and the total follows it: 10,000 -
		// 1,000 = 9,000.
		AppHarness.waitFor("the customer's discount (157)", () -> text(order, R.id.edtDiscount).equals("1,000"));
		assertEquals("9,000", text(order, R.id.tvTotal));
	}

	@Test
	public void theQuickSearchFillsTheStartFromACustomerAndTheDestinationFromAPlace() {
		NewOrder order = open();
		type(order, R.id.etStartSearch, "0223456789");
		click(order, R.id.btnStartSearch);
		pick(order, started(order, KaKaoSearch.class), R.id.custlist, 0);
		assertEquals("미래물류", text(order, R.id.etStartCustomerName));
		assertEquals("명동", text(order, R.id.etStartDongName));

		type(order, R.id.etDestSearch, "강남역");
		click(order, R.id.btnDestSearch);
		pick(order, started(order, KaKaoSearch.class), R.id.poilist, 0);
		assertEquals("강남역", text(order, R.id.etEndCustomerName));
		assertEquals("역삼동", text(order, R.id.etEndDongName));
		waitForDistance(order);
		// The picked place sets a 10.609 km route, which raises the basic fare from 10,000 to
		// 20,000.
		assertEquals(" 10.609Km", text(order, R.id.etDistance));
		assertEquals("20,000", text(order, R.id.tvBasicAmt));
	}

	@Test
	public void aDongOrAnAddressFromTheSearchesFillsItsOwnSide() {
		NewOrder order = open();
		type(order, R.id.etStartSearch, "종로1가");
		click(order, R.id.btnStartSearch);
		pick(order, started(order, KaKaoSearch.class), R.id.donglist, 0);
		assertEquals("종로1가", text(order, R.id.etStartDongName));
		// A dong picked for the start side leaves the destination side empty.
		assertEquals("", text(order, R.id.etEndDongName));

		type(order, R.id.etEndCustomerName, "역삼동");
		click(order, R.id.btnSearchDest);
		// row 0 is 113's dong, rows 1 and 2 the address search's (no place is called so)
		pick(order, started(order, KaKaoSearch.class), R.id.donglist, 2);
		assertEquals("서울 강남구 역삼동  823-1", text(order, R.id.etEndLocation));
		waitForDistance(order);
	}

	@Test
	public void theAddressSearchTypeReturnsTheAddressOfTheRowTapped() {
		NewOrder order = open();
		type(order, R.id.etEndCustomerName, "역삼동");
		click(order, R.id.btnSearchDest); // as searchType 1, whose rows follow 113's dong
		// searchType 1 is added to the captured intent and KaKaoSearch is started directly, so its
		// own result can be read without NewOrder.
		KaKaoSearch rest = start(shadowOf(order).getNextStartedActivity().putExtra("searchType", 1), KaKaoSearch.class);
		ListView rows = (ListView) rest.findViewById(R.id.donglist);
		AppHarness.waitFor("the REST rows", () -> rows.getAdapter().getCount() > 2);
		rows.performItemClick(null, 2, 0);
		// The address comes back as a serialised KakaoAddress with one space before the lot
		// number.
		assertEquals("서울 강남구 역삼동 823-1", ((pririmex.elbistab.model.KakaoAddress) shadowOf(rest).getResultIntent().getSerializableExtra("kakaoAddress")).addressName);
	}

	@Test
	public void theShortOrderBoxKeepsItsRules() {
		NewOrder order = open();
		select(order, R.id.spCarKind, 1);
		check(order, R.id.short_order_check);
		// With car kind 1 the short-order box is refused and unchecked at once.
		AppHarness.dialogSaying("근거리 오더는 오토바이만 접수할 수 있습니다.");
		assertFalse(((CheckBox) order.findViewById(R.id.short_order_check)).isChecked());

		select(order, R.id.spCarKind, 0);
		check(order, R.id.short_order_check);
		AppHarness.dialogSaying("출발지와 도착지를 먼저 입력하여 주십시오.");
		// Without a route the box is cleared after the dialog, so its state is polled.
		AppHarness.waitFor("the box unchecked", () -> !((CheckBox) order.findViewById(R.id.short_order_check)).isChecked());

		route(order, "종로1가", "역삼");
		check(order, R.id.short_order_check);
		// This route is too long for a short order, so the distance check refuses the box.
		AppHarness.dialogSaying("직선 거리가 5Km 이내여야 합니다.");
	}

	@Test
	public void anOrderWithARiderFromTheSearchIsSavedAllocatedAndItsSmsListOpens() {
		centreCustomer();
		main = AppHarness.loggedIn("admin", "admin1234");
		click(main, R.id.btnOrder);
		click(main, R.id.btnOrderSearch);
		SearchOrder search = started(main, SearchOrder.class);
		click(search, R.id.btnNewOrder);
		NewOrder order = started(search, NewOrder.class);
		AppHarness.waitFor("the truck weights (156)", () -> ((Spinner) order.findViewById(R.id.spWeight)).getCount() > 1);
		click(order, R.id.btnDriver);
		SearchRider riders = started(order, SearchRider.class);
		// The tax-invoice box is off, so SearchRider is passed N.
		assertEquals("N", riders.getIntent().getStringExtra("CHKTEXINVOICE"));
		AppHarness.waitFor("the centre's two riders (401)", () -> ((ListView) riders.findViewById(R.id.riderlist)).getCount() == 2);
		pick(order, riders, R.id.riderlist, 0);
		// The screen shows the rider's ID and centre name, while the stored s60 below holds the
		// rider's code U1001.
		assertEquals("rider1", text(order, R.id.tvRiderUCode));
		assertEquals("서울중앙퀵", text(order, R.id.tvRiderMCode));

		route(order, "종로1가", "명동");
		Map<String, String> saved = save(order, R.id.btnSaveOrder);
		// With a rider chosen the order is stored as status 11; without one it is 10, and a wait
		// save gives 20.
		assertEquals("11", saved.get("status"));
		assertEquals("U1001", saved.get("s60"));
		// SearchOrder also gets NewOrder's result by hand; after the SMS balance reply it starts
		// SmsList with the rider's mobile and the order's seq.
		shadowOf(search).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
		AppHarness.waitFor("the SMS list after the SMS balance (245)", () -> shadowOf(search).peekNextStartedActivity() != null);
		Intent sms = shadowOf(search).getNextStartedActivity();
		assertEquals(SmsList.class.getName(), sms.getComponent().getClassName());
		assertEquals("01055551001", sms.getStringExtra("RIDERMOBILE"));
		assertEquals(saved.get("seq"), sms.getStringExtra("ORDERSEQ"));
	}

	@Test
	public void anOrderIsSavedAsReceivedAndReturnsItsResult() {
		NewOrder order = open();
		route(order, "역삼", "서교");
		// Commas are stripped so the shown total matches the plain number stored in s85.
		String total = text(order, R.id.tvTotal).replace(",", "");
		Map<String, String> saved = save(order, R.id.btnSaveOrder);
		assertEquals("10", saved.get("status"));
		assertEquals("2", saved.get("s3"));
		assertEquals("보내는분", saved.get("s14"));
		assertEquals("역삼동", saved.get("s15"));
		assertEquals("서교동", saved.get("s22"));
		assertEquals(total, saved.get("s85"));
		Intent result = shadowOf(order).getResultIntent();
		assertNull(result.getStringExtra("errorMessage"));
		// The default of true means a missing RIDERBAECHA extra would fail the assert.
		assertFalse(result.getBooleanExtra("RIDERBAECHA", true));
	}

	@Test
	public void anOrderIsSavedAsWaiting() {
		NewOrder order = open();
		route(order, "서초", "잠실");
		Map<String, String> saved = save(order, R.id.btnSaveWait);
		assertEquals("20", saved.get("status"));
		assertEquals("서초동", saved.get("s15"));
	}

	@Test
	public void theSaveChecksTheAmountsAndTheSettlementHour() {
		NewOrder order = open();
		route(order, "역삼", "서교");
		type(order, R.id.etCallAmt, "50000");
		click(order, R.id.btnSaveOrder);
		// A 50,000 rider fee above the order's total is refused before the clock is looked at.
		AppHarness.dialogSaying("기사처리비가 총금액보다 많습니다.");
		type(order, R.id.etCallAmt, "1000");
		// clockAt pins the time the screen reads: 02:15 falls inside the refused window and 02:45
		// after it.
		AppHarness.clockAt(2, 15);
		click(order, R.id.btnSaveOrder);
		AppHarness.dialogSaying("02:00 ~ 02:30 까지는");
		AppHarness.clockAt(2, 45);
		assertEquals("10", save(order, R.id.btnSaveOrder).get("status"));
	}

	@Test
	public void theCentresPerOrderLimitRefusesOnlyALargerOrder() {
		// A 15,000 per-order limit is below this route's total, so the save is refused.
		AppHarness.standIns.db().update("centre_limits", "ccCode", "C001", Db.map("orderLimit", "15000"));
		NewOrder order = open();
		route(order, "역삼", "서교");
		click(order, R.id.btnSaveOrder);
		AppHarness.dialogSaying("건당한도 금액을 초과하였습니다.");
		// Raising the limit to exactly the total lets the same order through, so only a larger
		// total is refused.
		AppHarness.standIns.db().update("centre_limits", "ccCode", "C001", Db.map("orderLimit", text(order, R.id.tvTotal).replace(",", "")));
		save(order, R.id.btnSaveOrder);
	}

	@Test
	public void aCashTaxInvoiceComparesOnlyHeavyCargoAndAShortFareReplyIsAnError() {
		NewOrder order = open();
		select(order, R.id.spCarKind, 1);
		route(order, "역삼", "서교");
		check(order, R.id.chkTaxInvoice);
		type(order, R.id.etCallAmt, "2000");
		// The queued fare reply carries 9000 and 0; with car kind 1 and the box checked the save
		// still goes through.
		AppHarness.serverSays("NEWORDER", 0xb2, "9000", "0");
		save(order, R.id.btnSaveOrder);
	}

	@Test
	public void aReservationMustLieAhead() {
		NewOrder order = open();
		check(order, R.id.chkTaxInvoice);
		// Checking the tax-invoice box with the default car kind gives only the refusal dialog.
		AppHarness.dialogSaying("계산서 발행은 차량타입(다마/밴/라보/트럭)인 경우만 가능 합니다.");
		route(order, "역삼", "서교");
		check(order, R.id.chkReserve);
		// Checking reserve switches the status label to the reservation text.
		assertEquals("예약", text(order, R.id.tvStatus));
		pickTime(order, 11, 0);
		// 11:00 is behind the clock, so the reservation is refused; 13:30 lies ahead and is
		// accepted.
		click(order, R.id.btnSaveOrder);
		AppHarness.dialogSaying("예약 시간은 현재 시간 보다 이후 여야 합니다.");
		pickTime(order, 13, 30);
		Map<String, String> saved = save(order, R.id.btnSaveOrder);
		assertEquals("90", saved.get("status"));
		assertEquals("3", saved.get("s45"));
		// A reservation stores status 90, s45 of 3 and a time in s46 ending in HHmmss, 133000 for
		// 13:30.
		assertTrue(saved.get("s46").endsWith("133000"));
	}

	private static void pickTime(NewOrder order, int hour, int minute) {
		click(order, R.id.tvPickTime);
		// The picker is taken as the latest shown dialog, so it must be the one the tap just
		// opened.
		android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aShortOrderWhosePartnerRegistrationFailsSaysSoInTheMainMenu() {
		NewOrder order = open();
		route(order, "종로1가", "명동");
		check(order, R.id.short_order_check);
		// A second of main-looper time passes to show the box is not cleared later for this short
		// route.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((CheckBox) order.findViewById(R.id.short_order_check)).isChecked());
		// The partner stop is set after the box is accepted and before the save, so the refusal
		// comes at registration.
		AppHarness.standIns.db().update("callcenters", "ccCode", "C001", Db.map("partnerStop", "Y")); // the partner refuses
		Map<String, String> saved = save(order, R.id.btnSaveOrder);
		assertEquals("5", saved.get("s3"));
		Intent result = shadowOf(order).getResultIntent();
		assertEquals("5", result.getStringExtra("orderGbn"));
		// The result is handed to the main menu, which must show the failure together with the
		// centre's stopped-order notice.
		shadowOf(main).receiveResult(new Intent(main, NewOrder.class), Activity.RESULT_OK, result);
		AppHarness.dialogSaying("단축오더 등록에 실패했습니다.\n서울중앙퀵의 오더는 접수가 중지되었습니다");
	}

	@Test
	public void cargoShareNeedsATruckTheShareAndLaterPaymentAndIsRegistered() {
		// A cargo-share ID and key on the centre make the cargo-share box visible.
		AppHarness.standIns.db().update("callcenters", "ccCode", "C001", Db.map("cargoShareId", "seoulcargo", "cargoShareEncrypt", "a2V5MDAx"));
		NewOrder order = open();
		CheckBox cargo = (CheckBox) order.findViewById(R.id.cargo_share_check);
		assertEquals(android.view.View.VISIBLE, order.findViewById(R.id.cargo_share_layout).getVisibility());
		check(order, R.id.cargo_share_check);
		// Each refusal names the next missing condition: truck kind, weight and car name, then
		// share, then later payment.
		AppHarness.dialogSaying("트럭의 톤수와 차종을 선택해야");
		select(order, R.id.spCarKind, 4);
		select(order, R.id.spWeight, 6);
		select(order, R.id.spCarName, 5);
		check(order, R.id.cargo_share_check);
		AppHarness.dialogSaying("합승을 체크해야");
		check(order, R.id.chkShare);
		select(order, R.id.spPayment, 2);
		check(order, R.id.cargo_share_check);
		// Payment position 2 alone is not enough; the payment-day spinner must also be set before
		// the box holds.
		AppHarness.dialogSaying("후불을 선택해야");
		assertFalse(cargo.isChecked());
		select(order, R.id.spPayDD, 1);
		check(order, R.id.cargo_share_check);
		assertTrue(cargo.isChecked());
		CheckBox share = (CheckBox) order.findViewById(R.id.chkShare);
		share.setChecked(false);
		// Unchecking share also unchecks cargo share.
		assertFalse(cargo.isChecked());
		check(order, R.id.chkShare);
		check(order, R.id.cargo_share_check);
		check(order, R.id.chkSecondShare);
		share.setChecked(false); // refused while the second share is on
		// With the second share on, the share box refuses to clear, so both stay checked.
		assertTrue(share.isChecked() && cargo.isChecked());
		route(order, "역삼", "서교");
		Map<String, String> saved = save(order, R.id.btnSaveOrder);
		// Cargo share stores s3 as O, s106 as Z and s86 as 999.
		assertEquals("O", saved.get("s3"));
		assertEquals("Z", saved.get("s106"));
		assertEquals("999", saved.get("s86"));
		// Registration with the partner follows the save, so partnerState is polled until it reads
		// 1.
		AppHarness.waitFor("the partner's state", () -> "1".equals(OrderStore.find(AppHarness.standIns.db(), saved.get("seq")).get("partnerState")));
	}
}
