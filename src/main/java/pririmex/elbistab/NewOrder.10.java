package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Order entry screen. Input is copied into CustomerListClass.DATA.od, and every request goes out
 * through service.DataSend with the tag "NEWORDER".
 */
public class NewOrder extends Activity{
	
	private ISocketAidl service;
	
	private boolean bSendIsOrderStatus = false;
	
	private String sDriverType = "";
	private String sOutSider = "";
	/**
	 * Route distance as text. The route thread writes it just before sending message 100, and a
	 * failed lookup leaves "0".
	 */
	private String sDisResult = ""; 
	
    /************************************************************
     * 도착지 출력
     ************************************************************/
     private void SetDestDongName(Intent data)
     {
     	EditText tvEndDongName		= (EditText)findViewById(R.id.etEndDongName);
     	EditText tvEndLocation    = (EditText)findViewById(R.id.etEndLocation);
     	EditText tvEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
     	
     	tvEndDongName.setText(data.getStringExtra("DONGNAME"));
     	tvEndLocation.setText(data.getStringExtra("SIDO") + " " + 
     													data.getStringExtra("GUNGU") + " " + 
     													data.getStringExtra("DONGNAME") + " " + 
     													data.getStringExtra("RI") + " " + 
     													data.getStringExtra("JIBUN"));
     	

     	//신주소일 경우 구주소+신주소 함께 출력
     	if(data.getStringExtra("NEWADDRESS") == null ||
     		 data.getStringExtra("NEWADDRESS").compareTo("") == 0 ||
     		 data.getStringExtra("NEWADDRESS").compareTo("null") == 0)
     	{
     		tvEndLocationDetail.setText(tvEndLocation.getText().toString());
     	}else
     	{
     		tvEndLocationDetail.setText(tvEndLocation.getText().toString() + "(" + 
     				  data.getStringExtra("NEWADDRESS") + ")");
     	}
     	
     	CustomerListClass.DATA.od.pDest_sidoname 	= data.getStringExtra("SIDO"); 
     	CustomerListClass.DATA.od.pDest_gunguname	= data.getStringExtra("GUNGU");
     	CustomerListClass.DATA.od.pDest_dongname 	= data.getStringExtra("DONGNAME"); 
     	
 		// The JIBUN extra must be present, or this length call throws. An empty JIBUN leaves only
 		// RI with no trailing space.
 		if(data.getStringExtra("JIBUN").length() > 0)	
 		{
 			CustomerListClass.DATA.od.pDest_riname = data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN");
 		}else
 		{
 			CustomerListClass.DATA.od.pDest_riname = data.getStringExtra("RI");
 		}
 		
     	CustomerListClass.DATA.od.pDest_lon			= data.getStringExtra("LON");
     	CustomerListClass.DATA.od.pDest_lat			= data.getStringExtra("LAT");

     	// With bMapGbn the distance is computed synchronously. Otherwise it comes from an HTTP
     	// route service, which has to run on a background thread because Android rejects network
     	// calls on the main thread.
     	if(CustomerListClass.DATA.bMapGbn)
     	{
     		sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat, CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
     		handler.sendEmptyMessage(100);
     	}else
     	{
     		new Thread(new Runnable(){
     			public void run(){
     				// 좌표값은 1/360000 도 단위로 저장되어 있다
     				double dDisX = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0;
     				double dDisY = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0;
     				double dDisX2 = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0;
     				double dDisY2 = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0;
     				
     				HttpURLConnection conn = null;
     				BufferedReader br = null;
     				String sResult = "";
     				String sData = "";
     				
     				try{
     		    	  // Each coordinate is sent as "lat,lon" (dDisX is the latitude), so keep that
     		    	  // order for both points.
     		    	  String apiURL = 
     		    				"http://route-map.example:8000/MapAppServer/DWService?" +
     							"req={" +
     							"header:{" +
     								"format:JSON," +
     								"key:YOUR_MAP_API_KEY," +
     								"serviceName:CAR_ROUTE" +
     							"}," +
     							"body:{" +
     								"mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0}," +
     								"endPoint:{coordinate:\"" + dDisX2 + "," + dDisY2 + "\"}," +
     								"exception:FEATURE," +
     								"pathFindType:DISTANCE," +
     								"middlePointAutoOrder:false," +
     								"startPoint:{coordinate:\"" + dDisX + "," + dDisY + "\"}," +
     								"netMethod:JNI" +
     							"}" +
     						"}";
     	    		     		  
     	    		      URL url = new URL(apiURL);
     	    			  
     	    			  conn = (HttpURLConnection) url.openConnection();  
     	    			  br = 
     	    					  new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
     	    			  
     	    			  // readLine drops the line breaks, which the JSON parser does not need.
     	    			  while((sData = br.readLine()) != null)
     	    				  sResult += sData;
     	    			  
     	    			  JSONObject json = new JSONObject(sResult);		        			
     	    			  JSONObject mRoot = json.getJSONObject("body");
     	    			  
     	    			  sDisResult = mRoot.getString("totalDistance");
     	    			  handler.sendEmptyMessage(100);
     	    			  
     	    			}catch(Exception e)
     	    			{
     	    				// Any failure, whether network, HTTP or JSON, still sends message 100
     	    				// with distance "0", so the screen is always updated.
     	    				sDisResult = "0";
     	    				handler.sendEmptyMessage(100);
     	    			}finally{
     	    				  try{
     	    					 br.close();
     	    		    	}catch(Exception e){}
     	    		      conn.disconnect();
     	    			}
     			}
     		}, "Process Killer").start();
     	}
     	
 		// This runs right away and does not wait for the route thread above, so sDisResult may
 		// still hold the previous value here.
 		getTotalTimeFromDawulMap();
     }
    
     
     /*************************************************************
      * 배차정보 설정
      *************************************************************/
      private void SetRiderAlloc(Intent data)
      {
      	EditText tvRiderUCode		= (EditText)findViewById(R.id.tvRiderUCode); 
      	EditText tvRiderMCode    	= (EditText)findViewById(R.id.tvRiderMCode);
      	EditText tvRiderTelNo		= (EditText)findViewById(R.id.tvRiderTelNo);
      	
      	CustomerListClass.DATA.od.pRider_ucode 	= data.getStringExtra("RIDERUCODE");
      	CustomerListClass.DATA.od.pRider_mcode 	= data.getStringExtra("RIDERMCODE");
      	CustomerListClass.DATA.od.pRider_cccode 	= data.getStringExtra("RIDERCCCODE");
      	CustomerListClass.DATA.od.pStatus				= "11";
      	
      	tvRiderUCode.setText(data.getStringExtra("RIDERID"));
      	tvRiderMCode.setText(data.getStringExtra("RIDERCNAME"));
      	tvRiderTelNo.setText(data.getStringExtra("RIDRECALLBACKNUMBER"));
      	
      	sDriverType = data.getStringExtra("RIDERDRIVERTYPE");
      	sOutSider = data.getStringExtra("RIDEROUTSIDER");
      	
      	// Only an exact "Y" shows and enables the manual rider fields. Any other value hides and
      	// locks them, and the extra must not be null.
      	if(sOutSider.compareTo("Y") == 0)
      	{
      		LinearLayout lLayoutTon = (LinearLayout)findViewById(R.id.LinearLayoutTon);
      		LinearLayout lLayoutKind = (LinearLayout)findViewById(R.id.LinearLayoutKind);
      		
      		lLayoutTon.setVisibility(View.VISIBLE);
      		lLayoutKind.setVisibility(View.VISIBLE);
      		
      		EditText tvOutRiderTon = (EditText)findViewById(R.id.tvOutRiderTon);
      		EditText tvOutRiderKind = (EditText)findViewById(R.id.tvOutRiderKind);
      		
      		tvOutRiderTon.setEnabled(true);
      		tvOutRiderKind.setEnabled(true);
      		tvRiderTelNo.setEnabled(true);
      		tvRiderMCode.setEnabled(true);
      		tvRiderUCode.setEnabled(true);
      	}else
      	{
      		LinearLayout lLayoutTon = (LinearLayout)findViewById(R.id.LinearLayoutTon);
      		LinearLayout lLayoutKind = (LinearLayout)findViewById(R.id.LinearLayoutKind);
      		
      		lLayoutTon.setVisibility(View.GONE);
      		lLayoutKind.setVisibility(View.GONE);
      		
      		EditText tvOutRiderTon = (EditText)findViewById(R.id.tvOutRiderTon);
      		EditText tvOutRiderKind = (EditText)findViewById(R.id.tvOutRiderKind);
      		
      		tvOutRiderTon.setEnabled(false);
      		tvOutRiderKind.setEnabled(false);
      		tvRiderTelNo.setEnabled(false);
      		tvRiderMCode.setEnabled(false);
      		tvRiderUCode.setEnabled(false);
      		
      		
      	}
      }
    
