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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 사용자조회 (main menu 사용자 tab, Button12): the users and riders of the login centre (440); a rider
// tapped opens RiderRecharge with UCODE, NAME, ID, USERLEVEL, and a charge made there reloads the list.
public class RiderList extends Activity {

	private SocketRecv receiver;
	private ArrayList<LISTRIDERLIST> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_RIDER_LIST();
		}

		public void onServiceDisconnected(ComponentName arg0)
		{
			service = null;
			bound = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.riderlist);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("RIDERLIST"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("RIDERLIST"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		m_custList = new ArrayList<LISTRIDERLIST>();
		m_adapter = new ListAdapter(RiderList.this, R.layout.riderlistrow, m_custList);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_custList.size() <= position || m_custList.get(position).UserLevel.compareTo("4") != 0) return;
				LISTRIDERLIST p = m_custList.get(position);
				Intent intent = new Intent(RiderList.this, RiderRecharge.class);
				intent.putExtra("UCODE", p.uCode);
				intent.putExtra("NAME", p.UserName);
				intent.putExtra("ID", p.UserID);
				intent.putExtra("USERLEVEL", LevelName(p.UserLevel));
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bound)
		{
			bound = false;
			unbindService(connection);
		}

		if(receiver != null) unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) PST_GET_RIDER_LIST();	// 충전 후 잔액 갱신
	}

	private String LevelName(String level) {
		String[] names = getResources().getStringArray(R.array.spUserLevel);
		int n = Util.ParseInt(level, -1);
		return (n >= 0 && n < names.length) ? names[n] : level;
	}

	private void PST_GET_RIDER_LIST() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 440);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "RIDERLIST");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_RIDER_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 7) continue;

			LISTRIDERLIST mSearch = new LISTRIDERLIST();
			mSearch.uCode = temp[0];
			mSearch.UserID = temp[1];
			mSearch.UserName = temp[2];
			mSearch.UserLevel = temp[3];
			mSearch.Phone = temp[4];
			mSearch.DriverType = temp[5];
			mSearch.Balance = temp[6];
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	private class ListAdapter extends ArrayAdapter<LISTRIDERLIST> {
		private ArrayList<LISTRIDERLIST> items = new ArrayList<LISTRIDERLIST>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTRIDERLIST> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.riderlistrow, null);
			}
			LISTRIDERLIST mList = position < items.size() ? items.get(position) : new LISTRIDERLIST();

			((TextView) view.findViewById(R.id.textView1)).setText(mList.UserName);				//성명
			((TextView) view.findViewById(R.id.textView2)).setText(mList.UserID);				//아이디
			((TextView) view.findViewById(R.id.textView3)).setText(LevelName(mList.UserLevel));	//구분
			((TextView) view.findViewById(R.id.textView4)).setText(mList.Phone);				//핸드폰
			((TextView) view.findViewById(R.id.textView5)).setText(
					mList.UserLevel.compareTo("4") == 0 ? Util.MoneyFormat(mList.Balance) : "");	//적립금
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "RIDERLIST"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 440) PST_GET_RIDER_LIST_RECV(rPacket);
			}
		}
	}
}
