package pririmex.elbistab;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;

public class NewOrder extends Activity {

	CheckBox chkTaxInvoice;
	private EditText vatEditText;

	private ISocketAidl service;

	private int mReserveYear,mReserveMonth,mReserveDay,mReserveHour,mReserveMinute;

	/**
	 * Chooses whether a confirmed send calls SendInsertOrder or SendWaitOrder.
	 */
	private boolean bSendIsOrderStatus = false;

	private int totalTime = 0;
	/**
	 * Auto-applied and current fees shown in the confirmation dialog.
	 */
	private int compareCallAmt = 0;
	private int compareUserCallAmt = 0;

	private int compareCallAmtInvoice = 0;
	private int compareUserCallAmtInvoice = 0;

	// 고객별 할인금액 요청
	public void PST_GET_CUSTOMER_DISCOUNT(String strCCCode, String strTel, String strAddress) {
		// Exceptions from building or sending the packet are swallowed silently.
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 157);
			sp.AddString(strCCCode);
			sp.AddString(strTel);
			sp.AddString(strAddress);
			sp.AddRowDelimiter(); // 파라메터 끝
			sp.Commit();
			service.DataSend(sp, "NEWORDER");
		} catch (Exception e) {

		}
	}

	// 고객별 할인금액 수신
	public void PST_GET_CUSTOMER_DISCOUNT_RECV(RecvPacket rp) {
		String[] strValue = rp.COMMAND.split("\u0018");

		ORDERDATA.pCdis = strValue[0]; //고객별 할인금액 그 금액을 넣어줌
		Log.i("NewOrderActivity", "Discount Money - " + ORDERDATA.pCdis);
		// "-1" leaves the discount field alone, but pCdis still stores it and totals are
		// recomputed.
		if(!ORDERDATA.pCdis.equals("-1"))
			((EditText) (findViewById(R.id.edtDiscount))).setText(ORDERDATA.pCdis);
		SetTotalAmount(false);
	}



	// 콜센터 금액 요청
	public void PST_GET_CALLCENTER_AMT_SEND() {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 161);
			sp.AddString(CustomerListClass.DATA.CC.ccCode);
			sp.AddRowDelimiter(); // 파라메터 끝
			sp.Commit();
			service.DataSend(sp, "NEWORDER");
		} catch (Exception e) {

		}
	}

	public void PST_GET_CALLCENTER_AMT_RECV(RecvPacket rp) {
		String[] strValue = rp.COMMAND.split("\u0018");
		try {

			// An unparsable amount becomes 0. The chain always continues to the insurance check
			// either way.
			CustomerListClass.DATA.dCallcenterAMT = Double.parseDouble(strValue[0]);

		} catch (Exception e) {
			CustomerListClass.DATA.dCallcenterAMT = 0;
		}

		requestEmployInsurance();
	}

	/**
	 * Builds year plus two-digit month, day, hour and minute as one number, so numeric order
	 * matches time order only while each padded part is two digits. mReserveMonth must be 1-based,
	 * matching MONTH + 1. A reservation in the current minute still counts as valid.
	 */
	private boolean CompareReserveTime() {
		Calendar nowTmp = Calendar.getInstance();

		String strNow = nowTmp.get(Calendar.YEAR) + pad(nowTmp.get(Calendar.MONTH) + 1) + pad(nowTmp.get(Calendar.DAY_OF_MONTH))
				+ pad(nowTmp.get(Calendar.HOUR_OF_DAY)) + pad(nowTmp.get(Calendar.MINUTE));
		String strSet = mReserveYear + pad(mReserveMonth) + pad(mReserveDay) + pad(mReserveHour) + pad(mReserveMinute);

		if (Long.parseLong(strNow) <= Long.parseLong(strSet)) {
			return true;
		} else { // 넘어가는 예약
			return false;

		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on both key down and key up, so the hardware key never closes this
		// screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			return true;
		}
		return super.onKeyUp(keyCode, event);
	}



    /**
     * Even-odd ray test: each edge that straddles y and crosses the horizontal line left of x
     * flips the result, so an odd count means inside. polyX and polyY must be the same length. j
     * starts at the last vertex so the closing edge is tested, and an empty polygon returns false.
     * The straddle test guarantees polyY[i] != polyY[j], so the division never divides by zero.
     * Points lying exactly on an edge may land either way.
     */
    public static boolean IsPointInPolygon(double[] polyX, double[] polyY, double x, double y) {
        boolean c = false;
        int i, j = polyX.length - 1;
        for (i = 0; i < polyX.length; i++) {
            if ((polyY[i] < y && polyY[j] >= y) || (polyY[j] < y && polyY[i] >= y)) {
                if (polyX[i] + (y - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i]) < x) {
                    c = !c;
                }
            }
            j = i;
        }
        return c;
    }

	private void vatCalculation(){
		EditText etAddMoney = (EditText)findViewById(R.id.etAddMoney);
		int total = Util.ParseInt(((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replace(",",""),0)
				+ Util.ParseInt(etAddMoney.getText().toString().replace(",",""),0)
				- Util.ParseInt(((EditText)findViewById(R.id.edtDiscount)).getText().toString().replace(",",""),0);
		// Splits a VAT-inclusive total: 11,000 gives 10,000 net and 1,000 tax, and 10,000 gives
		// 9,091 net and 909 tax. Rider money becomes the shown total minus that tax.
		int addAmt = (int)Math.round(total/1.1);
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);
		int tax = total - addAmt;
		etRiderMoney.setText(Util.MoneyFormat(String.valueOf(Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",",""),0) - tax)));

		vatEditText.setText(Util.MoneyFormat(String.valueOf(tax)));
	}
	/**
	 * Reverses vatCalculation by adding the shown tax back to rider money before clearing the tax
	 * field.
	 */
	private void resetVat(){
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);
		etRiderMoney.setText(
			Util.MoneyFormat(String.valueOf(Util.ParseInt(etRiderMoney.getText().toString().replace(",",""),0) + Util.ParseInt(vatEditText.getText().toString().replace(",",""),0)))
		);
		vatEditText.setText(null);
	}
	// 고용보험 요금 체크
	private void requestEmployInsurance() {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 263);
			sp.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sp.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp,"NEWORDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void performEmployInsuranceResponse(RecvPacket rp) {
		String[] arrRecvData = rp.COMMAND.split("\u0018");

		// "001" means the server refused and field 1 holds the text to show. In that case no order
		// is sent.
		if(arrRecvData[0].equals("001")){
			NoticeDialog dialog = new NoticeDialog(this);
			dialog.setMessage(arrRecvData[1]);
			dialog.setShowNegativeButton(false);
			dialog.show();
		}else{
			// The fee check takes precedence and the invoice check runs only when it passes.
			// Confirm sends with the current amounts, cancel sends nothing. bSendIsOrderStatus
			// picks insert or wait.
			if(calculateInputAmtCompare()){
				String msg = String.format("수수료 직접 입력 자동 적용이 설정되어 있습니다.\n\n자동 적용 기사처리비는 %s원\n현재 오더의 기사처리비는 %s원\n\n확인을 눌러 현재 오더의 기사처리비로 접수 하시거나\n\n취소를 누르고 요금 계산 버튼을 눌러 다시 처리비 계산 후 접수를 하십시오.",
						Util.MoneyFormat(String.valueOf(compareCallAmt)),
						Util.MoneyFormat(String.valueOf(compareUserCallAmt)));

				new AlertDialog.Builder(this)
						.setTitle("기사처리비 확인")
						.setMessage(msg)
						.setPositiveButton("확인", (dialog1, which) -> {
							dialog1.dismiss();
							if(bSendIsOrderStatus){
								SendInsertOrder();
							}else{
								SendWaitOrder();
							}
						})
						.setNegativeButton("취소", (dialog1, which) -> {
							dialog1.dismiss();
						}).create().show();
			}else if(calculateCallAmtInvoiceCompare()){
				String msg = String.format("세금계산서 자동 적용 %s원\n현재 오더 기사처리비 %s원\n\n확인을 눌러 현재 오더의 기사처리비로 접수 하시거나\n\n취소를 누르고 요금 계산 버튼을 눌러 다시 처리비 계산 후 접수를 하십시오.",
						Util.MoneyFormat(String.valueOf(compareCallAmtInvoice)),
						Util.MoneyFormat(String.valueOf(compareUserCallAmtInvoice)));
				new AlertDialog.Builder(this)
						.setTitle("기사처리비 확인")
						.setMessage(msg)
						.setPositiveButton("확인", (dialog1, which) -> {
							dialog1.dismiss();
							if(bSendIsOrderStatus){
								SendInsertOrder();
							}else{
								SendWaitOrder();
							}
						})
						.setNegativeButton("취소", (dialog1, which) -> {
							dialog1.dismiss();
						}).create().show();
			}else{
				if(bSendIsOrderStatus){
					SendInsertOrder();
				}else{
					SendWaitOrder();
				}
			}
		}
	}
	/**
	 * kind holds the payment spinner position and payment holds the car-kind spinner position.
	 * Payment positions 0 and 1 are cash and 2 and up are credit. Weight positions up to 2 use the
	 * truck settings, heavier ones use the cargo settings.
	 */
	private void calculateCallAmtTaxInvoice(){
		int kind = ((Spinner)findViewById(R.id.spPayment)).getSelectedItemPosition();
		int payment = ((Spinner)findViewById(R.id.spCarKind)).getSelectedItemPosition();
		int weight = ((Spinner)findViewById(R.id.spWeight)).getSelectedItemPosition();
		int tv = Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",",""),0);
		int tvConn = Util.ParseInt(((EditText)findViewById(R.id.tvConn)).getText().toString().replace(",",""),0);
		int basic = tv - tvConn;
		EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);


		int result = 0;
		// On cash, only cargo computes an amount; every other kind writes 0 to etCallAmt. Rider
		// money is left unchanged here.
		if(kind == 0 || kind == 1){	// 현금결제
			if(CustomerListClass.DATA.UserInfo.taxCashGbn.equals("Y")){
				switch(payment){
					case 1:// damas
						if(CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 2://one
						if(CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 3://labo
						if(CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 4://truck
						if(weight <= 2){
							if(CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y"))
								this.chkTaxInvoice.setChecked(true);
						}else{
							if(CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
								}else{
									// AmtGbn "1" means a fixed amount; anything else is a
									// percentage of basic, truncated by integer division. For
									// example, basic 30,000 at 10 gives 3,000.
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
								}
							}
						}
						break;
				}
				etCallAmt.setText(Util.MoneyFormat(String.valueOf(result)));
			}
		}else if(kind >= 2){ // 정기결제
			if(CustomerListClass.DATA.UserInfo.taxCreditGbn.equals("Y")){
				switch(payment){
					case 1:// damas
						if(CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxDamasAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0) / 100;
							}
						}
						break;
					case 2://one
						if(CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxVanAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0) / 100;
							}
						}
						break;
					case 3://labo
						if(CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxLaboAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0) / 100;
							}
						}
						break;
					case 4://truck
						if(weight <= 2){
							if(CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxTruckAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0);
								}else{
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0) / 100;
								}
							}
						}else{
							if(CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
								}else{
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
								}
							}
						}
						break;
				}
				etCallAmt.setText(Util.MoneyFormat(String.valueOf(result)));
				// On credit, rider money is the shown total minus the computed amount.
				etRiderMoney.setText(Util.MoneyFormat(String.valueOf(tv - result)));
			}
		}
	}
	/**
	 * The flex list depends on receptionFlex. Every selection, including the one made when the
	 * adapter is attached, triggers a fare recalculation.
	 */
	private void setFlexType() {
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
				CustomerListClass.DATA.CC.receptionFlex.equals("Y") ?
						R.array.spFlexExpand : R.array.spFlex,
				android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spFlex);
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PST_GET_PAY_CALC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**
	 * Car-kind position 6 is flex and all other kinds pass. Checks run in order: destination
	 * coordinates, then a subtype must be chosen, then walking (3) must be within 1.5 Km and PM
	 * (4) within 5 Km. Distance text that fails to parse becomes 0.0 and passes.
	 */
	private boolean checkFlexOrder() {
		int payment = ((Spinner) findViewById(R.id.spCarKind)).getSelectedItemPosition();
		if (payment == 6) {
			int type = ((Spinner) findViewById(R.id.spFlex)).getSelectedItemPosition();
			EditText etDistance = (EditText) findViewById(R.id.etDistance);
			if(CustomerListClass.DATA.od.pDest_lat.isEmpty()){
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 오더는 도착지 좌표가 있어야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			}
			if (type == 0) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("차량이 플렉스일 경우 세부 차량을 선택하셔야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			} else if (
					type == 3
					&& Util.ParseDouble(etDistance.getText().toString().replace("Km", ""), 0.0) > 1.5) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 도보 오더는 출/도착지 직선 거리가 1.5Km 이내여야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			} else if (
					type == 4
					&& Util.ParseDouble(etDistance.getText().toString().replace("Km", ""), 0.0) > 5.0) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 PM 오더는 출/도착지 직선 거리가 5Km 이내여야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			}
		}
		return true;
	}
	/**
	 * Runs on a background thread and writes totalTime from it. Any failure in the request or
	 * parsing leaves totalTime at 0.
	 */
	private void getTotalTimeFromDawulMap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				BufferedReader reader = null;

				// Coordinates are divided by 360000 before being placed in the request.
				String url = "http://map-route.example:8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + (Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0d)/360000) + "," + (Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0d)/360000) + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + (Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0d)/360000) + "," + (Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0d)/360000) + "\"},netMethod:JNI}}";
				try {
					try {
						connection = (HttpURLConnection) new URL(url).openConnection();
						String strBuffer = "";

						reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						String line = "";
						while ((line = reader.readLine()) != null) {
							strBuffer += line;
						}
						JSONObject object = new JSONObject(strBuffer);
						JSONObject body = object.getJSONObject("body");
						totalTime = Util.ParseInt(body.getString("totalTime"),0);
						Log.i("NewOrder", "Dawul Total Time ------ " + totalTime);
					} catch(Exception e) {
						totalTime = 0;
					} finally {
						reader.close();
					}
				} catch(Exception e) {

				} finally {
					connection.disconnect();
				}
			}
		}, "Process Killer").start();
	}
}
