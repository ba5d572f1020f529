/*
 * Lists the SMS texts of the user's call centre and sends the chosen or edited text for one order.
 * Binding sends request 413 with the centre code, and its reply fills the list. Tapping a row
 * copies it into the editor. 전송 sends request 414 with the centre, order, rider mobile, text and
 * user code, and the screen closes when the server answers "0".
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 배차 SMS (SearchOrder after a dispatch, extras RIDERMOBILE, ORDERSEQ): the texts the centre can send
// (413, "[기사번호]" = the rider's mobile); 전송 sends one to the order's customer (414).
public class SmsList extends SocketActivity {

	private String sRiderMobile = "";
	private String sOrderSeq = "";
	EditText etMessage;

	private ArrayAdapter<String> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smslist);
		sRiderMobile = getIntent().getStringExtra("RIDERMOBILE");
		sOrderSeq = getIntent().getStringExtra("ORDERSEQ");
		((TextView) findViewById(R.id.tvRiderMobile)).setText("기사 연락처 : " + sRiderMobile);

		bindSocket("SMSLIST");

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
		send(413, CustomerListClass.DATA.UserInfo.ccCode);
	}

	private void PST_GET_SMS_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		// Records end with "##" followed by the 0x18 field separator, and each record's first
		// field is the text. Example: "A", 0x18, "x##", 0x18, "B##", 0x18 splits into the records
		// "A…x" and "B", so the list shows A and B, each with "[기사번호]" replaced by the rider
		// mobile.
		String[] data = recvData.COMMAND.split("##\u0018");
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018");
			// Blank records, as in an empty reply, are skipped, and the no-data notice shows only
			// if none remain.
			if(temp.length < 1 || temp[0].length() == 0) continue;
			m_adapter.add(temp[0].replace("[기사번호]", sRiderMobile));
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	private void PST_SEND_SMS() {
		send(414, CustomerListClass.DATA.UserInfo.ccCode, sOrderSeq, sRiderMobile, etMessage.getText().toString(),
				CustomerListClass.DATA.UserInfo.uCode);
	}

	private void PST_SEND_SMS_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		// Code "0" means sent, and then data[1] is read as the remaining count.
		if(data[0].compareTo("0") == 0) {
			Util.DisplayString(this, "SMS를 전송 하였습니다 (잔여 " + data[1] + "건)");
			finish();
		}
		else {
			Util.NotifyMessage(this, "전송 실패", data[0]);
		}
	}

	@Override
	protected void onBound() {
		PST_GET_SMS_LIST();
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 413) PST_GET_SMS_LIST_RECV(rPacket);
		else if (rPacket.SUB_TYPE == 414) PST_SEND_SMS_RECV(rPacket);
	}
}
