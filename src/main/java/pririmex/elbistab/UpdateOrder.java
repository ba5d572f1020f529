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
import android.widget.TextView;

// 수정 (SearchOrder tvDetail, extra SEQNO, request code 999): the order's own fields as 272 gives them, in
// a form; 저장 updates the order (411) and returns NewOrder's result extras to SearchOrder.
public class UpdateOrder extends Activity {

	/** The form's fields and the order slots (272 fields) they show, in the order 411 sends them. */
	private static final int[] FIELD_IDS = { R.id.etCustName, R.id.etTelNo, R.id.etStart, R.id.etStartDong,
			R.id.etDest, R.id.etDestDong, R.id.etMemo, R.id.etTotal };
	private static final int[] SLOTS = { 7, 8, 14, 15, 21, 22, 27, 85 };

	private String SeqNo = "";
	private String orderGbn = "";

	private SocketRecv receiver;
	private ISocketAidl service;
	private boolean bound;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			PST_GET_ORDER_DETAIL();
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

		setContentView(R.layout.updateorder);
		SeqNo = getIntent().getStringExtra("SEQNO");
		((TextView) findViewById(R.id.tvSeq)).setText("오더번호 : " + SeqNo);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(receiver, new IntentFilter("UPDATEORDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("UPDATEORDER"));
		}

		if (!bound)
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);

		findViewById(R.id.btnSave).setOnClickListener(mClickListener);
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
			case R.id.btnSave: PST_SEND_UPDATE_ORDER(); break;
			case R.id.btnClose: finish(); break;
			}
		}
	};

	private void PST_GET_ORDER_DETAIL() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 272);
			sPacket.AddString(SeqNo);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "UPDATEORDER");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_ORDER_DETAIL_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data.length <= SLOTS[SLOTS.length - 1]) {
			Util.DisplayString(this, "해당 오더를 열 수가 없습니다");
			finish();
			return;
		}
		orderGbn = data[3];
		for(int i = 0; i < SLOTS.length; i++)
			((EditText) findViewById(FIELD_IDS[i])).setText(data[SLOTS[i]]);
	}

	private void PST_SEND_UPDATE_ORDER() {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 411);
			sPacket.AddString(SeqNo);
			for(int i = 0; i < FIELD_IDS.length; i++)
				sPacket.AddString(((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim());
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "UPDATEORDER");
		}
		catch (Exception e){

		}
	}

	private void PST_SEND_UPDATE_ORDER_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data[0].compareTo("0") != 0) {
			Util.NotifyMessage(this, "수정 실패", data[0]);
			return;
		}
		// NewOrder's result extras, so SearchOrder's request code 999 handles both alike.
		Util.DisplayString(this, "수정 완료하였습니다");
		Intent i = getIntent();
		i.putExtra("RIDERBAECHA", false);
		i.putExtra("errorMessage", (String) null);
		i.putExtra("orderGbn", orderGbn);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "UPDATEORDER"))
			{
				RecvPacket rPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
				if (rPacket.SUB_TYPE == 272) PST_GET_ORDER_DETAIL_RECV(rPacket);
				else if (rPacket.SUB_TYPE == 411) PST_SEND_UPDATE_ORDER_RECV(rPacket);
			}
		}
	}
}
