/*
 * Shows a paged list of customers found by phone number or by name, and returns the chosen
 * customer's details to the activity that started it. The search text and the mode arrive as
 * intent extras. Once the socket service is bound, a request for page 1 goes out, and replies come
 * back as broadcasts on the same action string the requests name. List replies are split into
 * records, grouped by the first character of the customer name and loaded into the list, and the
 * page buttons resend the same search for another page. Tapping a row requests that customer's
 * detail, which is packed into the result intent before the activity finishes.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPosition extends Activity{

	/**
	 * Search text from the SEARCHDATA extra. Every request reuses it, and an empty value stops
	 * both the initial search and the paging searches.
	 */
	String recvData;
	/**
	 * Search mode from the METHOD extra: "PHONENUMBER" selects the phone search, and any other
	 * value selects the name search.
	 */
	String method;
    /**
     * Fields of the latest list reply, split on the character with code 24.
     */
    String[] sData;
    /**
     * Fields of the latest detail reply. SetCustomerPosition reads indices up to 26 from it.
     */
    String[] searchData;
	
	/**
	 * The same list object is handed to the adapter, so the adapter's add and clear change it, and
	 * the click handler can index it by row position.
	 */
	private ArrayList<LISTCUSTOMERLIST> m_custList=null;
    private ListAdapter m_adapter;
    /**
     * Four buckets that fix the display order: names starting with any other character first, then
     * digits, then ASCII letters, then Hangul.
     */
    private ArrayList<LISTCUSTOMERLIST> m_cList1= new ArrayList<LISTCUSTOMERLIST>();
	private ArrayList<LISTCUSTOMERLIST> m_cList2= new ArrayList<LISTCUSTOMERLIST>();
	private ArrayList<LISTCUSTOMERLIST> m_cList3= new ArrayList<LISTCUSTOMERLIST>();
	private ArrayList<LISTCUSTOMERLIST> m_cList4= new ArrayList<LISTCUSTOMERLIST>(); 
	 
	
	/**
	 * Page count from the last list reply. nNowPage is clamped to it, and the next button stops at
	 * it.
	 */
	private int nTotalPage=1;
  	private int nNowPage=1;
  	    	    
    /**
     * Stays null until onServiceConnected runs, so no request can go out before the binding
     * completes.
     */
    private ISocketAidl service = null;
    private boolean bound;
    private SocketRecv receiver;	

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder servc) {
            service = ISocketAidl.Stub.asInterface(servc);
            bound = true;

            // The first search is sent here rather than in onCreate because service is only usable
            // after this callback.
            if(recvData.length() <1) return;

            if(method.compareTo("PHONENUMBER")==0){
            	PST_SEND_SEARCH_CUSTOMER_PHONE(CustomerListClass.DATA.CC.ccCode, recvData, 1);
            }else{
            	PST_SEND_SEARCH_CUSTOMER_NAME(CustomerListClass.DATA.CC.ccCode, recvData, 1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0){
            service = null;
            bound = false;
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.searchlist_customer);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
		receiver = new SocketRecv();
        // From Android S on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(receiver, new IntentFilter("ODERPOSITION"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("ODERPOSITION"));
        }
        
	    Intent intent= getIntent();	    
	    method=intent.getStringExtra("METHOD");
	    recvData=intent.getStringExtra("SEARCHDATA");
        
        if (!bound)
        {
            // BIND_AUTO_CREATE creates the service if it is not running, and a completed binding
            // calls onServiceConnected, which sends the first search.
            Intent svc_it = new Intent(this, SocketService.class);
            bindService(svc_it, connection, Context.BIND_AUTO_CREATE);
        }
        

	   
	    m_custList = new ArrayList<LISTCUSTOMERLIST>();

        m_adapter = new ListAdapter(this,R.layout.searchlistrow, m_custList);

        ListView ct = (ListView)findViewById(R.id.list);
        ct.setAdapter(m_adapter);
        
        ct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		
	    	      // Only rows backed by a loaded record send a detail request.
	    	      if(m_custList.size() > position) {
	    	            
	    	    	 PST_SEND_SEARCH_CUSTOMERDETAIL(m_custList.get(position).cCode, m_custList.get(position).TelNo); 
	    	    	  
	    	      }	    	       
        	}      
        });
        
        Button btnPre= (Button)findViewById(R.id.btnBefore);
        btnPre.setOnClickListener(new View.OnClickListener() { 				
			public void onClick(View v) { 
				// Page 1 is the floor. The pre-decrement below changes nNowPage before sending, so
				// the request and the label both use the new page; for example, on page 3 of 5 the
				// request asks for page 2 and the label reads "2 / 5".
				if((nNowPage-1) < 1) return;
  	 			if(recvData.length() < 1) return;

				if(method.compareTo("PHONENUMBER")==0){
					PST_SEND_SEARCH_CUSTOMER_PHONE(CustomerListClass.DATA.CC.ccCode, recvData, --nNowPage);
				}else{
					PST_SEND_SEARCH_CUSTOMER_NAME(CustomerListClass.DATA.CC.ccCode, recvData, --nNowPage);
				}
													
				// The total shown here comes from the previous reply. PST_CUSTOMER_LIST_RECV
				// rewrites the label when the new reply arrives.
				TextView title= (TextView)findViewById(R.id.tvPage);
				title.setText(nNowPage+" / "+nTotalPage);					
			} 
		});
        
        Button btnNext= (Button)findViewById(R.id.btnNext);
  			btnNext.setOnClickListener(new View.OnClickListener() {
	 			public void onClick(View v) {						 				
	 				// From page 4 of 5 the request asks for page 5. From page 5 of 5 nothing is
	 				// sent.
	 				if((nNowPage+1) > nTotalPage) return;						 			
  		 			if(recvData.length() < 1) return;

					if(method.compareTo("PHONENUMBER")==0){
						PST_SEND_SEARCH_CUSTOMER_PHONE(CustomerListClass.DATA.CC.ccCode, recvData, ++nNowPage);
					}else{
						PST_SEND_SEARCH_CUSTOMER_NAME(CustomerListClass.DATA.CC.ccCode, recvData, ++nNowPage);
					}

	 				TextView title= (TextView)findViewById(R.id.tvPage);
					title.setText(nNowPage+" / "+nTotalPage);	  			
	 			}  			
  			});               
        
	}
	

	
	@Override
    protected void onDestroy(){
      super.onDestroy();

      // Unbinds only when a binding was made. The receiver is removed so no reply reaches a
      // destroyed activity.
      if(bound){
          bound=false;
          unbindService(connection);
      }

      if(receiver != null) unregisterReceiver(receiver);
    }
	
    /**
     * Rebuilds the list from one list reply. It clears the adapter, cuts the fields into 13-field
     * records, sorts them into the four buckets, appends the buckets in order and reads the total
     * page count from the field after the last record.
     */
    public void PST_CUSTOMER_LIST_RECV(RecvPacket packet) {
        sData = packet.COMMAND.split((char) 24 + "");

        if(! m_adapter.isEmpty())
            m_adapter.clear();

        // One field or fewer means there are no records, so the user is told, the processing flag
        // is cleared and the activity closes without setting a result.
        if(sData.length <= 1) {
            Util.DisplayNoData(this);
            CustomerListClass.DATA.processingOff();
            finish();
            return;
        }
        
        // The buckets are emptied for every reply so that records from an earlier page don't
        // reappear.
        m_cList1.clear();
        m_cList2.clear();
        m_cList3.clear();
        m_cList4.clear();
        
        if(sData != null && sData.length > 0) {
        	int idx=0;
        
        	// each record takes 13 fields; the last one is skipped
        	while(idx + 13 <= sData.length -1) {           
        		LISTCUSTOMERLIST oper = new LISTCUSTOMERLIST();
                        
        		oper.customerName = sData[idx++];
        		oper.TelNo = sData[idx++];
        		oper.deptName = sData[idx++];
        		oper.chargeName = sData[idx++];
        		oper.baseDong = sData[idx++];
        		oper.location = sData[idx++];
        		oper.cCode = sData[idx++];
        		oper.mCode = sData[idx++];
        		oper.ccCode = sData[idx++];
        
        		// Credit codes "1" to "6" map to six payment labels. Any other value falls back to
        		// the label for "1".
        		if(sData[idx].compareTo("1")==0) oper.credit="선불";
        		else if(sData[idx].compareTo("2")==0) oper.credit="착불";
        		else if(sData[idx].compareTo("3")==0) oper.credit="신용";
        		else if(sData[idx].compareTo("4")==0) oper.credit="송금";
        		else if(sData[idx].compareTo("5")==0) oper.credit="수금";
        		else if(sData[idx].compareTo("6")==0) oper.credit="카드";
        		else oper.credit="선불";
        		
        		// Steps past the credit code field.
        		idx++;
        		oper.telNo1 = sData[idx++];
        		oper.useGBN = sData[idx++];
        		
        		// Field 13 of each record is skipped unread.
        		idx++;
        			
        		// charAt(0) needs a non-empty customer name; an empty one throws.
        		char iTmp = oper.customerName.charAt(0); 
              
        		String temp = "" + iTmp;
              
              
        	  
        		// A name whose first character is not a Hangul jamo or syllable, an ASCII letter
        		// or a digit goes to the first bucket. For example, "*ABC" lands in the first
        		// bucket, "9ABC" in the second, "ABC" in the third and a Hangul name in the
        		// fourth.
        		if( Pattern.compile("[ㄱ-ㅎ가-힣a-zA-Z0-9]*").matcher(temp).matches() == false){
        			m_cList1.add(oper);
        		}else{
              
        		
        			// Because the pattern already matched, the 'A' to 'z' test below only catches
        			// ASCII letters, so what remains is Hangul.
        			if('0' <= iTmp && iTmp <= '9'){                  
        				m_cList2.add(oper);
                    	
        			}else if('A' <= iTmp && iTmp <= 'z'){                  
                    	
        			m_cList3.add(oper);
              } else {
            	  m_cList4.add(oper);
              }
        	  }
        	}
        
        	
        	// The buckets are appended in a fixed order, and each keeps the order of the reply.
        	if(m_cList1.size() > 0){
        		for(int i=0; i<m_cList1.size();i++){
        			LISTCUSTOMERLIST oper = m_cList1.get(i);  
                	m_adapter.add(oper);
        		}
              
              	
        	}
        	
        	if(m_cList2.size() > 0){
        		for(int i=0; i<m_cList2.size();i++){
        			LISTCUSTOMERLIST oper = m_cList2.get(i);  
        			m_adapter.add(oper);
        		}
        	}
        
        	if(m_cList3.size() > 0){
              for(int i=0; i<m_cList3.size();i++){	            	  	
           	   LISTCUSTOMERLIST oper = m_cList3.get(i);
           	   m_adapter.add(oper);       		  
              }
                
              	                    	    
              
            }
        
            if(m_cList4.size() > 0){
              for(int i=0; i<m_cList4.size();i++){
            	  LISTCUSTOMERLIST oper = m_cList4.get(i);  
                  m_adapter.add(oper);    	
              }
                                         
            }

        	
            // idx now points just past the last record, at the page count field; ParseInt is given
            // 1 as its fallback argument. If the total shrank below the current page, the current
            // page is pulled down to it.
            nTotalPage = Util.ParseInt(sData[idx], 1);   
        	if(nTotalPage < nNowPage) {
        		nNowPage = nTotalPage;
        	}
        
        	TextView title= (TextView)findViewById(R.id.tvPage);
        	title.setText(nNowPage+" / "+nTotalPage);
            
        }
        
        // Pairs with processingOn in each send method. The no-data branch turns it off before it
        // returns.
        CustomerListClass.DATA.processingOff();
    }

	/**
	 * The reply needs more than 26 fields because SetCustomerPosition reads index 26, and the -1
	 * limit keeps trailing empty fields so the indices stay fixed. The method always returns true,
	 * and the receiver finishes the activity after it either way.
	 */
	public boolean  PST_CUSTOMER_DETAIL_RECV(RecvPacket packet)
	{		

		searchData = packet.COMMAND.split((char) 24 + "", -1);
		if(searchData.length > 26)
		{
			CustomerListClass.DATA.customerData = searchData;
			SetCustomerPosition();			
		}
		else
		{
			Toast.makeText(this, "고객정보 없음", Toast.LENGTH_SHORT).show();
			CustomerListClass.DATA.processingOff();
		}
	
		return true;
	}
	
	/**
	 * Copies seven reply fields into the intent returned by getIntent and sets it as an OK result.
	 * The caller receives it when the receiver finishes the activity.
	 */
	public void SetCustomerPosition()
    {
		Intent intent= getIntent();
		intent.putExtra("CCUSTOMER", searchData[3].toString());
		intent.putExtra("CDEPTNAME", searchData[4].toString());
		intent.putExtra("CCHARGENAME", searchData[5].toString());
		intent.putExtra("CTELNO", searchData[7].toString());
		intent.putExtra("CCREDIT", searchData[15].toString());
		intent.putExtra("REMARK", searchData[10].toString());
		intent.putExtra("SMSGBN", searchData[26].toString());
		setResult(RESULT_OK, intent);
		
		CustomerListClass.DATA.processingOff();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Detail request keyed by the row's cCode and TelNo. Its reply comes back with sub-type 105
	 * and ends the activity.
	 */
	private void PST_SEND_SEARCH_CUSTOMERDETAIL(String cCode, String telNo) {

        CustomerListClass.DATA.processingOn();
        try {
            SendPacket packet = new SendPacket();

            packet.AddType(101, 105);
            packet.AddString(cCode);
            packet.AddString(telNo);
            packet.AddRowDelimiter();

            packet.Commit();

            service.DataSend(packet, "ODERPOSITION");
        } catch (Exception ex) {}
    }

	
    /**
     * Name search. The fields are the user's mCode, ccCode, the name text, two empty strings and
     * the page number, in that order.
     */
    private void PST_SEND_SEARCH_CUSTOMER_NAME(String ccCode, String ccName, int nPage) {
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket packet = new SendPacket();

            packet.AddType(101, 104);
            packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
            packet.AddString(ccCode);
            packet.AddString(ccName);
            packet.AddString("");
            packet.AddString("");
            packet.AddInt(nPage);
            packet.AddRowDelimiter();

            packet.Commit();

            service.DataSend(packet, "ODERPOSITION");

        } catch(Exception e) {}
    }


    /**
     * Phone search. It uses the same field order as the name search but without the two empty
     * strings.
     */
    private void PST_SEND_SEARCH_CUSTOMER_PHONE(String ccCode, String phone, int nPage) {
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket packet = new SendPacket();

            packet.AddType(101, 103);
            packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
            packet.AddString(ccCode);
            packet.AddString(phone);
            packet.AddInt(nPage);
            packet.AddRowDelimiter();

            packet.Commit();

            service.DataSend(packet, "ODERPOSITION");
        } catch(Exception e) {}
    }

	/**
	 * items is the adapter's own backing list, m_custList.
	 */
	private class ListAdapter extends ArrayAdapter<LISTCUSTOMERLIST> {
        private ArrayList<LISTCUSTOMERLIST> items;
        
        public ListAdapter(Context context,
                int textViewResourceId, ArrayList<LISTCUSTOMERLIST> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        
        @Override
        public int getCount()
         {
             return super.getCount();
            }
         
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when one is given and only inflates a new row
            // otherwise.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.searchlistrow, null);
            }
            
            LISTCUSTOMERLIST p = null;
            // A position past the end of the list gets a blank record instead of throwing.
            if(position < items.size()) {
                p = items.get(position);
            } else {
            	          
                p = new LISTCUSTOMERLIST();
            }
            
            if (p != null) {

                TextView customerName = (TextView) v.findViewById(R.id.tvCustomerName);
                TextView deptName = (TextView) v.findViewById(R.id.tvDeptName);
                TextView chargeName = (TextView) v.findViewById(R.id.tvChargeName);
                TextView credit = (TextView) v.findViewById(R.id.tvCredit);
                TextView telNo = (TextView) v.findViewById(R.id.tvTelNo);
                TextView location = (TextView) v.findViewById(R.id.tvLocation);
                
                customerName.setText(p.customerName);
                deptName.setText(p.deptName);
                chargeName.setText(p.chargeName);
                credit.setText(p.credit);
                // Entries whose credit label is the one for code "3" are drawn in red.
                if(p.credit.compareTo("신용")==0){
                	credit.setTextColor(Color.rgb(255, 0, 0));
                }
                telNo.setText(p.TelNo);
                location.setText(p.location);
               	                                  
            }
            
            return v;
        }
    }

	/**
	 * Routes replies by sub-type: 103 and 104 are the list replies for the phone and name
	 * searches, and 105 is the detail reply. Broadcasts with any other action or sub-type are
	 * ignored.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Util.isEquals(intent.getAction(), "ODERPOSITION")) {
				RecvPacket packet = intent.getExtras().getParcelable("DATA");
				switch (packet.SUB_TYPE) {
					case 103:
					case 104:
						PST_CUSTOMER_LIST_RECV(packet);
						break;
					case 105:
						PST_CUSTOMER_DETAIL_RECV(packet);
						// Finishes after any detail reply, whether or not a result was set.
						finish();
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * True for the four ranges, which together cover every printable ASCII character that is not a
	 * letter, a digit or a space.
	 */
	public static boolean isSpecial(char iTemp)
    {
               
        if(('!' <= iTemp && iTemp <= '/')
        	|| (':' <= iTemp && iTemp <= '@')
        	|| ('[' <= iTemp && iTemp <= '`')
        	||('{' <= iTemp && iTemp <= '~'))
       {
            return true;
        }
        return false;
    }
    
  /**
   * Looks only at the first character of object2's name: a character that is not an ASCII letter
   * or digit gives 1, and an ASCII digit or letter gives 0. Neither object1 nor the collator is
   * consulted.
   */
  private static final Comparator<LISTCUSTOMERLIST> myComparatorHangle = new Comparator<LISTCUSTOMERLIST>() {
    private final Collator collator = Collator.getInstance();
     
         @Override
         public int compare(LISTCUSTOMERLIST object1, LISTCUSTOMERLIST object2) {

             char iTmp = object2.customerName.toString().charAt(0); 
             String temp = "" + iTmp;
           
             Matcher p = Pattern.compile("[a-zA-Z0-9]*").matcher(temp);
             if(p.matches() == false){
            	 return 1;
             } else {
              	    
              	if('0' <= iTmp && iTmp <= '9'){                  
                  	return 0;
                }else if('A' <= iTmp && iTmp <= 'z'){
                  
              		return 0;
            	} else { 
            		return -1;
                 }
            }
           

    }
  };


}
