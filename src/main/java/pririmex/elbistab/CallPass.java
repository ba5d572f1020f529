/*
 * Lets the user pass an order, identified by the SEQNO extra, to another party chosen from a list.
 * It binds to SocketService and registers a receiver for "CALLPASS" broadcasts. Once bound, it
 * requests the list (type 174) and fills the ListView from the reply. Tapping a row starts a chain
 * of requests, each sent from the previous reply: status (123), allocation state (177), then
 * manual pass (175). A success reply to the last one closes the screen. Replies are routed by
 * packet SUB_TYPE, and the chosen row is remembered in nIndex across the chain.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CallPass extends Activity
{

	/**
	 * Row adapter for the pass list. items is the same list the superclass was given, so rows
	 * added through add() are visible to getView.
	 */
	private class ListAdapter extends ArrayAdapter<LISCALLPATH> 
	{
		private ArrayList<LISCALLPATH> items = new ArrayList<LISCALLPATH>();

		public ListAdapter(Context context, int textViewResourceId,	ArrayList<LISCALLPATH> adapter_items) 
		{
			super(context, textViewResourceId, adapter_items);
			this.items = adapter_items;
		}

		@Override
		public int getCount() { return super.getCount(); }

		@Override
		public View getView(int position, View v, ViewGroup parent) 
		{
			View view = v;
			LISCALLPATH custom = null;
			if (view == null) 
			{
				// Only a new row view is inflated; a recycled one is reused and its text fields
				// are simply overwritten.
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.callpasssub, null);
			}
			// A position past the list falls back to an empty entry, so the row shows blank text
			// instead of throwing.
			if (position < items.size()) 
				custom = items.get(position);
			else 
				custom = new LISCALLPATH();

			if (custom != null) 
			{
				TextView tvArea			= (TextView) view.findViewById(R.id.tvArea);
				TextView tvAreaGungu	= (TextView) view.findViewById(R.id.tvAreaGungu);
				TextView tvLinkMName	= (TextView) view.findViewById(R.id.tvLinkMName);
				TextView tvOwner		= (TextView) view.findViewById(R.id.tvOwner);
				TextView tvTelNo		= (TextView) view.findViewById(R.id.tvTelNo);
				TextView tvUserName		= (TextView) view.findViewById(R.id.tvUserName);
				TextView tvSortGbn		= (TextView) view.findViewById(R.id.tvSortGbn);
			
				tvArea.setText(custom.Area);
				tvAreaGungu.setText(custom.Area_Gungu);
				tvLinkMName.setText(custom.LinkName);
				tvOwner.setText(custom.Owner);
				tvTelNo.setText(custom.TelNo);
				tvUserName.setText(custom.UsersName);
				tvSortGbn.setText(custom.SortGbn);
			}
			return view;
		}
	}

	/**
	 * The list request is sent from onServiceConnected, so it always goes out after service has
	 * been set and never on an unbound connection.
	 */
	private ServiceConnection connection = new ServiceConnection() 
	{
		public void onServiceConnected(ComponentName className,	IBinder service) 
		{
			CallPass.this.service	= ISocketAidl.Stub.asInterface(service);
			CallPass.this.bound		= true;
			PST_CALLPASSLIST_SEND();
		}

		public void onServiceDisconnected(ComponentName className) 
		{
			CallPass.this.service	= null;
			CallPass.this.bound		= false;
		}
	};

	/**
	 * One list entry. Its fields are filled in the order of the 13 fields of each entry in a type
	 * 174 reply.
	 */
	public class LISCALLPATH
	{
		String MCode;
		String CcCode;
		String LinkMcode;
		String LinkName;
		String Area;
		String Area_Gungu;
		String Owner;
		String TelNo;
		String SortGbn;
		String RiderUCode;
		String UsersName;
		String GroupID;
		String Page;
		
		public LISCALLPATH()
		{
			MCode		= "";
			CcCode		= "";
			LinkMcode	= "";
			LinkName	= "";
			Area		= "";
			Area_Gungu	= "";
			Owner		= "";
			TelNo		= "";
			SortGbn		= "";
			RiderUCode	= "";
			UsersName	= "";	
			GroupID		= ""; 
			Page		= "";
		}
	}

	private ArrayList<LISCALLPATH> m_custList	= null;
	private ListAdapter m_adapter;
	/**
	 * Index of the row last tapped; the 123, 177 and 175 steps all read this entry from
	 * m_custList.
	 */
	private int nIndex								= 0;
	/**
	 * Order number from the SEQNO extra, included in every status, allocation and pass request.
	 */
	private String 	SeqNo					= "";
	private String	CcCode					= "";
	private SocketRecv receiver;
	private ISocketAidl service;
    private boolean bound;


	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.callpass);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
        this.receiver = new SocketRecv();
    	// From Android 12 on the receiver is registered as not exported, so only broadcasts from
    	// this app reach it.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    		registerReceiver(this.receiver, new IntentFilter("CALLPASS"), RECEIVER_NOT_EXPORTED);
    	} else {
    		registerReceiver(this.receiver, new IntentFilter("CALLPASS"));
    	}
	
        if(!this.bound){bindService(new Intent(CallPass.this,SocketService.class), this.connection,BIND_AUTO_CREATE);}
        
		m_custList = new ArrayList<LISCALLPATH>();
		// The adapter is backed by m_custList, so m_adapter.add() also grows that list. getView
		// always inflates callpasssub regardless of the resource id given here.
		m_adapter = new ListAdapter(this, R.layout.searchorderhistorysub, m_custList);

		// 닫기.
		TextView tvClose = (TextView)findViewById(R.id.tvClose);
		tvClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		ListView list = (ListView)findViewById(R.id.list);
		list.setAdapter(m_adapter);		

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The size check ignores taps on rows not yet backed by data. If Util.BlockOrder
				// returns true, nIndex is updated but no request is sent.
				if (m_custList.size() > position)
				{
					nIndex = position;
					if (Util.BlockOrder(CallPass.this)) return;
					
					PST_SEND_GET_STATUS();					
				}
			}
		});	
		
		final Intent intent = getIntent();
		SeqNo 		= intent.getStringExtra("SEQNO");
		CcCode 		= intent.getStringExtra("CCCODE");
		
		if (SeqNo.length() > 0)
		{
			
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

        // bound is cleared before unbinding, and unbinding happens only if a connection was made.
        if(this.bound){
            this.bound = false;
            unbindService(this.connection);
        }
        if (this.receiver != null){
            unregisterReceiver(this.receiver);
        }
	}
	
	/**
	 * Builds a type 101/177 packet from the seven arguments in order, adds the logged-in user's
	 * name, then sends it. Exceptions from building or sending are caught and ignored, so a failed
	 * send leaves the screen unchanged.
	 */
	private void PST_SETALLOCSTAUTS_SEND(String SeqNo, String OrderState, String Page, String GroupID, String CCDept, String UserUCode, String UserName )
	{
		try 
    	{ 
    		SendPacket packet = new SendPacket();
    		packet.AddType(101, 177);
    		packet.AddString(SeqNo);
    		packet.AddString(OrderState);
    		packet.AddString(Page);
    		packet.AddString(GroupID);
    		packet.AddString(CCDept);
    		packet.AddString(UserUCode);
    		packet.AddString(UserName);
    		// At the one call site UserName is also the logged-in user's name, so this value
    		// appears twice in the packet.
    		packet.AddString(CustomerListClass.DATA.UserInfo.UserName);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "CALLPASS");
    	}
    	catch (Exception ex){}
	}
	
	private void PST_SEND_GET_STATUS()
	{
		try 
    	{ 
    		// Status request for the current order: type 101/123 carrying only SeqNo.
    		SendPacket packet = new SendPacket();
    		packet.AddType(101, 123);
    		packet.AddString(SeqNo);
    		packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "CALLPASS");
    	}
    	catch (Exception ex){}
	}
	
	private void PST_GET_STATUS_RECV(RecvPacket packet)
	{
		String tmpStr = packet.COMMAND;
		String [] arrStr;
		arrStr = tmpStr.split("\u0018");

		tmpStr = arrStr[0];
		LISCALLPATH call_spot_data = m_custList.get(nIndex);
		
		// Positional mapping: "11" goes in as OrderState and the status reply's first field as
		// Page. The row's MCode fills the GroupID slot, its CcCode the CCDept slot and RiderUCode
		// the UserUCode slot.
		PST_SETALLOCSTAUTS_SEND(SeqNo, "11", tmpStr, call_spot_data.MCode, call_spot_data.CcCode, call_spot_data.RiderUCode, CustomerListClass.DATA.UserInfo.UserName);
	}
	
	private void PST_SETALLOCSTAUTS_RECV(RecvPacket packet)
	{
		String tmpStr = packet.COMMAND;
		String [] arrStr;
		arrStr = tmpStr.split("\u0018");

		// A first field of "0" lets the pass go ahead. Any other value stops the chain with a
		// notice and sends nothing further.
		if (arrStr[0].compareTo("0") != 0)
		{
			Util.NotifyMessage(this, "배차 실패",  "콜패스된 오더 입니다.");
		}
		else
		{
			PST_PASSORDER_MANUAL_SEND();
		}
	}

	private void PST_PASSORDER_MANUAL_SEND()
	{
		// Reads the same row chosen at tap time, so nIndex must not change between the tap and
		// this reply.
		LISCALLPATH call_spot_data = m_custList.get(nIndex);
		try 
    	{ 
    		SendPacket packet = new SendPacket();
    		packet.AddType(101, 175);
    		packet.AddString(SeqNo);
    		packet.AddString(call_spot_data.MCode);
    		packet.AddString(call_spot_data.CcCode);
    		packet.AddString(call_spot_data.LinkMcode);
    		packet.AddString(call_spot_data.UsersName);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "CALLPASS");
    	}
    	catch (Exception ex){}
	}
	
	public void PST_PASSORDER_MANUAL_RECV(RecvPacket packet)
	{
		String	tmpStr = packet.COMMAND;
		String[] arrStr;
		arrStr = tmpStr.split("\u0018");

		// The screen closes only when the first field exactly matches this literal; any other
		// reply leaves it open with no message.
		if (arrStr[0].compareTo("성공") == 0)
		{
			finish();
		}
	}
	
	public void PST_CALLPASSLIST_RECV(RecvPacket packet)
	{
		String	tmpStr = packet.COMMAND;
		String[] arrStr;
		arrStr = tmpStr.split("\u0018");

		// An empty first field means the server returned no entries, so a no-data notice is shown
		// and the screen is closed.
		if (arrStr[0].compareTo("") == 0)
		{
			Util.DisplayNoData(this);
			finish();
		}
		
		int nCount = arrStr.length;
		// The loop runs while j < nCount-1, so the last element never starts an entry. Example: 27
		// fields give i=0, then 13, then 26; the loop stops at 26, leaving two entries.
		if (arrStr != null && arrStr.length > 0)
		{
			int j = 0;
			// each entry takes 13 fields
			for (int i=0;i<nCount-1;)
			{
				LISCALLPATH call_spot_data = new LISCALLPATH();
				call_spot_data.MCode		= arrStr[j++];
				call_spot_data.CcCode		= arrStr[j++];
				call_spot_data.LinkMcode	= arrStr[j++];
				call_spot_data.LinkName		= arrStr[j++];
				call_spot_data.Area			= arrStr[j++];
				call_spot_data.Area_Gungu	= arrStr[j++];
				call_spot_data.Owner		= arrStr[j++];
				call_spot_data.TelNo		= arrStr[j++];
				call_spot_data.SortGbn		= arrStr[j++];
				call_spot_data.RiderUCode	= arrStr[j++];
				call_spot_data.UsersName	= arrStr[j++];
				call_spot_data.GroupID		= arrStr[j++];
				call_spot_data.Page			= arrStr[j++];
				
				m_adapter.add(call_spot_data);	
				i = j;
			}
		}
		// Ends the processing state switched on by PST_CALLPASSLIST_SEND.
		CustomerListClass.DATA.processingOff();
	}
	
	private void PST_CALLPASSLIST_SEND()
	{
		// processingOn is paired with processingOff in PST_CALLPASSLIST_RECV, which runs only when
		// a 174 reply arrives.
		CustomerListClass.DATA.processingOn();
		try 
    	{ 
    		SendPacket packet = new SendPacket();
    		packet.AddType(101, 174);
    		packet.AddString(CustomerListClass.DATA.UserInfo.mCode);

    		// "%" in the CCCODE extra is replaced by the logged-in user's call center code, and
    		// the replacement is kept for later requests.
    		if (CcCode.compareTo("%") == 0) 
    			CcCode = CustomerListClass.DATA.UserInfo.ccCode;
    		
			packet.AddString(CcCode);

			// Always asks for page 1 with up to 50 rows; no further pages are requested.
			packet.AddString("1");	// Page
			packet.AddString("50");	// PageCount
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "CALLPASS");
    	}
    	catch (Exception ex){}
	}
	
	public class SocketRecv extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (Util.isEquals(intent.getAction(), "CALLPASS"))
			{
				Bundle extraBundle = intent.getExtras();
				RecvPacket packet = extraBundle.getParcelable("DATA");
				// SUB_TYPE matches the second AddType value of the request that produced the
				// reply, so each reply goes to its matching handler; other types are ignored.
				switch (packet.SUB_TYPE)
				{
				case 174:
					PST_CALLPASSLIST_RECV(packet);
					break;
				case 177:
					PST_SETALLOCSTAUTS_RECV(packet);
					break;
				case 123:
					PST_GET_STATUS_RECV(packet);
					break;
				case 175:
					PST_PASSORDER_MANUAL_RECV(packet);
					break;
				default:
					break;
				}
			}
		}
	}
}