      /*************************************************************
       * 차종
       *************************************************************/
       private String GetCarCode()
       {
        String sKindCode = "";

       // Spinner positions map to fixed server codes. Position 0 and any position above 39 fall
       // back to "10", so the spinner item order must stay in step with this table.
       int iKindType = ((Spinner)findViewById(R.id.spCarName)).getSelectedItemPosition();
       
       switch(iKindType)
       {
       
       case 1:sKindCode = "45";break;
       case 2:sKindCode = "15";break;
       case 3:sKindCode = "09";break;
       case 4:sKindCode = "20";break;
       case 5:sKindCode = "01";break;
       case 6:sKindCode = "11";break;
       case 7:sKindCode = "12";break;
       case 8:sKindCode = "42";break;
       case 9:sKindCode = "02";break;
       case 10:sKindCode = "03";break;
       case 11:sKindCode = "04";break;
       case 12:sKindCode = "05";break;
       case 13:sKindCode = "14";break;
       case 14:sKindCode = "16";break;
       case 15:sKindCode = "17";break;
       case 16:sKindCode = "06";break;
       case 17:sKindCode = "08";break;
       case 18:sKindCode = "07";break;
       case 19:sKindCode = "50";break;
       case 20:sKindCode = "47";break;
       case 21:sKindCode = "51";break;
       case 22:sKindCode = "18";break;
       case 23:sKindCode = "19";break;
       case 24:sKindCode = "21";break;
       case 25:sKindCode = "22";break;
       case 26:sKindCode = "23";break;
       case 27:sKindCode = "24";break;
       case 28:sKindCode = "25";break;
       case 29:sKindCode = "26";break;
       case 30:sKindCode = "27";break;
       case 31:sKindCode = "28";break;
       case 32:sKindCode = "29";break;
       case 33:sKindCode = "30";break;
       case 34:sKindCode = "31";break;
       case 35:sKindCode = "34";break;
       case 36:sKindCode = "32";break;
       case 37:sKindCode = "33";break;
       case 38:sKindCode = "52";break;
       case 39:sKindCode = "53";break;
       
        default:
          sKindCode = "10";
          break;
       }
       return sKindCode;
       }
    
