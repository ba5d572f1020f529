/*
 * Sends request 444 with the trimmed rider ID, the message and the user's uCode when Send is
 * pressed; nothing is sent on bind. The reply's first field decides the outcome: "0" shows the
 * count from the second field and clears only the message box, keeping the rider ID for another
 * send; any other value is shown as the failure text.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

// 기사메시지 (main menu btnSendMessage): a message to one rider (by ID) or, with no ID, to every rider of
// the login centre (444); the server keeps it.
public class SendMsgToRider extends SocketActivity {

	EditText etRiderID;
	EditText etMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendmsgtorider);

		bindSocket("SENDMSGTORIDER");

		etRiderID = (EditText)findViewById(R.id.etRiderID);
		etMessage = (EditText)findViewById(R.id.etMessage);
		findViewById(R.id.btnSend).setOnClickListener(mClickListener);
		findViewById(R.id.btnClose).setOnClickListener(mClickListener);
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
		// The message is sent as typed, not trimmed, unlike the rider ID.
		send(444, CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode,
				etRiderID.getText().toString().trim(),	//기사 아이디 (공백 = 전체)
				etMessage.getText().toString(), CustomerListClass.DATA.UserInfo.uCode);
	}

	private void PST_SEND_RIDER_MESSAGE_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		// Limit -1 keeps empty fields in place, so the count is always read from the second
		// position.
		if(data[0].compareTo("0") == 0) {
			Util.DisplayString(this, "메시지를 전송 하였습니다 (" + data[1] + "명)");
			etMessage.setText("");
		}
		else {
			// The first field itself is shown as the failure text.
			Util.NotifyMessage(this, "전송 실패", data[0]);
		}
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 444) PST_SEND_RIDER_MESSAGE_RECV(rPacket);
	}
}
