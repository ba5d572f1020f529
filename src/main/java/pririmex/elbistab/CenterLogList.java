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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

// 적립금 입출내역: 콜센터 적립금의 기간별 입금(오더 수수료)과 출금(이체, 기사 충전), 합계 (430)
public class CenterLogList extends Activity {

	TextView tvFrDate;
	TextView tvToDate;
	EditText etSearch;
	Button btnSearch;
	TextView tvSum;

	private SocketRecv receiver;
	private ArrayList<LISTCENTERLOGLIST> m_logList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private Calendar frDate = Calendar.getInstance();
	private Calendar toDate = Calendar.getInstance();

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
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

		setContentView(R.layout.centerloglist);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("CENTERLOGLIST"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("CENTERLOGLIST"));
		}

		if (!bound)
		{
			Intent i = new Intent(this, SocketService.class);
			bindService(i, connection, Context.BIND_AUTO_CREATE);
		}

		tvFrDate = (TextView)findViewById(R.id.tvFrDate);
		tvToDate = (TextView)findViewById(R.id.tvToDate);
		etSearch = (EditText)findViewById(R.id.etSearch);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		tvSum = (TextView)findViewById(R.id.tvSum);

		tvFrDate.setOnClickListener(mClickListener);
		tvToDate.setOnClickListener(mClickListener);
		btnSearch.setOnClickListener(mClickListener);

		m_logList = new ArrayList<LISTCENTERLOGLIST>();
		m_adapter = new ListAdapter(CenterLogList.this, R.layout.centerloglistrow, m_logList);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);

		tvFrDate.setText(DateText(frDate));
		tvToDate.setText(DateText(toDate));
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
			case R.id.tvFrDate:
				showDialog(8);
				break;
			case R.id.tvToDate:
				showDialog(9);
				break;
			case R.id.btnSearch:
				PST_GET_CENTERLOG_LIST();
				break;
			}
		}
	};

	private void PST_GET_CENTERLOG_LIST() {
		CustomerListClass.DATA.processingOn();

		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 430);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(DateValue(frDate));
			sPacket.AddString(DateValue(toDate));
			sPacket.AddString(etSearch.getText().toString());
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERLOGLIST");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_CENTERLOG_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = (String) recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		int i = 0;
		for(i = 0; i < data.length - 1; i++) {
			String[] temp = data[i].split("\u0018");

			LISTCENTERLOGLIST mLog = new LISTCENTERLOGLIST();
			mLog.LogDate = temp[0];
			mLog.Gbn = temp[1];
			mLog.Content = temp[2];
			mLog.InAmt = temp[3];
			mLog.OutAmt = temp[4];

			m_adapter.add(mLog);
		}

		// 마지막 행은 합계 (건수, 입금, 출금, 잔액)
		String[] temp = data[i].split("\u0018");
		if(temp.length < 4) return;

		tvSum.setText(temp[0] + "건  입금 " + Util.MoneyFormat(temp[1]) + "원  출금 " + Util.MoneyFormat(temp[2])
				+ "원  잔액 " + Util.MoneyFormat(temp[3]) + "원");
	}

	private class ListAdapter extends ArrayAdapter<LISTCENTERLOGLIST> {
		private ArrayList<LISTCENTERLOGLIST> items = new ArrayList<LISTCENTERLOGLIST>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTCENTERLOGLIST> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.centerloglistrow, null);
			}
			LISTCENTERLOGLIST mList = items.get(position);

			((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.LogDate));	//일시
			((TextView) view.findViewById(R.id.textView2)).setText(mList.Gbn);								//구분
			((TextView) view.findViewById(R.id.textView3)).setText(mList.Content);							//내용
			((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.InAmt));			//입금
			((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.OutAmt));		//출금
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "CENTERLOGLIST"))
			{
				Bundle bundle = intent.getExtras();
				RecvPacket rPacket = (RecvPacket) bundle.getParcelable("DATA");
				if (rPacket.SUB_TYPE == 430)
					PST_GET_CENTERLOG_LIST_RECV(rPacket);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		final Calendar c = (id == 8) ? frDate : toDate;
		final TextView tv = (id == 8) ? tvFrDate : tvToDate;
		return new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				tv.setText(DateText(c));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private String DateText(Calendar c) {
		return c.get(Calendar.YEAR) + " - " + Util.pad(c.get(Calendar.MONTH)+1) + " - " + Util.pad(c.get(Calendar.DAY_OF_MONTH));
	}

	private String DateValue(Calendar c) {
		return c.get(Calendar.YEAR) + Util.pad(c.get(Calendar.MONTH)+1) + Util.pad(c.get(Calendar.DAY_OF_MONTH));
	}
}
