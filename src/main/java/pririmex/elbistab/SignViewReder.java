package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 서명 (SearchOrder tvSign, extra SEQ): the signature the server holds for the order (412, a PNG in
// base64), else "등록된 서명이 없습니다".
public class SignViewReder extends Activity {

	private String SeqNo = "";
	private SocketRecv receiver;
	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_SIGN();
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

		setContentView(R.layout.signviewreder);
		SeqNo = getIntent().getStringExtra("SEQ");

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("SIGNVIEWREDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("SIGNVIEWREDER"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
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

	private void PST_GET_SIGN() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 412);
			sPacket.AddString(SeqNo);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "SIGNVIEWREDER");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_SIGN_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data[0].length() == 0) {
			((TextView) findViewById(R.id.tvMessage)).setText("등록된 서명이 없습니다");
			return;
		}
		byte[] png = Base64.decode(data[0], Base64.DEFAULT);
		((TextView) findViewById(R.id.tvMessage)).setText("오더번호 : " + SeqNo);
		((ImageView) findViewById(R.id.ivSign)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "SIGNVIEWREDER"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 412) PST_GET_SIGN_RECV(rPacket);
			}
		}
	}
}