    /*******************************************************************************************
    * 콜센터의 세금계산서 발행 정보를 요청한다.
    *******************************************************************************************/
    private void PST_GET_TAX_CENTER_SEND()
    {
    	try{
    		SendPacket header = new SendPacket();
    		
    		header.AddType(101, 171);
    		header.AddString(CustomerListClass.DATA.CC.ccCode);
    		header.AddRowDelimiter();
    		header.Commit();
    		
    		service.DataSend(header, "NEWORDER");
    		
    	}catch(Exception e)
    	{}
    }
    
    private void PST_GET_TAX_CENTER_RECV(RecvPacket packet)
    {
    	String sRecv[] = packet.COMMAND.split("\u0018");
    	
    	if(sRecv[0].compareTo("0") != 0)
    	{
    		Util.NotifyMessage(NewOrder.this, "접수 에러", "금액 한도확인에 실패하였습니다.저장 버튼을 다시 눌러 주세요.");
    	}else
    	{
    		//한도금액 체크
    		if(Util.ParseInt(sRecv[3], 0) > 0 && Util.ParseInt(sRecv[3], 0) <= Util.ParseInt(CustomerListClass.DATA.od.pCtotal,0))
    		{
    			Util.NotifyMessage(NewOrder.this, "한도금액 초과", "건당한도 금액을 초과하였습니다.");
    			return;
    		}
    		
    		CheckBox chkTaxCenter = (CheckBox)findViewById(R.id.chkTaxInvoice);
    		
    		//배차된 상태에서 세금계산서 발행으로 변경하여 저장을 누를 경우
    		if(chkTaxCenter.isChecked() && 
    				CustomerListClass.DATA.od.pRider_ucode.length() > 0 && 
    				sRecv[1].compareTo("Y") == 0)
    		{
    			PST_ALLOC_RIDER_SEND();
    			return;
    		}
    		
    		//배차된 상태에서 세금계산서 발행으로 변경하고 위수탁사가 다른 경우
    		if(chkTaxCenter.isChecked() &&
    				CustomerListClass.DATA.od.pRider_ucode.length() > 0 && 
    				sRecv[1].compareTo("N") == 0 && 
    				CustomerListClass.DATA.od.pCccode.compareTo(CustomerListClass.DATA.od.pRider_cccode) != 0)
    		{
    			PST_ALLOC_RIDER_SEND();
    			return;
    		}
    		
    	    EditText tvTotal			= (EditText)findViewById(R.id.tvTotal); 
    	    tvTotal.requestFocus();
    	    
    	    // The flag is set before the amount request, so the reply belongs to a save.
    	    bSendIsOrderStatus = true;
    	    PST_GET_CALLCENTER_AMT_SEND();
    	}
    }
    
