/*
 * Tests the two money screens reached from the main menu. CenterTransferLog waits for the user's
 * authority, then lists a day's transfers ten per page, shows a tapped row's detail, fills a
 * new-transfer form from the centre's account and saves a transfer against the C001 balance;
 * CenterLogList totals a range's money in and out. The helpers open the screen after login, pick
 * the seed day through the date dialog and read the balance from the harness database, so each
 * save is checked on screen and in storage.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.OrderStore;

/** The centre's money from the main menu: 적립금이체 (CenterTransferLog) and 적립금입출내역 (CenterLogList). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppHarness {
	static final String REFUSED = "해당 작업을 할 수 있는 권한이 없습니다";

	private static CenterTransferLog openTransfer(String id, String password) {
		CenterTransferLog screen = open(id, password, CenterTransferLog.class, R.id.btnCenterTransferLog);
		// Search and New are judged against the authority, so tests that expect them to work wait
		// until it has arrived.
		AppHarness.waitFor("the authority (202)", () -> screen.authority != null);
		return screen;
	}

	/**
	 * Taps the date and picks 2026-11-30, the day of the seed transfers. Robolectric's showDialog asks
	 * only onCreateDialog(int); Android asks onCreateDialog(int, Bundle), the one the screen has.
	 */
	private static void pickSeedDay(CenterTransferLog screen) {
		screen.findViewById(R.id.tvDate).performClick();
		// The dialog id Robolectric recorded for the tap is passed to the two-argument overload by
		// hand, with no Bundle.
		DatePickerDialog picker = (DatePickerDialog) screen.onCreateDialog(shadowOf(screen).getLastShownDialogId(), null);
		picker.show();
		// DatePicker months are zero-based: 10 here shows as 11 on the screen.
		picker.updateDate(2026, 10, 30);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener update tvDate before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026 - 11 - 30", text(screen, R.id.tvDate));
	}

	private static String balance() {
		// The balance is read from the stored callcenters row, not from the screen, so a save's
		// effect is checked where it is kept.
		return AppHarness.standIns.db().first("callcenters", "ccCode", "C001").get("Balance");
	}

	@Test
	public void withoutTheRightSearchAndNewAreRefused() {
		// Setting search to N for level-1 users removes the right before the screen opens.
		AppHarness.standIns.db().table("authority").update("userLevel", "1", Db.map("search", "N"));
		// Search is tapped at once, before the authority (202) has come: refused too.
		CenterTransferLog screen = open("gangnam", "gangnam1234", CenterTransferLog.class, R.id.btnCenterTransferLog);

		screen.findViewById(R.id.btnSearch).performClick();
		AppHarness.dialogSaying(REFUSED).dismiss();
		screen.findViewById(R.id.btnNew).performClick();
		AppHarness.dialogSaying(REFUSED);
		// Both refusals leave the screen untouched: no page count and no limit filled in.
		assertEquals("", text(screen, R.id.tvPage));
		assertEquals("", text(screen, R.id.etLimit));
	}

	@Test
	public void aDaysTransfersComePagedAfterTheirSummaryAndTheMemoFilters() {
		CenterTransferLog screen = openTransfer("admin", "admin1234");
		pickSeedDay(screen);

		screen.findViewById(R.id.btnSearch).performClick();
		// Twelve transfers on the day give a first page of 10, highest Seqno first, and a second
		// page of 2 ending at Seqno 1.
		AppHarness.waitFor("page 1 of 2", () -> text(screen, R.id.tvPage).equals("1 / 2"));
		List<LISTCALLCENTERTRANLIST> page1 = rows(screen);
		assertEquals(10, page1.size());
		assertEquals("12", page1.get(0).Seqno);
		assertEquals("서울중앙퀵", page1.get(0).Callcenter);

		screen.findViewById(R.id.btnNext).performClick();
		AppHarness.waitFor("page 2", () -> rows(screen).size() == 2);
		assertEquals("1", MoneyTest.<LISTCALLCENTERTRANLIST>rows(screen).get(1).Seqno);
		assertEquals("2 / 2", text(screen, R.id.tvPage));

		type(screen, R.id.etMemo, "정산 1");
		screen.findViewById(R.id.btnSearch).performClick();
		// The memo narrows the same day to four rows, so the pager falls back to a single page.
		AppHarness.waitFor("the memo's 4 transfers", () -> rows(screen).size() == 4);
		assertEquals("1 / 1", text(screen, R.id.tvPage));
	}

	@Test
	public void aTappedRowShowsItsDetail() {
		CenterTransferLog screen = openTransfer("admin", "admin1234");
		pickSeedDay(screen);
		screen.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("the list", () -> rows(screen).size() == 10);

		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// The detail comes from a separate reply after the tap, so the first field is polled
		// before the rest are read; amounts arrive comma-grouped.
		AppHarness.waitFor("the detail (141)", () -> text(screen, R.id.etTransDate).equals("2026-11-30 16:30:00"));
		assertEquals("10,000", text(screen, R.id.etTransAmount));
		assertEquals("1,550,000", text(screen, R.id.etRemain));
		assertEquals("010-1234-5678", text(screen, R.id.etCellPhone));
		assertEquals("김관리", text(screen, R.id.etModifier));
		assertEquals("국민은행 123401-04-567890", text(screen, R.id.etBank));
		assertEquals("정산 12", text(screen, R.id.etTransMemo));
	}

	@Test
	public void newFillsTheFormFromTheAccountWithTheLimit() {
		CenterTransferLog screen = openTransfer("admin", "admin1234");

		screen.findViewById(R.id.btnNew).performClick();
		// The limit field stays empty until the account reply arrives, so its length is the signal
		// to wait on.
		AppHarness.waitFor("the account (138)", () -> text(screen, R.id.etLimit).length() > 0);
		assertEquals("1,149,500", text(screen, R.id.etLimit));
		assertEquals("1,250,000", text(screen, R.id.etRemain));
		assertEquals("국민은행 : 123401-04-567890", text(screen, R.id.etBank));
		assertEquals("서울중앙퀵", text(screen, R.id.etCenter));
		assertEquals("김관리", text(screen, R.id.etModifier));
	}

	@Test
	public void saveTransfersTheAmountAndTheListShowsIt() {
		CenterTransferLog screen = openTransfer("admin", "admin1234");
		screen.findViewById(R.id.btnNew).performClick();
		AppHarness.waitFor("the account (138)", () -> text(screen, R.id.etLimit).length() > 0);

		type(screen, R.id.etTransAmount, "50000");
		type(screen, R.id.etCellPhone, "01012345678");
		type(screen, R.id.etTransMemo, "월말 이체");
		type(screen, R.id.etPassword, "admin1234");
		screen.findViewById(R.id.btnSave).performClick();

		AppHarness.waitFor("today's list with the transfer", () -> rows(screen).size() == 1);
		LISTCALLCENTERTRANLIST row = MoneyTest.<LISTCALLCENTERTRANLIST>rows(screen).get(0);
		assertEquals("50000", row.TranAmt);
		assertEquals("월말 이체", row.Memo);
		assertEquals("이체 완료 하였습니다", ShadowToast.getTextOfLatestToast());
		// A 50,000 transfer from 1,250,000 leaves 1,200,000 in the stored balance.
		assertEquals("1200000", balance());
	}

	@Test
	public void saveRefusesWithoutNewANoAmountAnAmountOverTheLimitAndAWrongPassword() {
		CenterTransferLog screen = openTransfer("admin", "admin1234");
		// Save before New is refused, since no account has been loaded into the form.
		screen.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("추가 버튼을 눌러 주세요");

		screen.findViewById(R.id.btnNew).performClick();
		AppHarness.waitFor("the account (138)", () -> text(screen, R.id.etLimit).length() > 0);
		type(screen, R.id.etPassword, "admin1234");
		type(screen, R.id.etTransAmount, "0");
		screen.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("요청 금액이 없습니다");

		// 1,149,501 is one over the 1,149,500 limit and is refused; the limit itself passes the
		// amount checks and fails only on the password.
		type(screen, R.id.etTransAmount, "1149501");
		screen.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("요청 금액은 이체 한도 금액을 초과할 수 없습니다");

		type(screen, R.id.etTransAmount, "1149500");
		type(screen, R.id.etPassword, "admin9999");
		screen.findViewById(R.id.btnSave).performClick();
		AppHarness.dialogSaying("비밀번호가 맞지 않습니다");
		// None of the refused saves moved money: the balance is still 1,250,000.
		assertEquals("1250000", balance());
	}

	@Test
	public void theDepositLogListsARangesInAndOutWithTotals() {
		Db db = AppHarness.standIns.db();
		List<String> slots = new ArrayList<>();
		// Every slot starts blank so that only the indices set below carry values; slot 53's 3000
		// is what the log counts as money in.
		for (int i = 0; i < OrderStore.SLOTS; i++) slots.add("");
		slots.set(2, "C001");
		slots.set(5, "30");
		slots.set(7, "한빛상사");
		slots.set(53, "3000");
		OrderStore.save(db, slots, "김관리");
		// The transfer and charge take the store's current time, split after the eighth character
		// into date and time, so a search run without picking dates finds them.
		String now = OrderStore.now();
		db.table("transfers").insert("seq", "99", "tranDate", now.substring(0, 8), "tranTime", now.substring(8),
				"ccCode", "C001", "amount", "50000", "memo", "월말 이체", "bank", "국민은행 123401-04-567890");
		db.table("charges").insert("seq", "99", "chargeTime", now, "ccCode", "C001", "uCode", "U1001", "Amount", "20000",
				"memo", "현금 충전");

		CenterLogList screen = open("admin", "admin1234", CenterLogList.class, R.id.btnCenterLogList);
		screen.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("the totals (430)", () -> text(screen, R.id.tvSum).length() > 0);
		// Out is 50,000 transferred plus 20,000 charged, 70,000; in is the order's 3,000; the
		// balance is still 1,250,000.
		assertEquals("3건  입금 3,000원  출금 70,000원  잔액 1,250,000원", text(screen, R.id.tvSum));
		List<String> kinds = new ArrayList<>();
		for (LISTCENTERLOGLIST row : MoneyTest.<LISTCENTERLOGLIST>rows(screen)) kinds.add(row.Gbn);
		// The screen's row order is not fixed by the test, so the kinds are sorted before
		// comparing.
		Collections.sort(kinds);
		assertEquals(Arrays.asList("오더", "이체", "충전"), kinds);
	}
}
