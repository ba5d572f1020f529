package pririmex.elbistab;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Validates the order form, collects the entered values into a string packet,
 * and sends the order or the customer record, depending on the screen state.
 */
public class NewOrder extends Activity {

    /**
     * The five reservation parts are joined into pPickup_date only when the reservation box is
     * checked.
     */
    private int mReserveYear;
    private int mReserveMonth;
    private int mReserveDay;
    private int mReserveHour;
    private int mReserveMinute;
    CheckBox chkShare,chkNoFee, chkInsuGbn, chkTaxInvoice;
    Spinner spTruckWeight;

    /**
     * Guards against a second send while one is pending. In this method it is cleared only when
     * the user declines the zero-fee dialog.
     */
    private boolean bSendingOrder = false;
    private CheckBox shortOrderCheck;
    private CheckBox cargoShareCheck;
    private CheckBox exceptFlexCheck;
    /**
     * Only the exact value "N" blanks the outsider rider slots 87 to 91. Any other value,
     * including the initial empty string, sends the rider fields.
     */
    private String sOutSider = "";

    private CheckBox talkCheck;
    private CheckBox vmsCheck;
    private CheckBox vatCheckBox;
    private EditText vatEditText;
    private CheckBox callAmtCheckBox;
    private EditText callAmtEdit;
    private EditText mobileEdit;
    private EditText startMobileEdit;
    private EditText endMobileEdit;
    /**
     * Sent in slot 86. It is kept only for truck kind 4 with weight position above 2 and payment
     * position 2 or 5, and otherwise reset to 0. Because this is a field, the reset carries over
     * to later sends.
     */
    private int nPayDD = 0;

    /**
     * Sent as a derived value in slot 105. It stays 0 unless set elsewhere, and then slot 105 is
     * "0".
     */
    private int totalTime = 0;

