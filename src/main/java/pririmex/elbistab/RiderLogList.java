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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

// 적립금입출내역 (main menu 기사 tab, btnRiderLogList): a rider's deposit in (charges) and out (order
// fees) for a date range (441); an empty rider ID lists every rider of the login centre.
public class RiderLogList extends Activity {

	TextView tvFrDate;
	TextView tvToDate;
	TextView tvTotal;
	EditText etRiderID;

	private Calendar cFr = Calendar.getInstance();
	private Calendar cTo = Calendar.getInstance();

	private SocketRecv receiver;
	private ArrayList<LISTRIDERLOG> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_RIDER_LOG_LIST();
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

		setContentView(R.layout.riderloglist);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("RIDERLOGLIST"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("RIDERLOGLIST"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		tvFrDate = (TextView)findViewById(R.id.tvFrDate);
		tvToDate = (TextView)findViewById(R.id.tvToDate);
		tvTotal = (TextView)findViewById(R.id.tvTotal);
		etRiderID = (EditText)findViewById(R.id.etRiderID);
		tvFrDate.setOnClickListener(mClickListener);
		tvToDate.setOnClickListener(mClickListener);
		findViewById(R.id.btnSearch).setOnClickListener(mClickListener);

		m_custList = new ArrayList<LISTRIDERLOG>();
		m_adapter = new ListAdapter(RiderLogList.this, R.layout.riderloglistrow, m_custList);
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
			case R.id.btnSearch: PST_GET_RIDER_LOG_LIST(); break;
			}
		}
	};

	private void PST_GET_RIDER_LOG_LIST() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 441);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(etRiderID.getText().toString().trim());
			sPacket.AddString(DayText(cFr, ""));
			sPacket.AddString(DayText(cTo, ""));
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "RIDERLOGLIST");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_RIDER_LOG_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		int nIn = 0, nOut = 0;
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 5) continue;

			LISTRIDERLOG mSearch = new LISTRIDERLOG();
			mSearch.date = temp[0];
			mSearch.UserName = temp[1];
			mSearch.GBN = temp[2];
			mSearch.Amount = temp[3];
			mSearch.memo = temp[4];
			if(mSearch.GBN.compareTo("입금") == 0) nIn += Util.ParseInt(mSearch.Amount, 0);
			else nOut += Util.ParseInt(mSearch.Amount, 0);
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
		tvTotal.setText("입금 " + Util.MoneyFormat("" + nIn) + "원 / 출금 " + Util.MoneyFormat("" + nOut) + "원");
	}

	private class ListAdapter extends ArrayAdapter<LISTRIDERLOG> {
		private ArrayList<LISTRIDERLOG> items = new ArrayList<LISTRIDERLOG>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTRIDERLOG> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.riderloglistrow, null);
			}
			LISTRIDERLOG mList = position < items.size() ? items.get(position) : new LISTRIDERLOG();

			((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.date));	//일시
			((TextView) view.findViewById(R.id.textView2)).setText(mList.UserName);					//기사
			((TextView) view.findViewById(R.id.textView3)).setText(mList.GBN);							//입금/출금
			((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.Amount));	//금액
			((TextView) view.findViewById(R.id.textView5)).setText(mList.memo);						//내용
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "RIDERLOGLIST"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 441) PST_GET_RIDER_LOG_LIST_RECV(rPacket);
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
