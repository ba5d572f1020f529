package pririmex.elbistab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONObject;

@SuppressWarnings({"ResultOfMethodCallIgnored", "IntegerDivisionInFloatingPointContext", "IfCanBeSwitch"})
public class NewOrder extends Activity {
    private boolean bound;
    private SocketRecv receiver;

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour, mMinute, mReserveYear, mReserveMonth, mReserveDay, mReserveHour, mReserveMinute;
    private String sDisResult = "";

    String[] sData;

    private EditText mobileEdit, startMobileEdit;
    private CheckBox vmsCheck, talkCheck, exceptFlexCheck;


    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    updateTimeDisplay();
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 5:
                return new TimePickerDialog(this, R.style.MyAlertDialogStyle,
                        mTimeSetListener, mHour, mMinute, false);
            case 6:
                // DatePickerDialog takes a zero-based month, while mMonth and mReserveMonth hold
                // 1-12.
                return new DatePickerDialog(this, R.style.MyAlertDialogStyle,
                        mDateSetListener,
                        mYear, mMonth - 1, mDay);
            case 7:
                return new TimePickerDialog(this, R.style.MyAlertDialogStyle,
                        mReserveTimeSetListener, mReserveHour, mReserveMinute, false);
            case 8:
                return new DatePickerDialog(this, R.style.MyAlertDialogStyle,
                        mReserveDateSetListener,
                        mReserveYear, mReserveMonth - 1, mReserveDay);
        }
        // An unknown id returns null, so no dialog is shown.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before unbinding, so a second pass cannot unbind twice.
        if (bound) {
            bound = false;
            unbindService(connection);
        }
        // Unregisters only when a receiver was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public boolean PST_CUSTOMER_DETAIL_RECV(RecvPacket rp) {
        EditText etaCustName;
        EditText ettDeptName;
        EditText ettChargeName;
        // The limit of -1 keeps trailing empty fields, so column indexes stay fixed even when the
        // last columns are blank. More than 7 fields are needed because index 7 is read below.
        sData = rp.COMMAND.split("\u0018", -1);
        if (sData.length > 7)
        {
            CustomerListClass.DATA.customerData = sData;
        } else
        {
            // Clears every field except the last. The assignments below then copy these empty
            // strings into ORDERDATA.
            for (int i = 0; i < CustomerListClass.DATA.customerData.length - 1; i++) {
                CustomerListClass.DATA.customerData[i] = "";
            }

            etaCustName = (EditText) findViewById(R.id.etaCustName);
            ettDeptName = (EditText) findViewById(R.id.ettDeptName);
            ettChargeName = (EditText) findViewById(R.id.ettChargeName);

            etaCustName.setText("");
            ettDeptName.setText("");
            ettChargeName.setText("");


            Util.DisplayNoData(this);
        }

        ORDERDATA.pSeqno = "";
        ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;
        ORDERDATA.pCccode = CustomerListClass.DATA.customerData[2];
        ORDERDATA.pOrder_gbn = "";
        ORDERDATA.pUcode = CustomerListClass.DATA.UserInfo.uCode;
        ORDERDATA.pCcode = CustomerListClass.DATA.customerData[0];
        ORDERDATA.pCname = CustomerListClass.DATA.customerData[3];
        ORDERDATA.pTelno = CustomerListClass.DATA.customerData[7];

        CustomerListClass.DATA.processingOff();

        return true;
    }

    public boolean PST_CUSTOMER_CALLCENTER_RECV(RecvPacket rp) {
        String[] ListCallcenterName;

        // This split drops trailing empty fields. Records are 13 fields long and integer division
        // ignores a partial record, so 27 fields give 2 names.
        CustomerListClass.DATA.CallcenterList = rp.COMMAND.split("\u0018");

        ListCallcenterName = new String[CustomerListClass.DATA.CallcenterList.length / 13];
        int selidx = 0;
        // Record i starts at idx = 13 * i, and its field 1 is the call center name.
        for (int i = 0, idx = 0; i < CustomerListClass.DATA.CallcenterList.length / 13; i++, idx = idx + 13) {
            ListCallcenterName[i] = CustomerListClass.DATA.CallcenterList[idx + 1];
            // Selects the last entry whose name equals the user's call center. With no match, the
            // first entry (0) stays selected.
            if (ListCallcenterName[i].compareTo(CustomerListClass.DATA.UserInfo.ccName) == 0) selidx = i;
        }

        Spinner spinner = (Spinner) findViewById(R.id.spCallcenterList);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, ListCallcenterName);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt("콜센터");
        spinner.setSelection(selidx);

        handler.sendEmptyMessage(5);
        return true;
    }

    public void SetCustomerInfo() {

        TextView tvLoginName = (TextView) findViewById(R.id.tvLoginName);
        tvLoginName.setText(CustomerListClass.DATA.UserInfo.UserName);
        final EditText etaCustName = (EditText) findViewById(R.id.etaCustName);
        final EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        final EditText ettDeptName = (EditText) findViewById(R.id.ettDeptName);
        final EditText ettChargeName = (EditText) findViewById(R.id.ettChargeName);
        // A short or null sData throws here and is ignored. Fields set before the failing index
        // keep their new text, and later ones keep their old text.
        try {
            etaCustName.setText(sData[3].toString());
            ettTelNo.setText(sData[7].toString());
            ettDeptName.setText(sData[4].toString());
            ettChargeName.setText(sData[5].toString());

        } catch (Exception e) {
        }

    }


    public void SetCustomerPosition(Intent i) {
        EditText tvCustomerName = (EditText) findViewById(R.id.etaCustName);
        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        EditText ettDeptName = (EditText) findViewById(R.id.ettDeptName);
        EditText ettChargeName = (EditText) findViewById(R.id.ettChargeName);
        EditText tvJuckyo = (EditText) findViewById(R.id.tvJuckyo);
        tvCustomerName.setText(i.getStringExtra("CCUSTOMER"));
        ettTelNo.setText(i.getStringExtra("CTELNO"));
        ettDeptName.setText(i.getStringExtra("CDEPTNAME"));
        ettChargeName.setText(i.getStringExtra("CCHARGENAME"));
        tvJuckyo.setText(i.getStringExtra("REMARK"));
        CheckBox chkSMSSend = (CheckBox) findViewById(R.id.chkSMSSend);
        // "Y" unchecks the SMS box, so the flag works inversely to the checkbox.
        if (i.getStringExtra("SMSGBN").equals("Y")) {
            chkSMSSend.setChecked(false);
        } else {
            chkSMSSend.setChecked(true);
        }

        if (CustomerListClass.DATA.customerData[48].equals("Y")) {
            exceptFlexCheck.setChecked(true);
        } else {
            exceptFlexCheck.setChecked(false);
        }

        // "R" checks all three notice boxes and "S" clears all three. Any other value falls back
        // to the per-field flags 49 and 50 and the SMS extra, where "Y" again means unchecked.
        if (CustomerListClass.DATA.customerData[51].equals("R")) {
            vmsCheck.setChecked(true);
            talkCheck.setChecked(true);
            chkSMSSend.setChecked(true);
        } else if (CustomerListClass.DATA.customerData[51].equals("S")) {
            vmsCheck.setChecked(false);
            talkCheck.setChecked(false);
            chkSMSSend.setChecked(false);
        } else {
            if (CustomerListClass.DATA.customerData[49].equals("Y")) {
                vmsCheck.setChecked(false);
            } else {
                vmsCheck.setChecked(true);
            }

            if (CustomerListClass.DATA.customerData[50].equals("Y")) {
                talkCheck.setChecked(false);
            } else {
                talkCheck.setChecked(true);
            }

            if (Objects.equals(i.getStringExtra("SMSGBN"), "Y")) {
                chkSMSSend.setChecked(false);
            } else {
                chkSMSSend.setChecked(true);
            }
        }

        // 전화번호 표시..
        if (CustomerListClass.DATA.customerData[30] != null) {
            mobileEdit.setText(CustomerListClass.DATA.customerData[30]);
        }

        // Only sets the box. A value other than "Y" leaves its current state unchanged.
        if (CustomerListClass.DATA.customerData[52].equals("Y")) {
            CheckBox chkDisGbn = (CheckBox) findViewById(R.id.chkDisGbn);
            chkDisGbn.setChecked(true);
        }
        Spinner spinner = (Spinner) findViewById(R.id.spPayment);

        try {
            // CCREDIT values 1 to 6 select spinner position value - 1. Every other value, and any
            // exception, selects position 0.
            if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 1) {
                spinner.setSelection(0);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 2) {
                spinner.setSelection(1);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 3) {
                spinner.setSelection(2);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 4) {
                spinner.setSelection(3);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 5) {
                spinner.setSelection(4);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 6) {
                spinner.setSelection(5);
            } else {
                spinner.setSelection(0);
            }
        } catch (Exception e) {
            spinner.setSelection(0);
        }

        ORDERDATA.pSeqno = "";
        ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;
        ORDERDATA.pCccode = CustomerListClass.DATA.customerData[2];
        ORDERDATA.pOrder_gbn = "";
        ORDERDATA.pUcode = CustomerListClass.DATA.UserInfo.uCode;
        // Status is always sent as 10.
        ORDERDATA.pStatus = "10";  // 상태는 항상 10으로 넘김
        ORDERDATA.pCcode = CustomerListClass.DATA.customerData[0];
        ORDERDATA.pCname = CustomerListClass.DATA.customerData[3];
        ORDERDATA.pTelno = CustomerListClass.DATA.customerData[7];
        ORDERDATA.contactCode = CustomerListClass.DATA.customerData[34];

        // Requested only after ORDERDATA holds this customer's codes.
        PST_GET_CUSTMOBILE_LIST_SEND();
    }

    public void SetStartPosition(Intent i) {
        EditText tvStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
        EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);
        EditText etStartLocation = (EditText) findViewById(R.id.etStartLocation);
        EditText etStartLocationDetail = (EditText) findViewById(R.id.etStartLocationDetail);

        tvStartCustomerName.setText(i.getStringExtra("SCUSTOMER"));
        etStartDeptName.setText(i.getStringExtra("SDEPTNAME"));
        etStartChargeName.setText(i.getStringExtra("SCHARGENAME"));
        etStartTelNo.setText(i.getStringExtra("STELNO"));
        etStartDongName.setText(i.getStringExtra("SDONGNAME"));
        etStartLocation.setText(i.getStringExtra("SLOCATION"));
        etStartLocationDetail.setText(i.getStringExtra("SLOCATIONNAME"));
        startMobileEdit.setText(CustomerListClass.DATA.customerStart[30]);


        ORDERDATA.pStart_ccode = CustomerListClass.DATA.customerStart[0]; // 코드.
        ORDERDATA.pSstart = CustomerListClass.DATA.customerStart[3]; // 이름.
        ORDERDATA.pStart_telno = CustomerListClass.DATA.customerStart[7]; // 전화번호.
        ORDERDATA.pStart_location = CustomerListClass.DATA.customerStart[11]; // 랜드마크
        ORDERDATA.pStart_lon = CustomerListClass.DATA.customerStart[23]; // 출발지경도X
        ORDERDATA.pStart_lat = CustomerListClass.DATA.customerStart[24]; // 출발지위도Y
        ORDERDATA.pStart_gunguname = CustomerListClass.DATA.customerStart[32];
        ORDERDATA.pStart_sidoname = CustomerListClass.DATA.customerStart[31];
        ORDERDATA.pStart_dongname = CustomerListClass.DATA.customerStart[9];
        ORDERDATA.pStart_dongcode = CustomerListClass.DATA.customerStart[25];
        ORDERDATA.pDept_name = CustomerListClass.DATA.customerStart[4];
        ORDERDATA.pCharge_name = CustomerListClass.DATA.customerStart[5];
        ORDERDATA.pStart_riname = CustomerListClass.DATA.customerStart[33];

        // When bMapGbn is set, the distance is computed on this thread; otherwise it is fetched
        // from the map server on a background thread.
        if (CustomerListClass.DATA.bMapGbn) {
            sDisResult = Ver_Distance(ORDERDATA.pStart_lon, ORDERDATA.pStart_lat, ORDERDATA.pDest_lon, ORDERDATA.pDest_lat);
            handler.sendEmptyMessage(100);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double strLat = 0;
                    double strLon = 0;
                    double endLat = 0;
                    double endLon = 0;

                    // Stored coordinates are divided by 360000, so 45720000 becomes 127.0. A
                    // missing or unparsable value becomes 0.0.
                    strLon = Util.ParseDouble(ORDERDATA.pStart_lon, 0.0) / 360000;
                    strLat = Util.ParseDouble(ORDERDATA.pStart_lat, 0.0) / 360000;

                    endLon = Util.ParseDouble(ORDERDATA.pDest_lon, 0.0) / 360000;
                    endLat = Util.ParseDouble(ORDERDATA.pDest_lat, 0.0) / 360000;

                    // Latitude goes before longitude in both coordinate strings, the reverse of
                    // the order the values are computed in.
                    String sendUrl = "http://map.vendor.example:8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY," +
                            "serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + endLat + "," + endLon + "\"}," +
                            "exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + strLat + "," + strLon + "\"},netMethod:JNI}}";
                    String sReturn = "";

                    HttpURLConnection conn = null;
                    BufferedReader bufreader = null;
                    JSONObject result = null;

                    try {
                        URL url = new URL(sendUrl);
                        conn = (HttpURLConnection) url.openConnection();

                        bufreader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String line;
                        while ((line = bufreader.readLine()) != null) {
                            // Lines are joined without separators before the text is parsed as one
                            // JSON object.
                            sReturn += line;
                        }

                        result = new JSONObject(sReturn);

                        JSONObject jobject = result.getJSONObject("body");
                        sDisResult = jobject.getString("totalDistance");

                        handler.sendEmptyMessage(100);
                    } catch (Exception ex) {
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        try {
                            bufreader.close();
                        } catch (Exception inex) {
                        }
                        conn.disconnect();
                    }
                }
            }, "Process Killer").start();
        }
        // Runs right away, without waiting for the distance thread, so sDisResult may still hold
        // its old value here.
        getTotalTimeFromDawulMap();
    }

    // Copies the user's edits back into ORDERDATA, overwriting the values SetStartPosition(Intent)
    // took from customerStart.
    private void SaveStartInfo() {
        EditText tvStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
        EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);

        ORDERDATA.pSstart = tvStartCustomerName.getText().toString();
        ORDERDATA.pStart_telno = etStartTelNo.getText().toString();
        ORDERDATA.pDept_name = etStartDeptName.getText().toString();
        ORDERDATA.pCharge_name = etStartChargeName.getText().toString();
        ORDERDATA.pStart_dongname = etStartDongName.getText().toString();
    }

    public void SetStartPosition() {
        EditText ettCustomerName = (EditText) findViewById(R.id.etaCustName);
        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        EditText etStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);

        // 의뢰지 이름이 없으면 출발지를 고객으로 표시...
        if (ettCustomerName.getText().toString().compareTo("") == 0 || ettCustomerName.getText().toString().compareTo("고객") == 0) {
            etStartCustomerName.setText("고객");

            // 이름이 없으면... 이름을 고객으로 꽂는다...
            if (ettCustomerName.getText().toString().compareTo("") == 0) ettCustomerName.setText("고객");
        } else {
            etStartCustomerName.setText(ettCustomerName.getText().toString());
        }

        // 전화번호도 없으면 notify....
        if (ettTelNo.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "알림", "의뢰지 전화 번호가 없습니다");
            return;
        } else {
            etStartTelNo.setText(ettTelNo.getText().toString());
            startMobileEdit.setText(mobileEdit.getText().toString());
        }
    }
}
