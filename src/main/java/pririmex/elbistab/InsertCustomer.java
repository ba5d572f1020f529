/*
 * Edits one customer record through the socket service. Once the service is bound, it asks for the
 * record's details if a customer code was passed in. The Save button sends either a create or an
 * update request built from the form. Replies arrive as broadcasts on the activity's own action
 * and are routed by sub-type to the detail and save handlers. Requests need service, which is null
 * until onServiceConnected.
 */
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The customer form (insertcustomer): 신규 from InsertCustomerLog (no extras) registers with 121, a
 * row of InsertCustomerLog (extra CCODE) shows that customer (105) and saves the changes with 420.
 * It sets no result (InsertCustomerLog reads RESULT_OK on request code 100 as a company pick).
 */
public class InsertCustomer extends Activity
{
	EditText etCustName;
	EditText etDeptName;
	EditText etChargeName;
	EditText etTelno;
	EditText etDongName;
	EditText etLon;
	EditText etLat;
	EditText etDongCode;
	CheckBox chkSms;

	private String cCode;
	/**
	 * Both codes start from the shared session data. PST_GET_CUSTOMER_DETAIL_RECV replaces them
	 * with fields 1 and 2 of the fetched record, so an edit saves under the record's own codes.
	 */
	private String mCode = CustomerListClass.DATA.UserInfo.mCode;
	private String ccCode = CustomerListClass.DATA.CC.ccCode;

