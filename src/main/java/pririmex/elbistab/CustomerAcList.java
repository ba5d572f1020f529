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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

// 고객정산 (main menu btnCustomerAC, 4006): the customers' credit orders (운송료결제 s57 "3" = 신용, not
// 취소) of a date range, a row per customer with the count, the fare (운임) and the total (총금액), and
// the totals. Request 460: mCode, ccCode, from (yyyyMMdd), to (yyyyMMdd); reply rows (each ended by
// "##"): code, name, count, fare, total. CompanyAcList (461, per company) and StatusSellingLog (462,
// per day and status: code = the day, name = the status) are this screen with their own sub type.
public class CustomerAcList extends Activity {

	String sTitle = "고객정산";
	int nSubType = 460;
	String sAction = "CUSTOMERACLIST";

	TextView tvDate1;
	TextView tvDate2;
	Button btnSearch;

	private SocketRecv receiver;
	private ArrayList<LISTACLIST> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private int mYear1, mMonth1, mDay1;
	private int mYear2, mMonth2, mDay2;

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

		setContentView(R.layout.aclist);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter(sAction), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(sAction));
		}

		if (!bound)
		{
			Intent i = new Intent(this, SocketService.class);
			bindService(i, connection, Context.BIND_AUTO_CREATE);
		}

		final Calendar c = Calendar.getInstance();
		mYear1 = mYear2 = c.get(Calendar.YEAR);
		mMonth1 = mMonth2 = c.get(Calendar.MONTH);
		mDay1 = mDay2 = c.get(Calendar.DAY_OF_MONTH);

		((TextView)findViewById(R.id.tvTitle)).setText(sTitle);
		tvDate1 = (TextView)findViewById(R.id.tvDate1);
		tvDate2 = (TextView)findViewById(R.id.tvDate2);
		btnSearch = (Button)findViewById(R.id.btnSearch);

		tvDate1.setOnClickListener(mClickListener);
		tvDate2.setOnClickListener(mClickListener);
		btnSearch.setOnClickListener(mClickListener);

		m_custList = new ArrayList<LISTACLIST>();
		m_adapter = new ListAdapter(CustomerAcList.this, R.layout.aclistrow, m_custList);
		ListView listTitle = (ListView) findViewById(R.id.list);
		listTitle.setAdapter(m_adapter);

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
			case R.id.tvDate1:
				showDialog(8);
				break;
			case R.id.tvDate2:
				showDialog(9);
				break;
			case R.id.btnSearch:
				PST_GET_AC_LIST();
				break;
			}
		}
	};

	private void PST_GET_AC_LIST() {
		CustomerListClass.DATA.processingOn();

		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, nSubType);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(mYear1 + Util.pad(mMonth1+1) + Util.pad(mDay1));
			sPacket.AddString(mYear2 + Util.pad(mMonth2+1) + Util.pad(mDay2));
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, sAction);
		}
		catch (Exception e){

		}
	}

	private void PST_GET_AC_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = (String) recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		int nCount = 0, nAmt = 0, nTotal = 0;
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018");
			if(temp.length < 5) continue;
			int k = 0;

			LISTACLIST mSearch = new LISTACLIST();
			mSearch.Code = temp[k++];
			mSearch.Name = temp[k++];
			mSearch.Count = temp[k++];
			mSearch.Amt = temp[k++];
			mSearch.Total = temp[k++];

			nCount += Util.ParseInt(mSearch.Count, 0);
			nAmt += Util.ParseInt(mSearch.Amt, 0);
			nTotal += Util.ParseInt(mSearch.Total, 0);
			m_adapter.add(mSearch);
		}

		((TextView)findViewById(R.id.tvTotal3)).setText(Util.MoneyFormat("" + nCount) + "건");
		((TextView)findViewById(R.id.tvTotal4)).setText(Util.MoneyFormat("" + nAmt));
		((TextView)findViewById(R.id.tvTotal5)).setText(Util.MoneyFormat("" + nTotal));

		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	// ----------------------------------------------------------------------------------------
	// 1. 리스트 아답터
	// ----------------------------------------------------------------------------------------
	private class ListAdapter extends ArrayAdapter<LISTACLIST> {
		private ArrayList<LISTACLIST> items = new ArrayList<LISTACLIST>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTACLIST> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.aclistrow, null);
			}
			LISTACLIST mList = items.get(position);

			((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.Code));	//코드 (통계: 일자)
			((TextView) view.findViewById(R.id.textView2)).setText(mList.Name);						//고객명 (통계: 상태)
			((TextView) view.findViewById(R.id.textView3)).setText(mList.Count + "건");				//건수
			((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.Amt));	//운임
			((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.Total));	//총금액
			return view;
		}
	}

	// ----------------------------------------------------------------------------------------
	// 2. 수신자
	// ----------------------------------------------------------------------------------------
	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), sAction))
			{
				Bundle bundle = intent.getExtras();
				RecvPacket rPacket = (RecvPacket) bundle.getParcelable("DATA");
				if (rPacket.SUB_TYPE == nSubType)
					PST_GET_AC_LIST_RECV(rPacket);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 8: // 시작일 선택
			return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mDate1SetListener, mYear1, mMonth1, mDay1);
		case 9: // 종료일 선택
			return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mDate2SetListener, mYear2, mMonth2, mDay2);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDate1SetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			updateDayDisplay();
		}
	};

	private DatePickerDialog.OnDateSetListener mDate2SetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDayDisplay();
		}
	};

	private void updateDayDisplay() {
		tvDate1.setText(mYear1 + " - " + Util.pad(mMonth1 + 1) + " - " + Util.pad(mDay1));
		tvDate2.setText(mYear2 + " - " + Util.pad(mMonth2 + 1) + " - " + Util.pad(mDay2));
	}
}
