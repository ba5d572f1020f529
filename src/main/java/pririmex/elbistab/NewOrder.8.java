package pririmex.elbistab;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class NewOrder extends Activity {

	private int mReserveYear, mReserveMonth, mReserveDay, mReserveHour,
			mReserveMinute;

	private String sOutSider = "";

	private CheckBox shortOrderCheck;
	CheckBox chkTaxInvoice;
	CheckBox chkInsuGbn;
	CheckBox chkNoFee;
	CheckBox chkShare;
	private CheckBox cargoShareCheck;
	private CheckBox exceptFlexCheck;
	private CheckBox vmsCheck;
	private CheckBox talkCheck;
	private EditText mobileEdit;
	private EditText startMobileEdit;
	private EditText endMobileEdit;
	private CheckBox vatCheckBox;
	private EditText vatEditText;
	private CheckBox callAmtCheckBox;
	private EditText callAmtEdit;

	private boolean bSendingOrder = false;
	private int nPayDD = 0;
	private int totalTime = 0;

	private void SendWaitOrder(){

		EditText et;

		String[] OrderPacket;

		et = (EditText)findViewById(R.id.tvConn);
		
		CustomerListClass.DATA.od.pCcon = et.getText().toString();
		et = (EditText)findViewById(R.id.edtDiscount);
		CustomerListClass.DATA.od.pCdis  = et.getText().toString();
		
		SetTotalAmount(true);
		
		// 지점코드 변경된 상태 다시 한번 체크
		if(!CustomerListClass.DATA.od.pCccode.isEmpty()){
			
			// The order's branch code must still match the current call center. A mismatch stops
			// the send before anything is built.
			if(!CustomerListClass.DATA.CC.ccCode.equals(CustomerListClass.DATA.od.pCccode)){
				Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc811\uc218\ucc98\ub97c \ubcc0\uacbd\ud55c \ud6c4 \uc758\ub8b0\uc9c0\ub97c \ub2e4\uc2dc \uc120\ud0dd\ud558\uc600\ub294\uc9c0 \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624.");
				return;
			}
		}
		
		//기사처리비 0원 이상 채크
		et = (EditText)findViewById(R.id.etCallAmt);
		// Commas are stripped before parsing. Text that doesn't parse becomes 0 and passes this
		// check.
		if(Util.ParseInt(et.getText().toString().replaceAll(",", ""), 0) < 0){
			Util.NotifyMessage(this, "\uc54c\ub9bc", "\uae30\uc0ac\ucc98\ub9ac\ube44\ub97c 0\ubcf4\ub2e4 \ud070 \uae08\uc561\uc744 \uc785\ub825\ud558\uc138\uc694.");
			return;
		}
		

		//의뢰자
		EditText etaCustomerName = (EditText) findViewById(R.id.etaCustName);
		// An empty requester name is filled with the default text on screen. pCname takes it only
		// if pCname is still empty.
		if (etaCustomerName.getText().toString().compareTo("")==0 ) {
			etaCustomerName.setText("\uace0\uac1d");
		}
		if(CustomerListClass.DATA.od.pCname.compareTo("")==0){
			CustomerListClass.DATA.od.pCname = etaCustomerName.getText().toString();
		}

		// 의뢰지 전화번호
		EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
		
        if (ettTelNo.getText().toString().compareTo("")==0 ) {
     		Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc758\ub8b0\uc9c0 \uc804\ud654\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
    		ettTelNo.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pTelno = ettTelNo.getText().toString();
        }
        

		EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
		// An empty start phone is filled from the requester phone, both in the order and on
		// screen.
		if (etStartTelNo.getText().toString().compareTo("") == 0) {
			if(ettTelNo.getText().toString().compareTo("")==0){
				etStartTelNo.requestFocus();
				Util.NotifyMessage(this, "\uc54c\ub9bc", "\ucd9c\ubc1c\uc9c0 \uc804\ud654\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
				return;
			}else{
				CustomerListClass.DATA.od.pStart_telno = ettTelNo.getText().toString();
				etStartTelNo.setText(ettTelNo.getText().toString());
			}
		} else {
			CustomerListClass.DATA.od.pStart_telno = etStartTelNo.getText().toString();
		}
		
		//출발지명
		EditText etStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
		// An empty start name gets the default text and focus, then returns with no message. The
		// user must press send again.
		if (etStartCustomerName.getText().toString().compareTo("")==0) {
			etStartCustomerName.requestFocus();
			etStartCustomerName.setText("\uace0\uac1d");
			return;
		} else {
			CustomerListClass.DATA.od.pSstart = etStartCustomerName.getText().toString();
		}
		
		EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);
        if (etStartDongName.getText().toString().compareTo("")==0 ) {
    		Util.NotifyMessage(this, "\uc54c\ub9bc", "\ucd9c\ubc1c\uc9c0 \ub3d9\uba85\uc774 \uc5c6\uc2b5\ub2c8\ub2e4");
    		etStartDongName.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pStart_dongname = etStartDongName.getText().toString();
        }
        
		
		EditText etEndDongName = (EditText) findViewById(R.id.etEndDongName);
        if (etEndDongName.getText().toString().compareTo("")==0 ) {
    		Util.NotifyMessage(this, "\uc54c\ub9bc", "\ub3c4\ucc29\uc9c0 \ub3d9\uba85\uc774 \uc5c6\uc2b5\ub2c8\ub2e4");
    		etEndDongName.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pDest_dongname = etEndDongName.getText().toString();
        }
		
        if(!checkFlexOrder()){
			return;
		}
		
		// The packet is positional with 113 slots, 0 to 112, and each index is a fixed field.
		// Every slot gets a value before any send below, so adding a field means growing this size
		// and filling the new index.
		OrderPacket = new String[113];
		
		OrderPacket[0] = CustomerListClass.DATA.od.pSeqno; 		//seqno
		OrderPacket[1] = CustomerListClass.DATA.od.pMcode;
		OrderPacket[2] = CustomerListClass.DATA.CC.ccCode;
		OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
		OrderPacket[4] = CustomerListClass.DATA.od.pUcode;
		CustomerListClass.DATA.od.pStatus = "20";
		OrderPacket[5] = CustomerListClass.DATA.od.pStatus;
		
		// 고객 코드가 없으면 고객 등록부터 한다.
		if(CustomerListClass.DATA.od.pCcode.compareTo("") != 0){
			OrderPacket[6] = CustomerListClass.DATA.od.pCcode; //ccode
			OrderPacket[7] = etaCustomerName.getText().toString(); //의뢰자성함
			OrderPacket[8] = CustomerListClass.DATA.od.pTelno; //의뢰자전화번호
			EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
			EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
			OrderPacket[9] = etStartDeptName.getText().toString(); //출발지부서
			OrderPacket[10] = etStartChargeName.getText().toString(); //출발지담당자
			OrderPacket[11] = CustomerListClass.DATA.od.pStart_telno; //출발지전화번호
			OrderPacket[12] = "";
			OrderPacket[13] = "";
			OrderPacket[14] = CustomerListClass.DATA.od.pSstart; //출발지명
			OrderPacket[15] = CustomerListClass.DATA.od.pStart_dongname; //동명
			OrderPacket[16] = ((EditText)findViewById(R.id.etStartLocationDetail)).getText().toString(); //출발지세부위치
			OrderPacket[17] = CustomerListClass.DATA.od.pStart_lon; //출발지 경도
			OrderPacket[18] = CustomerListClass.DATA.od.pStart_lat; //출발지 위도
			OrderPacket[19] = CustomerListClass.DATA.od.pStart_dongcode;//동코드
			OrderPacket[20] = ((EditText)findViewById(R.id.etEndTelNo)).getText().toString(); //도착지전화번호
			EditText etEndCustomerName = (EditText) findViewById(R.id.etEndCustomerName);
	    	// The destination name is cut to its first 20 characters.
	    	if (etEndCustomerName.getText().toString().length()>20) {
				OrderPacket[21] = etEndCustomerName
						.getText().toString().substring(0, 20);
				
			} else {
				OrderPacket[21] = etEndCustomerName.getText().toString(); //도착지명
			}
			OrderPacket[22] = CustomerListClass.DATA.od.pDest_dongname;
			OrderPacket[23] = ((EditText)findViewById(R.id.etEndLocationDetail)).getText().toString(); //도착지세부위치
			OrderPacket[24] = CustomerListClass.DATA.od.pDest_lon; //도착지 경도
			OrderPacket[25] = CustomerListClass.DATA.od.pDest_lat; //도착지 위도
			OrderPacket[26] = CustomerListClass.DATA.od.pDest_dongcode;
			
			EditText tvJuckyo = (EditText) findViewById(R.id.tvJuckyo);
			CustomerListClass.DATA.od.pMemo  = tvJuckyo.getText().toString();
			OrderPacket[27] = CustomerListClass.DATA.od.pMemo;

			Spinner spSMSList = (Spinner) findViewById(R.id.spSMSList);

			// getSelectedItem() returns null when nothing is selected. The exception is caught,
			// and the slot is sent as "".
			try {
				OrderPacket[28] = spSMSList.getSelectedItem().toString();
			} catch (Exception e) {
				OrderPacket[28] = "";
			}

		// The value is inverted: "N" when checked, "Y" when not. Slots 108 and 109 follow the same
		// rule.
		if (((CheckBox) findViewById(R.id.chkSMSSend)).isChecked()) {
					OrderPacket[29] = "N";
		} else {
			OrderPacket[29] = "Y";
		}
			OrderPacket[30] = "";
			OrderPacket[31] = "";

			OrderPacket[32] = "";
			OrderPacket[33] = "";
			OrderPacket[34] = "";
			OrderPacket[35] = "";
			OrderPacket[36] = "";
			OrderPacket[37] = "";

			OrderPacket[38] = "";
			OrderPacket[39] = "";
			OrderPacket[40] = "";
			OrderPacket[41] = "";
			OrderPacket[42] = "";
			OrderPacket[43] = "";
			OrderPacket[44] = "";
			CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
			if (chkReserve.isChecked()) {
				CustomerListClass.DATA.od.pReserve = "3";
				// A reservation overrides the status "20" set above, so slot 5 is written again
				// here.
				CustomerListClass.DATA.od.pStatus = "90";
				// Builds the pickup time as year, then padded month, day, hour and minute, then
				// "00" for seconds.
				CustomerListClass.DATA.od.pPickup_date = "" + mReserveYear + Util.pad(mReserveMonth) + Util.pad(mReserveDay) + Util.pad(mReserveHour) + Util.pad(mReserveMinute) + "00";
				OrderPacket[5] = CustomerListClass.DATA.od.pStatus;
			} else {
				CustomerListClass.DATA.od.pReserve = "1";
			}
			OrderPacket[45] = CustomerListClass.DATA.od.pReserve;
			OrderPacket[46] = CustomerListClass.DATA.od.pPickup_date;
			et = (EditText) findViewById(R.id.tvReleaseTime);
			CustomerListClass.DATA.od.pRelease_time = et.getText().toString().trim();
			OrderPacket[47] = CustomerListClass.DATA.od.pRelease_time;
			//기본료
			OrderPacket[48] = ((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replaceAll(",", "");
			OrderPacket[49] = CustomerListClass.DATA.od.pCadd;
			OrderPacket[50] = CustomerListClass.DATA.od.pCdis;
			OrderPacket[51] = ((EditText)findViewById(R.id.tvConn)).getText().toString().replaceAll(",", "");
			OrderPacket[52] = ((EditText)findViewById(R.id.etRiderMoney)).getText().toString().replace(",", "");
			OrderPacket[53] = ((EditText)findViewById(R.id.etCallAmt)).getText().toString().replaceAll(",", ""); //기사처리비
			OrderPacket[54] = "";
			Spinner spDoc = (Spinner) findViewById(R.id.spDoc);
			// Positions 1 to 3 map to codes 3, 5 and 7. Position 0 and no selection (-1) both fall
			// to "1".
			switch (spDoc.getSelectedItemPosition()) {
			case 1:
				OrderPacket[55] = "3";
				break;
			case 2:
				OrderPacket[55] = "5";
				break;
			case 3:
				OrderPacket[55] = "7";
				break;
			default:
				OrderPacket[55] = "1";
				break;
			}
			
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			// GetKind writes pKind, which the next line reads, so the call must come first.
			// GetPayGBN and GetFast follow the same order.
			GetKind (spCarKind.getSelectedItemPosition());
			OrderPacket[56] = CustomerListClass.DATA.od.pKind;
			
			Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
			GetPayGBN ( spPayment.getSelectedItemPosition()   );
			OrderPacket[57] = CustomerListClass.DATA.od.pPay_gbn;
			
			
			Spinner spFast = (Spinner) findViewById(R.id.spFast);
			GetFast ( spFast.getSelectedItemPosition()   );
			OrderPacket[58] = CustomerListClass.DATA.od.pFast;

			CustomerListClass.DATA.od.pShare_gbn = chkShare.isChecked() ? "Y" : "N";
			OrderPacket[59] = CustomerListClass.DATA.od.pShare_gbn; //chkShare
			
			 OrderPacket[60] = "";
			 OrderPacket[61] = "";
			 OrderPacket[62] = "";
			 
			 OrderPacket[63] = ((EditText)findViewById(R.id.tvAllocDistance)).getText().toString();


			
			 // Slot 64 depends on the car kind position. Position 0 with the sub-type box checked
			 // sends a fixed label, 4 sends the truck weight, 6 sends the flex spinner text, and
			 // anything else sends "".
			 if(((CheckBox)findViewById(R.id.chkDriverSubType)).isChecked() && spCarKind.getSelectedItemPosition() == 0 )
			 {
				 OrderPacket[64] = "\uc9d0\ubc1b\uc774";
			 }else if(spCarKind.getSelectedItemPosition() == 4 ){
				 OrderPacket[64] = GetTruckWeight();
			 }else if(spCarKind.getSelectedItemPosition() == 6 ){
				 OrderPacket[64] = ((Spinner) findViewById(R.id.spFlex)).getSelectedItem().toString();
			 }else{
				 OrderPacket[64] = "";
			 }
			 	
			 OrderPacket[65] = "";
			 OrderPacket[66] = CustomerListClass.DATA.od.pStart_ccode; //출발지 전용코드
			 OrderPacket[67] = CustomerListClass.DATA.od.pDest_ccode; //도착지 전용코드
				 EditText etEndDeptName = (EditText) findViewById(R.id.etEndDeptName);
				 EditText etEndChargeName = (EditText) findViewById(R.id.etEndChargeName);
				 
				 OrderPacket[68] = etEndDeptName.getText().toString(); //도착지 부서
				 OrderPacket[69] = etEndChargeName.getText().toString(); //도착지 담당
				
				 OrderPacket[70] = CustomerListClass.DATA.od.pStart_sidoname;
				 OrderPacket[71] = CustomerListClass.DATA.od.pStart_gunguname;
				 OrderPacket[72] = CustomerListClass.DATA.od.pStart_riname;
				 OrderPacket[73] = CustomerListClass.DATA.od.pDest_sidoname;
				 OrderPacket[74] = CustomerListClass.DATA.od.pDest_gunguname;
				 OrderPacket[75] = CustomerListClass.DATA.od.pDest_riname;
				 
				 
				 OrderPacket[76] = "";
				 
				 CustomerListClass.DATA.od.pShare_amt_gbn = chkNoFee.isChecked() ? "Y" : "N";
				 OrderPacket[77] = CustomerListClass.DATA.od.pShare_amt_gbn;
				 
				 OrderPacket[78] = "";
				 
				 OrderPacket[79] = "";
			
				
				if(  ((CheckBox)findViewById(R.id.chkDisGbn)).isChecked())
				{
					OrderPacket[80] = "1";
				}else{
					OrderPacket[80] = "3";
				}
				
				OrderPacket[81] = "";
				
				if(((CheckBox)findViewById(R.id.chkSetKind)).isChecked()){ //차종기본저장
					OrderPacket[82] = "Y";
				}else{
					OrderPacket[82] = "N";
				}
				
				// 기사계산서 발행 여부 값을 설정한다.
				CheckBox chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
				CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);

				if (((CheckBox) chkTaxInvoice).isChecked()) {
					OrderPacket[83] = "Y";
				} else {
					OrderPacket[83] = "N";
				}

				// 특정 하위 그룹만 재공유 값을 보낸다.
				if(CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
					if (chkSecondShare.isChecked()) {
						OrderPacket[84] = "Y";
					} else {
						OrderPacket[84] = "N";
					}
				}else{
					OrderPacket[84] = "N";
				}

				//전체금액
				et = (EditText) findViewById(R.id.tvTotal);
				// A total that parses to 0, or doesn't parse at all, stops the send.
				if (Util.ParseInt(et.getText().toString().replaceAll(",", "").toString(),0) == 0) {
					Util.NotifyMessage(this, "\uae08\uc561 \uc624\ub958", "\uae08\uc561\uc744 \ud655\uc778 \ud574 \uc8fc\uc138\uc694");
					return;
				}
				
				
				OrderPacket[85] = et.getText().toString().replaceAll(",", "");
				
				// 공유인 경우 적립금 확인
				if(   chkShare.isChecked() && (CustomerListClass.DATA.dCallcenterAMT < 100000.0)  && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") != 0){
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc801\ub9bd\uae08\uc774 10\ub9cc\uc6d0 \ubbf8\ub9cc \uc785\ub2c8\ub2e4.\n\uacf5\uc720\uc624\ub354 \ub4f1\ub85d\uc740\uac00\uc0c1\uacc4\uc88c \ucda9\uc804\ud6c4 \uc0ac\uc6a9 \uac00\ub2a5 \ud569\ub2c8\ub2e4.\n"+CustomerListClass.DATA.sAccountNumber );
					return;   
				}else if(chkShare.isChecked() && (CustomerListClass.DATA.dCallcenterAMT < 0.0)  &&  CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") == 0){
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc801\ub9bd\uae08\uc774 0\uc6d0 \ubbf8\ub9cc \uc785\ub2c8\ub2e4.\n\uacf5\uc720\uc624\ub354 \ub4f1\ub85d\uc740\uac00\uc0c1\uacc4\uc88c \ucda9\uc804\ud6c4 \uc0ac\uc6a9 \uac00\ub2a5 \ud569\ub2c8\ub2e4.\n"+CustomerListClass.DATA.sAccountNumber );
					return;
				} else if( chkShare.isChecked() && (CustomerListClass.DATA.UserInfo.Group_ID.equals("BLUELINE") ||
							 								 CustomerListClass.DATA.UserInfo.Group_ID.equals("YG")         ||
							 								 CustomerListClass.DATA.UserInfo.Group_ID.equals("PRIRIMEX") ) 
										        &&
										         (OrderPacket[11].length() < 7) ) {
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uacf5\uc720\uc778 \uacbd\uc6b0 \ucd9c\ubc1c\uc9c0 \uc804\ud654\ubc88\ud638\uc758 \ub0b4\uc6a9\uc744 7\uc790 \uc774\uc0c1 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
					return;
					
				}
				
				//배차 기사 정보
				 EditText txtRiderUCode   = (EditText) findViewById(R.id.tvRiderUCode);
				 EditText txtRiderMCode   = (EditText) findViewById(R.id.tvRiderMCode);
				 EditText txtRiderTelNo = (EditText) findViewById(R.id.tvRiderTelNo);
				 EditText txtOutRiderTon   = (EditText) findViewById(R.id.tvOutRiderTon);
				 EditText txtOutRiderKind   = (EditText) findViewById(R.id.tvOutRiderKind);
				
				OrderPacket[86] = ""+ nPayDD;
				
				//외부오더관련
				if( sOutSider.compareTo("N")==0){
					
					 OrderPacket[87] = "";
					 OrderPacket[88] = "";
					 OrderPacket[89] = "";
					 OrderPacket[90] = "";
					 OrderPacket[91] = "";
					 
				}else{
					OrderPacket[87] = txtRiderMCode.getText().toString();
					OrderPacket[88] = txtRiderUCode.getText().toString();
					OrderPacket[89] = txtRiderTelNo.getText().toString();
					OrderPacket[90] = txtOutRiderTon.getText().toString();
					OrderPacket[91] = txtOutRiderKind.getText().toString();
					
				}
				
				
				//오더 메모
				OrderPacket[92] = ((EditText) findViewById(R.id.tvOrderMemo)).getText().toString();


				Spinner spTelNoGbn = (Spinner) findViewById(R.id.spTelNoGbn);
				// Positions 0 to 2 map to "1", "3" and "5". Anything else, including no selection,
				// maps to "7".
				switch (spTelNoGbn.getSelectedItemPosition()) {
					case 0:
						OrderPacket[93] = "1";
						break;
					case 1:
						OrderPacket[93] = "3";
						break;
					case 2:
						OrderPacket[93] = "5";
						break;
					default:
						OrderPacket[93] = "7";
						break;
				}


				Spinner spStartTelNo = (Spinner) findViewById (R.id.spStartTelNo);
				// Position 0 maps to "1" and position 1 to "3". Anything else maps to "5". Slot 95
				// below uses the same mapping.
				switch (spStartTelNo.getSelectedItemPosition()) {

					case 0:
						OrderPacket[94] = "1";
						break;
					case 1:
						OrderPacket[94] = "3";
						break;
					default:
						OrderPacket[94] = "5";
						break;
				}

				Spinner spDestTelNo = (Spinner) findViewById (R.id.spDestTelNo);
				switch (spDestTelNo.getSelectedItemPosition()) {

					case 0:
						OrderPacket[95] = "1";
						break;
					case 1:
						OrderPacket[95] = "3";
						break;
					default:
						OrderPacket[95] = "5";
						break;
				}

				OrderPacket[96] = GetCarCode();

		Spinner spCallcenterTopTel = (Spinner) findViewById(R.id.spCallcenterTopTel);
				// Positions 0 to 2 map to "1", "5" and "7". Anything else maps to "9".
				switch (spCallcenterTopTel.getSelectedItemPosition()) {
					case 0:
						OrderPacket[97] = "1";
						break;
					case 1:
						OrderPacket[97] = "5";
						break;
					case 2:
					OrderPacket[97] = "7";
						break;
					default:
					OrderPacket[97] = "9";
						break;
				}

			if(chkInsuGbn.isChecked()){
				// Insurance is sent as "Y" only for car kind positions 1 to 4, even when the box
				// is checked.
				if(spCarKind.getSelectedItemPosition() >= 1 && spCarKind.getSelectedItemPosition()  <= 4){	// 차종 1~4 인 경우에만 보험 처리
					OrderPacket[98] = "Y";
				}else{
					OrderPacket[98] = "N";
				}
			}else{
				OrderPacket[98] = "N";
			}

			EditText tvDistance = (EditText) findViewById(R.id.etDistance);
			// The "Km" suffix is removed so the slot carries only the number text.
			OrderPacket[99] = tvDistance.getText().toString().replace("Km","");


			EditText ettDept = (EditText) findViewById(R.id.ettDeptName);
			EditText ettCharge = (EditText) findViewById(R.id.ettChargeName);
			OrderPacket[100] = ettDept.getText().toString();
			OrderPacket[101] =ettCharge.getText().toString();

			OrderPacket[102] = vatCheckBox.isChecked() ? "Y" : "N";
			OrderPacket[103] = vatEditText.getText().toString().replace(",","");

			OrderPacket[104] = callAmtCheckBox.isChecked() ? "Y" : "N";

			if (totalTime != 0) {
				// Integer division runs before the multiply, so whole minutes are dropped first.
				// For example, 150 gives 150 / 60 = 2, then 2 * 1.5 = 3, sent as "3". Any value
				// from 1 to 59 sends "0".
				OrderPacket[105] = String.valueOf((int) (totalTime / 60 * 1.5));
			} else {
				OrderPacket[105] = "0";
			}

			// Short order wins over cargo share, and plain "2" is the fallback. Slot 3 was filled
			// earlier and is overwritten here. Slot 106 is always "".
			if (shortOrderCheck.isChecked()) {
				CustomerListClass.DATA.od.pOrder_gbn = "5";
				OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
				CustomerListClass.DATA.od.ktxDetail = "";
				OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
			} else {
				if (cargoShareCheck.isChecked()) {
					CustomerListClass.DATA.od.pOrder_gbn = "O";
					OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
					CustomerListClass.DATA.od.ktxDetail = "";
					OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
				} else {
					CustomerListClass.DATA.od.pOrder_gbn = "2";
					OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
					CustomerListClass.DATA.od.ktxDetail = "";
					OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
				}
			}
			// Unchecked sends "", not "N".
			if (exceptFlexCheck.isChecked()) {
				OrderPacket[107] = "Y";
			} else {
				OrderPacket[107] = "";
			}

			if (vmsCheck.isChecked()) {
				OrderPacket[108] = "N";
			} else {
				OrderPacket[108] = "Y";
			}

			if (talkCheck.isChecked()) {
				OrderPacket[109] = "N";
			} else {
				OrderPacket[109] = "Y";
			}
			OrderPacket[110] = mobileEdit.getText().toString();
			OrderPacket[111] = startMobileEdit.getText().toString();
			OrderPacket[112] = endMobileEdit.getText().toString();
			
			//예약
			if(chkReserve.isChecked()){
				// The reservation time is checked only after the whole packet is built, but still
				// before the resend guard is set.
				if(!CompareReserveTime()){
					Util.NotifyMessage(this, "\uc624\ub958", "\uc608\uc57d \uc2dc\uac04\uc740 \ud604\uc7ac \uc2dc\uac04 \ubcf4\ub2e4 \uc774\ud6c4 \uc5ec\uc57c \ud569\ub2c8\ub2e4.");
					return;
				}
			}

			// 중복 전송 방지
			if(bSendingOrder){
				return;
			}else{
				bSendingOrder = true;
			}

			//오더 정지 체크
			if(Util.BlockOrder(this)){
				return;
			}

			// 기사처리비가 0원이면 접수 여부를 묻는다.
			if (chkTaxInvoice.isChecked() && (spPayment.getSelectedItemPosition() >= 2)) {
				if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
					new NoticeDialog(this)
							.setTitle("\uc54c\ub9bc")
							.setMessage("\uae30\uc0ac\ucc98\ub9ac\ube44(\uc218\uc218\ub8cc)\uac00 0\uc6d0\uc785\ub2c8\ub2e4. \uacc4\uc18d \uc811\uc218\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
							.setNoticeCancelable(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {
									// OrderPacket is assigned once, so the callback sends the same
									// packet built above.
									PST_SEND_INSERTORDER(OrderPacket);

								}

								@Override
								public void negative() {
									bSendingOrder = false;
								}

								@Override
								public void natural() {

								}
							})
							.show();
				} else {
					PST_SEND_INSERTORDER(OrderPacket);
				}
			} else if (callAmtCheckBox.isChecked()) {
				if ((callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0"))) {
					new NoticeDialog(this)
							.setTitle("\uc54c\ub9bc")
							.setMessage("\uae30\uc0ac\ucc98\ub9ac\ube44(\uc218\uc218\ub8cc)\uac00 0\uc6d0\uc785\ub2c8\ub2e4. \uacc4\uc18d \uc811\uc218\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
							.setNoticeCancelable(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {
									PST_SEND_INSERTORDER(OrderPacket);

								}

								@Override
								public void negative() {
									bSendingOrder = false;
								}

								@Override
								public void natural() {

								}
							})
							.show();
				} else {
					PST_SEND_INSERTORDER(OrderPacket);
				}
			} else {
				PST_SEND_INSERTORDER(OrderPacket);
			}
		
		}else{
			// With no customer code, the customer is registered instead, and none of the packet
			// above is built or sent.
			PST_SEND_INSERT_CUSTOMER();
		}
	}

}
