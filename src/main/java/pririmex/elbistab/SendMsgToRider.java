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
import android.widget.EditText;

// 기사메시지 (main menu btnSendMessage): a message to one rider (by ID) or, with no ID, to every rider of
// the login centre (444); the server keeps it.
public class SendMsgToRider extends Activity {

	EditText etRiderID;
	EditText etMessage;

	private SocketRecv receiver;
	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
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

		setContentView(R.layout.sendmsgtorider);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("SENDMSGTORIDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("SENDMSGTORIDER"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		etRiderID = (EditText)findViewById(R.id.etRiderID);
		etMessage = (EditText)findViewById(R.id.etMessage);
		findViewById(R.id.btnSend).setOnClickListener(mClickListener);
		findViewById(R.id.btnClose).setOnClickListener(mClickListener);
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
			case R.id.btnSend: PST_SEND_RIDER_MESSAGE(); break;
			case R.id.btnClose: finish(); break;
			}
		}
	};

	private void PST_SEND_RIDER_MESSAGE() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 444);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(etRiderID.getText().toString().trim());	//기사 아이디 (공백 = 전체)
			sPacket.AddString(etMessage.getText().toString());
			sPacket.AddString(CustomerListClass.DATA.UserInfo.uCode);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "SENDMSGTORIDER");
		}
		catch (Exception e){

		}
	}

	private void PST_SEND_RIDER_MESSAGE_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data[0].compareTo("0") == 0) {
			Util.DisplayString(this, "메시지를 전송 하였습니다 (" + data[1] + "명)");
			etMessage.setText("");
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
			if (Util.isEquals(intent.getAction(), "SENDMSGTORIDER"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 444) PST_SEND_RIDER_MESSAGE_RECV(rPacket);
			}
		}
	}
}
