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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 배차 SMS (SearchOrder after a dispatch, extras RIDERMOBILE, ORDERSEQ): the texts the centre can send
// (413, "[기사번호]" = the rider's mobile); 전송 sends one to the order's customer (414).
public class SmsList extends Activity {

	private String sRiderMobile = "";
	private String sOrderSeq = "";
	EditText etMessage;

	private SocketRecv receiver;
	private ArrayAdapter<String> m_adapter;
	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_SMS_LIST();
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

		setContentView(R.layout.smslist);
		sRiderMobile = getIntent().getStringExtra("RIDERMOBILE");
		sOrderSeq = getIntent().getStringExtra("ORDERSEQ");
		((TextView) findViewById(R.id.tvRiderMobile)).setText("기사 연락처 : " + sRiderMobile);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("SMSLIST"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("SMSLIST"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		etMessage = (EditText)findViewById(R.id.etMessage);
		findViewById(R.id.btnSend).setOnClickListener(mClickListener);
		findViewById(R.id.btnClose).setOnClickListener(mClickListener);

		m_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				etMessage.setText(m_adapter.getItem(position));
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

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnSend: PST_SEND_SMS(); break;
			case R.id.btnClose: finish(); break;
			}
		}
	};

	private void PST_GET_SMS_LIST() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 413);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "SMSLIST");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_SMS_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018");
			if(temp.length < 1 || temp[0].length() == 0) continue;
			m_adapter.add(temp[0].replace("[기사번호]", sRiderMobile));
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	private void PST_SEND_SMS() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 414);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(sOrderSeq);
			sPacket.AddString(sRiderMobile);
			sPacket.AddString(etMessage.getText().toString());
			sPacket.AddString(CustomerListClass.DATA.UserInfo.uCode);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "SMSLIST");
		}
		catch (Exception e){

		}
	}

	private void PST_SEND_SMS_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data[0].compareTo("0") == 0) {
			Util.DisplayString(this, "SMS를 전송 하였습니다 (잔여 " + data[1] + "건)");
			finish();
		}
		else {
			Util.NotifyMessage(this, "전송 실패", data[0]);
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "SMSLIST"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 413) PST_GET_SMS_LIST_RECV(rPacket);
				else if (rPacket.SUB_TYPE == 414) PST_SEND_SMS_RECV(rPacket);
			}
		}
	}
}
