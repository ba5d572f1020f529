package pririmex.elbistab;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.Arrays;

public class NewOrder extends Activity {
    private Button waitButton;
    private Button receiptButton;

    private ISocketAidl service;

    private CheckBox callAmtCheckBox;
    private CheckBox cargoShareCheck;
    private CheckBox vatCheckBox;
    CheckBox chkNoFee;
    CheckBox chkTaxInvoice;

    private int					mYear;
    private int					mMonth;
    private int					mDay;

    private int                 mReserveYear;
    private int                 mReserveMonth;
    private int                 mReserveDay;

    private boolean bSendIsOrderStatus = false;	// 첫 등록인지 아닌지 판단하기 위한 변수

    private boolean bIsfirstCheckBox = true;
    private boolean bOrderSync = false;

    private boolean isChangeDriveSubType = false;				// 운수 변경 여부
    private boolean isChangeCarName = false;					// 차량 변경 여부

    /**
     * Sends the fare request. Fields are positional, so their order must match what the receiver
     * expects. Processing is switched on here and switched off in the response handler.
     */
    private void PST_GET_PAY_CALC()								// 요금 계산 전송
    {
        CustomerListClass.DATA.processingOn ();
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101, 270);
            comm.AddString(CustomerListClass.DATA.CC.ccCode);	// 콜센터코드
            comm.AddString(ORDERDATA.pStart_dongname);				//출발지역동명
            comm.AddString(ORDERDATA.pDest_dongname);				//도착지역동명
            comm.AddString(ORDERDATA.pPay_type);						// 지급구분
            comm.AddString(ORDERDATA.pSeqno);
            Spinner sp = (Spinner)findViewById(R.id.spCarKind);
            // GetKind must run before pKind is added, since it sets pKind from the spinner
            // position.
            GetKind(sp.getSelectedItemPosition());
            comm.AddString(ORDERDATA.pKind);							// 차량종류

            comm.AddString(ORDERDATA.pDoc);
            comm.AddString(ORDERDATA.contactCode);

            comm.AddString(ORDERDATA.pStart_sidoname);
            comm.AddString(ORDERDATA.pStart_gunguname);
            comm.AddString(ORDERDATA.pDest_sidoname);
            comm.AddString(ORDERDATA.pDest_gunguname);

            EditText editText = (EditText) findViewById(R.id.tvBasicAmt);
            // Thousands separators are removed before sending, e.g. "12,000" is sent as "12000".
            comm.AddString(editText.getText().toString().replaceAll(",", ""));		// 기본운임
            comm.AddString(CustomerListClass.DATA.sSubGroupID);
            comm.AddString(ORDERDATA.pTelno);

            EditText tvDistance = (EditText) findViewById(R.id.etDistance);
            CheckBox chkDist = (CheckBox)findViewById(R.id.chkDisGbn);
            if(chkDist.isChecked())
                comm.AddString("1");
            else
                comm.AddString("0");
            // Rounds to two decimals after dropping "Km", e.g. "3.456Km" → 345.6 → 346 → "3.46".
            // Unparsable text is sent as 0.0.
            comm.AddString(Math.round(Util.ParseDouble(tvDistance.getText().toString().replaceAll("Km",""),0.0)*100)/100.0+"");// 소수점 둘째 자리까지 반올림

            EditText startCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
            EditText endCustomerName = (EditText) findViewById(R.id.etEndCustomerName);

            comm.AddString(startCustomerName.getText().toString());
            comm.AddString(endCustomerName.getText().toString());
            comm.AddString(ORDERDATA.pStart_riname);
            comm.AddString(ORDERDATA.pDest_riname);
            // The last field is "ZZ" for a driver sub type, a car code only for car kind position
            // 4, and empty otherwise.
            if(((CheckBox) findViewById(R.id.chkDriverSubType)).isChecked())
                comm.AddString("ZZ");
            else if(sp.getSelectedItemPosition() == 4)
                comm.AddString(GetCarCode());
            else
                comm.AddString("");

            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 거리 요금계산 수신 패킷

    String sData[];

