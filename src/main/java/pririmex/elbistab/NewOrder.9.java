package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NewOrder extends Activity {
    private Button receiptButton;
    private Button waitButton;
    private boolean bSendingOrder = false;
    private String sDisResult = "";
    double RG_METERPER_LON = 0.245;
    double RG_METERPER_LAT = 0.3;

	private void PST_RESULT_ORDER_INSERT_RECV(final RecvPacket packet)
    {
    	bSendingOrder = false;
    	String buffer = packet.COMMAND;

    	String[] sOS = buffer.split("\u0018");
    	
    	// "0" means the server accepted the order; any other code is treated as a failed receipt.
    	if(sOS[0].compareTo("0") == 0)
    	{
	    	// The short-register path returns early after its own processingOff(), so
	    	// processingOff() runs exactly once on every path.
	    	if(CustomerListClass.DATA.od.pOrder_gbn.equals("5") && CustomerListClass.DATA.od.ktxDetail.equals("Z"))
	    	{
	    		requestShortRegister(sOS[1]);
	    		CustomerListClass.DATA.processingOff();
	    		return;
	    	}
	    	else if(CustomerListClass.DATA.od.pOrder_gbn.equals("O") && CustomerListClass.DATA.od.ktxDetail.equals("Z"))
	    	{
		    	CustomerListClass.DATA.od.pSeqno = sOS[1];
		    	requestCargoShareRegister(sOS[1]);
	    	}
	    	else
    		{
	    		performFinish(null);
    		}
    	}
    	else
    	{
			Util.NotifyMessage(this, "오류", "접수 실패 했습니다.");
			// After a failed receipt both buttons stay disabled, so this screen cannot resend the
			// same order.
			receiptButton.setEnabled(false);
			waitButton.setEnabled(false);
    	}
    	CustomerListClass.DATA.processingOff();
    }
	
	private void RequestustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etaCustName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			// Input counts as a phone number only if it parses as a long: all digits, optionally
			// signed, at most 19 digits. Anything longer or non-numeric falls back to a NAME
			// search.
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, OrderPosition.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			// The request code tells apart which of the three customer searches is returning.
			startActivityForResult(nextActivity, 1000);
		} catch (Exception e) {
			nextActivity = new Intent(this, OrderPosition.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1000);
		}
	}
	private void RequestStartCustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etStartCustomerName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, OrderPosStart.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1001);
		} catch (Exception e) {
			
			nextActivity = new Intent(this, OrderPosStart.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1001);
		}
	}
	
	private void RequestDestinationCustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etEndCustomerName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, OrderPosDestination.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1002);
		} catch (Exception e) {
			nextActivity = new Intent(this, OrderPosDestination.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1002);
		}
	}
	
	private void GetKind(int iSelectIndex)
	{
		switch(iSelectIndex)
		{
			case 0:		// 오토바이
				CustomerListClass.DATA.od.pKind = "1";
				// pCbasic is replaced only when the configured amount is not "0"; otherwise it
				// keeps its earlier value. Damas and truck have their own amounts, and every other
				// kind shares BasicAMT.
				if(CustomerListClass.DATA.CC.BasicAMT.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 1:		// 다마스
				CustomerListClass.DATA.od.pKind = "2";
				
				if(CustomerListClass.DATA.CC.BasicAMTDamas.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMTDamas;
				}
				break;
			case 2:		// 밴
				// Kind codes do not follow the list order: van is "4" and truck is "3".
				CustomerListClass.DATA.od.pKind = "4";
				if(CustomerListClass.DATA.CC.BasicAMT.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 3:		// 휀바이크
				CustomerListClass.DATA.od.pKind = "5";
				if(CustomerListClass.DATA.CC.BasicAMT.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}				
				break;
			case 4:		// 트럭
				CustomerListClass.DATA.od.pKind = "3";
				if(CustomerListClass.DATA.CC.BasicAMTTruck.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMTTruck;
				}
				break;
			case 5:		// 서류
				CustomerListClass.DATA.od.pKind = "6";
				if(CustomerListClass.DATA.CC.BasicAMT.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 6:		// 소화물
				CustomerListClass.DATA.od.pKind = "7";
				if(CustomerListClass.DATA.CC.BasicAMT.toString().compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			// An unknown index sets kind "1" but leaves pCbasic untouched.
			default:
				CustomerListClass.DATA.od.pKind = "1";
				break;
		}
	}
	private void GetPayGBN(int iSelectIndex)
	{
		// Index n maps to pay code n+1. Any index outside 0..6 leaves pPay_gbn unchanged.
		switch(iSelectIndex)
		{
			case 0:		// 고객선불
				CustomerListClass.DATA.od.pPay_gbn = "1";
				break;
			case 1:		// 기사착불
				CustomerListClass.DATA.od.pPay_gbn = "2";
				break;
			case 2:		// 고객수령
				CustomerListClass.DATA.od.pPay_gbn = "3";
				break;
			case 3:		// 요금정산
				CustomerListClass.DATA.od.pPay_gbn = "4";
				break;
			case 4:		// 월마감
				CustomerListClass.DATA.od.pPay_gbn = "5";
				break;
			case 5:		// 방문결제
				CustomerListClass.DATA.od.pPay_gbn = "6";
				break;
			case 6:		// 인터넷결제
				CustomerListClass.DATA.od.pPay_gbn = "7";
				break;
		}
	}
	private void GetFast(int iSelectIndex)
	{
		// The codes are not sequential, so this mapping must follow the selector's item order
		// exactly. An index outside 0..27 leaves pFast unchanged.
		switch(iSelectIndex)
		{
			case 0:		// 일반접수
				CustomerListClass.DATA.od.pFast = "1";
				break;
			case 1:		// 거래처접수
				CustomerListClass.DATA.od.pFast = "3";
				break;
			case 2:		// DAMAS접수
				CustomerListClass.DATA.od.pFast = "5";
				break;
			case 3:		// 회원사 공용
				CustomerListClass.DATA.od.pFast = "7";
				break;
			case 4:		// 제휴사 공용
				CustomerListClass.DATA.od.pFast = "8";
				break;
			case 5:		// 콜센터 고객
				CustomerListClass.DATA.od.pFast = "9";
				break;
			case 6:		// 인터넷접수
				CustomerListClass.DATA.od.pFast = "0";
				break;				
			case 7:		// 콜박스A				
				CustomerListClass.DATA.od.pFast = "A";
				break;
			case 8:		// 콜박스B
				CustomerListClass.DATA.od.pFast = "B";
				break;
			case 9:		// 콜박스C
				CustomerListClass.DATA.od.pFast = "C";
				break;
			case 10:	// 콜역발행
				CustomerListClass.DATA.od.pFast = "D";
				break;
			case 11:	// 기사간직거래
				CustomerListClass.DATA.od.pFast = "F";
				break;
			case 12:
				CustomerListClass.DATA.od.pFast = "4";
				break;
			case 13: // 예약 접수
				CustomerListClass.DATA.od.pFast = "6";
				break;
			case 14: // 화물공유
				CustomerListClass.DATA.od.pFast = "G";
				break;
			case 15: //위임직콜
				CustomerListClass.DATA.od.pFast = "M";
				break;		
			case 16: //콜박스
				CustomerListClass.DATA.od.pFast = "H";
				break;		
			case 17: // 탁송 접수
				CustomerListClass.DATA.od.pFast = "I";
				break;
			case 18: // 탁송 배차 접수
				CustomerListClass.DATA.od.pFast = "J";
				break;	
			case 19:
				CustomerListClass.DATA.od.pFast = "K";
				break;	
			case 20: // 제휴직콜접수
				CustomerListClass.DATA.od.pFast = "Q";
				break;
			case 21:
				CustomerListClass.DATA.od.pFast = "N";					
				break;
			case 22:
				CustomerListClass.DATA.od.pFast = "O";					
				break;
			case 23:
				CustomerListClass.DATA.od.pFast = "P";					
				break;
			case 24: // 등록 고객 직콜 접수
				CustomerListClass.DATA.od.pFast = "R";					
				break;	
			case 25: //주문
				CustomerListClass.DATA.od.pFast = "S";					
				break;
			case 26: //예약접수 고객직접(기존 예약접수는 "6")
				CustomerListClass.DATA.od.pFast = "T";					
				break;
			case 27: //디바이스 접수
				CustomerListClass.DATA.od.pFast = "E";					
				break;
		}
	}
	
	private void PST_START_DONGNAME_SEARCH_RECV(final RecvPacket packet)
	{
		String[] sOB = packet.COMMAND.split("\u0018");
		
		Intent nextActivity = new Intent(this, SearchDong.class);
		EditText et = (EditText)findViewById(R.id.etStartDongName);
		
		// STARTGBN is 1 for the start point and 0 for the destination. Request codes 1003 and 1004
		// keep the two results apart.
		nextActivity.putExtra("STARTGBN", 1);
		nextActivity.putExtra("DONGNAME", et.getText().toString());
		nextActivity.putExtra("SEARCHDATA", sOB);
		startActivityForResult(nextActivity, 1003);
	}
	private void PST_DEST_DONGNAME_SEARCH_RECV(final RecvPacket packet)
	{
		String[] sOB = packet.COMMAND.split("\u0018");

		Intent nextActivity = new Intent(this, SearchDong.class);
		EditText et = (EditText)findViewById(R.id.etEndDongName);
		
		nextActivity.putExtra("STARTGBN", 0);
		nextActivity.putExtra("DONGNAME", et.getText().toString());
		nextActivity.putExtra("SEARCHDATA", sOB);
		startActivityForResult(nextActivity, 1004);
	}
	
	private void SetStartDongName(Intent data)
	{
		EditText et = (EditText)findViewById(R.id.etStartDongName);
		et.setText(data.getStringExtra("DONGNAME"));
		et = (EditText)findViewById(R.id.etStartLocation);
		et.setText(data.getStringExtra("SIDO") + " " + data.getStringExtra("GUNGU") + " " + 
				data.getStringExtra("DONGNAME") + " " + data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN"));
		EditText etLocation = et;
		et = (EditText)findViewById(R.id.etStartLocationDetail);
		// The new-style address is appended in parentheses only if it is non-null, non-empty and
		// not the literal text "null".
		if(data.getStringExtra("NEWADDRESS") != null && 
				data.getStringExtra("NEWADDRESS").compareTo("") != 0 &&
				data.getStringExtra("NEWADDRESS").compareTo("null") != 0)
			et.setText(etLocation.getText().toString()+"("+data.getStringExtra("NEWADDRESS")+")");
		else
			et.setText(etLocation.getText().toString());
		CustomerListClass.DATA.od.pStart_sidoname = data.getStringExtra("SIDO");
		CustomerListClass.DATA.od.pStart_gunguname = data.getStringExtra("GUNGU");
		CustomerListClass.DATA.od.pStart_dongname = data.getStringExtra("DONGNAME");
		// JIBUN must be non-null here. When present, it is joined to RI with a space, as in "RI
		// 12-3".
		if (data.getStringExtra("JIBUN").length() > 0)
			CustomerListClass.DATA.od.pStart_riname = data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN");
		else
			CustomerListClass.DATA.od.pStart_riname = data.getStringExtra("RI");
		CustomerListClass.DATA.od.pStart_lon = data.getStringExtra("LON");	// 360000을 곱했음.
		CustomerListClass.DATA.od.pStart_lat = data.getStringExtra("LAT");	// 360000을 곱했음.
		
		// With bMapGbn set, the distance is a local straight-line estimate; otherwise it is a road
		// distance fetched on a background thread.
		if(CustomerListClass.DATA.bMapGbn){
			sDisResult = Ver_Distance(
					CustomerListClass.DATA.od.pStart_lon,
					CustomerListClass.DATA.od.pStart_lat,
					CustomerListClass.DATA.od.pDest_lon,
					CustomerListClass.DATA.od.pDest_lat);
				
			handler.sendEmptyMessage(100);
		}else{
			// 경로 탐색 서버에서 출발지-도착지 거리를 받아온다
			new Thread(new Runnable() { 
	        	  public void run() { 
	  	    		// Stored coordinates are scaled by 360000, so dividing by it gives degrees;
	  	    		// for example, 45720000 / 360000 = 127.0.
	  	    		double dou_start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0)/360000;
	  	    		double dou_start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0)/360000;
	  	    		double dou_dest_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0)/360000;
	  	    		double dou_dest_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0)/360000;					    		  

	  	    		StringBuilder sb = new StringBuilder();
	  	    		sb.append("http://routeapi.example:8000/MapAppServer/DWService?");
	  	    		sb.append("req=");
	  	    		sb.append("{");
	  	    		sb.append("header:{");
		  	    		sb.append("format:JSON,");
		  	    		sb.append("key:YOUR_API_KEY,");
		  	    		sb.append("serviceName:CAR_ROUTE");
	  	    		sb.append("},");
	  	    		sb.append("body:{");
	  	    			sb.append("mileage:{");
	  	    				sb.append("normalWayFuel:1570,");
	  	    				sb.append("fuelCost:0,");
	  	    				sb.append("highWayFuel:0");
	  	    			sb.append("},");
	  	    			sb.append("endPoint:{");
	  	    				sb.append("coordinate:\"");
	  	    				// The route service takes coordinates in "lat,lon" order, the reverse
	  	    				// of how they are stored.
	  	    				sb.append(dou_dest_lat+","+dou_dest_lon);
	  	    				sb.append("\"");
	  	    			sb.append("},");
	  	    			sb.append("exception:FEATURE,");
	  	    			sb.append("pathFindType:DISTANCE,");
	  	    			sb.append("middlePointAutoOrder:false,");
	  	    			sb.append("startPoint:{");
	  	    				sb.append("coordinate:\""+dou_start_lat+","+dou_start_lon+"\"");
	  	    			sb.append("}");
	  	    			
		  	    		sb.append(",netMethod:JNI");
	  	    		
	  	    		sb.append("}");
	  	    		sb.append("}");
	  	    		
	  	    		String url = sb.toString();
	  	    		
	  	    		HttpURLConnection urlConnection = null;
	  	    		BufferedReader streamReader = null;
	  	    		
	  	    		try
	  	    		{
	  	    			urlConnection = (HttpURLConnection) new URL(url).openConnection();
	  	    			streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
	  	    			String inputStr;
	  	    			String jsonText = "";
	  	    			while ((inputStr = streamReader.readLine()) != null)
	  	    				jsonText += inputStr;
	  	    			
	  	    			JSONObject responseJSON = new JSONObject(jsonText);
	  	    			JSONObject body = responseJSON.getJSONObject("body");
	  	    			sDisResult = body.getString("totalDistance");
	  					// Message 100 is sent on both success and failure, so the handler always
	  					// receives a result; on failure the distance is "0".
	  					handler.sendEmptyMessage(100);
	  					
	  	    		}
	  	    		catch (Exception e)
	  	    		{
	  	    			sDisResult ="0"; 
	  	    			handler.sendEmptyMessage(100);
	  	    		}
	  	    		finally
	  	    		{
	  	    			try { streamReader.close(); } catch (Exception ignore) {}
	  	    			urlConnection.disconnect();
	  	    		}
	        	}
			}, "Process Killer").start();
			
			
		}
		
		
			// This runs right away on every path and does not wait for the route thread to finish.
			getTotalTimeFromDawulMap();
	}
	
	
	/**
	 * Inputs are coordinates scaled by 360000. Each unit is taken as 0.245 m of longitude and 0.3
	 * m of latitude. Example: differences of 1000 units on both axes give sqrt(245² + 300²) = 387
	 * m.
	 */
	private String Ver_Distance(String startLon, String startLat, String destinationLon, String destinationLat){
        int x1 = Util.ParseInt(startLon,0);
        int y1 = Util.ParseInt(startLat,0);
        int x2 = Util.ParseInt(destinationLon,0);
        int y2 = Util.ParseInt(destinationLat,0);
        
        // A missing or unparsable coordinate parses as 0, which yields "0" rather than a distance
        // measured from the origin.
        if(x1 == 0 || y1 == 0 || x2 == 0 || y2 == 0)
        {
        	return "0";
        }
        
        float nFMeterLon = (float)(Math.abs(x1 - x2) * RG_METERPER_LON);
        float nFMeterLat = (float)(Math.abs(y1 - y2) * RG_METERPER_LAT);

        double nFMeter = (double)(nFMeterLon * nFMeterLon) + nFMeterLat * nFMeterLat;
        
        int nNewDis = (int)Math.sqrt(nFMeter);
        int MAX_DISTANCE = 999900;
        // Results are capped at 999900 m.
        if(nNewDis > MAX_DISTANCE)
        	nNewDis = MAX_DISTANCE;
        
        return String.valueOf(nNewDis);
}

}
