package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.OrderStore;

/** 고객정산, 거래처정산 and 통계분석 from the main menu, over the seed orders of 2026-12-01 and two more. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends AppHarness {

	/** A credit order of C0009 on 2026-12-02 and a cancelled one of C0002. */
	@Before
	public void twoMoreOrders() {
		// Status "30" later shows as 완료 in the statistics, and it is the only added order that
		// reaches the settlement lists.
		order("C0009", "한빛상사", "30", "8000", "9000", "20261202");
		// Status "40" shows as 취소. This order appears in neither settlement list, only in the
		// statistics.
		order("C0002", "미래물류", "40", "5000", "6000", "20261201");
	}

	@Test
	public void theCustomerSettlementSumsEachCustomersCreditOrders() {
		Activity list = open("admin", "admin1234", CustomerAcList.class, R.id.btnCustomer, R.id.btnCustomerAC);
		// The range 12-01…12-02 covers the seed day and C0009's order on 12-02.
		search(list, 12, 1, 12, 2);
		// Totals are the sum of the two rows: 1+1 = 2건, 20,000+8,000 = 28,000 and 25,000+9,000 =
		// 34,000.
		assertEquals(Arrays.asList("C0001|한빛상사|1건|20,000|25,000", "C0009|한빛상사|1건|8,000|9,000"), shown(list));
		assertEquals("2건|28,000|34,000", totals(list));
	}

	@Test
	public void theCompanySettlementSumsTheCreditOrdersOfItsCustomers() {
		Activity list = open("admin", "admin1234", CompanyAcList.class, R.id.btnCustomer, R.id.btnCompanyAC);
		search(list, 12, 1, 12, 2);
		// Both customer rows above fold into the one row of company P001, so its figures equal the
		// customer totals.
		assertEquals(Arrays.asList("P001|한빛상사|2건|28,000|34,000"), shown(list));
		assertEquals("2건|28,000|34,000", totals(list));
	}

	@Test
	public void theStatisticsCountEachDaysOrdersByStatus() {
		Activity list = open("admin", "admin1234", StatusSellingLog.class, R.id.btnStatistic, R.id.Button16);
		search(list, 12, 1, 12, 2);
		// Rows are per day and status. The grand total is 2+2+1 = 5건, 32,000+15,000+8,000 = 55,000
		// and 40,000+18,000+9,000 = 67,000. The cancelled row includes C0002's 5,000/6,000.
		assertEquals(Arrays.asList("2026-12-01|완료|2건|32,000|40,000", "2026-12-01|취소|2건|15,000|18,000",
				"2026-12-02|완료|1건|8,000|9,000"), shown(list));
		assertEquals("5건|55,000|67,000", totals(list));
	}

	@Test
	public void aRangeWithoutOrdersSaysSo() {
		Activity list = open("admin", "admin1234", StatusSellingLog.class, R.id.btnStatistic, R.id.Button16);
		search(list, 11, 1, 11, 30);
		// An empty result is reported by a toast. The wait makes sure the reply has been handled
		// before the list and totals are read.
		AppHarness.waitFor("the no-data toast", () -> "검색 된 데이터가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new ArrayList<String>(), shown(list));
		assertEquals("0건|0|0", totals(list));
	}

	private static void order(String cCode, String name, String status, String fare, String total, String day) {
		String[] s = new String[OrderStore.SLOTS];
		Arrays.fill(s, "");
		// Every slot starts as "" so that unset slots are empty strings, not null. The parameters
		// go into slots 5, 6, 7, 48 and 85.
		s[1] = "M001"; s[2] = "C001"; s[5] = status; s[6] = cCode; s[7] = name; s[57] = "3"; s[48] = fare; s[85] = total;
		Db db = AppHarness.standIns.db();
		Map<String, String> o = OrderStore.save(db, Arrays.asList(s), "김관리");
		// The date is written by a second update, keyed by the seq that save returned. This puts
		// the order on the given day.
		db.update("orders", "seq", o.get("seq"), Db.map("orderDate", day));
	}

	/** Picks 2026's fromMonth/fromDay … toMonth/toDay in the date pickers and presses 검색. */
	private static void search(Activity list, int fromMonth, int fromDay, int toMonth, int toDay) {
		pick(list, R.id.tvDate1, fromMonth, fromDay);
		pick(list, R.id.tvDate2, toMonth, toDay);
		TextView count = list.findViewById(R.id.tvTotal3);
		// The count field is cleared so that the wait below sees this search's reply, not the text
		// from a previous one. It relies on every reply writing the count, which is "0건" even when
		// nothing is found.
		count.setText("");
		list.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("the list's reply", () -> count.getText().length() > 0);
	}

	private static void pick(Activity list, int view, int month, int day) {
		list.findViewById(view).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 12 is passed as 11.
		dialog.updateDate(2026, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date-set listener update the TextView before the next
		// pick or the 검색 press.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> shown(Activity list) {
		ListView view = list.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		// Each row is inflated with no recycled view. Its text lines are trimmed and then joined
		// with '|', so leading and trailing newlines do not become separators.
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			rows.add(AppHarness.textOf(view.getAdapter().getView(i, null, view)).trim().replace('\n', '|'));
		return rows;
	}

	private static String totals(Activity list) {
		// Reads count, fare and total in that order, e.g. "2건|28,000|34,000".
		return ((TextView) list.findViewById(R.id.tvTotal3)).getText() + "|" + ((TextView) list.findViewById(R.id.tvTotal4)).getText()
				+ "|" + ((TextView) list.findViewById(R.id.tvTotal5)).getText();
	}
}