    private boolean PST_DIS_CALC_PAY_RECV(RecvPacket data)					// 요금 계산
    {
        sData = data.COMMAND.split("\u0018");
        if(sData.length <= 1)
        {
            Toast.makeText(this, "요금 오류로 구간 요금이 적용 되었습니다", Toast.LENGTH_SHORT).show();
            CustomerListClass.DATA.processingOff();
            return true;
        }


        EditText tvBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText etAddPay = (EditText) findViewById(R.id.etAddMoney);
        EditText etDisAmt = (EditText) findViewById(R.id.edtDiscount);
        EditText riderAmt = (EditText) findViewById(R.id.etRiderMoney);

        Log.i("UpdateOrderActivity", "PST_DIS_CALC_PAY response data : " + Arrays.toString(sData));

        try
        {
            CheckBox chkGbn = (CheckBox)findViewById(R.id.chkDisGbn);
            if(chkGbn.isChecked())
            {
                String sFee = "";
                Spinner spinner = (Spinner)findViewById(R.id.spCarKind);
                switch (spinner.getSelectedItemPosition())
                {
                    // Car kind positions map to response fields out of order: 0→5, 1→6, 2→7, 3→9,
                    // 4→8. Position 5 and anything unlisted fall to the default, the basic fee in
                    // field 0.
                    case 0:
                        sFee = sData[5];
                        break;
                    case 1:
                        sFee = sData[6];
                        break;
                    case 2:
                        sFee = sData[7];
                        break;
                    case 3:
                        sFee = sData[9];
                        break;
                    case 4:
                        sFee = sData[8];
                        break;
                    // For the flex kind, the flex spinner picks the field, and position 3 reads
                    // field 28 when receptionFlex is "Y" but field 31 otherwise. A flex position
                    // with no branch leaves sFee empty.
                    case 6:		// flex
                        Spinner spFlex = (Spinner)findViewById(R.id.spFlex);
                        if(CustomerListClass.DATA.CC.receptionFlex.equals("Y"))
                        {
                            if(spFlex.getSelectedItemPosition() == 1) sFee = sData[23];
                            else if(spFlex.getSelectedItemPosition() == 2) sFee = sData[24];
                            else if(spFlex.getSelectedItemPosition() == 3) sFee = sData[28];
                            else if(spFlex.getSelectedItemPosition() == 4) sFee = sData[26];
                             else if(spFlex.getSelectedItemPosition() == 5) sFee = sData[31];
                        }
                        else
                        {
                            if(spFlex.getSelectedItemPosition() == 1) sFee = sData[23];
                            else if(spFlex.getSelectedItemPosition() == 2) sFee = sData[24];
                            else if(spFlex.getSelectedItemPosition() == 3) sFee = sData[31];
                        }
                        break;
                    default:
                        sFee = sData[0];
                }

                // For the DGS sub group the kind-specific fee is kept only when field 2 is "9".
                // Any other value reverts to the basic fee in field 0.
                if(CustomerListClass.DATA.sSubGroupID.equals("DGS"))
                {
                    if(!sData[2].equals("9"))
                        sFee = sData[0];
                }

                tvBasicAmt.setText(Util.MoneyFormat(sFee));			// 거리요금
                tvTotal.setText(Util.MoneyFormat(sFee));			// 총금액
                riderAmt.setText(Util.MoneyFormat(sFee));			// 화주부담

                // A blank or "0" additional fee keeps the current field. It is overwritten only on
                // the first response after a driver sub type or car name change, and the driver
                // sub type flag wins. Each flag is cleared after one use.
                if(!sData[1].replace(" ", "").isEmpty() && !sData[1].replace(" ","").equals("0"))
                {
                    etAddPay.setText(Util.MoneyFormat(sData[1]));
                }
                else
                {
                    if(isChangeDriveSubType)
                    {
                        isChangeDriveSubType = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                    else if(isChangeCarName)
                    {
                        isChangeCarName = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                }

                // A blank or "0" discount never clears the discount field, so an earlier discount
                // stays on screen.
                if(!sData[3].replace(" ", "").isEmpty() && !sData[3].replace(" ","").equals("0"))
                {
                    etDisAmt.setText(Util.MoneyFormat(sData[3]));
                }
            }
            else
            {
                tvBasicAmt.setText(Util.MoneyFormat(sData[0]));			// 거리요금
                tvTotal.setText(Util.MoneyFormat(sData[0]));			// 총금액
                riderAmt.setText(Util.MoneyFormat(sData[0]));			//화주부담

                if(!sData[1].replace(" ", "").isEmpty() && !sData[1].replace(" ","").equals("0"))
                {
                    etAddPay.setText(Util.MoneyFormat(sData[1]));
                }
                else
                {
                    if(isChangeDriveSubType)
                    {
                        isChangeDriveSubType = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                    else if(isChangeCarName)
                    {
                        isChangeCarName = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                }

                if(!sData[3].replace(" ", "").isEmpty() && !sData[3].replace(" ","").equals("0"))
                {
                    etDisAmt.setText(Util.MoneyFormat(sData[3]));
                }
            }

        }
        catch (Exception e)
        {
            // Any exception in the block above, such as a response with fewer fields than the
            // index read, sets only the basic fee. The other amount fields keep their old values.
            tvBasicAmt.setText(Util.MoneyFormat(sData[0]));			// 거리요금
        }


        Util.ParseInt(sData[1], 0);

        // These raw strings are stored even when the screen kept its earlier additional fee or
        // discount, so ORDERDATA and the fields can differ.
        ORDERDATA.pCadd = sData[1];						// 추가요금
        ORDERDATA.pPay_gbn = sData[2];					// 지급구분
        ORDERDATA.pCdis = sData[3];						// 할인금액

        SetTotalAmount(false);

        CustomerListClass.DATA.processingOff ();

        ((EditText)findViewById(R.id.tvTotal)).requestFocus();
        // 부가세 계산
        if(vatCheckBox.isChecked() )
            vatCalculation();

        if(!chkNoFee.isChecked())
        {
            calculateCallAmtTaxInvoice();
            calculateInputAmt();
        }

        // pCbasic is stored only after the screen update, and is then sent with the pKind set by
        // the request.
        ORDERDATA.pCbasic = sData[0];  // 기본요금 임시 보관 변수

        // 거래처 할인 조회 패킷 전송
        PST_GET_CUSTOMER_DISCOUNT(ORDERDATA.pCcode, ORDERDATA.pCbasic, ORDERDATA.pKind);
        return true;
    }



    /**
     * bOrderSync blocks a second send while set. The blocked call shows an error and clears the
     * flag, so the next call sends again.
     */
    private void PST_SEND_INSERTORDER(String[] arg)		// 접수 등록 전송 패킷
    {
        if(!bOrderSync)
            bOrderSync = true;
        else
        {
            Util.NotifyMessage(this, "저장 오류", "네트워크 장애 입니다.다시 등록 하여 주세요.");
            bOrderSync = false;
            return;
        }

        CustomerListClass.DATA.processingOn ();

        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,269);

            for(int i=0; i < arg.length ;i++)
            {
                comm.AddString(arg[i]);
            }

            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");

			/* 접수/예약 클릭시 잠시 비활성화를 위한 작업 */
            receiptButton.setEnabled(false);
            waitButton.setEnabled(false);
        } catch (Exception e) {
        }
    }

    /**
     * Fields are positional. The empty strings only hold their places, and the same name text
     * fills two fields.
     */
    private void PST_SEND_INSERT_CUSTOMER()								// 신규거래처 등록 전송
    {
        CustomerListClass.DATA.processingOn ();
        EditText etName = (EditText)findViewById(R.id.etStartDongName);
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,121);
            comm.AddString(CustomerListClass.DATA.UserInfo.mCode);
            comm.AddString(CustomerListClass.DATA.CC.ccCode);

            comm.AddString(ORDERDATA.pCname);
            comm.AddString(ORDERDATA.pDept_name);
            comm.AddString(ORDERDATA.pCharge_name);
            comm.AddString(ORDERDATA.pSms_send_gbn);

            comm.AddString(ORDERDATA.pTelno);
            comm.AddString(etName.getText().toString());
            comm.AddString(etName.getText().toString());
            comm.AddString("");
            comm.AddString(ORDERDATA.pStart_lon);
            comm.AddString(ORDERDATA.pStart_lat);
            comm.AddString(ORDERDATA.pStart_dongcode);
            comm.AddString("");
            comm.AddString("");

            comm.AddString(CustomerListClass.DATA.UserInfo.UserName);
            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");
        } catch (Exception e) {
        }
    }