    /**
     * Checks the order form and builds a positional packet of slots 0 to 112 that is sent as a new
     * order. If no client code is set, the customer record is registered instead. Every failed
     * check returns before anything is sent, and some checks fill a field so that a second press
     * can get through.
     */
    private void SendInsertOrder() {
        EditText edtConn = (EditText) findViewById(R.id.tvConn);
        EditText edtDisc = (EditText) findViewById(R.id.edtDiscount);

        // Connection fee and discount are copied into the order before SetTotalAmount(true) runs
        // and before tvTotal is read below.
        CustomerListClass.DATA.od.pCcon = edtConn.getText().toString();
        CustomerListClass.DATA.od.pCdis = edtDisc.getText().toString();
        SetTotalAmount(true);

        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // A non-empty pCccode must still match the current CC.ccCode. A mismatch stops the send.
        if (!CustomerListClass.DATA.od.pCccode.isEmpty() ) {
            if (!CustomerListClass.DATA.CC.ccCode.equals(CustomerListClass.DATA.od.pCccode) ) {
                Util.NotifyMessage(this, "알림", "접수처를 변경한 후 의뢰지를 다시 선택하였는지 확인하여 주십시오.");
                return;
            }
        }

        // Commas are stripped before parsing, so "1,500" is compared as 1500.
        if ( Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0) < 0 ) {
            Util.NotifyMessage(this, "알림", "기사처리비를 0보다 큰 금액을 입력하세요.");
            return;
        }
        // The driver fee may not exceed the total. For example, total "10,000" with fee "12,000"
        // is rejected.
        if( Util.ParseInt(tvTotal.getText().toString().replaceAll(",", ""), 0) < Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0) ) {
            Util.NotifyMessage(this, "알림", "기사처리비가 총금액보다 많습니다.");
            return;
        }

        Spinner spPAY = (Spinner)findViewById(R.id.spPayment);

        // A false result from checkFlexOrder ends the send without a message here.
        if ( !checkFlexOrder() ) return;
        EditText etCustomerName = (EditText) findViewById(R.id.etaCustName); // 고객명

        // A blank requester name is written back into the field as "고객", so slot 7 later carries
        // that text.
        if (etCustomerName.getText().toString().compareTo("") == 0)
            etCustomerName.setText("고객");
        if (CustomerListClass.DATA.od.pCname.compareTo("") == 0)
            CustomerListClass.DATA.od.pCname = etCustomerName.getText()
                    .toString();

        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo); // 전화번호
        // The requester phone number is required, and it also serves as the fallback start phone
        // below.
        if (ettTelNo.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "알림", "의뢰지 전화번호가 없습니다");
            ettTelNo.requestFocus();
            return;
        }
        CustomerListClass.DATA.od.pTelno = ettTelNo.getText()
                .toString();

        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        // An empty start phone takes the requester phone, both in the order and in the start phone
        // field.
        if (etStartTelNo.getText().toString().compareTo("") == 0) {
            if (ettTelNo.getText().toString().compareTo("") == 0) {
                etStartTelNo.requestFocus();
                Util.NotifyMessage(this, "알림", "출발지 전화번호가 없습니다");
                return;
            }
            CustomerListClass.DATA.od.pStart_telno = ettTelNo
                    .getText().toString();
            etStartTelNo.setText(ettTelNo.getText().toString());
        } else {
            CustomerListClass.DATA.od.pStart_telno = etStartTelNo
                    .getText().toString();
        }

        EditText edtStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        // An empty start name is filled with "고객" and the send stops without a message. The next
        // press goes through with that name.
        if (edtStartCustomerName.getText().toString().compareTo("") == 0) {
            edtStartCustomerName.requestFocus();
            edtStartCustomerName.setText("고객");
            return;// 출발지명 없음
        }
        CustomerListClass.DATA.od.pSstart = edtStartCustomerName
                .getText().toString();
        EditText edtStartDongName = (EditText) findViewById(R.id.etStartDongName);
        // Names made only of spaces are rejected, because the spaces are removed before the length
        // check.
        if (edtStartDongName.getText().toString().compareTo("") == 0
                || edtStartDongName.getText().toString().replace(" ", "").length() == 0) {
            Util.NotifyMessage(this, "알림", "출발지 동명이 없습니다");
            edtStartDongName.requestFocus();
            return;// 출발지 동 없음
        }
        CustomerListClass.DATA.od.pStart_dongname = edtStartDongName
                .getText().toString();
        EditText edtEndDongName = (EditText) findViewById(R.id.etEndDongName);
        if (edtEndDongName.getText().toString().compareTo("") == 0
                || edtEndDongName.getText().toString().replace(" ", "").length() == 0) {
            Util.NotifyMessage(this, "알림", "도착지 동명이 없습니다");
            edtEndDongName.requestFocus();
            return;// 도착지 동 없음
        }
        CustomerListClass.DATA.od.pDest_dongname = edtEndDongName
                .getText().toString();
        // 주문 데이터
        String pOrderData[] = new String[112 + 1];
        // The server reads this packet by position. Shifting an index changes the meaning of every
        // field after it.
        pOrderData[0] = CustomerListClass.DATA.od.pSeqno;// 주문번호
        pOrderData[1] = CustomerListClass.DATA.od.pMcode;
        pOrderData[2] = CustomerListClass.DATA.CC.ccCode;
        pOrderData[3] = CustomerListClass.DATA.od.pOrder_gbn;// 주문 구분
        pOrderData[4] = CustomerListClass.DATA.od.pUcode;
        // An empty status is saved as "10" after a notice. Any exception in this check is ignored.
        try {
            if (CustomerListClass.DATA.od.pStatus.compareTo("") == 0) {
                Util.NotifyMessage(this, "접수 오류", "접수 상태값이 없습니다\r\n접수 상태로 저장 됩니다");
                CustomerListClass.DATA.od.pStatus = "10";
            }
        } catch (Exception e) {

        }
        pOrderData[5] = CustomerListClass.DATA.od.pStatus;// 접수상태
        // A non-empty client code sends an order. Otherwise the customer record is registered
        // instead.
        if (CustomerListClass.DATA.od.pCcode.compareTo("") != 0) {

            pOrderData[6] = CustomerListClass.DATA.od.pCcode;// 거래처코드
            pOrderData[7] = etCustomerName.getText().toString();// 의뢰자명
            pOrderData[8] = CustomerListClass.DATA.od.pTelno;// 의뢰지 전화번호

            EditText edtStartDeptName = (EditText) findViewById(R.id.etStartDeptName);// 출발부서명
            EditText edtStartChargeName = (EditText) findViewById(R.id.etStartChargeName);// 출발담당자명
            pOrderData[9] = edtStartDeptName.getText().toString();
            pOrderData[10] = edtStartChargeName.getText().toString();
            pOrderData[11] = CustomerListClass.DATA.od.pStart_telno;// 출발지전화번호
            pOrderData[12] = "";
            pOrderData[13] = "";

            pOrderData[14] = CustomerListClass.DATA.od.pSstart;// 출발지 상호명
            pOrderData[15] = CustomerListClass.DATA.od.pStart_dongname;// 출발지
            // 동이름

            EditText etStartLocationDetail = (EditText) findViewById(R.id.etStartLocationDetail);
            pOrderData[16] = etStartLocationDetail.getText().toString();// 출발지 주소 상세

            pOrderData[17] = CustomerListClass.DATA.od.pStart_lon;
            pOrderData[18] = CustomerListClass.DATA.od.pStart_lat;
            pOrderData[19] = CustomerListClass.DATA.od.pStart_dongcode;
            EditText edtEndTelNo = (EditText) findViewById(R.id.etEndTelNo);
            pOrderData[20] = edtEndTelNo.getText().toString();// 도착지명 전화번호

            EditText edtEndCustomerName = (EditText) findViewById(R.id.etEndCustomerName);
            String pCustomerName = edtEndCustomerName.getText().toString();
            // The destination name is cut to its first 20 characters.
            if (pCustomerName.length() > 20)
                pOrderData[21] = pCustomerName.substring(0, 20);
            else
                pOrderData[21] = pCustomerName;// 도착지명 상호

            pOrderData[22] = CustomerListClass.DATA.od.pDest_dongname;// 도착지
            // 동이름

            EditText edtEndLocationDetail = (EditText) findViewById(R.id.etEndLocationDetail);
            pOrderData[23] = edtEndLocationDetail.getText().toString();// 도착지 주소 상세

            pOrderData[24] = CustomerListClass.DATA.od.pDest_lon;// 도착지 경도
            pOrderData[25] = CustomerListClass.DATA.od.pDest_lat;// 도착지 위도
            pOrderData[26] = CustomerListClass.DATA.od.pDest_dongcode;// 도착지
            // 동코드

            EditText edtMEMO = (EditText) findViewById(R.id.tvJuckyo);
            CustomerListClass.DATA.od.pMemo = edtMEMO
                    .getText().toString();

            pOrderData[27] = CustomerListClass.DATA.od.pMemo;// 적요

            Spinner sSMSList = (Spinner) findViewById(R.id.spSMSList);
            // getSelectedItem() returns null when nothing is selected. The resulting exception
            // leaves the SMS text empty.
            try {
                pOrderData[28] = sSMSList.getSelectedItem().toString();// 문자내용
            } catch (Exception E) {
                pOrderData[28] = "";// 문자내용
            }
            CheckBox SMSSEND = (CheckBox) findViewById(R.id.chkSMSSend);
            // A checked box sends "N", and an unchecked box sends "Y".
            if (SMSSEND.isChecked()) {
                pOrderData[29] = "N";// 문자전송
            } else {
                pOrderData[29] = "Y";// 문자전송
            }
            pOrderData[30] = "";
            pOrderData[31] = "";
            pOrderData[32] = "";
            pOrderData[33] = "";
            pOrderData[34] = "";
            pOrderData[35] = "";
            pOrderData[36] = "";
            pOrderData[37] = "";
            pOrderData[38] = "";
            pOrderData[39] = "";
            pOrderData[40] = "";
            pOrderData[41] = "";
            pOrderData[42] = "";
            pOrderData[43] = "";
            pOrderData[44] = "";
            // 예약
            CheckBox CHKRESERVE = (CheckBox) findViewById(R.id.chkReserve);
            // A reservation forces pReserve "3" and status "90". The pickup date is the year,
            // month, day, hour and minute joined, followed by a literal "00".
            if (CHKRESERVE.isChecked()) {
                CustomerListClass.DATA.od.pReserve = "3";
                CustomerListClass.DATA.od.pStatus = "90";
                CustomerListClass.DATA.od.pPickup_date = mReserveYear
                        + Util.pad(mReserveMonth)
                        + Util.pad(mReserveDay)
                        + Util.pad(mReserveHour)
                        + Util.pad(mReserveMinute) + "00";// 예약 발송일시
                // Slot 5 was filled earlier, so it must be rewritten here with the reservation
                // status.
                pOrderData[5] = CustomerListClass.DATA.od.pStatus;

            } else {
                // Without a reservation, pPickup_date keeps whatever the order already held and is
                // still sent in slot 46.
                CustomerListClass.DATA.od.pReserve = "1";// 오더 예약 구분 - 1 즉시
            }
            pOrderData[45] = CustomerListClass.DATA.od.pReserve;

            // 예약 요청 발송시간
            pOrderData[46] = CustomerListClass.DATA.od.pPickup_date;
            EditText TVRELEASETIME = (EditText) findViewById(R.id.tvReleaseTime);
            CustomerListClass.DATA.od.pRelease_time = TVRELEASETIME
                    .getText().toString().trim();
            pOrderData[47] = CustomerListClass.DATA.od.pRelease_time;

            EditText EDTBASIC = (EditText) findViewById(R.id.tvBasicAmt);
            String nAmt = EDTBASIC.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[48] = nAmt;// 운임
            nAmt = CustomerListClass.DATA.od.pCadd;
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[49] = nAmt;// 할증
            nAmt = CustomerListClass.DATA.od.pCdis;
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[50] = nAmt;// 할인

            EditText CONN = (EditText) findViewById(R.id.tvConn);
            nAmt = CONN.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[51] = nAmt;// 접속료
            EditText MONEY = (EditText) findViewById(R.id.etRiderMoney);
            nAmt = MONEY.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[52] = nAmt;// 기사지급

            nAmt = etCallAmt.getText().toString();
            pOrderData[53] = nAmt.replaceAll(",", "");// 기사처리비
            pOrderData[54] = "";

            Spinner spPayment = (Spinner) findViewById(R.id.spDoc);
            switch (spPayment.getSelectedItemPosition()) {
                case 1:
                    pOrderData[55] = "3";// 거래구분
                    break;
                case 2:
                    pOrderData[55] = "5";// 거래구분
                    break;
                case 3:
                    pOrderData[55] = "7";// 거래구분
                    break;
                default:
                    pOrderData[55] = "1";// 거래구분
                    break;

            }

            // 차종
            Spinner SpinnerKind = (Spinner) findViewById(R.id.spCarKind);
            GetKind(SpinnerKind.getSelectedItemPosition());
            pOrderData[56] = CustomerListClass.DATA.od.pKind;
            // 결제분류
            Spinner spPayment1 = (Spinner) findViewById(R.id.spPayment);
            GetPayGBN(spPayment1.getSelectedItemPosition());
            pOrderData[57] = CustomerListClass.DATA.od.pPay_gbn;// 운송료결제 처리구분
            spPayment1 = (Spinner) findViewById(R.id.spFast);
            GetFast(spPayment1.getSelectedItemPosition());
            pOrderData[58] = CustomerListClass.DATA.od.pFast;

            CustomerListClass.DATA.od.pShare_gbn = (chkShare.isChecked() ? "Y" : "N");
            pOrderData[59] = CustomerListClass.DATA.od.pShare_gbn;

            pOrderData[60] = CustomerListClass.DATA.od.pRider_ucode;
            pOrderData[61] = CustomerListClass.DATA.od.pRider_mcode;
            pOrderData[62] = CustomerListClass.DATA.od.pRider_cccode;

            // 선배차가 될 경우
            if (CustomerListClass.DATA.od.pRider_ucode.length() > 0
                    && (CustomerListClass.DATA.od.pStatus.compareTo("11") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("10") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("12") ==0
                    || CustomerListClass.DATA.od.pStatus.compareTo("90") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("20") == 0)) {
                if (CHKRESERVE.isChecked() == false) {
                    CustomerListClass.DATA.od.pStatus = "11";
                    pOrderData[5] = CustomerListClass.DATA.od.pStatus;
                }
            }

            // A reserved status needs a pickup date of at least two characters after trimming. If
            // slot 46 is null, the exception is ignored and the check is skipped.
            try {
                if (pOrderData[5].compareTo("90") == 0
                        && pOrderData[46].trim().length() < 2) {
                    Util.NotifyMessage(this, "접수 오류",
                            "예약 시간이 없습니다." + "확인후 다시 등록 해주세요.\r\n");
                    return;
                }
            } catch (Exception e) {

            }

            EditText TVALLOCDISTANCE = (EditText) findViewById(R.id.tvAllocDistance);
            nAmt = TVALLOCDISTANCE.getText().toString();
            pOrderData[63] = nAmt.replaceAll(",", "Km");

            CheckBox chkDriverSubType = (CheckBox) findViewById(R.id.chkDriverSubType);
            // With the sub-type box checked, only kind position 0 sends "짐받이". Without it, kind 4
            // sends the truck weight and kind 6 sends the spFlex selection.
            if (chkDriverSubType.isChecked()) {// 지입
                if (SpinnerKind.getSelectedItemPosition() == 0) {
                    // 지입기사
                    pOrderData[64] = "짐받이";// 세부차종
                } else {
                    pOrderData[64] = "";// 세부차종
                }

            } else {
                if (SpinnerKind.getSelectedItemPosition() == 4) {
                    pOrderData[64] = GetTruckWeight();// 세부차종

                } else if ( SpinnerKind.getSelectedItemPosition() == 6 ) {
                    pOrderData[64] = ((Spinner) findViewById(R.id.spFlex))
                            .getSelectedItem().toString();     // 세부차종

                } else {
                    pOrderData[64] = "";// 세부차종
                }
            }
            pOrderData[65] = "";

            pOrderData[66] = CustomerListClass.DATA.od.pStart_ccode;// 출발지영업소
            pOrderData[67] = CustomerListClass.DATA.od.pDest_ccode;// 도착지영업소

            EditText edtEndDeptName = (EditText) findViewById(R.id.etEndDeptName);// 도착부서명
            EditText edtEndChargeName = (EditText) findViewById(R.id.etEndChargeName);// 도착담당자명

            pOrderData[68] = edtEndDeptName.getText().toString();
            pOrderData[69] = edtEndChargeName.getText().toString();

            pOrderData[70] = CustomerListClass.DATA.od.pStart_sidoname;// 출발지시도명
            pOrderData[71] = CustomerListClass.DATA.od.pStart_gunguname;// 출발지군구명
            pOrderData[72] = CustomerListClass.DATA.od.pStart_riname;// 출발지음면동리
            pOrderData[73] = CustomerListClass.DATA.od.pDest_sidoname;// 도착지시도명
            pOrderData[74] = CustomerListClass.DATA.od.pDest_gunguname;// 도착지군구명
            pOrderData[75] = CustomerListClass.DATA.od.pDest_riname;// 도착지음면동리
            pOrderData[76] = "";
            CustomerListClass.DATA.od.pShare_amt_gbn = (chkNoFee.isChecked() ? "Y" : "N");
            pOrderData[77] = CustomerListClass.DATA.od.pShare_amt_gbn;
            pOrderData[78] = "";
            pOrderData[79] = "";

            CheckBox chkDisGbn = (CheckBox) findViewById(R.id.chkDisGbn);
            if (chkDisGbn.isChecked()) {
                pOrderData[80] = "1";
            } else {
                pOrderData[80] = "3";
            }
            pOrderData[81] = "";

            CheckBox chkSetKind = (CheckBox) findViewById(R.id.chkSetKind);
            if (chkSetKind.isChecked()) {
                pOrderData[82] = "Y";
            } else {
                pOrderData[82] = "N";
            }

            CheckBox chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
            CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);

            if (chkTaxInvoice.isChecked()) {
                pOrderData[83] = "Y";
            } else {
                pOrderData[83] = "N";
            }
            // The second-share flag is taken from the checkbox only for these sub groups. All
            // others send "N".
            if (CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0
            ) {
                if (chkSecondShare.isChecked())
                    pOrderData[84] = "Y";
                else
                    pOrderData[84] = "N";
            } else {
                pOrderData[84] = "N";
            }

            // A total that parses to 0 stops the send. This check runs after most slots are filled
            // but before anything is sent.
            if (Util.ParseInt(tvTotal.getText().toString().replaceAll(",", "").toString(), 0) == 0) {
                Util.NotifyMessage(this, "금액 오류", "금액을 확인 해 주세요");
                return;
            }

            pOrderData[85] = tvTotal.getText().toString().replaceAll(",", "");// 총금액
            // Outside ETC_GROUP, a shared order needs a balance of at least 100000. ETC_GROUP only
            // needs a balance that is not negative. In both cases the account number is shown.
            if (chkShare.isChecked()
                    && CustomerListClass.DATA.dCallcenterAMT < 100000.0
                    && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") != 0) {
                Util.NotifyMessage(
                        this,
                        "알림",
                        "적립금이 10만원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"
                                + CustomerListClass.DATA.sAccountNumber);
                return;

            }
            if (chkShare.isChecked()
                    && CustomerListClass.DATA.dCallcenterAMT < 0
                    && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") == 0) {
                Util.NotifyMessage(
                        this,
                        "알림",
                        "적립금이 0원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"
                                + CustomerListClass.DATA.sAccountNumber);
                return;

            }
            // For these three groups, a shared order needs a start phone of at least 7 characters,
            // and separators count toward that length.
            if (chkShare.isChecked()
                    && (CustomerListClass.DATA.UserInfo.Group_ID.equals("BLUELINE")
                    || CustomerListClass.DATA.UserInfo.Group_ID.equals("YG")
                    || CustomerListClass.DATA.UserInfo.Group_ID.equals("PRIRIMEX"))
                    && pOrderData[11].length() < 7) {
                Util.NotifyMessage(this, "알림", "공유인 경우 출발지 전화번호의 내용을 7자 이상 입력하셔야 합니다.");
                return;
            }
            EditText tvRiderUCode = (EditText) findViewById(R.id.tvRiderUCode);
            EditText tvRiderMCode = (EditText) findViewById(R.id.tvRiderMCode);
            EditText tvRiderTelNo = (EditText) findViewById(R.id.tvRiderTelNo);
            EditText tvOutRiderTon = (EditText) findViewById(R.id.tvOutRiderTon);
            EditText tvOutRiderKind = (EditText) findViewById(R.id.tvOutRiderKind);

            // Payment positions 2 and 5 keep nPayDD only for truck kind 4 with weight position
            // above 2.
            if (SpinnerKind.getSelectedItemPosition() == 4
                    && spTruckWeight.getSelectedItemPosition() > 2) {
                // 결제 구분 2, 5 에서만 기존 값 유지
                if (spPAY.getSelectedItemPosition() != 2
                        && spPAY.getSelectedItemPosition() != 5) {
                    nPayDD = 0;
                }
            }
            else {
                nPayDD = 0;
            }

            pOrderData[86] = nPayDD + "";
            if (sOutSider.compareTo("N") == 0) {
                pOrderData[87] = "";
                pOrderData[88] = "";
                pOrderData[89] = "";
                pOrderData[90] = "";
                pOrderData[91] = "";
            } else {
                pOrderData[87] = tvRiderMCode.getText().toString();// 아웃사이드 M코드
                pOrderData[88] = tvRiderUCode.getText().toString();// 아웃사이드 U코드
                pOrderData[89] = tvRiderTelNo.getText().toString();// 아웃사이드 전화번호
                pOrderData[90] = tvOutRiderTon.getText().toString();// 아웃사이드 톤수
                pOrderData[91] = tvOutRiderKind.getText().toString();// 아웃사이드 차종
            }
            EditText tvMemo = (EditText) findViewById(R.id.tvOrderMemo);

            pOrderData[92] = tvMemo.getText().toString();// 메모
            Spinner spTelNoGbn = (Spinner) findViewById(R.id.spTelNoGbn);
            // Spinner positions map to codes 1, 3, 5 and 7. Every position past the listed cases
            // takes the default code.
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[93] = "1";
                    break;
                case 1:
                    pOrderData[93] = "3";
                    break;
                case 2:
                    pOrderData[93] = "5";
                    break;
                default:
                    pOrderData[93] = "7";
                    break;
            }
            spTelNoGbn = (Spinner) findViewById(R.id.spStartTelNo);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[94] = "1";
                    break;
                case 1:
                    pOrderData[94] = "3";
                    break;
                default:
                    pOrderData[94] = "5";
                    break;
            }
            spTelNoGbn = (Spinner) findViewById(R.id.spDestTelNo);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[95] = "1";
                    break;
                case 1:
                    pOrderData[95] = "3";
                    break;
                default:
                    pOrderData[95] = "5";
                    break;
            }
            pOrderData[96] = GetCarCode();

            spTelNoGbn = (Spinner) findViewById(R.id.spCallcenterTopTel);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[97] = "1";
                    break;
                case 1:
                    pOrderData[97] = "5";
                    break;
                case 2:
                    pOrderData[97] = "7";
                    break;
                default:
                    pOrderData[97] = "9";
                    break;
            }

            // Insurance is requested only for kind positions 1 to 4, even when the box is checked.
            if (chkInsuGbn.isChecked()) {
                if ((SpinnerKind.getSelectedItemPosition() >= 1 && SpinnerKind
                        .getSelectedItemPosition() <= 4)) {
                    pOrderData[98] = "Y";// 보험가입요청
                } else {
                    pOrderData[98] = "N";// 보험가입요청
                }
            } else {
                pOrderData[98] = "N";// 보험가입요청
            }

            EditText edtEtDistance = (EditText) findViewById(R.id.etDistance);

            // The "Km" suffix is removed, so only the number is sent.
            pOrderData[99] = edtEtDistance.getText().toString()
                    .replace("Km", "");

            EditText edtEttDeptName = (EditText) findViewById(R.id.ettDeptName);
            EditText edtEttChargeName = (EditText) findViewById(R.id.ettChargeName);

            pOrderData[100] = edtEttDeptName.getText().toString();// 의뢰지 부서명
            pOrderData[101] = edtEttChargeName.getText().toString();// 의뢰지 담당자명

            pOrderData[102] = vatCheckBox.isChecked() ? "Y" : "N";
            pOrderData[103] = vatEditText.getText().toString().replace(",", "");
            pOrderData[104] = callAmtCheckBox.isChecked() ? "Y" : "N";

            if( totalTime != 0 )
            {
                // The division is integer division before the 1.5 factor, and the result is
                // truncated. For example, 150 gives 2, then 3.0, then "3". A value of 119 gives 1,
                // then 1.5, then "1".
                pOrderData[105] = String.valueOf((int)((totalTime / 60) * 1.5));
            }
            else {
                pOrderData[105] = "0";
            }

            // A short order sets order type "5" and sends "Z" in slot 106 only for a shared short
            // order. Otherwise the order type is "2".
            if( shortOrderCheck.isChecked() ) {
                CustomerListClass.DATA.od.pOrder_gbn = "5";
                pOrderData[3] = "5";

                if( isShareShortOrder() ) {
                    CustomerListClass.DATA.od.ktxDetail = "Z";
                    pOrderData[106] = "Z";
                } else {
                    CustomerListClass.DATA.od.ktxDetail = "";
                    pOrderData[106] = "";
                }

            } else {
                CustomerListClass.DATA.od.pOrder_gbn = "2";
                pOrderData[3] = "2";
                CustomerListClass.DATA.od.ktxDetail = "";

                pOrderData[106] = "";
            }

            // Cargo share is applied last, so it overrides the short-order choice with type "O"
            // and detail "Z".
            if( cargoShareCheck.isChecked() ) {
                CustomerListClass.DATA.od.pOrder_gbn = "O";
                pOrderData[3] = "O";
                CustomerListClass.DATA.od.ktxDetail = "Z";
                pOrderData[106] = "Z";
            }

            if( exceptFlexCheck.isChecked() ) {
                pOrderData[107] = "Y";
            } else {
                pOrderData[107] = "";
            }

            // A checked box sends "N", and an unchecked box sends "Y". The talk flag below follows
            // the same rule.
            if( vmsCheck.isChecked() ) {
                pOrderData[108] = "N";
            } else {
                pOrderData[108] = "Y";
            }

            if( talkCheck.isChecked() ) {
                pOrderData[109] = "N";
            } else {
                pOrderData[109] = "Y";
            }

            pOrderData[110] = mobileEdit.getText().toString();
            pOrderData[111] = startMobileEdit.getText().toString();
            pOrderData[112] = endMobileEdit.getText().toString();

            // The reservation time must be after the current time, as judged by
            // CompareReserveTime. This runs after the whole packet is built.
            if ( CHKRESERVE.isChecked() ) {
                if ( false == CompareReserveTime() ) {
                    Util.NotifyMessage(NewOrder.this, "오류", "예약 시간은 현재 시간 보다 이후 여야 합니다.");
                    return;
                }
            }

            // This runs after all validation, so a rejected form never sets the flag.
            if( bSendingOrder == true )
                return;

            bSendingOrder = true;
            // bSendingOrder is already set when BlockOrder is consulted.
            if ( Util.BlockOrder(NewOrder.this) == true ) return;

            // With a tax invoice and payment position 2 or above, a blank fee or the exact text
            // "0" asks for confirmation first. Text such as "00" or "0,000" skips the prompt.
            if ( chkTaxInvoice.isChecked() && spPAY.getSelectedItemPosition() >=2) {
                if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
                    NoticeDialog dialog = new NoticeDialog(NewOrder.this);
                    dialog.setTitle("알림")
                            .setMessage("기사처리비(수수료)가 0원입니다. 계속 접수하시겠습니까?");
                    // The dialog cannot be cancelled, so it closes only through its buttons.
                    // Declining clears bSendingOrder so the form can be sent again.
                    dialog.setNoticeCancelable(false);
                    dialog.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
                        @Override
                        public void positive() {
                            // pOrderData is captured by the callback, so it must stay effectively
                            // final and must not be reassigned in this method.
                            PST_SEND_INSERTORDER(pOrderData);
                        }

                        @Override
                        public void negative() {
                            bSendingOrder = false;
                        }

                        @Override
                        public void natural() {
                        }
                    }).show();
                } else {
                    PST_SEND_INSERTORDER(pOrderData);
                }
            }else {
                // Without that tax-invoice case, the zero-fee prompt appears only when the fee box
                // is checked.
                if ( callAmtCheckBox.isChecked() ) {
                    if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
                        NoticeDialog dialog = new NoticeDialog(NewOrder.this);
                        dialog.setTitle("알림")
                                .setMessage("기사처리비(수수료)가 0원입니다. 계속 접수하시겠습니까?");
                        dialog.setNoticeCancelable(false);
                        dialog.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
                            @Override
                            public void positive() {
                                PST_SEND_INSERTORDER(pOrderData);
                            }

                            @Override
                            public void negative() {
                                bSendingOrder = false;
                            }

                            @Override
                            public void natural() {
                            }
                        }).show();
                    } else {
                        PST_SEND_INSERTORDER(pOrderData);
                    }
                }else {
                    PST_SEND_INSERTORDER(pOrderData);
                }
            }
        } else {
            // 거래처 코드가 없으면 고객 등록
            PST_SEND_INSERT_CUSTOMER();
        }

    }

}
