package pririmex.elbistab;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class NewOrder extends Activity {

	Spinner spTruckWeight;
	CheckBox chkTaxInvoice;
	private LinearLayout shortOrderLayout;
	private LinearLayout cargoShareLayout;
	/** 총금액을 세팅한다 **/
	private void SetTotalAmount(boolean force) {
		EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
		EditText etTollAmt = (EditText) findViewById(R.id.tvBasicAmt);
		EditText etConnMoney = (EditText) findViewById(R.id.tvConn);
		EditText etAddMoney = (EditText) findViewById(R.id.etAddMoney);
		EditText etDis = (EditText) findViewById(R.id.edtDiscount);
		
		// Total = basic + connection + additional − discount. A field that fails to parse adds
		// nothing. Example: 10,000 + 2,000 + 1,000 − 500 = 12,500.
		long sp = 0;
		try {
			sp = Long.parseLong(etTollAmt.getText().toString().replace(",", ""));
		} catch (Exception e) {
			sp += 0;
		}
		
		try {
			sp += Long.parseLong(etConnMoney.getText().toString().replace(",",""));
		} catch (Exception e) {
			sp += 0;
		}
		
		try {
			// The text is stored in the order with commas stripped, even when it is not a number.
			CustomerListClass.DATA.od.pCadd = etAddMoney.getText().toString().replace(",", "");
			sp += Util.ParseInt(CustomerListClass.DATA.od.pCadd, 0);
		} catch (Exception e) {
			sp += 0;
		}
		
		try {
			CustomerListClass.DATA.od.pCdis = etDis.getText().toString().replace(",", "");
			sp -= Long.parseLong(CustomerListClass.DATA.od.pCdis);
		} catch (Exception e) {
			sp -= 0;
		}
		
		EditText etCallRiderTruckmanMoney = (EditText) findViewById(R.id.etRiderMoney);
		
		long p;
		if (!force)
		{
			Spinner spPayMethod = (Spinner) findViewById(R.id.spPayment);
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			// With a tax invoice, or with car kind 4, payment method 2 or above and truck weight
			// above 2, the rider gets the total minus the call amount. Example: 12,500 − 3,000 =
			// 9,500.
			if (chkTaxInvoice.isChecked() || (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() >= 2 && spTruckWeight.getSelectedItemPosition() > 2)) {
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				
				int tollamt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt))
						.getText().toString().replace(",", ""), 0);
				int callamt = Util.ParseInt(etCallAmt.getText()
						.toString().replace(",", ""), 0);
				int totalamt = Util.ParseInt(etCallRiderTruckmanMoney.getText()
						.toString().replace(",", ""), 0);
				
				p = sp - callamt;
				
				// This can only hold when the tax invoice box is checked, because the outer test
				// otherwise needs payment 2 or above. The rider then gets the full total.
				if (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() < 2 && spTruckWeight.getSelectedItemPosition() > 2)
					p = sp;
				
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
	
			} else {
				p = sp;
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
			}
		}
		else
		{
			Spinner spPayMethod = (Spinner) findViewById(R.id.spPayment);
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			if (chkTaxInvoice.isChecked() || (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() >= 2 && spTruckWeight.getSelectedItemPosition() > 2)) {
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				
				int tollamt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt))
						.getText().toString().replace(",", ""), 0);
				
				int callamt = Util.ParseInt(etCallAmt.getText()
						.toString().replace(",", ""), 0);
				
				int totalamt = Util.ParseInt(etCallRiderTruckmanMoney.getText()
						.toString().replace(",", ""), 0);

				p = sp - callamt;
				
				if (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() < 2 && spTruckWeight.getSelectedItemPosition() > 2)
					p = sp;
				
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
				
	
			} else {
				// This runs before pCtotal is updated below, so the rider amount is rewritten only
				// when the total has changed.
				if (CustomerListClass.DATA.od.pCtotal.compareTo(sp+"")!=0) {
					if (!chkTaxInvoice.isChecked())
						p = sp ;
					else
						p = sp;
					
					etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p+""));
				}
	
			}
		}
		
		tvTotal.setText(Util.MoneyFormat(sp + ""));
		CustomerListClass.DATA.od.pCtotal = sp+"";
		
		if (vatCheckBox.isChecked())
			vatCalculation();
		
		// Forced calls skip these recalculations, and so does a checked no-fee box.
		if (!force && !chkNoFee.isChecked()) {
			calculateCallAmtTaxInvoice();
			calculateInputAmt();
		}
	}
	
	private CheckBox vatCheckBox;
	
	
	/**
	 * i is the array offset of a call center's first field. Fields i to i+12 are read, so the list
	 * must hold at least i+13 entries.
	 */
	private void getCenter(int i) {
		CustomerListClass.DATA.CC.ccCode = CustomerListClass.DATA.CallcenterList[i + 0];
		CustomerListClass.DATA.CC.ccName = CustomerListClass.DATA.CallcenterList[i + 1];
		CustomerListClass.DATA.CC.BasicAMT = CustomerListClass.DATA.CallcenterList[i + 2];
		CustomerListClass.DATA.CC.CallAMT = CustomerListClass.DATA.CallcenterList[i + 3];
		CustomerListClass.DATA.CC.CallGBN = CustomerListClass.DATA.CallcenterList[i + 4];
		CustomerListClass.DATA.CC.DDD = CustomerListClass.DATA.CallcenterList[i + 5];
		CustomerListClass.DATA.CC.CallbackNo = CustomerListClass.DATA.CallcenterList[i + 6];
		CustomerListClass.DATA.CC.BasicAMTDamas = CustomerListClass.DATA.CallcenterList[i + 7];
		CustomerListClass.DATA.CC.BasicAMTTruck = CustomerListClass.DATA.CallcenterList[i + 8];
		CustomerListClass.DATA.CC.receptionFlex = CustomerListClass.DATA.CallcenterList[i + 9];
		CustomerListClass.DATA.CC.receptionShortOrder = CustomerListClass.DATA.CallcenterList[i + 10];
		// Only exactly "Y" shows the short-order layout.
		if (CustomerListClass.DATA.CC.receptionShortOrder.equals("Y")) {
			shortOrderLayout.setVisibility(View.VISIBLE);
		} else {
			shortOrderLayout.setVisibility(View.GONE);
		}
		CustomerListClass.DATA.CC.cargoShareId = CustomerListClass.DATA.CallcenterList[i + 11];
		CustomerListClass.DATA.CC.cargoShareEncrypt = CustomerListClass.DATA.CallcenterList[i + 12];
		// Cargo share is shown only when both the id and the encrypt value are non-empty.
		if (CustomerListClass.DATA.CC.cargoShareId.isEmpty() || CustomerListClass.DATA.CC.cargoShareEncrypt.isEmpty()) {
			cargoShareLayout.setVisibility(View.GONE);
		} else {
			cargoShareLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * These take the same offset i as getCenter: field 0 is the code and field 6 is the callback
	 * number.
	 */
	private String getSelectedCallcenterCCCode(int i) {
		return CustomerListClass.DATA.CallcenterList[i + 0];
	}

	private String getSelectedCallcenterCallback(int i) {
		return CustomerListClass.DATA.CallcenterList[i + 6];
	}
	CheckBox chkNoFee;

}