	private boolean bound;
	private SocketRecv receiver;
	private ISocketAidl service;

	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder iBinder)
		{
			service = ISocketAidl.Stub.asInterface(iBinder);
			bound = true;

			// The detail request waits for the binding because it needs service. A new
			// registration (no CCODE) sends nothing until Save is pressed.
			if (cCode != null) PST_GET_CUSTOMER_DETAIL();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			service = null;
			bound = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertcustomer);

		receiver = new SocketRecv();
		// On S and later the receiver is registered as not exported, so broadcasts from other apps
		// do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			registerReceiver(receiver, new IntentFilter("INSERTCUSTOMER"), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter("INSERTCUSTOMER"));

		// A null extra selects new-customer mode. It decides the title, whether details are
		// fetched, and which sub-type Save sends.
		cCode = getIntent().getStringExtra("CCODE");
		setTitle(cCode == null ? "고객 신규등록" : "고객 수정");

		etCustName = (EditText)findViewById(R.id.etCustname);
		etDeptName = (EditText)findViewById(R.id.etDeptname);
		etChargeName = (EditText)findViewById(R.id.etChargename);
		etTelno = (EditText)findViewById(R.id.etTelno);
		etDongName = (EditText)findViewById(R.id.etDongname);
		etLon = (EditText)findViewById(R.id.etLon);
		etLat = (EditText)findViewById(R.id.etLat);
		etDongCode = (EditText)findViewById(R.id.etDongcode);
		chkSms = (CheckBox)findViewById(R.id.chkSms);

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PST_SAVE_CUSTOMER();
			}
		});
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();

		// bound guards unbindService, which throws if the connection is not bound.
		if (bound)
		{
			bound = false;
			unbindService(connection);
		}
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	// 고객 상세정보 요청 (수정)
	private void PST_GET_CUSTOMER_DETAIL()
	{
		try
		{
			SendPacket packet = new SendPacket();
			// Type 101 with sub-type 105 asks for the details. The packet carries the customer
			// code and an empty second field, closed by a row delimiter.
			packet.AddType(101, 105);
			packet.AddString(cCode);
			packet.AddString("");
			packet.AddRowDelimiter();
			packet.Commit();
			// Any exception here is swallowed, so a failed send leaves the form blank without
			// notice.
			service.DataSend(packet, "INSERTCUSTOMER");
		}
		catch (Exception e) {}
	}

	// 고객 상세정보 수신: the 105 record (3 name, 4 dept, 5 charge, 7 phone, 9 dong, 23/24 lon/lat, 25 dong code, 26 SMS)
	private void PST_GET_CUSTOMER_DETAIL_RECV(RecvPacket packet)
	{
		// The -1 limit keeps trailing empty fields, so a record with blank final fields keeps all
		// its positions. At least 27 fields are needed, because index 26 is read.
		String[] data = packet.COMMAND.split("\u0018", -1);
		if (data.length <= 26)
		{
			Toast.makeText(this, "고객정보 없음", Toast.LENGTH_SHORT).show();
			return;
		}
		mCode = data[1];
		ccCode = data[2];
		etCustName.setText(data[3]);
		etDeptName.setText(data[4]);
		etChargeName.setText(data[5]);
		etTelno.setText(data[7]);
		etDongName.setText(data[9]);
		etLon.setText(data[23]);
		etLat.setText(data[24]);
		etDongCode.setText(data[25]);
		// Only an exact "Y" checks the box; any other value, including an empty one, leaves it
		// unchecked.
		chkSms.setChecked(data[26].equals("Y"));
	}

	// 신규 고객 등록 (121) / 고객 수정 (420): the fields of NewOrder's 121, after the customer code for 420
	private void PST_SAVE_CUSTOMER()
	{
		try
		{
			SendPacket packet = new SendPacket();
			// For an update the customer code goes in front of the shared field list, so every
			// later field sits one position further along than in a registration.
			if (cCode == null)
			{
				packet.AddType(101, 121);
			}
			else
			{
				packet.AddType(101, 420);
				packet.AddString(cCode);
			}
			packet.AddString(mCode);
			packet.AddString(ccCode);
			packet.AddString(etCustName.getText().toString());
			packet.AddString(etDeptName.getText().toString());
			packet.AddString(etChargeName.getText().toString());
			// The SMS flag is sent as Y or N, the same encoding the detail reply uses in field 26.
			packet.AddString(chkSms.isChecked() ? "Y" : "N");
			packet.AddString(etTelno.getText().toString());
			packet.AddString(etDongName.getText().toString());
			packet.AddString(etDongName.getText().toString());
			packet.AddString("");
			packet.AddString(etLon.getText().toString());
			packet.AddString(etLat.getText().toString());
			packet.AddString(etDongCode.getText().toString());
			packet.AddString("");
			packet.AddString("");
			packet.AddString(CustomerListClass.DATA.UserInfo.UserName);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "INSERTCUSTOMER");
		}
		catch (Exception e) {}
	}

	// 등록/수정 수신: field 0 "0" and the customer code, or "1" and the reason
	private void PST_SAVE_CUSTOMER_RECV(RecvPacket packet)
	{
		// Without a limit, trailing empty fields are dropped, but arg[0] still exists because
		// split returns at least one element.
		String[] arg = packet.COMMAND.split("\u0018");
		if (arg[0].equals("0"))
		{
			// SUB_TYPE tells which request this reply answers: 121 means a registration, and
			// anything else gets the update message.
			Toast.makeText(this, packet.SUB_TYPE == 121 ? "등록 되었습니다" : "수정 되었습니다", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			// The server's reason is shown when a second field is present; otherwise a generic
			// failure text is shown.
			Util.NotifyMessage(this, "오류", arg.length > 1 ? arg[1] : "저장 실패 했습니다.");
		}
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Util.isEquals(intent.getAction(), "INSERTCUSTOMER"))
			{
				// The reply is read from the DATA extra. Sub-types other than 105, 121 and 420 are
				// ignored.
				RecvPacket packet = intent.getExtras().getParcelable("DATA");
				switch (packet.SUB_TYPE)
				{
					case 105: PST_GET_CUSTOMER_DETAIL_RECV(packet); break;
					case 121:
					case 420: PST_SAVE_CUSTOMER_RECV(packet); break;
				}
			}
		}
	}
}
