package pririmex.elbistab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

// 지난공유오더변경내역 (main menu 기사 tab, btnShareOrder): the changes of the shared orders of the login
// centre (or taken by its riders) in a date range, as the server recorded them (443).
public class ShareOrderChangeLog extends Activity {

	TextView tvFrDate;
	TextView tvToDate;

	private Calendar cFr = Calendar.getInstance();
	private Calendar cTo = Calendar.getInstance();

	private SocketRecv receiver;
	private ArrayList<LISTSHAREORDERLOG> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_SHARE_ORDER_CHANGE_LIST();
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

		setContentView(R.layout.shareorderchangelog);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("SHAREORDERCHANGELOG"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("SHAREORDERCHANGELOG"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		tvFrDate = (TextView)findViewById(R.id.tvFrDate);
		tvToDate = (TextView)findViewById(R.id.tvToDate);
		tvFrDate.setOnClickListener(mClickListener);
		tvToDate.setOnClickListener(mClickListener);
		findViewById(R.id.btnSearch).setOnClickListener(mClickListener);

		m_custList = new ArrayList<LISTSHAREORDERLOG>();
		m_adapter = new ListAdapter(ShareOrderChangeLog.this, R.layout.shareorderchangelogrow, m_custList);
		((ListView) findViewById(R.id.list)).setAdapter(m_adapter);

		updateDayDisplay();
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

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tvFrDate: showDialog(8); break;
			case R.id.tvToDate: showDialog(9); break;
			case R.id.btnSearch: PST_GET_SHARE_ORDER_CHANGE_LIST(); break;
			}
		}
	};

	private void PST_GET_SHARE_ORDER_CHANGE_LIST() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 443);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(DayText(cFr, ""));
			sPacket.AddString(DayText(cTo, ""));
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "SHAREORDERCHANGELOG");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_SHARE_ORDER_CHANGE_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 7) continue;

			LISTSHAREORDERLOG mSearch = new LISTSHAREORDERLOG();
			mSearch.date = temp[0];
			mSearch.seqno = temp[1];
			mSearch.custName = temp[2];
			mSearch.start = temp[3];
			mSearch.dest = temp[4];
			mSearch.change = temp[5];
			mSearch.modifier = temp[6];
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	private class ListAdapter extends ArrayAdapter<LISTSHAREORDERLOG> {
		private ArrayList<LISTSHAREORDERLOG> items = new ArrayList<LISTSHAREORDERLOG>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTSHAREORDERLOG> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.shareorderchangelogrow, null);
			}
			LISTSHAREORDERLOG mList = position < items.size() ? items.get(position) : new LISTSHAREORDERLOG();

			((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.date));	//변경일시
			((TextView) view.findViewById(R.id.textView2)).setText(mList.seqno);						//오더번호
			((TextView) view.findViewById(R.id.textView3)).setText(mList.custName);					//고객
			((TextView) view.findViewById(R.id.textView4)).setText(mList.start + " → " + mList.dest);	//출발 → 도착
			((TextView) view.findViewById(R.id.textView5)).setText(mList.change);						//변경 내용
			((TextView) view.findViewById(R.id.textView6)).setText(mList.modifier);					//변경자
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "SHAREORDERCHANGELOG"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 443) PST_GET_SHARE_ORDER_CHANGE_LIST_RECV(rPacket);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		final Calendar c = (id == 8) ? cFr : cTo;	// 8 시작일, 9 종료일
		return new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				updateDayDisplay();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private void updateDayDisplay() {
		tvFrDate.setText(DayText(cFr, " - "));
		tvToDate.setText(DayText(cTo, " - "));
	}

	private String DayText(Calendar c, String sep) {
		return c.get(Calendar.YEAR) + sep + Util.pad(c.get(Calendar.MONTH) + 1) + sep + Util.pad(c.get(Calendar.DAY_OF_MONTH));
	}
}
