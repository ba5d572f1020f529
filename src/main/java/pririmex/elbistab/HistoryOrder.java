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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 이력 (SearchOrder tvHistory, extra SEQNO): the order's history as the server recorded it — saved, each
// status change, copy, pass — with time and user (410).
public class HistoryOrder extends Activity {

	private String SeqNo = "";
	private SocketRecv receiver;
	private ArrayList<String[]> m_custList = null;
	private ListAdapter m_adapter;

	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_ORDER_HISTORY();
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

		setContentView(R.layout.historyorder);
		SeqNo = getIntent().getStringExtra("SEQNO");

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("HISTORYORDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("HISTORYORDER"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});

		m_custList = new ArrayList<String[]>();
		m_adapter = new ListAdapter(HistoryOrder.this, R.layout.historyorderrow, m_custList);
		((ListView) findViewById(R.id.list)).setAdapter(m_adapter);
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

	private void PST_GET_ORDER_HISTORY() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 410);
			sPacket.AddString(SeqNo);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "HISTORYORDER");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_ORDER_HISTORY_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 3) continue;
			m_adapter.add(temp);	// 일시, 내용, 처리자
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	private class ListAdapter extends ArrayAdapter<String[]> {
		public ListAdapter(Context context, int textViewResourceId, ArrayList<String[]> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.historyorderrow, null);
			}
			String[] mList = getItem(position);

			((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList[0]));	//일시
			((TextView) view.findViewById(R.id.textView2)).setText(mList[1]);						//내용
			((TextView) view.findViewById(R.id.textView3)).setText(mList[2]);						//처리자
			return view;
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "HISTORYORDER"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 410) PST_GET_ORDER_HISTORY_RECV(rPacket);
			}
		}
	}
}
