/*
 * Searches companies page by page through the socket service and returns the chosen company to the
 * caller. Binding fills the call-center spinner. Any spinner selection starts a search from page
 * 1, and each search sends the name, phone and page number. The reply broadcast rebuilds the list
 * and the page label. nNowPage and nTotalPage are shared between the buttons and the reply
 * handler: Search and a spinner change reset to page 1, while Prev and Next step within
 * 1..nTotalPage. Tapping a row finishes the activity with RESULT_OK and the company number and
 * name as extras.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class InsertCustomerComp  extends Activity
{
	/**
	 * Page count from the last reply. It starts at 1, so Next does nothing until a reply reports
	 * more pages.
	 */
	private int nTotalPage = 1;
	/**
	 * The 1-based page that the next request asks for, sent as text.
	 */
	private int nNowPage = 1;	
	
	private boolean bound;
	private SocketRecv receiver;
	private ISocketAidl service;

	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder iBinder)
		{
			service = ISocketAidl.Stub.asInterface(iBinder);
			bound = true;
			// The spinner's first selection sends the first request, so it is filled once bound.
			SpCallCenterNameUpdate();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			service = null;
			bound = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertcustomercomp);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			registerReceiver(receiver, new IntentFilter("INSERTCUSTOMERCOMP"), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(receiver, new IntentFilter("INSERTCUSTOMERCOMP"));
		}

		if (!bound)
		{
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
		}

		InitContent();
		
		// These are built before onCreate returns; the binding callback runs later on the main
		// thread, so the adapter exists before any request is sent.
		m_custList = new ArrayList<LISTINSERTCUSTOMERCOMPLIST>();
	    m_adapter = new ListAdapter(this, R.layout.insertcustomercomplist, m_custList);
	    
	    ListView listView = (ListView)findViewById(R.id.list);
	    listView.setAdapter(m_adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The size check skips positions beyond the current list.
				if (m_custList.size() > position)
				{
					// The result reuses the intent that launched this activity, so that intent's
					// original extras also go back to the caller.
					Intent intent = getIntent();
					intent.putExtra("COMPNO", m_custList.get(position).comp_no);
					intent.putExtra("COMPNAME", m_custList.get(position).comp_name);
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		});
	    
	    Spinner spinner = (Spinner)findViewById(R.id.spCallcenterList);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each center takes 13 entries in the flat CallcenterList, so position × 13 is the
				// start of its record. For example, position 2 gives offset 26.
				Util.getCenter(spinner.getSelectedItemPosition() * 13);

				// A new center restarts at page 1 before the request is sent.
				nNowPage = 1;
				PST_GET_INSERT_COMP_LIST();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (bound)
		{
			bound = false;
			unbindService(connection);
		}

		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
	}

	EditText etCompname;
	EditText etTelno;
	Button btnSearch;
	Button btnPrev;
	Button btnNext;

	private void InitContent()
	{
		etCompname = (EditText)findViewById(R.id.etCompname);
		etTelno = (EditText)findViewById(R.id.etTelno);
		
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnPrev = (Button)findViewById(R.id.btnPrev);
		btnNext = (Button)findViewById(R.id.btnNext);

		btnSearch.setOnClickListener(mClickListener);
		btnPrev.setOnClickListener(mClickListener);
		btnNext.setOnClickListener(mClickListener);
	}
	
	//검색 리스트 Click Listener
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnSearch:
				{
					nNowPage = 1;
					PST_GET_INSERT_COMP_LIST();
					hideKeypad();
				}
				break;
			case R.id.btnPrev:
				{
					// Prev never goes below page 1. On page 1 of 3 it does nothing; on page 2 it
					// requests page 1.
					if (nNowPage - 1 >= 1)
					{
						nNowPage--;
						RefreshOrder(nNowPage);

						TextView tvPage = (TextView) findViewById(R.id.tvPage);

						// The label changes at once, before the reply arrives; the reply handler
						// writes the same text again.
						tvPage.setText(nNowPage + " / " + nTotalPage);	
					}					
				}
				break;
			case R.id.btnNext:
				{
					if (nNowPage + 1 <= nTotalPage)
					{
						nNowPage++;
						RefreshOrder(nNowPage);

						TextView tvPage = (TextView) findViewById(R.id.tvPage);
						tvPage.setText(nNowPage + " / " + nTotalPage);						
					}					
				}
				break;
			}
		}
	};
	
	
	private void PST_GET_INSERT_COMP_LIST()
	{
		// Paired with processingOff in PST_GET_INSERT_COMP_LIST_RECV.
		CustomerListClass.DATA.processingOn();

		try
		{
			SendPacket packet = new SendPacket();
		    // 0x65/0x91 are 101/145 in decimal. SocketRecv routes the reply by sub-type 0x91.
		    packet.AddType(0x65, 0x91);

		    packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
		    packet.AddString(CustomerListClass.DATA.CC.ccCode);
		    packet.AddString(etCompname.getText().toString()); 
		    // The phone text gets a leading "%", so an empty field sends "%" alone.
		    packet.AddString("%"+etTelno.getText().toString());   
		    packet.AddString("" + nNowPage);

		    packet.AddRowDelimiter();

		    packet.Commit();

		    service.DataSend(packet, "INSERTCUSTOMERCOMP");	


		}
		catch (Exception ex)
		{

		}
	}

	private void PST_GET_INSERT_COMP_LIST_RECV(RecvPacket packet)
	{
		CustomerListClass.DATA.processingOff();

		String command = packet.COMMAND;
		String[] token = command.split("##\u0018");
		
		
		// ArrayAdapter uses the list it was given as its backing store, so clearing through the
		// adapter also empties m_custList.
		if (!m_adapter.isEmpty())
			m_adapter.clear();
		
		// A length of 0 happens when COMMAND holds only row terminators, because split drops
		// trailing empty strings. In that case the list stays empty and the page label is not
		// updated.
		if (token.length < 1)
			return;

		int i = 0;
		for(i = 0 ; i < token.length - 1; i++)
		{
			// The -1 limit keeps trailing empty columns, so a row with a blank memo or remark
			// still has 17 fields. Shorter rows are skipped.
			String[] temp = token[i].split("\u0018", -1);
			
			if (temp.length < 17)
				continue;
			
			LISTINSERTCUSTOMERCOMPLIST data = new LISTINSERTCUSTOMERCOMPLIST();
			
			
		    data.mCode = (temp[0]);
		    data.ccCode = (temp[1]);
		    data.comp_no = (temp[2]);
		    data.comp_name = (temp[3]);
		    data.telno = (temp[4]);
		    data.dongName = (temp[5]);
		    data.basDong = (temp[6]);
		    
		    data.location = (temp[7]);
		    data.discount_gbn = (temp[8]);
		    data.discount = (temp[9]);
		    data.credit = (temp[10]);
		    data.lon = (temp[11]);
		    data.lat = (temp[12]);
		    data.gunguCode = (temp[13]);
		    data.dongCode = (temp[14]);
		    data.memo = (temp[15]);
		    data.remark = (temp[16]);

			m_adapter.add(data);

		}

		String[] pageToken = token[i].split("\u0018");
		if (pageToken.length > 1)
		{
			String pageString = pageToken[1];

			nTotalPage = Util.ParseInt(pageString, 1);
		}
		else
		{
			// Without a second field, the count resets to 1.
			nTotalPage = 1;
		}

		TextView tvPage = (TextView) findViewById(R.id.tvPage);
		tvPage.setText(nNowPage + " / " + nTotalPage);		
	
	}
	/**
	 * The request reads nNowPage, which callers change before calling this.
	 */
	private void RefreshOrder(int nPage)
	{	
		PST_GET_INSERT_COMP_LIST();	
	}
	
	private void hideKeypad()
	{
		btnSearch.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
	}
	private void SpCallCenterNameUpdate()
		{
			// CallcenterList is flat, with 13 entries per center and the center code first in each
			// record. Leftover entries beyond a multiple of 13 are ignored. For example, 39
			// entries give 3 centers, starting at indices 0, 13 and 26.
			String[] arrTemp = new String[CustomerListClass.DATA.CallcenterList.length / 13];

			int j = 0;
			int nSelectedItemIndex = 0;

			for (int i = 0; i < CustomerListClass.DATA.CallcenterList.length / 13; i++)
			{
				arrTemp[i] = CustomerListClass.DATA.CallcenterList[j];
				j += 13;

				// The entry equal to the session's ccCode becomes the preselection. With no match
				// the first center is chosen, and a later match overrides an earlier one.
				if (arrTemp[i].compareTo(CustomerListClass.DATA.CC.ccCode) == 0)
				{
					nSelectedItemIndex = i;
				}
			}

		Spinner spinner = (Spinner) findViewById(R.id.spCallcenterList);
		// The spinner shows CallcenterNameList, so its positions must line up with the records in
		// CallcenterList for the ×13 offsets to find the right center.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				CustomerListClass.DATA.CallcenterNameList);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("콜센터");
		spinner.setSelection(nSelectedItemIndex);
	}
	private ArrayList<LISTINSERTCUSTOMERCOMPLIST> m_custList = null;
	private ListAdapter m_adapter;  
	  
	
	
	private class ListAdapter extends ArrayAdapter<LISTINSERTCUSTOMERCOMPLIST> 
	{
	    /**
	     * Holds the same list that is passed to super, so getView reads the rows the adapter
	     * holds.
	     */
	    private ArrayList<LISTINSERTCUSTOMERCOMPLIST> items = new ArrayList<LISTINSERTCUSTOMERCOMPLIST>();			    
	    public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTINSERTCUSTOMERCOMPLIST> items) 
	    {
	        super(context, textViewResourceId, items);      
	        this.items = items;
	    }  
	  
	    @Override  
	    public int getCount() 
	    {  
	        return super.getCount();
	    }  
	  
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {  
	        View v = convertView;  
	  
	        // A recycled row view is reused; a new row is inflated only when none is supplied.
	        if (v == null) 
	        {  
	            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	            v = vi.inflate(R.layout.insertcustomercomplist, null);  
	        }  
	        
	        // A position past the end of items falls back to a blank object whose texts are null,
	        // so the row shows empty text instead of throwing.
	        LISTINSERTCUSTOMERCOMPLIST o = new LISTINSERTCUSTOMERCOMPLIST();
	        
	        if (position < items.size())
	        {	           
	        	o = items.get(position);
	        }	  
	        
	        if (o != null) 
	        {       		  
	                  	           
	        	TextView tvCompname = (TextView) v.findViewById(R.id.textView1);               
	        	TextView tvTelno= (TextView) v.findViewById(R.id.textView2);    
	        	TextView tvDong= (TextView) v.findViewById(R.id.textView3);    
	        	TextView tvBasdong= (TextView) v.findViewById(R.id.textView4);    
	        	TextView tvLocation= (TextView) v.findViewById(R.id.textView5);    
	        	
	            tvCompname.setText(o.comp_name);
	            tvTelno.setText(o.telno);	            
	            tvDong.setText(o.dongName);		            
	            tvBasdong.setText(o.basDong);		            
	            tvLocation.setText(o.location);  
	        }  
	        return v;  
	    }
	  
	  
	}	
	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "INSERTCUSTOMERCOMP"))
			{
				RecvPacket recvPacket = intent.getExtras().getParcelable("DATA");

				switch (recvPacket.SUB_TYPE)
				{
					// Only sub-type 0x91 (145) is handled; other replies on this action are
					// ignored.
					case 0x91: PST_GET_INSERT_COMP_LIST_RECV(recvPacket); break;

				}
			}
		}
	}
}