    /**
     * Field 0 equal to "0" means success, and field 1 holds the new customer code. An empty code
     * changes nothing. Processing is switched off on every path.
     */
    private void PST_SEND_INSERT_CUSTOMER_RECV(RecvPacket data)		// 신규거래처 등록 수신
    {
        String[] arg = data.COMMAND.split("\u0018");
        if(arg[0].compareTo("0")==0 )
        {
            if(arg[1].compareTo("")!=0)
            {
                ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;	// 이용자코드
                ORDERDATA.pCccode = CustomerListClass.DATA.CC.ccCode;	// 콜센터코드
                ORDERDATA.pCname = ORDERDATA.pCname;							// 상호명
                ORDERDATA.pDept_name = ORDERDATA.pDept_name;					// 부서명
                ORDERDATA.pCharge_name = ORDERDATA.pCharge_name;				// 담당자명
                ORDERDATA.pSms_send_gbn = ORDERDATA.pSms_send_gbn;			// SMS구분
                ORDERDATA.pTelno = ORDERDATA.pTelno;							// 신청전화번호
                ORDERDATA.pCcode = arg[1].toString();					// 거래처코드
                // Status "20" is kept. Any other status becomes "10".
                if(ORDERDATA.pStatus.compareTo("20")!=0)
                    ORDERDATA.pStatus ="10";

                // Marks that the order has been registered once, then requests the call center
                // fee.
                bSendIsOrderStatus = true;
                PST_GET_CALLCENTER_AMT_SEND();			//[거래처구분수수료]
            }
        }
        else
        {
            Util.NotifyMessage (this, "오류", "접수 실패 했습니다.");
        }
        CustomerListClass.DATA.processingOff ();
    }

