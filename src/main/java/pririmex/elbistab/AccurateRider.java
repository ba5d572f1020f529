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

// 라이더정산 (main menu 기사 tab, btnRiderAccurate): per rider of the login centre, the completed orders of
// a date range with their totals, the rider money and the centre's fees (442).
public class AccurateRider extends Activity {

	TextView tvFrDate;
	TextView tvToDate;
	TextView tvTotal;

	private Calendar cFr = Calendar.getInstance();
	private Calendar cTo = Calendar.getInstance();

	private SocketRecv receiver;
	private ArrayList<LISTACCURATERIDER> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_ACCURATE_RIDER();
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

		setContentView(R.layout.accuraterider);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("ACCURATERIDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("ACCURATERIDER"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		tvFrDate = (TextView)findViewById(R.id.tvFrDate);
		tvToDate = (TextView)findViewById(R.id.tvToDate);
		tvTotal = (TextView)findViewById(R.id.tvTotal);
		tvFrDate.setOnClickListener(mClickListener);
		tvToDate.setOnClickListener(mClickListener);
		findViewById(R.id.btnSearch).setOnClickListener(mClickListener);

		m_custList = new ArrayList<LISTACCURATERIDER>();
		m_adapter = new ListAdapter(AccurateRider.this, R.layout.accurateriderrow, m_custList);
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
			case R.id.btnSearch: PST_GET_ACCURATE_RIDER(); break;
			}
		}
	};

	private void PST_GET_ACCURATE_RIDER() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 442);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(DayText(cFr, ""));
			sPacket.AddString(DayText(cTo, ""));
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "ACCURATERIDER");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_ACCURATE_RIDER_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		int nCount = 0, nTotal = 0, nRider = 0, nFee = 0;
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 6) continue;

			LISTACCURATERIDER mSearch = new LISTACCURATERIDER();
			mSearch.UserName = temp[0];
			mSearch.UserID = temp[1];
			mSearch.Count = temp[2];
			mSearch.TotalAmt = temp[3];
			mSearch.RiderAmt = temp[4];
			mSearch.FeeAmt = temp[5];
			nCount += Util.ParseInt(mSearch.Count, 0);
			nTotal += Util.ParseInt(mSearch.TotalAmt, 0);
			nRider += Util.ParseInt(mSearch.RiderAmt, 0);
			nFee += Util.ParseInt(mSearch.FeeAmt, 0);
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
		tvTotal.setText("합계 " + nCount + "건 / 금액 " + Util.MoneyFormat("" + nTotal) + "원 / 기사 "
				+ Util.MoneyFormat("" + nRider) + "원 / 수수료 " + Util.MoneyFormat("" + nFee) + "원");
	}

	private class ListAdapter extends ArrayAdapter<LISTACCURATERIDER> {
		private ArrayList<LISTACCURATERIDER> items = new ArrayList<LISTACCURATERIDER>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTACCURATERIDER> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.accurateriderrow, null);
			}
			LISTACCURATERIDER mList = position < items.size() ? items.get(position) : new LISTACCURATERIDER();

			((TextView) view.findViewById(R.id.textView1)).setText(mList.UserName + " [" + mList.UserID + "]");	//기사
			((TextView) view.findViewById(R.id.textView2)).setText(mList.Count + "건");							//완료 오더
			((TextView) view.findViewById(R.id.textView3)).setText(Util.MoneyFormat(mList.TotalAmt));			//오더 금액
			((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.RiderAmt));			//기사 금액
			((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.FeeAmt));			//수수료
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "ACCURATERIDER"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 442) PST_GET_ACCURATE_RIDER_RECV(rPacket);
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
