/*
 * Drives the order search screen under Robolectric. Each test seeds orders with the order helper,
 * opens the screen from the main menu as the admin login, then clicks buttons and answers dialogs.
 * It polls with AppHarness.waitFor until the list or the stored status shows the result. Rows are
 * found by seq in the ListView adapter and selected by clicking them, so select must run before
 * any status button, and each confirm must match the questions in the order the screen asks them.
 * Results are read back from the order table rather than from the screen.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.OrderStore;

/** 오더조회 (SearchOrder) from the main menu: search, status changes, copy, rider, sound, SMS. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest extends AppHarness {

	@Test
	public void theSearchPagesFiltersByKeywordAndColoursByStatus() {
		// Twenty status-10 orders plus one status-20 order plus the seed's order make 22 rows.
		// With twenty rows a page, page 1 holds 20 and page 2 holds 2.
		for (int i = 0; i < 20; i++) order("C001", "10", "2", "");
		String wait = order("C002", "20", "2", "");
		SearchOrder search = openSearch();
		assertEquals("1 / 2", text(search, R.id.tvPage));
		assertEquals(20, list(search).getCount());
		assertTrue(text(search, R.id.tvOrderCount).contains("접:20"));
		// The waiting order is the newest and is listed first.
		assertEquals(wait, row(search, 0).seq);
		// A status-20 row is painted light yellow.
		assertEquals(Color.rgb(255, 255, 207), background(search, 0));

		search.findViewById(R.id.btnNext).performClick();
		AppHarness.waitFor("page 2", () -> list(search).getCount() == 2); // and the seed's shared order of another company
		assertEquals("2 / 2", text(search, R.id.tvPage));
		// Row 0 of page 2 is the oldest C001 status-10 order, so this checks the colour used for
		// status 10.
		assertEquals(Color.rgb(255, 200, 255), background(search, 0));

		((Spinner) search.findViewById(R.id.spCenter)).setSelection(2);
		// The centre spinner filters as soon as its selection changes, without pressing search.
		// Position 2 is the second centre, C002.
		AppHarness.waitFor("the orders of C002", () -> list(search).getCount() == 1 && row(search, 0).seq.equals(wait));
		((Spinner) search.findViewById(R.id.spCenter)).setSelection(0);
		((Spinner) search.findViewById(R.id.spOrderType)).setSelection(7);
		// With all centres selected again, type position 7 leaves only the status-20 order.
		search.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("the waiting orders", () -> list(search).getCount() == 1 && row(search, 0).seq.equals(wait));

		((Spinner) search.findViewById(R.id.spOrderSearch)).setSelection(1);
		// Idling lets the spinner's selection listener switch the keyword mode before the click.
		// Searching with an empty box is then refused with the two-character rule.
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.btnSearch).performClick();
		AppHarness.dialogSaying("검색어를 2자 이상 입력하세요");

		EditText key = search.findViewById(R.id.etSearch);
		key.setText(wait);
		// An Enter key-up in the keyword box starts the search the same way the button does.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHarness.waitFor("the one order", () -> list(search).getCount() == 1 && row(search, 0).seq.equals(wait));
	}

	@Test
	public void enterInTheKeywordBoxStartsWithNothingSelected() {
		String a = order("C001", "10", "2", "");
		String b = order("C001", "10", "2", "");
		SearchOrder search = openSearch();
		// Order B is selected first. The keyword search that follows must drop that selection.
		select(search, b);
		((Spinner) search.findViewById(R.id.spOrderSearch)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		EditText key = search.findViewById(R.id.etSearch);
		key.setText(a);
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHarness.waitFor("order A alone", () -> list(search).getCount() == 1 && row(search, 0).seq.equals(a));
		// After the new list, no row is selected, so cancel only asks for a selection.
		search.findViewById(R.id.tvCancel).performClick();
		assertEquals("오더를 선택 해 주세요", toast());
		key.setText("999999"); // a search that finds nothing leaves nothing processing
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHarness.waitFor("no order", () -> list(search).getCount() == 0);
		assertEquals("검색 된 데이터가 없습니다.", toast());
		assertFalse(CustomerListClass.DATA.bProcessing);
		// B keeps status 10 because cancel was never applied to it.
		assertEquals("10", status(b));
	}

	@Test
	public void theAutoSearchFindsANewOrderEveryTenSecondsWithTheSoundUntilStopped() {
		// Every prepared player reports a one-minute track, so a started sound stays playing long
		// enough to be observed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		order("C001", "10", "2", "");
		SearchOrder search = openSearch();
		AppHarness.waitFor("the sound of the first list", () -> search.mp != null && search.mp.isPlaying());
		// The first player is kept so a later sound can be shown to come from a new MediaPlayer.
		MediaPlayer first = search.mp;

		Button auto = search.findViewById(R.id.btnAuto);
		auto.performClick();
		AppHarness.dialogSaying("자동 검색으로 설정 되었습니다");
		assertEquals("■", auto.getText().toString());
		String added = order("C001", "20", "2", "");
		// Ten seconds of main-looper time fire one auto-search period, which picks up the order
		// added after auto mode started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppHarness.waitFor("the new order", () -> position(search, added) >= 0);
		assertEquals("자동 검색 중 입니다", toast());
		AppHarness.waitFor("the sound of the new order", () -> search.mp != first && search.mp.isPlaying());

		auto.performClick();
		assertEquals("▶", auto.getText().toString());
		String later = order("C001", "20", "2", "");
		// Eleven seconds cover more than a full period after auto mode is stopped. The wall-clock
		// settle then gives any search that was already running time to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		settle();
		assertEquals(-1, position(search, later));
	}

	@Test
	public void aWaitIsAskedTwiceAndStoredAndAnOrderChangedMeanwhileIsRefused() {
		String seq = order("C001", "10", "2", "");
		SearchOrder search = openSearch();
		select(search, seq);
		// Wait asks two questions in turn. Only after both are confirmed is the status stored as
		// 20, and the reloaded row shows it as 대기.
		search.findViewById(R.id.tvWait).performClick();
		confirm("대기상태로 변경 하시겠습니까?");
		confirm("대기 접수 하시겠습니까?");
		AppHarness.waitFor("the wait", () -> status(seq).equals("20"));
		AppHarness.waitFor("the list again", () -> position(search, seq) >= 0 && row(search, position(search, seq)).status.equals("대기"));

		// The stored status is changed directly in the table behind the screen. Cancel must then
		// see that the status no longer matches the listed one, and refuse.
		OrderStore.setStatus(db(), seq, "11", "박강남");
		select(search, seq);
		search.findViewById(R.id.tvCancel).performClick();
		confirm("취소상태로 변경 하시겠습니까?");
		AppHarness.dialogSaying("오더 상태가 변경 되었습니다");
		assertEquals("11", status(seq));
	}

	@Test
	public void aRunningOrderBackToReceiptAsksThePenaltyOfTheRider() {
		// A status-12 order with a rider. Sending it back to receipt opens a penalty dialog for
		// that rider before the status changes.
		String seq = order("C001", "12", "2", "U1001");
		SearchOrder search = openSearch();
		select(search, seq);
		search.findViewById(R.id.tvReceipt).performClick();
		confirm("접수상태로 변경 하시겠습니까?");
		AlertDialog penalty = (AlertDialog) AppHarness.dialogSaying("기사패널티");
		assertTrue(AppHarness.textOf(penalty).contains("최기사"));
		((EditText) penalty.findViewById(R.id.etMemo)).setText("지연");
		// Confirming the penalty stores the memo in the penalties table, clears the rider slot s60
		// and sets status 10.
		penalty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AppHarness.waitFor("the receipt", () -> status(seq).equals("10"));
		assertEquals("", OrderStore.find(db(), seq).get("s60"));
		assertEquals("지연", db().first("penalties", "orderSeq", seq).get("memo"));
	}

	@Test
	public void partnerOrdersChangeOnThePartnerSideFirst() {
		// Kind 0: cancel updates the order's status and its partnerState together, both to 40.
		String logiall = order("C001", "10", "0", "");
		String shortOrder = order("C001", "20", "5", "");
		// Kind 5 with partnerState 5. Receipt needs two confirmations, after which s106 becomes Z,
		// status becomes 10 and partnerState becomes 1.
		db().update("orders", "seq", shortOrder, Db.map("partnerState", "5"));
		String cargo = order("C001", "12", "O", "U1001");
		// Kind O, marked Z in s106 with partnerState 2. Cancel asks three questions, then clears
		// s106, stores status 40 and sets partnerState 5.
		db().update("orders", "seq", cargo, Db.map("partnerState", "2", "s106", "Z"));
		SearchOrder search = openSearch();

		select(search, logiall);
		search.findViewById(R.id.tvCancel).performClick();
		confirm("취소상태로 변경 하시겠습니까?");
		AppHarness.waitFor("the Logiall cancel", () -> status(logiall).equals("40"));
		assertEquals("40", OrderStore.find(db(), logiall).get("partnerState"));

		select(search, shortOrder);
		search.findViewById(R.id.tvReceipt).performClick();
		confirm("접수상태로 변경 하시겠습니까?");
		confirm("접수 하시겠습니까?");
		AppHarness.waitFor("the short order registered again and received", () ->
				"Z".equals(OrderStore.find(db(), shortOrder).get("s106")) && status(shortOrder).equals("10"));
		assertEquals("1", OrderStore.find(db(), shortOrder).get("partnerState"));

		select(search, cargo);
		search.findViewById(R.id.tvCancel).performClick();
		confirm("취소상태로 변경 하시겠습니까?");
		confirm(search.getString(R.string.cargo_share_drive_to_cancel_message));
		confirm("취소 하시겠습니까?");
		AppHarness.waitFor("the cargo share unmarked", () -> OrderStore.find(db(), cargo).get("s106").isEmpty());
		assertEquals("40", status(cargo));
		assertEquals("5", OrderStore.find(db(), cargo).get("partnerState"));
	}

	@Test
	public void aShortOrderThePartnerDoesNotKnowShowsThePartnersCancelMessage() {
		// A kind-5 order that was never registered with the partner. The partner's message is
		// shown, yet the stored status still becomes 20.
		String seq = order("C001", "10", "5", "");
		SearchOrder search = openSearch();
		select(search, seq);
		search.findViewById(R.id.tvWait).performClick();
		confirm("대기상태로 변경 하시겠습니까?");
		confirm("대기 접수 하시겠습니까?");
		AppHarness.dialogSaying("등록되지 않은 오더입니다");
		assertEquals("20", status(seq));
	}

	@Test
	public void aCargoShareOrderIsNotCompletedBeforeTheCargoRiderFinishes() {
		String cargo = order("C001", "12", "O", "U1001");
		// While s106 is Z and partnerState is 2, complete is refused and the order stays at 12.
		db().update("orders", "seq", cargo, Db.map("partnerState", "2", "s106", "Z"));
		SearchOrder search = openSearch();
		select(search, cargo);
		button(search, R.id.tvComplete).performClick();
		confirm("완료상태로 변경 하시겠습니까?");
		AppHarness.dialogSaying(search.getString(R.string.cargo_share_no_change_to_complete_message));
		assertEquals("12", status(cargo));
	}

	@Test
	public void anOrderIsCopiedToReceipt() {
		String seq = order("C001", "30", "2", "U1001");
		SearchOrder search = openSearch();
		select(search, seq);
		search.findViewById(R.id.tvOrderCopy).performClick();
		AlertDialog copy = (AlertDialog) AppHarness.dialogSaying("복사하실 상태를 선택하세요.");
		// The positive button copies with the dialog's default state.
		copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor("the copy", () -> "오더가 복사되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The copy is the last row of the orders table. It gets a new seq and status 10, keeps the
		// customer name in s7 and has no rider in s60.
		Map<String, String> made = db().table("orders").all().get(db().table("orders").size() - 1);
		assertFalse(seq.equals(made.get("seq")));
		assertEquals("10", made.get("status"));
		assertEquals("한빛상사", made.get("s7"));
		assertEquals("", made.get("s60"));
	}

	@Test
	public void theRiderOfAnOrderCanBeDialledAndCopied() {
		String seq = order("C001", "11", "2", "U1001");
		SearchOrder search = openSearch();
		select(search, seq);
		search.findViewById(R.id.tvRiderInfo).performClick();
		AlertDialog rider = (AlertDialog) AppHarness.dialogSaying("기사정보");
		assertTrue(AppHarness.textOf(rider).contains("최기사"));
		assertTrue(AppHarness.textOf(rider).contains("010-5555-1001"));
		assertTrue(AppHarness.textOf(rider).contains("서울중앙퀵"));

		// The mobile button starts a dial intent with a tel: URI built from the rider's number.
		rider.findViewById(R.id.btnRiderMobile).performClick();
		Intent dial = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-5555-1001", dial.getDataString());

		rider.findViewById(R.id.tvRiderMobile).performLongClick();
		AlertDialog copy = (AlertDialog) AppHarness.dialogSaying("복사");
		// A long click on the number offers a copy list. Item 0 puts the number on the legacy text
		// clipboard.
		copy.getListView().performItemClick(null, 0, 0);
		android.text.ClipboardManager cm = (android.text.ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("010-5555-1001", cm.getText().toString());
	}

	@Test
	public void theSoundSwitchIsKeptForTheNextStart() {
		SearchOrder search = openSearch();
		// The sound button flips the static flag, stores it under the SOUND preference and swaps
		// the button image.
		search.findViewById(R.id.btnSound).performClick();
		assertFalse(CustomerListClass.DATA.bSound);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(search).getBoolean("SOUND", true));
		assertEquals(R.drawable.sound_off, shadowOf(search.findViewById(R.id.btnSound).getBackground()).getCreatedFromResId());

		// The static flag is reset by hand. The reopened screen must read false back from
		// preferences, which proves the setting outlives the flag.
		CustomerListClass.DATA.bSound = true;
		SearchOrder again = openSearch();
		assertFalse(CustomerListClass.DATA.bSound);
		assertEquals(R.drawable.sound_off, shadowOf(again.findViewById(R.id.btnSound).getBackground()).getCreatedFromResId());
	}

	@Test
	public void refusalsBeforeAnyChange() {
		// The C002 order is marked Y in s59, and its centre's balance is set to 99000, just under
		// the 100,000 the refusal names.
		String shared = order("C002", "20", "2", "");
		db().update("orders", "seq", shared, Db.map("s59", "Y"));
		db().update("callcenters", "ccCode", "C002", Db.map("Balance", "99000"));
		String receipt = order("C001", "10", "2", "");
		// moneyGbn V makes cancel refuse at once, with no confirmation asked first.
		db().update("orders", "seq", receipt, Db.map("moneyGbn", "V"));
		String noRider = order("C001", "10", "2", "");
		// A kind-5 order with partnerState 2. Wait is refused after the first confirmation.
		String driving = order("C001", "12", "5", "U1001");
		db().update("orders", "seq", driving, Db.map("partnerState", "2"));
		SearchOrder search = openSearch();

		select(search, shared);
		search.findViewById(R.id.tvReceipt).performClick();
		confirm("접수상태로 변경 하시겠습니까?");
		AppHarness.dialogSaying("적립금이 10만원 미만 입니다");
		select(search, receipt);
		search.findViewById(R.id.tvCancel).performClick();
		AppHarness.dialogSaying("고객님에게 현금영수증이 발급된 오더입니다");
		select(search, noRider);
		button(search, R.id.tvComplete).performClick();
		// The first call only runs the main looper so the toast posted by the click is shown
		// before it is read.
		toast();
		assertEquals("기사 번호가 없는 오더는 완료 처리할 수 없습니다", toast());
		select(search, driving);
		search.findViewById(R.id.tvWait).performClick();
		confirm("대기상태로 변경 하시겠습니까?");
		AppHarness.dialogSaying(search.getString(R.string.short_drive_to_wait_no_message));
		// All four orders keep the statuses they were seeded with, since every change was refused.
		assertEquals("20 10 10 12", status(shared) + " " + status(receipt) + " " + status(noRider) + " " + status(driving));
	}

	@Test
	public void pastOrdersAreNotChangedAndCentresWithoutInsuranceOrSmsAreRefused() {
		String past = order("C001", "10", "2", "");
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// orderDate is stored as yyyyMMdd. For example, 2024-03-05 becomes 20240305.
		db().update("orders", "seq", past, Db.map("orderDate", yesterday.toString().replace("-", "")));
		// Zero employment-insurance and SMS counts make the copy and the rider notice fail.
		db().update("callcenters", "ccCode", "C001", Db.map("EmployCount", "0", "SmsCount", "0"));
		SearchOrder search = openSearch();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		search.findViewById(R.id.tvToday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, hence the minus one.
		picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		select(search, past);
		search.findViewById(R.id.tvWait).performClick();
		assertEquals("과거 오더는 수정할 수 없습니다.", toast());

		search.findViewById(R.id.tvOrderCopy).performClick();
		((AlertDialog) AppHarness.dialogSaying("복사하실 상태를 선택하세요.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.dialogSaying("고용보험 사업장 정보가 등록 되어 있지 않습니다");

		// A new order comes back with a rider assigned, and the rider SMS is refused for lack of
		// SMS credit.
		afterNewOrderWithRider(search);
		AppHarness.dialogSaying("SMS 충전수량이 부족하여");
		// The row count stays at five: neither the copy nor the new order added a row.
		assertEquals(5, db().table("orders").size());
	}

	@Test
	public void anOrderGoneSinceTheListIsNotComparedWithTheStatusOfTheOrderCheckedBefore() {
		String a = order("C001", "10", "2", "");
		String b = order("C001", "10", "2", "");
		SearchOrder search = openSearch();
		select(search, a);
		search.findViewById(R.id.tvWait).performClick();
		confirm("대기상태로 변경 하시겠습니까?");
		// The second question is left open, which leaves order A checked.
		AppHarness.dialogSaying("대기 접수 하시겠습니까?");
		// B disappears from the table after the list was loaded. Its missing row must be reported
		// as a changed status instead of being compared with A's status.
		db().table("orders").delete("seq", b);
		select(search, b);
		search.findViewById(R.id.tvWait).performClick();
		confirm("대기상태로 변경 하시겠습니까?");
		AppHarness.dialogSaying("오더 상태가 변경 되었습니다");
	}

	@Test
	public void theCentreListReplyNamesEveryCentre() {
		SearchOrder search = openSearch();
		// A simulated reply, code 111 for SEARCHORDER, carries the centre list. The spinner lists
		// the centres after the position-0 entry.
		AppHarness.serverSays("SEARCHORDER", 111, CustomerListClass.DATA.CallcenterList);
		assertEquals("강남특송", ((Spinner) search.findViewById(R.id.spCenter)).getItemAtPosition(2));
	}

	// ---- helpers ----

	private static SearchOrder openSearch() {
		// Logs in as admin, then opens the order menu and its search entry in that order.
		SearchOrder search = open("admin", "admin1234", SearchOrder.class, R.id.btnOrder, R.id.btnOrderSearch);
		// The first search either fills the list or toasts that nothing was found. Either outcome
		// means loading has finished.
		AppHarness.waitFor("the first list", () -> list(search).getCount() > 0
				|| "검색 된 데이터가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		return search;
	}

	/** NewOrder (started by 신규) comes back with a rider assigned. */
	private static void afterNewOrderWithRider(SearchOrder search) {
		search.findViewById(R.id.btnNewOrder).performClick();
		Intent newOrder = shadowOf(search).getNextStartedActivity();
		assertEquals(NewOrder.class.getName(), newOrder.getComponent().getClassName());
		// The result carries RIDERBAECHA true and the rider's mobile, as NewOrder returns them
		// after assigning a rider.
		shadowOf(search).receiveResult(newOrder, Activity.RESULT_OK,
				new Intent().putExtra("RIDERBAECHA", true).putExtra("RIDERMOBILE", "01055551001"));
	}

	/** An order of today saved as NewOrder saves it: centre, status, kind (slot 3), rider uCode. */
	private static String order(String cc, String status, String kind, String rider) {
		// Every one of the OrderStore.SLOTS slots starts empty. Only the slots the save needs are
		// filled: centre in 2, kind in 3, status in 5, and rider uCode in 60, with its member and
		// centre in 61 and 62.
		String[] s = new String[OrderStore.SLOTS];
		Arrays.fill(s, "");
		s[1] = "M001"; s[2] = cc; s[3] = kind; s[5] = status; s[6] = "C0001"; s[7] = "한빛상사";
		s[8] = "0212345678"; s[15] = "종로1가"; s[22] = "역삼동"; s[55] = "1"; s[56] = "1"; s[57] = "3";
		s[85] = "12000";
		if (!rider.isEmpty()) { s[60] = rider; s[61] = "M001"; s[62] = cc; }
		// Returns the seq the store assigned, which every other helper uses to find the order.
		return OrderStore.save(db(), Arrays.asList(s), "김관리").get("seq");
	}

	private static void select(SearchOrder search, String seq) {
		// Waits until the row is listed, since lists reload in the background.
		AppHarness.waitFor("order " + seq + " in the list", () -> position(search, seq) >= 0);
		ListView l = list(search);
		int i = position(search, seq);
		// A fresh row view is built so the click reaches the list's item listener with a real
		// view.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	private static void confirm(String question) {
		((AlertDialog) AppHarness.dialogSaying(question)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Lets a while pass, to show that nothing came in it. */
	private static void settle() {
		// Uses wall-clock time rather than looper time, so background threads also get 700 ms to
		// deliver anything late.
		long end = System.currentTimeMillis() + 700;
		AppHarness.waitFor("a while", () -> System.currentTimeMillis() > end);
	}

	private static String toast() {
		// Idling first lets toasts posted to the main looper appear before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String status(String seq) {
		return OrderStore.find(db(), seq).get("status");
	}

	private static ListView list(SearchOrder search) {
		return search.findViewById(R.id.list);
	}

	private static int position(SearchOrder search, String seq) {
		// A linear scan by seq over the current adapter. It returns -1 when the order is not
		// listed.
		for (int i = 0; i < list(search).getCount(); i++) if (row(search, i).seq.equals(seq)) return i;
		return -1;
	}

	private static LISTORDER row(SearchOrder search, int i) {
		return (LISTORDER) list(search).getAdapter().getItem(i);
	}

	private static int background(SearchOrder search, int i) {
		ListView l = list(search);
		// Builds the row view and reads its ColorDrawable colour. The cast requires a plain colour
		// background.
		return ((ColorDrawable) l.getAdapter().getView(i, null, l).getBackground()).getColor();
	}

}