    // 접속시 오늘날짜, 시간 가져오기
    private void PST_GET_TODAY_TIME()
    {
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,155);
            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm,"NEWORDER");
        }
        catch (Exception e)
        {
            Log.d("Error", "Search Customer");
        }
    }


    // 오늘날짜, 시간 가져오기 수신

    private void PST_GETTODAY_TIME_RECV(RecvPacket data)
    {
        String[] arg = data.COMMAND.split("\u0018");
        String sa = arg[0];
        String day = arg[1];
        String time = arg[2];

        // Fields 0, 1 and 2 are parsed as year, month and day. A missing or unparsable value
        // becomes 0.
        mYear = Util.ParseInt(sa,0);
        mMonth = Util.ParseInt(arg[1],0);
        mDay = Util.ParseInt(arg[2],0);

        // The reservation date starts as today's date.
        mReserveYear = mYear;
        mReserveMonth = mMonth;
        mReserveDay = mDay;

        updateDayDisplay();					// 캘린더 표시 부분
        updateTimeDisplay();				// 시간 표시 부분
        updateReserveDayDisplay();			// 예약 달력 표시
        updateReserveTimeDisplay();			// 예약 시간 표시

        Spinner sp = (Spinner)findViewById(R.id.spCallcenterList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CustomerListClass.DATA.CallcenterNameList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(arrayAdapter);
        sp.setPrompt("콜센터");
        sp.setSelection(0);

        // Message 5 is posted only after the call center spinner has been filled.
        handler.sendEmptyMessage(5);
    }

    // 톤별 조회

    private void PST_GET_ETC_CODE()
    {
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,156);
            comm.AddString(CustomerListClass.DATA.UserInfo.mCode);
            comm.AddRowDelimiter();
            comm.Commit();

            service.DataSend(comm, "NEWORDER");

        } catch (Exception e) {

        }
    }
    Spinner spTruckWeight;

    public boolean PST_GET_ETC_CODE_RECV(RecvPacket data)
    {
        String[] arg2 = data.COMMAND.split("##\u0018");

        String[] arg = new String[arg2[0].compareTo("") ==  0 ? arg2.length : arg2.length + 1];
        arg[0] = "톤(t)";

        for(int i=1; i < arg.length; i++)
        {
            arg[i] = arg2[i-1].split("\u0018")[1];
        }

        spTruckWeight = (Spinner)findViewById(R.id.spWeight);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arg);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTruckWeight.setAdapter(arrayAdapter);
        spTruckWeight.setPrompt("톤수 설정");
        spTruckWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While this flag is true, selections are ignored. This includes the selection the
                // Spinner fires after setAdapter, so it does not recalculate fees.
                if (bIsfirstCheckBox)
                {
                    return;
                } else
                {
                    final Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
                    final Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
                    final Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
                    final EditText edt = (EditText) findViewById(R.id.tvAllocDistance);

                    // Car kind 4 with a weight past the first two entries makes both fee fields
                    // editable. Positions 5 and up use dispatch distance index 3, otherwise index
                    // 2.
                    if(spCarKind.getSelectedItemPosition()==4 && position > 2)
                    {
                        EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
                        EditText etRiderAmt = (EditText)findViewById(R.id.etRiderMoney);
                        etRiderAmt.setEnabled(true);
                        etCallAmt.setEnabled(true);
                        if(spTruckWeight.getSelectedItemPosition() >= 5)
                            edt.setText(CustomerListClass.DATA.nBaechaDis[3] + " Km");
                        else
                            edt.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");

                        if( Util.isEnableVat())
                        {
                            callAmtCheckBox.setChecked(false);
                            callAmtCheckBox.setEnabled(false);
                        }
                    }
                    else
                    {
                        // The placeholder and the first two weights lock the fee fields unless a
                        // tax invoice is checked and payment position is 2 or higher. When locked,
                        // the rider amount copies the total and the call amount is zeroed.
                        if(position < 3)
                        {
                            EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
                            EditText etRiderAmt = (EditText)findViewById(R.id.etRiderMoney);

                            if( chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition()>=2)
                            {
                                etRiderAmt.setEnabled(true);
                                etCallAmt.setEnabled(true);
                            }
                            else
                            {
                                // The total is parsed without commas, e.g. "12,000" → 12000, then
                                // formatted again. Unparsable text gives 0.
                                etRiderAmt.setText(Util.MoneyFormat((Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",", ""), 0))+""));
                                etCallAmt.setText("0");
                                etRiderAmt.setEnabled(false);
                                etCallAmt.setEnabled(false);
                            }

                            edt.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");

                            // 콜수수료 입력 OR 클릭 막기
                            if(Util.isEnableVat())
                            {
                                // With VAT enabled, the call fee box is off and locked for a tax
                                // invoice with payment position 2 or higher. Otherwise it is
                                // enabled unless the no-fee box is checked. The call amount field
                                // follows the box.
                                if( chkTaxInvoice.isChecked())
                                {
                                    if(spPayment.getSelectedItemPosition() >= 2)
                                    {
                                        callAmtCheckBox.setChecked(false);
                                        callAmtCheckBox.setEnabled(false);
                                    }
                                    else
                                    {
                                        callAmtCheckBox.setEnabled(true);
                                        if(chkNoFee.isChecked())
                                        {
                                            callAmtCheckBox.setEnabled(false);
                                            callAmtCheckBox.setChecked(false);
                                        }

                                        if(callAmtCheckBox.isChecked())
                                        {
                                            etCallAmt.setEnabled(true);
                                        }
                                        else
                                        {
                                            etCallAmt.setEnabled(false);
                                        }
                                    }
                                }
                                else
                                {
                                    callAmtCheckBox.setEnabled(true);
                                    if(chkNoFee.isChecked())
                                    {
                                        callAmtCheckBox.setEnabled(false);
                                        callAmtCheckBox.setChecked(false);
                                    }

                                    if(callAmtCheckBox.isChecked())
                                    {
                                        etCallAmt.setEnabled(true);
                                    }
                                    else
                                    {
                                        etCallAmt.setEnabled(false);
                                    }
                                }
                            }

                            // Cargo share is unchecked for these light weights, and the notice
                            // cannot be cancelled.
                            if(cargoShareCheck.isChecked())
                            {
                                cargoShareCheck.setChecked(false);
                                new NoticeDialog(NewOrder.this)
                                        .setMessage(getString(R.string.cargo_share_uncheck_message))
                                        .setNoticeCancelable(false)
                                        .setShowNegativeButton(false)
                                        .show();
                            }
                        }
                    }

                    // spPayDD shows only for payment position 2, car kind 4 and a weight past the
                    // first two entries.
                    if(spPayment.getSelectedItemPosition()==2 && spCarKind.getSelectedItemPosition()==4 && position > 2 )
                        spPayDD.setVisibility(View.VISIBLE);
                    else
                        spPayDD.setVisibility(View.GONE);


                    // Call fee and input amount are recalculated only when the no-fee box is
                    // unchecked.
                    if(!chkNoFee.isChecked())
                    {
                        calculateCallAmtTaxInvoice();
                        calculateInputAmt();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    /**
     * Precondition: spTruckWeight is assigned only in PST_GET_ETC_CODE_RECV. The placeholder entry
     * is returned as "1t".
     */
    public String GetTruckWeight()
    {

        String strWeight = spTruckWeight.getSelectedItem().toString();
        if(strWeight.compareTo("톤(t)") ==  0)
            strWeight = "1t";

        return strWeight;
    }

}
