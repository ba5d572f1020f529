/*
 * Checks the screens opened from a selected order in SearchOrder, and the map screens, against the
 * standin database after an admin login. selected moves a seed order to today's date in a chosen
 * status, opens the order search, waits for the row and clicks it. press clicks a button and
 * starts the activity that click launched. Results are handed back with receiveResult, and
 * assertions read the orders, history, users and SMS log tables through db() and OrderStore. mapOf
 * takes the GoogleMap from the R.id.map fragment.
 */
package pririmex.elbistab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;
import standin.Db;
import standin.OrderStore;

/** What SearchOrder opens for a selected order: 콜패스, 이력, 수정, 픽업, 서명, the SMS after a dispatch; the maps. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends AppHarness {

	/** Logs in, opens 오더조회 with a seed order moved to today in that status, and selects it. */
	private static SearchOrder selected(String seq, String status) {
		// orderDate takes the leading 8 characters of OrderStore.now(), so the seed order is dated
		// today.
		db().update("orders", "seq", seq, Db.map("orderDate", OrderStore.now().substring(0, 8), "status", status));
		SearchOrder search = open("admin", "admin1234", SearchOrder.class, R.id.btnOrder, R.id.btnOrderSearch);
		ListView list = (ListView) search.findViewById(R.id.list);
		// The index is looked up again after the wait, because the list's sort order decides where
		// the row lands.
		AppHarness.waitFor("order " + seq + " in the list", () -> row(search, seq) >= 0);
		list.performItemClick(null, row(search, seq), 0);
		return search;
	}

	/**
	 * Scans the adapter linearly for the order's seq. It returns -1 both before an adapter is set
	 * and when the order is absent, so waitFor can poll it before the first load.
	 */
	private static int row(SearchOrder search, String seq) {
		ListView list = (ListView) search.findViewById(R.id.list);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (((LISTORDER) list.getAdapter().getItem(i)).seq.equals(seq)) return i;
		return -1;
	}

	/** Presses a button of a screen and starts the screen it starts, from its intent. */
	private static <T extends Activity> T press(Activity from, int button, Class<T> screen) {
		button(from, button).performClick();
		return started(from, screen);
	}

	private static GoogleMap mapOf(AppCompatActivity screen) {
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		// The one-element array lets the lambda store the map. Idling the main looper runs the
		// getMapAsync callback, and null is returned if that callback never ran.
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	@Test
	public void callPassListsTheOtherCentresPassesTheOrderAndRefusesItTheSecondTime() {
		SearchOrder search = selected("1002", "10");
		CallPass pass = press(search, R.id.tvCallPass, CallPass.class);
		ListView list = (ListView) pass.findViewById(R.id.list);
		// Two other centres are offered, 강남특송 first and then 인천항공퀵.
		AppHarness.waitFor("the centres (174)", () -> list.getAdapter().getCount() == 2);
		assertEquals("강남특송", ((CallPass.LISCALLPATH) list.getAdapter().getItem(0)).LinkName);
		assertEquals("인천항공퀵", ((CallPass.LISCALLPATH) list.getAdapter().getItem(1)).LinkName);

		list.performItemClick(null, 0, 0);
		// Passing the order to the first centre sets s2 to C002 and sets the status to the one
		// OrderStore names 콜패스. It also appends a history entry naming that centre.
		AppHarness.waitFor("the pass (123, 177, 175)", pass::isFinishing);
		Map<String, String> order = OrderStore.find(db(), "1002");
		assertEquals("C002", order.get("s2"));
		assertEquals("콜패스", OrderStore.statusName(order.get("status")));
		List<? extends Map<String, String>> history = db().find("orderhistory", "seq", "1002");
		assertEquals("콜패스 강남특송", history.get(history.size() - 1).get("what"));

		CallPass again = press(search, R.id.tvCallPass, CallPass.class);
		ListView list2 = (ListView) again.findViewById(R.id.list);
		AppHarness.waitFor("the centres (174)", () -> list2.getAdapter().getCount() == 2);
		// A second pass, to the other centre, is refused by a dialog, and s2 keeps C002.
		list2.performItemClick(null, 1, 0);
		AppHarness.dialogSaying("콜패스된 오더 입니다.");
		assertEquals("C002", OrderStore.find(db(), "1002").get("s2"));
		again.findViewById(R.id.tvClose).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void historyShowsWhatTheServerRecordedForTheOrder() {
		HistoryOrder history = press(selected("1001", "30"), R.id.tvHistory, HistoryOrder.class);
		ListView list = (ListView) history.findViewById(R.id.list);
		// Each history item is a String array holding the timestamp at 0, the status name at 1 and
		// the user name at 2. Order 1001 has three entries, from 접수 to 완료.
		AppHarness.waitFor("the history (410)", () -> list.getAdapter().getCount() == 3);
		String[] first = (String[]) list.getAdapter().getItem(0);
		String[] last = (String[]) list.getAdapter().getItem(2);
		assertEquals("접수", first[1]);
		assertEquals("완료", last[1]);
		assertEquals("김관리", last[2]);
		assertEquals("20261201100000", last[0]);
	}

	@Test
	public void updateShowsTheOrderSavesItAndSearchOrderShowsTheChange() {
		SearchOrder search = selected("1001", "30");
		search.findViewById(R.id.tvDetail).performClick();
		Intent started = shadowOf(search).getNextStartedActivity();
		UpdateOrder update = start(started, UpdateOrder.class);
		EditText name = (EditText) update.findViewById(R.id.etCustName);
		// The fields fill asynchronously, so the test waits on the customer name before it reads
		// any other field.
		AppHarness.waitFor("the order's fields (272)", () -> name.getText().toString().equals("한빛상사"));
		assertEquals("15000", text(update, R.id.etTotal));
		assertEquals("서울 종로구 종로1가 1", text(update, R.id.etStart));

		name.setText("한빛상사 본점");
		((EditText) update.findViewById(R.id.etTotal)).setText("16000");
		update.findViewById(R.id.btnSave).performClick();
		AppHarness.waitFor("the save (411)", update::isFinishing);
		Map<String, String> order = OrderStore.find(db(), "1001");
		// The name and the total are stored in s7 and s85, and the status stays 30.
		assertEquals("한빛상사 본점", order.get("s7"));
		assertEquals("16000", order.get("s85"));
		assertEquals("30", order.get("status"));
		Intent result = shadowOf(update).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		// getBooleanExtra defaults to true here, so the assertion proves RIDERBAECHA was put
		// explicitly as false.
		assertEquals(false, result.getBooleanExtra("RIDERBAECHA", true));

		// Handing the result back must make SearchOrder reload. Each poll finds the row again
		// because its index may change.
		shadowOf(search).receiveResult(started, Activity.RESULT_OK, result);
		AppHarness.waitFor("the list with the change", () -> {
			int i = row(search, "1001");
			return i >= 0 && ((LISTORDER) ((ListView) search.findViewById(R.id.list)).getAdapter().getItem(i)).cName.equals("한빛상사 본점");
		});
	}

	@Test
	public void pickupShowsTheStartTheRiderAndTheDistance() {
		_RiderControl pickup = press(selected("1001", "12"), R.id.tvPickup, _RiderControl.class);
		AppHarness.waitFor("the distance (118, 119)", () -> text(pickup, R.id.tvCalc).length() > 0);
		// The distance from the rider to the start is 1.4 Km. The map shows the rider marker
		// (imgauto), then the start marker (trgstart), joined by one polyline.
		assertEquals("[기사 ▶ 출] : 1.4Km", text(pickup, R.id.tvCalc));
		GoogleMap map = mapOf(pickup);
		assertEquals(2, map.getMarkers().size());
		assertEquals(R.drawable.imgauto, map.getMarkers().get(0).getIcon().getResourceId());
		assertEquals(R.drawable.trgstart, map.getMarkers().get(1).getIcon().getResourceId());
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void aRiderWithoutAPositionIsSaid() {
		// Setting s60 to U1003 assigns a rider whose position the pickup screen cannot find, so
		// only the toast appears and the distance stays empty.
		db().update("orders", "seq", "1001", Db.map("s60", "U1003"));
		_RiderControl pickup = press(selected("1001", "11"), R.id.tvPickup, _RiderControl.class);
		AppHarness.waitFor("the rider's position (119)", () -> "기사 위치를 찾을 수 없습니다".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(pickup, R.id.tvCalc));
		assertFalse(CustomerListClass.DATA.bProcessing);
	}

	@Test
	public void aPickupWithoutTheRidersLatitudeOrWithoutTheOrderIsSaid() {
		SearchOrder search = selected("1001", "12");
		// Blanking just RiderLat of U1001 is enough for the rider's position to count as missing.
		db().update("users", "uCode", "U1001", Db.map("RiderLat", ""));
		_RiderControl pickup = press(search, R.id.tvPickup, _RiderControl.class);
		AppHarness.waitFor("the rider's position (119)", () -> "기사 위치를 찾을 수 없습니다".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(pickup, R.id.tvCalc));

		button(search, R.id.tvPickup).performClick();
		// The started intent's SEQNO is changed to 9999, an order with no row, which reaches the
		// lookup-failure toast.
		start(shadowOf(search).getNextStartedActivity().putExtra("SEQNO", "9999"), _RiderControl.class);
		AppHarness.waitFor("the order (118)", () -> "조회 실패 했습니다".equals(ShadowToast.getTextOfLatestToast()));
		// bProcessing is cleared after both failures.
		assertFalse(CustomerListClass.DATA.bProcessing);
	}

	@Test
	public void riderControlFromTheMainMenuAsksForTheLocationAndShowsTheUsersOwnPosition() {
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.55);
		here.setLongitude(126.95);
		// The fix is simulated before the screen starts, so a location is already available once
		// permission is granted.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		_RiderControl control = press(AppHarness.loggedIn("admin", "admin1234"), R.id.btnRiderControl, _RiderControl.class);
		// Robolectric only records the permission request. The grant is applied to the
		// application, and onRequestPermissionsResult is called by hand with request code 1000.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(control).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		control.onRequestPermissionsResult(1000, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// The camera centres on the simulated fix. No distance text is shown because no order is
		// involved.
		LatLng camera = mapOf(control).getCameraPosition().target;
		assertEquals(37.55, camera.latitude, 0.0001);
		assertEquals(126.95, camera.longitude, 0.0001);
		assertEquals("", text(control, R.id.tvCalc));
	}

	@Test
	public void signatureOfACompletedOrderIsShown() {
		SignViewReder sign = press(selected("1001", "30"), R.id.tvSign, SignViewReder.class);
		ImageView image = (ImageView) sign.findViewById(R.id.ivSign);
		AppHarness.waitFor("the signature (412)", () -> image.getDrawable() != null);
		// The decoded signature bitmap must be 48 pixels wide.
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anOrderWithoutASignatureIsSaid() {
		SignViewReder sign = press(selected("1003", "30"), R.id.tvSign, SignViewReder.class);
		AppHarness.waitFor("the answer (412)", () -> text(sign, R.id.tvMessage).length() > 0);
		assertEquals("등록된 서명이 없습니다", text(sign, R.id.tvMessage));
	}

	@Test
	public void afterADispatchTheSmsListSendsOne() {
		SearchOrder search = selected("1001", "11");
		search.findViewById(R.id.btnNewOrder).performClick();
		Intent newOrder = shadowOf(search).getNextStartedActivity();
		// Pressing new order must start NewOrder. Its result is supplied by hand with RIDERBAECHA
		// true, the rider's mobile and the order seq.
		assertEquals(NewOrder.class.getName(), newOrder.getComponent().getClassName());
		shadowOf(search).receiveResult(newOrder, Activity.RESULT_OK,
				new Intent().putExtra("RIDERBAECHA", true).putExtra("RIDERMOBILE", "010-5555-1001").putExtra("ORDERSEQ", "1001"));
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the intent from
		// the poll that found it.
		AppHarness.waitFor("SmsList after the SMS balance (245)", () -> (started[0] = shadowOf(search).getNextStartedActivity()) != null);
		assertEquals(SmsList.class.getName(), started[0].getComponent().getClassName());

		SmsList sms = start(started[0], SmsList.class);
		ListView list = (ListView) sms.findViewById(R.id.list);
		AppHarness.waitFor("the centre's texts (413)", () -> list.getAdapter().getCount() == 2);
		// The first text is filled with the centre name and the rider's mobile taken from the
		// result.
		assertEquals("[서울중앙퀵] 배차되었습니다. 기사님 연락처 010-5555-1001", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		sms.findViewById(R.id.btnSend).performClick();
		AppHarness.waitFor("the send (414)", sms::isFinishing);
		// The log row goes to the order's customer phone, 0212345678, with the order seq and the
		// chosen text.
		Map<String, String> sent = db().table("smslog").all().get(0);
		assertEquals("0212345678", sent.get("to"));
		assertEquals("1001", sent.get("orderSeq"));
		assertEquals("[서울중앙퀵] 배차되었습니다. 기사님 연락처 010-5555-1001", sent.get("text"));
	}

	@Test
	public void googleMapShowsThePointAndHandsBackTheMapCentre() {
		// LON and LAT are passed as integers, and the map shows them as a marker at latitude 37.61
		// with the camera at longitude 126.99.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), googleMapAct.class)
				.putExtra("LON", 45716400).putExtra("LAT", 13539600).putExtra("GBN", "N");
		googleMapAct point = start(intent, googleMapAct.class);
		GoogleMap map = mapOf(point);
		assertEquals(1, map.getMarkers().size());
		assertEquals(37.61, map.getMarkers().get(0).getPosition().latitude, 0.0001);
		assertEquals(126.99, map.getCameraPosition().target.longitude, 0.0001);

		point.findViewById(R.id.btnOK).performClick();
		assertTrue(point.isFinishing());
		Intent result = shadowOf(point).getResultIntent();
		assertNotNull(result);
		// The map centre comes back as integer strings in the same units, allowed to differ from
		// the input by 1.
		assertEquals(45716400, Integer.parseInt(result.getStringExtra("GOOGLELON")), 1);
		assertEquals(13539600, Integer.parseInt(result.getStringExtra("GOOGLELAT")), 1);
	}
}
