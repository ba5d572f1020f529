package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NewOrder extends Activity {
    private EditText mobileEdit;
    private EditText startMobileEdit;
    private EditText endMobileEdit;
    private String sDisResult = "";

    /**
     * Fills the start fields from one customer record and copies it into the shared order. The
     * record must have at least 34 entries; indices 3, 4, 5, 7, 9, 11, 23-25 and 30-33 are read.
     */
    public void SetStartPosition(String[] customerStart) {
        EditText et;
        et = (EditText) NewOrder.this.findViewById(R.id.etStartCustomerName);
        et.setText(customerStart[3]);//출발지 고객명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartDeptName);
        et.setText(customerStart[4]);//출발부서명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartChargeName);
        et.setText(customerStart[5]);//출발담당자명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartTelNo);
        et.setText(customerStart[7]);//출발전화번호

        et = (EditText) NewOrder.this.findViewById(R.id.etStartDongName);
        et.setText(customerStart[9]);//출발동명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartLocation);
        // The address is joined from indices 31, 32, 9 and 33 with single spaces; a null entry
        // shows up as the text "null".
        et.setText(customerStart[31]+" "+customerStart[32]+" "+customerStart[9]+" "+customerStart[33]);//출발주소

        et = (EditText) NewOrder.this.findViewById(R.id.etStartLocationDetail);
        et.setText(customerStart[11] );//출발위치상세

        startMobileEdit.setText(customerStart[30]);//출발휴대폰번호
        // The record is kept by reference, so later changes to the array are seen through
        // customerStart.
        CustomerListClass.DATA.customerStart = customerStart;
        CustomerListClass.DATA.od.pStart_ccode = CustomerListClass.DATA.customerStart[0];
        CustomerListClass.DATA.od.pSstart= CustomerListClass.DATA.customerStart[3];
        CustomerListClass.DATA.od.pStart_telno= CustomerListClass.DATA.customerStart[7];
        CustomerListClass.DATA.od.pStart_location= CustomerListClass.DATA.customerStart[11];
        CustomerListClass.DATA.od.pStart_lon= CustomerListClass.DATA.customerStart[23];
        CustomerListClass.DATA.od.pStart_lat= CustomerListClass.DATA.customerStart[24];
        CustomerListClass.DATA.od.pStart_gunguname= CustomerListClass.DATA.customerStart[32];
        CustomerListClass.DATA.od.pStart_sidoname= CustomerListClass.DATA.customerStart[31];
        CustomerListClass.DATA.od.pStart_dongname= CustomerListClass.DATA.customerStart[9];
        CustomerListClass.DATA.od.pStart_dongcode= CustomerListClass.DATA.customerStart[25];
        CustomerListClass.DATA.od.pDept_name= CustomerListClass.DATA.customerStart[4];
        CustomerListClass.DATA.od.pCharge_name= CustomerListClass.DATA.customerStart[5];
        CustomerListClass.DATA.od.pStart_riname= CustomerListClass.DATA.customerStart[33];

        // With bMapGbn set, the distance is computed in place on the calling thread; otherwise it
        // is fetched over the network on a separate thread, since Android forbids network calls on
        // the main thread.
        if(CustomerListClass.DATA.bMapGbn == true)
        {
            sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat,
                    CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
            handler.sendEmptyMessage(100);
        }
        else
        {
            // 지도 서버에서 경로 거리 조회
            Runnable run = new Runnable() {
                public void run() {
                    HttpURLConnection conn = null;
                    BufferedReader in = null;

                    // Stored coordinates are divided by 360000 to get degrees, e.g. 45720000 /
                    // 360000 = 127.0; the same scaling must match whatever Ver_Distance expects on
                    // the other branch.
                    double start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0d;
                    double start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0d;
                    double end_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0d;
                    double end_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0d;
                    // The route service takes each point as "lat,lon", so the end and start pairs
                    // are written latitude first even though the variables are read lon then lat.
                    String url = "http://maps.example:8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + end_lat + "," + end_lon + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + start_lat + "," + start_lon + "\"},netMethod:JNI}}";

                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                        String input = "";
                        String line;
                        // Lines are joined without separators; this is fine for JSON but drops any
                        // line breaks inside the body.
                        while ((line = in.readLine()) != null) {
                            input += line;
                        }
                        JSONObject json_ = new JSONObject(input);
                        JSONObject jsonObject = json_.getJSONObject("body");

                        // sDisResult is written on this worker thread before the message is sent,
                        // so the handler reads the new value.
                        sDisResult = jsonObject.getString("totalDistance");
                        handler.sendEmptyMessage(100);
                    } catch (Exception e) {
                        // On any failure (connection, read, missing "body" or "totalDistance") the
                        // distance becomes "0" and message 100 is still sent, so the handler is
                        // notified exactly once on every path.
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        if (in != null)
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        conn.disconnect();
                    }
                }
            };

            Thread tRun = new Thread(run, "Process Killer");
            tRun.start();
        }
        // This runs right after the distance thread is started and does not wait for it, so the
        // two results can arrive in either order.
        getTotalTimeFromDawulMap();

    }

    public void SetEndPosition() {

        EditText txtCName;
        EditText txtTelno;
        EditText etDest;
        EditText ettTelno;

        etDest = (EditText) findViewById(R.id.etEndCustomerName);
        ettTelno = (EditText) findViewById(R.id.etEndTelNo);

        txtCName = (EditText) NewOrder.this.findViewById(R.id.etaCustName);
        txtTelno = (EditText) NewOrder.this.findViewById(R.id.ettTelNo);

        // An empty name or one already equal to the default constant both give the destination the
        // default name; pCname is only set here when the field was empty.
        if (txtCName.getText().toString().compareTo("") == 0 || txtCName.getText().toString().compareTo("\uace0\uac1d") == 0) {
            etDest.setText("\uace0\uac1d");
            CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
            if (txtCName.getText().toString().compareTo("") == 0) {
                txtCName.setText("\uace0\uac1d");
                CustomerListClass.DATA.od.pCname = txtCName.getText().toString();
            }
        } else {
            etDest.setText(txtCName.getText().toString());
            CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
        }
        // Without a phone number the notice is shown and the method returns early, so the name is
        // already saved but the mobile number is not copied.
        if (txtTelno.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc758\ub8b0\uc9c0 \uc804\ud654 \ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
            return;
        } else {
            ettTelno.setText(txtTelno.getText().toString());
            CustomerListClass.DATA.od.pDest_telno = ettTelno.getText().toString();
        }

        endMobileEdit.setText(mobileEdit.getText().toString());
    }

    /**
     * The visible fields come from the intent extras while the order fields come from
     * customerDestination, so both must describe the same customer; customerDestination needs at
     * least 34 entries and must be set before this call.
     */
    public void SetEndPosition(Intent intent) {

        EditText et;
        et = (EditText) findViewById(R.id.etEndCustomerName);
        et.setText(intent.getStringExtra("ECUSTOMER"));

        et = (EditText) findViewById(R.id.etEndDeptName);
        et.setText(intent.getStringExtra("EDEPTNAME"));

        et = (EditText) findViewById(R.id.etEndChargeName);
        et.setText(intent.getStringExtra("ECHARGENAME"));

        et = (EditText) findViewById(R.id.etEndTelNo);
        et.setText(intent.getStringExtra("ETELNO"));

        et = (EditText) findViewById(R.id.etEndDongName);
        et.setText(intent.getStringExtra("EDONGNAME"));

        et = (EditText) findViewById(R.id.etEndLocation);
        et.setText(intent.getStringExtra("ELOCATION"));

        et = (EditText) findViewById(R.id.etEndLocationDetail);
        et.setText(intent.getStringExtra("ELOCATIONNAME"));

        endMobileEdit.setText(CustomerListClass.DATA.customerDestination[30]);

        CustomerListClass.DATA.od.pDest_ccode=CustomerListClass.DATA.customerDestination[0];
        CustomerListClass.DATA.od.pSdest=CustomerListClass.DATA.customerDestination[3];
        CustomerListClass.DATA.od.pDest_telno=CustomerListClass.DATA.customerDestination[7];
        CustomerListClass.DATA.od.pDest_location=CustomerListClass.DATA.customerDestination[11];
        CustomerListClass.DATA.od.pDest_lon=CustomerListClass.DATA.customerDestination[23];
        CustomerListClass.DATA.od.pDest_lat=CustomerListClass.DATA.customerDestination[24];
        CustomerListClass.DATA.od.pDest_gunguname=CustomerListClass.DATA.customerDestination[32];
        CustomerListClass.DATA.od.pDest_sidoname=CustomerListClass.DATA.customerDestination[31];
        CustomerListClass.DATA.od.pDest_dongname=CustomerListClass.DATA.customerDestination[9];
        CustomerListClass.DATA.od.pDest_dongcode=CustomerListClass.DATA.customerDestination[25];
        CustomerListClass.DATA.od.pDest_riname=CustomerListClass.DATA.customerDestination[33];
        CustomerListClass.DATA.od.pDest_dept=CustomerListClass.DATA.customerDestination[4];
        CustomerListClass.DATA.od.pDest_charge=CustomerListClass.DATA.customerDestination[5];

        if(CustomerListClass.DATA.bMapGbn == true)
        {
            sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat,
                    CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
            handler.sendEmptyMessage(100);
        }
        else
        {
            // 지도 서버에서 경로 거리 조회
            Runnable run = new Runnable() {
                public void run() {
                    HttpURLConnection conn = null;
                    BufferedReader in = null;

                    double start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0d;
                    double start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0d;
                    double end_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0d;
                    double end_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0d;
                    String url = "http://maps.example:8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + end_lat + "," + end_lon + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + start_lat + "," + start_lon + "\"},netMethod:JNI}}";

                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                        String input = "";
                        String line;
                        while ((line = in.readLine()) != null) {
                            input += line;
                        }
                        JSONObject json_ = new JSONObject(input);
                        JSONObject jsonObject = json_.getJSONObject("body");

                        sDisResult = jsonObject.getString("totalDistance");
                        handler.sendEmptyMessage(100);
                    } catch (Exception e) {
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        if (in != null)
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        conn.disconnect();
                    }
                }
            };

            Thread tRun = new Thread(run, "Process Killer");
            tRun.start();
        }
        getTotalTimeFromDawulMap();
    }

    /**
     * Copies the edited end fields back into the order, overwriting what SetEndPosition stored for
     * them; location, coordinates and area codes are left as they were.
     */
    private void SaveDestInfo() {
        EditText etDest;
        EditText etDept;
        EditText etCharge;
        EditText etTelNo;
        EditText etDong;
        etDest = (EditText) NewOrder.this.findViewById(R.id.etEndCustomerName);
        etDept = (EditText) NewOrder.this.findViewById(R.id.etEndDeptName);
        etCharge = (EditText) NewOrder.this.findViewById(R.id.etEndChargeName);
        etTelNo = (EditText) NewOrder.this.findViewById(R.id.etEndTelNo);
        etDong = (EditText) NewOrder.this.findViewById(R.id.etEndDongName);

        CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
        CustomerListClass.DATA.od.pDest_telno = etTelNo.getText().toString();
        CustomerListClass.DATA.od.pDest_dept = etDept.getText().toString();
        CustomerListClass.DATA.od.pDest_charge = etCharge.getText().toString();
        CustomerListClass.DATA.od.pDest_dongname = etDong.getText().toString();
    }

}
