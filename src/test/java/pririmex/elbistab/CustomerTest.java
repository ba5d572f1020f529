/*
 * Drives the customer register and lookup screens and the incoming-call lookup under Robolectric
 * against the standin database, logging in as admin first. Most tests start at openLog, then type
 * into fields, press buttons and start the activity that an intent names. They hand results back
 * with receiveResult, because Robolectric does not deliver an activity result on its own.
 * Assertions read both the screen rows and the database, so the seeded data fixes the counts: 12
 * customers of C001 over two pages of 10, 3 of C002 and 15 rows in the customers table.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** 고객등록/조회 from the main menu (InsertCustomerLog, InsertCustomerComp, InsertCustomer) and the incoming call. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends AppHarness {

	/** Logs in as admin (centre C001), presses 고객등록/조회 and opens the screen ElbisTab starts. */
	private static InsertCustomerLog openLog() {
		// open logs in and follows the two buttons. Waiting for "1 / 2" makes sure the first page
		// has arrived before any test reads rows, since 12 customers at 10 a page make two pages.
		InsertCustomerLog log = open("admin", "admin1234", InsertCustomerLog.class, R.id.btnCustomer, R.id.btnSearchCustomer);
		AppHarness.waitFor("the centre's first page (142)", () -> text(log, R.id.tvPage).equals("1 / 2"));
		return log;
	}

	/**
	 * Collects the customer names of the rows shown, in list order. The explicit type argument
	 * tells the generic rows helper which row class to cast to.
	 */
	private static List<String> names(Activity screen) {
		List<String> names = new ArrayList<>();
		for (LISTCUSTOMERLOGLIST c : CustomerTest.<LISTCUSTOMERLOGLIST>rows(screen)) names.add(c.custName);
		return names;
	}

	/**
	 * The field is emptied only after the wait, so the row count checked is the filtered one and
	 * the next search starts without this filter.
	 */
	private static void search(InsertCustomerLog log, int field, String text, int expectedRows) {
		type(log, field, text);
		log.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor(expectedRows + " rows for " + text, () -> rows(log).size() == expectedRows);
		type(log, field, "");
	}

	@Test
	public void theListPagesSortedByNameSearchesAndFollowsTheCentre() {
		InsertCustomerLog log = openLog();
		List<String> page1 = names(log);
		// Comparing the page with a copy sorted by String::compareTo checks that rows come in name
		// order. 123마트 is first because digits have lower code points than Hangul syllables.
		assertEquals(10, page1.size());
		List<String> sorted = new ArrayList<>(page1);
		sorted.sort(String::compareTo);
		assertEquals(sorted, page1);
		assertEquals("123마트", page1.get(0));

		log.findViewById(R.id.btnNext).performClick();
		// Page 2 holds the remaining 2 of the 12.
		AppHarness.waitFor("page 2", () -> rows(log).size() == 2);
		assertEquals("2 / 2", text(log, R.id.tvPage));
		assertEquals("한빛상사", names(log).get(1));

		// A search goes back to page 1, and its 8 matches fit on a single page.
		search(log, R.id.etTelno, "0227", 8);
		assertEquals("1 / 1", text(log, R.id.tvPage));

		((Spinner) log.findViewById(R.id.spCallcenterList)).setSelection(1);
		// Spinner position 1 is C002. Selecting it reloads the list without a search press, and
		// the wait expects C002's 3 customers.
		AppHarness.waitFor("C002's customers", () -> rows(log).size() == 3);
		assertEquals("강남치과", names(log).get(0));
	}

	@Test
	public void aCompanyPickedFromTheCentresCompaniesFiltersTheListAlsoWhilePaging() {
		InsertCustomerLog log = openLog();
		// Ten more customers of company P001 in C001, added to its 2, give P001 12 customers and
		// so two pages. The paging below then shows whether the company filter survives onto page
		// 2.
		for (int i = 0; i < 10; i++)
			AppHarness.standIns.db().insert("customers", Db.map("cCode", "C09" + i, "mCode", "M001", "ccCode", "C001",
					"compNo", "P001", "custName", "한빛상사 " + i, "telNo", "021234000" + i));
		log.findViewById(R.id.btnSearchComp).performClick();
		Intent pick = shadowOf(log).getNextStartedActivity();
		InsertCustomerComp comp = start(pick, InsertCustomerComp.class);
		AppHarness.waitFor("the centre's 2 companies (145)", () -> rows(comp).size() == 2);
		assertEquals("1 / 1", text(comp, R.id.tvPage));

		type(comp, R.id.etCompname, "한빛");
		comp.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("the one company", () -> rows(comp).size() == 1);
		((ListView) comp.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Clicking the only row finishes the picker with COMPNO and COMPNAME as its result.
		assertTrue(comp.isFinishing());
		Intent result = shadowOf(comp).getResultIntent();
		assertEquals("P001", result.getStringExtra("COMPNO"));
		assertEquals("한빛상사", result.getStringExtra("COMPNAME"));

		// After the result, the list must reload at page 1 with the company filter. 한빛상사 sorts
		// ahead of the added "한빛상사 0" and later names, because a prefix sorts first.
		shadowOf(log).receiveResult(pick, Activity.RESULT_OK, result);
		AppHarness.waitFor("P001's 12 customers, page 1", () -> text(log, R.id.tvPage).equals("1 / 2")
				&& names(log).get(0).equals("한빛상사"));
		assertEquals("한빛상사", text(log, R.id.etCompname));
		log.findViewById(R.id.btnNext).performClick();
		AppHarness.waitFor("page 2 of P001", () -> rows(log).size() == 2);
		// Every row on page 2 must still belong to P001, which proves the filter is kept while
		// paging.
		for (LISTCUSTOMERLOGLIST c : CustomerTest.<LISTCUSTOMERLOGLIST>rows(log)) assertEquals("P001", c.compNo);
	}

	/** 거래처 검색: picks the second company (by name) of the centre at that spinner position; back to the list. */
	private static void pickCompany(InsertCustomerLog log, int centre, String ccCode) {
		// The wait also checks the first row's ccCode, so rows still left from the previous centre
		// are not taken for the new ones. Item 1 is then the second company by name.
		log.findViewById(R.id.btnSearchComp).performClick();
		Intent pick = shadowOf(log).getNextStartedActivity();
		InsertCustomerComp comp = start(pick, InsertCustomerComp.class);
		((Spinner) comp.findViewById(R.id.spCallcenterList)).setSelection(centre);
		// Both conditions are tested on each poll, so the picker's list must have 2 rows and
		// belong to the chosen centre at the same time.
		AppHarness.waitFor(ccCode + "'s companies", () -> rows(comp).size() == 2
				&& CustomerTest.<LISTINSERTCUSTOMERCOMPLIST>rows(comp).get(0).ccCode.equals(ccCode));
		((ListView) comp.findViewById(R.id.list)).performItemClick(null, 1, 1);
		shadowOf(log).receiveResult(pick, Activity.RESULT_OK, shadowOf(comp).getResultIntent());
	}

	@Test
	public void theCompanyShownFiltersTheSearchAndTheCentreSpinnerAndEmptiedNone() {
		InsertCustomerLog log = openLog();
		pickCompany(log, 0, "C001");
		AppHarness.waitFor("한빛상사's customers", () -> rows(log).size() == 2);
		search(log, R.id.etDeptname, "영업", 1);
		((Spinner) log.findViewById(R.id.spCallcenterList)).setSelection(1);
		// Changing the centre keeps the company filter, so C002 shows nothing until the company
		// field is emptied and a new search runs.
		AppHarness.waitFor("none of 한빛상사 in C002", () -> rows(log).isEmpty());
		type(log, R.id.etCompname, "");
		log.findViewById(R.id.btnSearch).performClick();
		AppHarness.waitFor("C002's customers", () -> rows(log).size() == 3);
	}

	@Test
	public void aCompanyPickedOnPage2ShowsItsFirstPage() {
		InsertCustomerLog log = openLog();
		log.findViewById(R.id.btnNext).performClick();
		AppHarness.waitFor("page 2", () -> text(log, R.id.tvPage).equals("2 / 2"));
		pickCompany(log, 0, "C001");
		// Picking a company resets paging: its 2 customers show as "1 / 1" instead of staying on
		// page 2.
		AppHarness.waitFor("한빛상사's page 1", () -> text(log, R.id.tvPage).equals("1 / 1"));
		assertEquals(2, rows(log).size());
	}

	@Test
	public void aCompanyPickedInAnotherCentreLeavesTheListAndItsFormsInTheListsCentre() {
		InsertCustomerLog log = openLog();
		// A C002 company fills the company field while the list stays on C001, so no rows match
		// it.
		pickCompany(log, 1, "C002");
		assertEquals("미래물류", text(log, R.id.etCompname));
		AppHarness.waitFor("C001's customers of C002's 미래물류: none", () -> rows(log).isEmpty());
		log.findViewById(R.id.btnNew).performClick();
		InsertCustomer form = start(shadowOf(log).getNextStartedActivity(), InsertCustomer.class);
		type(form, R.id.etCustname, "새봄꽃집");
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.waitFor("the save (121)", form::isFinishing);
		// A customer saved from that state is still filed under the list's centre, C001.
		assertEquals("C001", AppHarness.standIns.db().first("customers", "custName", "새봄꽃집").get("ccCode"));
	}

	@Test
	public void aNewCustomerIsSavedWithTheFormAndFoundByTheSearch() {
		InsertCustomerLog log = openLog();
		log.findViewById(R.id.btnNew).performClick();
		InsertCustomer form = started(log, InsertCustomer.class);
		type(form, R.id.etCustname, "새봄꽃집");
		type(form, R.id.etDeptname, "배달팀");
		type(form, R.id.etChargename, "한봄");
		type(form, R.id.etTelno, "0227771234");
		type(form, R.id.etDongname, "명동");
		type(form, R.id.etLon, "45714600");
		type(form, R.id.etLat, "13522932");
		type(form, R.id.etDongcode, "1114010100");
		((CheckBox) form.findViewById(R.id.chkSms)).setChecked(true);
		// The ticked SMS box must be saved as smsGbn "Y". The saved row also takes the list's
		// centre and the logged-in admin's user name.
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.waitFor("the save (121)", form::isFinishing);
		assertEquals("등록 되었습니다", ShadowToast.getTextOfLatestToast());

		Map<String, String> saved = AppHarness.standIns.db().first("customers", "custName", "새봄꽃집");
		assertEquals("C0016", saved.get("cCode"));
		assertEquals("C001", saved.get("ccCode"));
		assertEquals("Y", saved.get("smsGbn"));
		assertEquals("김관리", saved.get("insertUserName"));
		// The new customer is found by a name prefix, and its telephone and dong reach the list
		// row.
		search(log, R.id.etCustname, "새봄", 1);
		LISTCUSTOMERLOGLIST row = CustomerTest.<LISTCUSTOMERLOGLIST>rows(log).get(0);
		assertEquals("0227771234", row.Telno);
		assertEquals("명동", row.basDong);
	}

	@Test
	public void aRowOpensItsCustomerInTheFormAndSavingChangesItButPicksNoCompany() {
		InsertCustomerLog log = openLog();
		search(log, R.id.etCustname, "미래물류", 1);
		((ListView) log.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent edit = shadowOf(log).getNextStartedActivity();
		// The row's intent carries the customer code as CCODE, and the form fills its fields from
		// that customer.
		assertEquals("C0002", edit.getStringExtra("CCODE"));
		InsertCustomer form = start(edit, InsertCustomer.class);
		AppHarness.waitFor("the customer's fields (105)", () -> text(form, R.id.etCustname).equals("미래물류"));
		assertEquals("배송팀", text(form, R.id.etDeptname));
		assertEquals("0223456789", text(form, R.id.etTelno));
		assertEquals("45714600", text(form, R.id.etLon));

		type(form, R.id.etChargename, "오담당");
		type(form, R.id.etTelno, "0223450000");
		form.findViewById(R.id.btnSave).performClick();
		AppHarness.waitFor("the update (420)", form::isFinishing);
		assertEquals("수정 되었습니다", ShadowToast.getTextOfLatestToast());
		Map<String, String> changed = AppHarness.standIns.db().first("customers", "cCode", "C0002");
		assertEquals("오담당", changed.get("chargeName"));
		assertEquals("0223450000", changed.get("telNo"));
		// Fields that were not retyped keep their stored values, so an update does not blank
		// deptName.
		assertEquals("배송팀", changed.get("deptName"));
		// Saving an existing customer ends with RESULT_CANCELED. Handing that back leaves the
		// list's company field empty, so editing picks no company.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());

		shadowOf(log).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("", text(log, R.id.etCompname));
	}

	@Test
	public void aCustomerWithoutANameIsRefused() {
		InsertCustomerLog log = openLog();
		log.findViewById(R.id.btnNew).performClick();
		InsertCustomer form = started(log, InsertCustomer.class);
		type(form, R.id.etTelno, "0227771234");
		form.findViewById(R.id.btnSave).performClick();
		// The refusal comes as a dialog, and the table keeps its 15 seeded rows.
		AppHarness.dialogSaying("고객명을 입력하세요");
		assertEquals(15, AppHarness.standIns.db().table("customers").size());
	}

	/** The phone rings with that number, then is picked up; returns the screen that opens. */
	private static Intent ringAndPickUp(String number) {
		// Broadcasts RINGING and then OFFHOOK for the number, idling the main looper after each so
		// they are handled in that order. The started screen is read from the application, because
		// no activity is running.
		AppHarness.loggedIn("admin", "admin1234");
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK }) {
			Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			call.putExtra(TelephonyManager.EXTRA_STATE, state);
			call.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
			RuntimeEnvironment.getApplication().sendBroadcast(call);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void anIncomingCallOpensTheCustomerSearchByTheNumberWithoutTheAreaCode() {
		// The leading 02 is dropped, so a call from 0212345678 searches PHONENUMBER with 12345678.
		Intent search = ringAndPickUp("0212345678");
		assertEquals("PHONENUMBER", search.getStringExtra("METHOD"));
		assertEquals("12345678", search.getStringExtra("SEARCHDATA"));
		OrderPosition screen = start(search, OrderPosition.class);
		AppHarness.waitFor("the caller's customer (103)", () -> rows(screen).size() == 1);
		assertEquals("한빛상사", CustomerTest.<LISTCUSTOMERLIST>rows(screen).get(0).customerName);

		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Clicking the single match finishes OrderPosition with the customer's department as
		// CDEPTNAME.
		AppHarness.waitFor("the detail (105)", screen::isFinishing);
		assertEquals("총무팀", shadowOf(screen).getResultIntent().getStringExtra("CDEPTNAME"));
	}

	@Test
	public void aCallFromAnUnknownNumberFindsNoCustomer() {
		Intent search = ringAndPickUp("0287650000");
		assertEquals("87650000", search.getStringExtra("SEARCHDATA"));
		OrderPosition screen = start(search, OrderPosition.class);
		// With no match the screen closes with no result intent, and bProcessing is cleared again.
		AppHarness.waitFor("no data, closed", screen::isFinishing);
		assertNull(shadowOf(screen).getResultIntent());
		assertEquals(false, CustomerListClass.DATA.bProcessing);
	}

	@Test
	public void aCustomerGoneBeforeItsDetailGivesNoResult() {
		OrderPosition screen = start(ringAndPickUp("0212345678"), OrderPosition.class);
		AppHarness.waitFor("the caller's customer (103)", () -> rows(screen).size() == 1);
		// Blanking the clicked row's cCode and telNo in the database leaves the detail lookup
		// nothing to find. The screen then closes with no result, and bProcessing is cleared.
		db().update("customers", "cCode", CustomerTest.<LISTCUSTOMERLIST>rows(screen).get(0).cCode, Db.map("cCode", "", "telNo", ""));
		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 0, 0);
		AppHarness.waitFor("the detail (105)", screen::isFinishing);
		assertNull(shadowOf(screen).getResultIntent());
		assertEquals(false, CustomerListClass.DATA.bProcessing);
	}
}
