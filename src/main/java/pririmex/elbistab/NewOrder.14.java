package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import org.reactivestreams.Subscription;

public class NewOrder extends Activity {

    int searchresult;
    private ISocketAidl service;
    /**
     * 주문 동기화 플래그 (주문 등록 결과 수신 시 해제)
     */
    private boolean bOrderSync = false;

    CheckBox chkTaxInvoice;

    private boolean bBarcha = false;
    private Button receiptButton;
    private int compareUserCallAmtInvoice = 0;
    private int compareCallAmtInvoice = 0; // 세금계산서 기준 금액
    private CheckBox shortOrderCheck;

    private Button waitButton;
    /**
     * 운임 세금계산서 : 기준운임 + 추가금액 - 할인금액
     */
    private boolean calculateCallAmtInvoiceCompare() {

        int PayGbn = ((Spinner) findViewById(R.id.spPayment)).getSelectedItemPosition();
        int CarKind = ((Spinner) findViewById(R.id.spCarKind)).getSelectedItemPosition();
        int CarWeight = ((Spinner) findViewById(R.id.spWeight)).getSelectedItemPosition();

        int nOrerAmt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", ""), 0); // 기본운임.
        int nAdd_callamt = Util.ParseInt(((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", ""), 0); // 추가금액.
        int nDIs_callamt = Util.ParseInt(((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", ""), 0); // 할인금액
        // Fare the percentage rates apply to. Example: base 10,000 + extra 2,000 - discount 950 =
        // 11,050. At a rate of 3 that gives 11,050 * 3 / 100 = 331, with the .5 dropped by integer
        // division.
        nOrerAmt = nOrerAmt + nAdd_callamt - nDIs_callamt;

        EditText tvOrderCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // With the tax invoice box unchecked, neither compare field is touched.
        if (chkTaxInvoice.isChecked() == false) // 세금계산서 미체크시 비교하지 않는다.
        {
            return false;
        } else { // 세금계산서 발행 설정체크
            if (PayGbn == 0 || PayGbn == 1) { // 현금, 착불
                if (CustomerListClass.DATA.UserInfo.taxCashGbn.equals("Y") == false) // 현금 세금계산서 비발행
                    return false;
                // 착불, 현금은 1톤 이상 화물만 비교
                if (CarKind == 4) {
                    if (CarWeight > 2) // 1톤이상
                    {
                        if (CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
                        }
                    }
                }

                // When no tax rule applies, compareCallAmtInvoice keeps the value set by an
                // earlier call, since it is a field and is not reset here.
                compareUserCallAmtInvoice = Util.ParseInt(tvOrderCallAmt.getText().toString().replace(",", ""), 0);

                Log.i("UpdateOrder", "calculateCallAmtInvoiceCompare() -- compareCallAmtInvoice - " + compareCallAmtInvoice + " compareUserCallAmtInvoice - " + compareUserCallAmtInvoice);

                if (compareCallAmtInvoice == compareUserCallAmtInvoice)
                    return false;
                return true;
            } else // 그 외 지불구분 (신용)
            {
                if (PayGbn < 2 || CustomerListClass.DATA.UserInfo.taxCreditGbn.equals("Y") == false) // 신용 세금계산서 비발행
                    return false;

                if (CarKind == 1) // 다마스
                {
                    if (CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxDamasAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0) / 100;
                    }
                } else if (CarKind == 2) // 밴
                {
                    if (CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxVanAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0) / 100;
                    }
                } else if (CarKind == 3) // 라보
                {
                    if (CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxLaboAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0) / 100;
                    }
                } else if (CarKind == 4) // 화물
                {
                    if (CarWeight <= 2) // 1톤미만
                    {
                        if (CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxTruckAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0) / 100;
                        }
                    } else // 1톤이상
                    {
                        if (CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
                        }
                    }
                }

                compareUserCallAmtInvoice = Util.ParseInt(tvOrderCallAmt.getText().toString().replace(",", ""), 0);

                Log.i("UpdateOrder", "calculateCallAmtInvoiceCompare() -- compareCallAmtInvoice - " + compareCallAmtInvoice + " compareUserCallAmtInvoice - " + compareUserCallAmtInvoice);

                // In the credit branch a reference amount of 0 never counts as a match, so this
                // returns true even when the entered fare is also 0. The cash branch above returns
                // false when both are 0.
                if (compareCallAmtInvoice != 0 && compareCallAmtInvoice == compareUserCallAmtInvoice)
                    return false;
                else
                    return true;
            }
        }
    }

    /**
     * Handles only the "NEWORDER" action and dispatches each reply by its SUB_TYPE.
     */
    public class SocketRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isEquals(intent.getAction(), "NEWORDER")) {
                RecvPacket rp = intent.getExtras().getParcelable("DATA");

                switch (rp.SUB_TYPE) {
                    case 0x69: // 고객 상세정보
                        PST_CUSTOMER_DETAIL_RECV(rp);
                        // The customer detail is parsed first, and then the car kind and base fare
                        // views are refreshed from it.
                        SetCustomerInfo();

                        Spinner sp = (Spinner) findViewById(R.id.spCarKind);
                        GetKind(sp.getSelectedItemPosition());

                        EditText edt = (EditText) findViewById(R.id.tvBasicAmt);
                        edt.setText(CustomerListClass.DATA.od.pCbasic);

                        handler.sendEmptyMessage(7);
                        break;

                    case 0x71: // 동명 검색 응답 (출발지/도착지)
                        // A dong search reply carries no start/destination marker, so searchresult
                        // must already be set before the request goes out. 1004 routes the reply
                        // to the destination handler and any other value to the start handler.
                        if (searchresult == 1004) {
                            PST_DEST_DONGNAME_SEARCH_RECV(rp);
                        } else {
                            PST_START_DONGNAME_SEARCH_RECV(rp);
                        }
                        break;

                    case 0x79: // 고객 등록
                        PST_SEND_INSERT_CUSTOMER_RECV(rp);
                        break;

                    case 0x6f: // 콜센타 정보
                    case 0x0108:
                        PST_CUSTOMER_CALLCENTER_RECV(rp);
                        break;

                    case 0xaa: // 배차
                        PST_ALLOC_RIDER_RECV(rp);
                        break;

                    case 0xad: // 고객 휴대폰 목록
                        PST_GET_CUSTMOBILE_LIST_RECV(rp);
                        break;

                    case 0xb2: // 운송비계산
                        PST_DIS_CALC_PAY_RECV(rp);
                        break;

                    case 0x9b: // 오늘 시간
                        PST_GETTODAY_TIME_RECV(rp);
                        break;

                    case 0x9c: // 기타코드 요청
                        PST_GET_ETC_CODE_RECV(rp);
                        break;

                    case 0x9d:
                        PST_GET_CUSTOMER_DISCOUNT_RECV(rp);
                        break;

                    case 0xab: // 세금계산서 정보 수신 이벤트
                        PST_GET_TAX_CENTER_RECV(rp);
                        break;

                    case 0xa1: // 콜센터 금액 응답
                        PST_GET_CALLCENTER_AMT_RECV(rp);
                        break;

                    case 0x0107:
                        performEmployInsuranceResponse(rp);
                        break;

                    // 0x010e and 0xb2 share one fare calculation handler.
                    case 0x010e:
                        PST_DIS_CALC_PAY_RECV(rp);
                        break;

                    case 0x010d:
                        PST_RESULT_ORDER_INSERT_RECV(rp);
                        // Cleared only after the insert result has been handled, so the order sync
                        // stays held until the server reply arrives.
                        bOrderSync = false;
                        break;

                    case 0x010f:
                        performCheckShortOrderResponse(rp);
                        break;

                    // 274 is 0x0112, the sub type requestUpdateCargoShare sends.
                    case 274:
                        responseUpdateCargoShare(rp);
                        break;
                }
            }
        }
    }

    /**
     * Fields go out in a fixed order that the 0x010f reply depends on. Empty amount fields are
     * sent as "0". If anything throws, the stack trace is printed, nothing is sent and
     * shortOrderCheck stays as it is.
     */
    private void requestCheckShortOrder() {
        try {
            SendPacket sp = new SendPacket();
            sp.AddType(0x65, 0x010f);
            sp.AddString(CustomerListClass.DATA.CC.ccCode);
            sp.AddString(CustomerListClass.DATA.od.pStatus);
            sp.AddString(CustomerListClass.DATA.od.pStart_sidoname);
            sp.AddString(CustomerListClass.DATA.od.pStart_gunguname);
            sp.AddString(CustomerListClass.DATA.od.pStart_dongname);
            sp.AddString(CustomerListClass.DATA.od.pStart_riname);
            sp.AddString(CustomerListClass.DATA.od.pDest_riname);
            sp.AddString(CustomerListClass.DATA.customerData[34]);
            Spinner sp2 = (Spinner) findViewById(R.id.spCarKind);
            // GetKind and GetPayGBN run right before od.pKind and od.pPay_gbn are read, so both
            // follow the current spinner selections.
            GetKind(sp2.getSelectedItemPosition());
            sp.AddString(CustomerListClass.DATA.od.pKind);
            sp2 = (Spinner) findViewById(R.id.spPayment);
            GetPayGBN(sp2.getSelectedItemPosition());
            sp.AddString(CustomerListClass.DATA.od.pPay_gbn);
            sp.AddString(CustomerListClass.DATA.od.pStart_lon);// 출발지
            sp.AddString(CustomerListClass.DATA.od.pStart_lat);
            sp.AddString(CustomerListClass.DATA.od.pDest_lon);// 도착지
            sp.AddString(CustomerListClass.DATA.od.pDest_lat);
            String call = ((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", "");
            if (call.isEmpty()) {
                call = "0";
            }
            sp.AddString(call);
            call = ((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", "");
            if (call.isEmpty()) {
                call = "0";
            }
            sp.AddString(call);
            call = ((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", "");
            if (call.isEmpty()) {
                call = "0";
            }
            sp.AddString(call);
            call = ((EditText) findViewById(R.id.tvConn)).getText().toString().replace(",", "");
            if (call.isEmpty()) {
                call = "0";
            }
            sp.AddString(call);
            sp.AddRowDelimiter();
            sp.Commit();
            service.DataSend(sp, "NEWORDER");
            Log.i("ShortOrderCheck", "COMMAND - " + sp.GetCOMMAND());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performCheckShortOrderResponse(RecvPacket rp) {
        String[] sRVal = rp.COMMAND.split("\u0018");
        if (!sRVal[0].equals("OK")) {
            new NoticeDialog(this).setMessage(sRVal[1]).setShowNegativeButton(false).show();
            // Unchecked so the order is not sent as a short order after the server refused it.
            shortOrderCheck.setChecked(false);
        }
    }

    /**
     * Returns the result to the calling activity. message is null on success. RIDERMOBILE is added
     * only when a rider was assigned.
     */
    private void performFinish(String message) {
        // 정상적으로 주문이 처리되었습니다.
        Util.DisplayString(this, "접수 완료하였습니다");
        Intent i = getIntent();
        if (bBarcha) {
            i.putExtra("RIDERBAECHA", true);
            i.putExtra("RIDERMOBILE", ((EditText) findViewById(R.id.tvRiderTelNo)).getText().toString());
        } else {
            i.putExtra("RIDERBAECHA", false);
        }
        i.putExtra("errorMessage", message);
        i.putExtra("orderGbn", "O");
        setResult(Activity.RESULT_OK, i);
        finish();

        // 여러번 접수를 누를수 없도록
        receiptButton.setEnabled(false);
        waitButton.setEnabled(false);
    }

    private void requestShortRegister(String orderNumber) {
        ShortCommonRequest request = new ShortCommonRequest();
        request.type = "json";
        request.mCode = CustomerListClass.DATA.od.pMcode;
        request.ccCode = CustomerListClass.DATA.od.pCccode;
        // "0" means no order number, and request.orderNumber is then left unset.
        if (!orderNumber.equals("0")) {
            request.orderNumber = orderNumber;
        }

        ShortOrderApiService.getInstance().register(request).subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Asks for every item at once, so the subscriber never throttles the stream.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ShortRegisterResponse response) {
                if (!response.result.isEmpty()) {
                    if (!response.result.get(0).resultItem.isEmpty()) {
                        // "1000" is success. Any other code still closes the screen but passes the
                        // server message back.
                        if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
                            performFinish(null);
                        } else {
                            performFinish(response.result.get(0).resultItem.get(0).message);
                        }
                    } else {
                        // An empty result disables both buttons and keeps the screen open without
                        // a message.
                        receiptButton.setEnabled(false);
                        waitButton.setEnabled(false);
                    }
                } else {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors also close the screen, with the cause and message sent back as
                // errorMessage.
                performFinish(throwable.getCause() + "\n" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestCargoShareRegister(String orderNumber) {
        ShortCommonRequest request = new ShortCommonRequest();
        request.type = "json";
        request.mCode = CustomerListClass.DATA.od.pMcode;
        request.ccCode = CustomerListClass.DATA.od.pCccode;
        if (!orderNumber.equals("0")) {
            request.orderNumber = orderNumber;
        }

        CargoShareApiService.getInstance().register(request).subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ShortRegisterResponse response) {
                // Null and empty results are both treated as a failed register. The buttons stay
                // disabled and a notice is shown.
                if (response.result == null || response.result.isEmpty()) {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                    new NoticeDialog(NewOrder.this)
                            .setMessage(getString(R.string.cargo_share_register_null_message))
                            .setShowNegativeButton(false).show();
                    return;
                }
                if (response.result.get(0).resultItem == null || response.result.get(0).resultItem.isEmpty()) {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                    new NoticeDialog(NewOrder.this)
                            .setMessage(getString(R.string.cargo_share_register_null_message))
                            .setShowNegativeButton(false).show();
                    return;
                }
                // "1000" and "9999" close the screen. "8888" and any other code first send an
                // update of the given type, and the screen closes only when that 274 reply comes
                // back OK.
                if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
                    performFinish(null);
                } else if (response.result.get(0).resultItem.get(0).code.equals("9999")) {
                    performFinish(null);
                } else if (response.result.get(0).resultItem.get(0).code.equals("8888")) {
                    requestUpdateCargoShare("CAN_ONECALL");
                } else {
                    requestUpdateCargoShare("CAN_ONECALL_SHARE");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                performFinish(throwable.getCause() + "\n" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * True only when none of these is set: redial call checked, a customer request chosen
     * (position above 0), a phone/mobile value other than blank or "0", or a rider code.
     */
    private boolean isShareShortOrder() {
        /**
         * 리다이얼콜 체크
         */
        CheckBox chkRedialcall = (CheckBox) findViewById(R.id.chkDriverSubType);
        if (chkRedialcall.isChecked()) {
            return false;
        }

        /**
         * 고객요청
         */
        Spinner spRequest = (Spinner) findViewById(R.id.spDoc);
        if (spRequest.getSelectedItemPosition() > 0) {
            return false;
        }

        /**
         * 전화모바일
         */
        EditText edtPhoneMobile = (EditText) findViewById(R.id.tvConn);
        // Spaces are removed before this check. The rider code below is not trimmed, so a lone
        // space there still counts as set.
        if (!edtPhoneMobile.getText().toString().replace(" ", "").isEmpty() &&
                !edtPhoneMobile.getText().toString().replace(" ", "").equals("0")
        ) {
            return false;
        }

        /**
         * 기사호출
         */
        EditText edtRiderCode = (EditText) findViewById(R.id.tvRiderUCode);
        if (!edtRiderCode.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    private void requestUpdateCargoShare(String type) {
        try {
            SendPacket sp = new SendPacket();
            sp.AddType(0x65, 0x0112);
            sp.AddString(type);
            // Sends od.pSeqno, not the order number passed to requestCargoShareRegister.
            sp.AddString(CustomerListClass.DATA.od.pSeqno);
            sp.AddString(CustomerListClass.DATA.UserInfo.UserName);
            sp.AddRowDelimiter();
            sp.Commit();

            service.DataSend(sp, "NEWORDER");

            Log.i("CargoShare", "UpdateCargoShare orderNumber - " + CustomerListClass.DATA.od.pSeqno + " type - " + type);
        } catch (Exception e) {
            Log.e("NewOrder", "Exception - " + Log.getStackTraceString(e));
        }
    }

    private void responseUpdateCargoShare(RecvPacket rp) {
        String[] sRVal = rp.COMMAND.split("\u0018");
        if (sRVal[0].equals("OK")) {
            performFinish(null);
        } else {
            // Both fields are shown, so a failure reply must carry at least two.
            new NoticeDialog(this).setMessage(sRVal[0] + "\n" + sRVal[1]).setShowNegativeButton(false).show();
        }
    }
}
