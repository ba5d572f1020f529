package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NewOrder extends Activity
{
	private EditText endMobileEdit ;
	TextView tvCurrentTime; 
	TextView tvToday; 
	TextView tvPickTime; 
	TextView tvPickDay;
	private int mDay;
	private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    
    private int mReserveDay;
	private int mReserveHour;
    private int mReserveMinute;
    private int mReserveYear;
    private int mReserveMonth;

    private String sDisResult = "";
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    if(requestCode == 1000)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetCustomerPosition(data);
	    	}
	    }   
	    else if(requestCode == 1001)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetStartPosition(data);
	    	}
	    }
	    else if(requestCode == 1002)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetEndPosition(data);
	    	}
	    }
	    else if(requestCode == 1003)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetStartDongName(data);
	    	}
	    }
	    else if(requestCode == 1004)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetDestDongName(data);
	    	}
	    }
	    else if(requestCode == 1005)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetRiderAlloc(data);
	    	}
	    }
	    
	    else if(requestCode == 1008)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		// A result from 1008 or 1009 must carry ISRESULT. If the extra is missing,
	    		// getStringExtra gives null and compareTo throws. "1" means a full customer
	    		// record, "2" means a name plus a dong, and anything else means a dong only.
	    		if(data.getStringExtra("ISRESULT").compareTo("1") == 0 )
	    		{
	    			SetStartPosition(data);
	    		}
	    		else if(data.getStringExtra("ISRESULT").compareTo("2") == 0)
	    		{
	    			EditText etStartName = (EditText)findViewById(R.id.etStartCustomerName);
	    			etStartName.setText(data.getStringExtra("CUSTOMERNAME"));
	    			SetStartDongName(data);
	    		}
	            else
	    		{
	            	SetDestDongName(data);
	    		}
	    	}
	    }
	    else if(requestCode == 1009)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		if(data.getStringExtra("ISRESULT").compareTo("1") == 0 )
	    		{
	    			SetEndPosition(data);
	    		}
	    		else if(data.getStringExtra("ISRESULT").compareTo("2") == 0)
	    		{
	    			EditText etEndName = (EditText)findViewById(R.id.etEndCustomerName);
	    			etEndName.setText(data.getStringExtra("CUSTOMERNAME"));
	    			SetDestDongName(data);
	    		}
	            else
	    		{
	            	SetDestDongName(data);
	    		}
	    	}
	    }

	}


	/**
	 * Fills the destination fields from a customer record, so sData needs at least 34 entries
	 * (indices up to 33). The array is stored by reference as customerDestination, so later
	 * changes to it show in the order data too.
	 */
	public void SetEndPosition(String[] sData)
	{
		EditText etEndDeptName = (EditText)findViewById(R.id.etEndDeptName);			
		EditText etEndCustomerName = (EditText)findViewById(R.id.etEndCustomerName);
		EditText etEndChargeName= (EditText)findViewById(R.id.etEndChargeName);
		EditText etEndLocation = (EditText)findViewById(R.id.etEndLocation);			
		EditText etEndPhoneNo = (EditText)findViewById(R.id.etEndTelNo);
		EditText etEndLocationDong = (EditText)findViewById(R.id.etEndDongName);
		EditText etEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
		
		etEndCustomerName.setText(sData[3]);   etEndDeptName.setText(sData[4]);
		etEndChargeName.setText(sData[5]);	  
		etEndPhoneNo.setText(sData[7]);
		etEndLocationDong.setText(sData[9]);
		// The address line joins entries 31, 32, 9 and 33 with single spaces, in the same order as
		// the sido, gungu, dong and ri fields set below.
		etEndLocation.setText(sData[31] + " " 
	      		        + sData[32]
	      		      + " " + sData[9] + " "
	      		      + sData[33]);
		etEndLocationDetail.setText(sData[11]);  	
		endMobileEdit.setText(sData[30]);

		CustomerListClass.DATA.customerDestination = sData;
		CustomerListClass.DATA.od.pDest_ccode = CustomerListClass.DATA.customerDestination[0];
		CustomerListClass.DATA.od.pSdest = CustomerListClass.DATA.customerDestination[3];
		CustomerListClass.DATA.od.pDest_telno = CustomerListClass.DATA.customerDestination[7];
		CustomerListClass.DATA.od.pDest_location = CustomerListClass.DATA.customerDestination[11];
		CustomerListClass.DATA.od.pDest_lon = CustomerListClass.DATA.customerDestination[23];
		CustomerListClass.DATA.od.pDest_lat = CustomerListClass.DATA.customerDestination[24];
		CustomerListClass.DATA.od.pDest_gunguname = CustomerListClass.DATA.customerDestination[32];
		CustomerListClass.DATA.od.pDest_sidoname = CustomerListClass.DATA.customerDestination[31];
		CustomerListClass.DATA.od.pDest_dongname = CustomerListClass.DATA.customerDestination[9];
		CustomerListClass.DATA.od.pDest_dongcode = CustomerListClass.DATA.customerDestination[25];
		CustomerListClass.DATA.od.pDest_riname = CustomerListClass.DATA.customerDestination[33];  
		CustomerListClass.DATA.od.pDest_dept = CustomerListClass.DATA.customerDestination[4];
		CustomerListClass.DATA.od.pDest_charge = CustomerListClass.DATA.customerDestination[5];


		// Both branches set sDisResult first and then send message 100, so whatever handles 100
		// can read the distance. On the network path this happens later, on another thread.
		if (CustomerListClass.DATA.bMapGbn == true) 
		{
			sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon,
					CustomerListClass.DATA.od.pStart_lat, CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
			handler.sendEmptyMessage(100);
		} 
		else 
		{
			// 중해거리를 세팅하자.
			new Thread(new Runnable() {
				public void run() {

					BufferedReader streamReaderInputStream = null;
					HttpURLConnection urlConn = null;
					String sUrlString = "";

					try {
						// stored coordinates are in 1/360000 degree units
						Double dDefault = 0.0;
						// Each unparseable value falls back to 0.0. Example: "45360000" / 360000.0
						// = 126.0.
						double dStartLon = Util.ParseDouble(
								CustomerListClass.DATA.od.pStart_lon, dDefault) / 360000.0;
						double dStartLat = Util.ParseDouble(
								CustomerListClass.DATA.od.pStart_lat, dDefault) / 360000.0;
						double dDestLon = Util.ParseDouble(
								CustomerListClass.DATA.od.pDest_lon, dDefault) / 360000.0;
						double dDestLat = Util.ParseDouble(
								CustomerListClass.DATA.od.pDest_lat, dDefault) / 360000.0;

						sUrlString = "http://map.example:8000/MapAppServer/DWService?";
						sUrlString += "req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},";
						sUrlString += "body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},";
						// The coordinate is written as "lat,lon", the reverse of the order the od
						// fields are read in.
						sUrlString += "endPoint:"
								+ "{coordinate:\""
								+ dDestLat
								+ ","
								+ dDestLon + "\"},";
						sUrlString += "exception:FEATURE,pathFindType:DISTANCE,";
						sUrlString += "middlePointAutoOrder:false,";
						sUrlString += "startPoint:"
								+ "{coordinate:\""
								+ dStartLat
								+ ","
								+ dStartLon + "\"},";
						sUrlString += "netMethod:JNI}" + "}";

						URL url = new URL(sUrlString);

						urlConn = (HttpURLConnection) url.openConnection();
						streamReaderInputStream = new BufferedReader(
								new InputStreamReader(urlConn.getInputStream(),
										"UTF-8"));
						StringBuilder sb = new StringBuilder();

						// 결과 값 받기
						String line;
						while ((line = streamReaderInputStream.readLine()) != null) {
							sb.append(line);
						}

						// 결과값 파싱 밑 표시
						JSONObject json = new JSONObject(sb.toString());
						JSONObject body = json.getJSONObject("body");

						sDisResult = body.getString("totalDistance");

						handler.sendEmptyMessage(100);
					} catch (Exception ex) {
						ex.printStackTrace();
						// Any failure, whether in the connection, the read or the JSON parsing,
						// leaves the distance at "0" and still sends message 100, so the screen is
						// always updated.
						sDisResult = "0";
						handler.sendEmptyMessage(100);
					} finally {
						try {
							streamReaderInputStream.close();

						} catch (Exception ex2) {

						}
						urlConn.disconnect();
					}
				}
			}, "Process Killer").start();
		}
		
        // This runs right after the distance thread starts and does not wait for it, so sDisResult
        // may not be set yet.
        getTotalTimeFromDawulMap();
	}

	/**
	 * Swaps the start and destination sides: the visible fields, the stored customer arrays and
	 * the od fields. Because lon and lat are swapped together, the route distance between the two
	 * points stays valid.
	 */
	public  void SetChangePosition()
	{
		EditText etStartDeptName = (EditText)findViewById(R.id.etStartDeptName);			
		EditText etStartCustomerName = (EditText)findViewById(R.id.etStartCustomerName);
		EditText etStartChargeName= (EditText)findViewById(R.id.etStartChargeName);
		EditText etStartLocationDong = (EditText)findViewById(R.id.etStartDongName);
		
		EditText etStartLocation = (EditText)findViewById(R.id.etStartLocation);			
		EditText etStartPhoneNo = (EditText)findViewById(R.id.etStartTelNo);
	
		EditText etStartLocationDetail = (EditText)findViewById(R.id.etStartLocationDetail);
		
		EditText etEndDeptName = (EditText)findViewById(R.id.etEndDeptName);			
		EditText etEndCustomerName = (EditText)findViewById(R.id.etEndCustomerName);
		EditText etEndChargeName= (EditText)findViewById(R.id.etEndChargeName);
		EditText etEndLocation = (EditText)findViewById(R.id.etEndLocation);			
		EditText etEndPhoneNo = (EditText)findViewById(R.id.etEndTelNo);
		EditText etEndLocationDong = (EditText)findViewById(R.id.etEndDongName);
		
		EditText etEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
		
		// Every value is read before any field is written. Writing first would copy the
		// destination onto both sides.
		String sStartDeptName = etStartDeptName.getText().toString();
		String sStartCustomerName = etStartCustomerName.getText().toString();
		String sStartChargeName = etStartChargeName.getText().toString();
		String sStartLocation = etStartLocation.getText().toString();
		String sStartPhoneNo = etStartPhoneNo.getText().toString();
		String sStartLocationDong = etStartLocationDong.getText().toString();
		String sStartLocationDetail = etStartLocationDetail.getText().toString();
		
		String sEndDeptName = etEndDeptName.getText().toString();
		String sEndCustomerName = etEndCustomerName.getText().toString();
		String sEndChargeName = etEndChargeName.getText().toString();
		String sEndLocation = etEndLocation.getText().toString();
		String sEndPhoneNo = etEndPhoneNo.getText().toString();
		String sEndLocationDong = etEndLocationDong.getText().toString();	
		String sEndLocationDetail = etEndLocationDetail.getText().toString();
		
		etStartDeptName.setText(sEndDeptName);
		etStartCustomerName.setText(sEndCustomerName);
		etStartChargeName.setText(sEndChargeName);
		etStartLocation.setText(sEndLocation);
		etStartPhoneNo.setText(sEndPhoneNo);
		etStartLocationDong.setText(sEndLocationDong);
		etStartLocationDetail.setText(sEndLocationDetail);
		
		etEndDeptName.setText(sStartDeptName);
		etEndCustomerName.setText(sStartCustomerName);
		etEndChargeName.setText(sStartChargeName);
		etEndLocation.setText(sStartLocation);
		etEndPhoneNo.setText(sStartPhoneNo);
		etEndLocationDong.setText(sStartLocationDong);
	    etEndLocationDetail.setText(sStartLocationDetail);
	    
	    // Only the array references are swapped; the arrays themselves are not copied.
	    String[] sTempStart = CustomerListClass.DATA.customerStart;
	    CustomerListClass.DATA.customerStart = CustomerListClass.DATA.customerDestination; 
	    CustomerListClass.DATA.customerDestination = sTempStart;
	    
	    // The start values are saved before being overwritten. The dept and charge names move
	    // between pDept_name/pCharge_name and pDest_dept/pDest_charge, because the two sides use
	    // different field names for them.
	    String pTempStart = 		CustomerListClass.DATA.od.pStart_ccode; 
	    String pTempSstart = 		CustomerListClass.DATA.od.pSstart;
	    String pTempStart_telno = 	CustomerListClass.DATA.od.pStart_telno;
	    String pTempStart_location = 	CustomerListClass.DATA.od.pStart_location;
	    String pTempStart_lon = 	CustomerListClass.DATA.od.pStart_lon;
	    String pTempStart_lat = 	CustomerListClass.DATA.od.pStart_lat;
	    String pTempStart_gunguname = 	CustomerListClass.DATA.od.pStart_gunguname;
	    String pTempStart_sidoname =  		CustomerListClass.DATA.od.pStart_sidoname;
	    String pTempStart_dongname =  	CustomerListClass.DATA.od.pStart_dongname;
	    String pTempStart_dongcode =  	CustomerListClass.DATA.od.pStart_dongcode;
	    String pTempDept_name =  	CustomerListClass.DATA.od.pDept_name;
	    String pTempCharge_name =  	CustomerListClass.DATA.od.pCharge_name;
	    String pTempStart_riname =  	CustomerListClass.DATA.od.pStart_riname;
	    
	    CustomerListClass.DATA.od.pStart_ccode =	CustomerListClass.DATA.od.pDest_ccode;
		CustomerListClass.DATA.od.pSstart = CustomerListClass.DATA.od.pSdest;
		CustomerListClass.DATA.od.pStart_telno = CustomerListClass.DATA.od.pDest_telno;
		CustomerListClass.DATA.od.pStart_location = CustomerListClass.DATA.od.pDest_location;
		CustomerListClass.DATA.od.pStart_lon = CustomerListClass.DATA.od.pDest_lon;
		CustomerListClass.DATA.od.pStart_lat = CustomerListClass.DATA.od.pDest_lat;
		CustomerListClass.DATA.od.pStart_gunguname = CustomerListClass.DATA.od.pDest_gunguname;
		CustomerListClass.DATA.od.pStart_sidoname = CustomerListClass.DATA.od.pDest_sidoname;
		CustomerListClass.DATA.od.pStart_dongname = CustomerListClass.DATA.od.pDest_dongname;
		CustomerListClass.DATA.od.pStart_dongcode = CustomerListClass.DATA.od.pDest_dongcode;
		CustomerListClass.DATA.od.pDept_name = CustomerListClass.DATA.od.pDest_dept;
		CustomerListClass.DATA.od.pCharge_name = CustomerListClass.DATA.od.pDest_charge;
		CustomerListClass.DATA.od.pStart_riname =  CustomerListClass.DATA.od.pDest_riname;
	    
		CustomerListClass.DATA.od.pDest_ccode = pTempStart;
		CustomerListClass.DATA.od.pSdest = pTempSstart;
		CustomerListClass.DATA.od.pDest_telno = pTempStart_telno;
		CustomerListClass.DATA.od.pDest_location = pTempStart_location;
		CustomerListClass.DATA.od.pDest_lon = pTempStart_lon;
		CustomerListClass.DATA.od.pDest_lat = pTempStart_lat;
		CustomerListClass.DATA.od.pDest_gunguname = pTempStart_gunguname;
		CustomerListClass.DATA.od.pDest_sidoname = pTempStart_sidoname;
		CustomerListClass.DATA.od.pDest_dongname = pTempStart_dongname;
		CustomerListClass.DATA.od.pDest_dongcode = pTempStart_dongcode;
		CustomerListClass.DATA.od.pDest_dept = pTempDept_name;
		CustomerListClass.DATA.od.pDest_charge = pTempCharge_name;
		CustomerListClass.DATA.od.pDest_riname =  pTempStart_riname;
	    
	}


	/**
	 * When the reserve box is unchecked, the date is shown only as a hint and the text is cleared,
	 * so empty text means no reservation is set.
	 */
	private void updateReserveDayDisplay()
	{
		CheckBox chkReserve = (CheckBox)findViewById(R.id.chkReserve);
		if( chkReserve.isChecked() == true ) 
		{
			tvPickDay.setText(new StringBuilder()
	        .append(mReserveYear).append("-")
	        .append(pad(mReserveMonth))
	        .append("-")
	        .append(pad(mReserveDay)));
		}
		else
		{
			tvPickDay.setHint(new StringBuilder()
	        .append(mReserveYear).append("-")
	        .append(pad(mReserveMonth))
	        .append("-")
	        .append(pad(mReserveDay)));
			
			tvPickDay.setText("");
		}
	}
	
	/**
	 * Follows the same rule as the date: text only when reserving, otherwise a hint. Seconds are
	 * always shown as "00".
	 */
	private void updateReserveTimeDisplay()
	{
		CheckBox chkReserve = (CheckBox)findViewById(R.id.chkReserve);
		if( chkReserve.isChecked() == true ) 
		{
			
			tvPickTime.setText(new StringBuilder()
		    .append(pad(mReserveHour)).append(" : ")
		    .append(pad(mReserveMinute)).append(" : ")
		    .append(pad(00)));		
		}
		else
		{
			tvPickTime.setHint(new StringBuilder()
		    .append(pad(mReserveHour)).append(" : ")
		    .append(pad(mReserveMinute)).append(" : ")
		    .append(pad(00)));		
			
			tvPickTime.setText("");
		}

	}
	
	private void updateDayDisplay()
	{
		tvToday.setText(new StringBuilder()
        .append(mYear).append("-")
        .append(pad(mMonth))
        .append("-")
        .append(pad(mDay)));

	}
	
	private void updateTimeDisplay()
	{
		tvCurrentTime.setText(new StringBuilder()
	    .append(pad(mHour)).append(" : ")
	    .append(pad(mMinute)).append(" : ")
	    .append(pad(00)));
	}
	
	/**
	 * Pads to two digits for date and time display: 7 gives "07", 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

}
