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

// 소켓 화면: binds SocketService and takes the replies of one action (bindSocket in onCreate); onBound runs
// once the service is bound, onRecv gets each reply of that action (the screen tells them by SUB_TYPE).
public abstract class SocketActivity extends Activity {

	protected ISocketAidl service;
	protected boolean bound;

	private String sRecvAction;
	private SocketRecv receiver;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;
			onBound();
		}

		public void onServiceDisconnected(ComponentName arg0)
		{
			service = null;
			bound = false;
		}
	};

	protected void bindSocket(String action) {
		sRecvAction = action;
		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(action));
		}

		bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
	}

	/** One request of this screen: the fields in order, then the row end; the reply comes to its action. */
	protected void send(int nSubType, String... fields) {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, nSubType);
			for (String field : fields)
				sPacket.AddString(field);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, sRecvAction);
		}
		catch (Exception e){

		}
	}

	protected void onBound() {
	}

	protected abstract void onRecv(RecvPacket rPacket);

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

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), sRecvAction))
			{
				Bundle bundle = intent.getExtras();
				onRecv(bundle.getParcelable("DATA"));
			}
		}
	}
}