  /*******************************************************************************************
   * SMS 전송 가능한 휴대폰 번호 목록을 받아 설정한다.
   *******************************************************************************************/
   private void PST_GET_CUSTMOBILE_LIST_RECV(RecvPacket packet)
   {
   	String sTelnoList[] = packet.COMMAND.split("\u0018");
   	
   	Spinner spTelnoList = (Spinner)findViewById(R.id.spSMSList);

     // split keeps at least one element, so an empty reply gives a single empty entry rather than
     // an empty list.
     ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item , sTelnoList);
     aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     spTelnoList.setAdapter(aa);
     spTelnoList.setPrompt("SMS");
     // Position 0 is the default. It is replaced only by an exact match with the order's phone
     // number.
     spTelnoList.setSelection(0);
     
     for(int i = 0; i < sTelnoList.length; i++)
   	{
   		if(sTelnoList[i].compareTo(CustomerListClass.DATA.od.pTelno) == 0)
   		{
   			spTelnoList.setSelection(i);
   			break;
   		}
   	}
   
     // The discount request is chained here, so it is sent only after the phone list has arrived.
     PST_GET_CUSTOMER_DISCOUNT(CustomerListClass.DATA.od.pCcode, CustomerListClass.DATA.od.pCbasic, CustomerListClass.DATA.od.pKind);
   }
   
   /*******************************************************************************************
    * SMS 전송 가능한 휴대폰 번호를 요청한다.
    *******************************************************************************************/
    private void PST_GET_CUSTMOBILE_LIST_SEND()
    {
    	try{
    		// With no customer code nothing is sent and no reply comes, so the discount request
    		// from PST_GET_CUSTMOBILE_LIST_RECV never follows.
    		if(CustomerListClass.DATA.od.pCcode.compareTo("") != 0)
    		{
    			SendPacket header = new SendPacket();
    			
    			header.AddType(101, 173);
    			header.AddString(CustomerListClass.DATA.od.pCcode);
    			header.AddRowDelimiter();
    			header.Commit();
    			
    			service.DataSend(header, "NEWORDER");
    		}
    	}catch(Exception e)
    	{}
    }
    
    
    /*******************************************************************************************
    * 위수탁사에 배차를 요청한다.
    *******************************************************************************************/
    private void PST_ALLOC_RIDER_SEND()
    {
    	try{
    		// Nothing is sent without an assigned rider, and the save flow then stops without a
    		// message.
    		if(CustomerListClass.DATA.od.pRider_ucode.length() > 0)
    		{
    			SendPacket header = new SendPacket();
    			
    			header.AddType(101, 170);
    			header.AddString(CustomerListClass.DATA.od.pRider_ucode);
    			header.AddString(CustomerListClass.DATA.od.pRider_mcode);
    			header.AddString(CustomerListClass.DATA.od.pRider_cccode);
    			header.AddRowDelimiter();
    			header.Commit();
    			
    			service.DataSend(header, "NEWORDER");
    		}
    	}catch(Exception e)
    	{}
    }
    
    private void PST_ALLOC_RIDER_RECV(RecvPacket packet)
    {
    	String sRecv[] = packet.COMMAND.split("\u0018");
    	
    	// Success continues the save exactly as the tax center path does.
    	if(sRecv[0].compareTo("0") == 0)
    	{
    		EditText tvTotal			= (EditText)findViewById(R.id.tvTotal); 
    		tvTotal.requestFocus();
    		
	        bSendIsOrderStatus = true;
	        PST_GET_CALLCENTER_AMT_SEND();
    	}else
    	{
    		Util.NotifyMessage(NewOrder.this, sRecv[1], 
    			"위수탁 세금계산서 발행을 위해서는 일반사업자만 가능합니다.(간이사업자불가) 사업자 정보를 다시 확인해주시기 바랍니다.");
    	}
    }
	    
  /****************************************************************************
   * 콜센터 목록을 요청한다.
   ****************************************************************************/
   private void PST_SEND_CALLCENTERLIST(String sCCGbn, String sCCCode)
   {
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 264);
   		header.AddString(sCCGbn);
   		header.AddString(sCCCode);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
	    
	    
  /****************************************************************************
   * 고객정보가져오기
   ****************************************************************************/
   private void PST_SEND_CUSTOMERDETAIL(String sTelNo, String sCallCenter)
   {
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 105);
   		header.AddString(sTelNo);
   		header.AddString(sCallCenter);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
   
  /****************************************************************************
   * 동명 요청하기
   ****************************************************************************/
   private void PST_SEND_REQUESTDONGNAME(String sLat, String sLon, String sCallCenter)
   {
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 113);
   		header.AddString(sLat);
   		header.AddString(sLon);
   		header.AddString(sCallCenter);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
   
   /****************************************************************************
    * 배송비 계산 요청하기
    ****************************************************************************/
    private void PST_SEND_CALC_PAY()
    {
    	CustomerListClass.DATA.processingOn();
    	
    	try{
    		SendPacket header = new SendPacket();
    		
    		// The server reads these fields by position, so the order of AddString calls must not
    		// change.
    		header.AddType(101, 178);
    		header.AddString(CustomerListClass.DATA.CC.ccCode); 		           // 1
    		header.AddString(CustomerListClass.DATA.od.pStart_dongname);     		   // 2
    		header.AddString(CustomerListClass.DATA.od.pDest_dongname);               /// 읍면동  // 3
    		header.AddString(CustomerListClass.DATA.od.pPay_type);                     //매상구분// 4
    		header.AddString(CustomerListClass.DATA.od.pSeqno);                        // 5
    		// GetKind has to run before pKind is written, so the packet carries the current car
    		// kind selection.
    		GetKind(((Spinner)findViewById(R.id.spCarKind)).getSelectedItemPosition());
    		header.AddString(CustomerListClass.DATA.od.pKind);
    		header.AddString(CustomerListClass.DATA.od.pDoc);
    		header.AddString(CustomerListClass.DATA.od.contactCode);
    		header.AddString(CustomerListClass.DATA.od.pStart_sidoname);
    		header.AddString(CustomerListClass.DATA.od.pStart_gunguname);
    		header.AddString(CustomerListClass.DATA.od.pDest_sidoname);
    		header.AddString(CustomerListClass.DATA.od.pDest_gunguname);
    		// Thousands separators are removed, for example "12,000" becomes "12000".
    		header.AddString(((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replaceAll(",", ""));    //배송비
    		header.AddString(CustomerListClass.DATA.sSubGroupID);
    		header.AddString(CustomerListClass.DATA.od.pTelno);
    		
    		EditText etDistance  		= (EditText)findViewById(R.id.etDistance);
    		CheckBox chkDisGbn	  	= (CheckBox)findViewById(R.id.chkDisGbn);
    		
    		// The distance flag is sent as "1" when checked and "0" otherwise.
    		if(chkDisGbn.isChecked())
    		{
    			header.AddString("1");
    		}else
    		{
    			header.AddString("0");
    		}
    		
    		// Removes "Km" and rounds to two decimals. For example "12.345Km" gives round(1234.5)
    		// = 1235, then 12.35. Text that cannot be parsed falls back to 0.0.
    		header.AddString(""+
    				Math.round(Util.ParseDouble(etDistance.getText().toString().replaceAll("Km", ""),0.0) * 100)/ 100.0);
    		
    		header.AddRowDelimiter();
    		header.Commit();
    		
    		service.DataSend(header, "NEWORDER");
    	}catch(Exception e)
    	{
    	}
    }

}
