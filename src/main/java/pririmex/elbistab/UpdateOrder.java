/*
 * Edits one order. Binding requests its details (272), and the reply fills eight form fields from
 * fixed positions. 저장 sends them back, after the order number, as request 411. A reply code of "0"
 * returns RESULT_OK with the order's kind from field 3 of 272 as orderGbn. Any other code is shown
 * and the form stays open.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// 수정 (SearchOrder tvDetail, extra SEQNO, request code 999): the order's own fields as 272 gives them, in
// a form; 저장 updates the order (411) and returns NewOrder's result extras to SearchOrder.
public class UpdateOrder extends SocketActivity {

	/** The form's fields and the order slots (272 fields) they show, in the order 411 sends them. */
	private static final int[] FIELD_IDS = { R.id.etCustName, R.id.etTelNo, R.id.etStart, R.id.etStartDong,
			R.id.etDest, R.id.etDestDong, R.id.etMemo, R.id.etTotal };
	/**
	 * SLOTS[i] is the 272 field shown in FIELD_IDS[i], so both arrays must keep the same length
	 * and stay in step, because 411 sends the fields in FIELD_IDS order. Example: etTotal shows
	 * field 85.
	 */
	private static final int[] SLOTS = { 7, 8, 14, 15, 21, 22, 27, 85 };

	private String SeqNo = "";
	private String orderGbn = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.updateorder);
		SeqNo = getIntent().getStringExtra("SEQNO");
		((TextView) findViewById(R.id.tvSeq)).setText("오더번호 : " + SeqNo);

		bindSocket("UPDATEORDER");

		findViewById(R.id.btnSave).setOnClickListener(mClickListener);
		findViewById(R.id.btnClose).setOnClickListener(mClickListener);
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
		send(272, SeqNo);
	}

	private void PST_GET_ORDER_DETAIL_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("\u0018", -1);
		// The highest slot is 85, so a reply needs at least 86 fields, and a shorter one closes
		// the screen.
		if(data.length <= SLOTS[SLOTS.length - 1]) {
			Util.DisplayString(this, "해당 오더를 열 수가 없습니다");
			finish();
			return;
		}
		// orderGbn is kept only to hand it back in the result.
		orderGbn = data[3];
		for(int i = 0; i < SLOTS.length; i++)
			((EditText) findViewById(FIELD_IDS[i])).setText(data[SLOTS[i]]);
	}

	private void PST_SEND_UPDATE_ORDER() {
		// The order number, then the eight trimmed texts: nine fields in all.
		String[] fields = new String[FIELD_IDS.length + 1];
		fields[0] = SeqNo;
		for(int i = 0; i < FIELD_IDS.length; i++)
			fields[i + 1] = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
		send(411, fields);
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
		// Reuses the starting intent, so its SEQNO extra travels back with the result.
		Intent i = getIntent();
		i.putExtra("RIDERBAECHA", false);
		i.putExtra("errorMessage", (String) null);
		i.putExtra("orderGbn", orderGbn);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	protected void onBound() {
		PST_GET_ORDER_DETAIL();
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 272) PST_GET_ORDER_DETAIL_RECV(rPacket);
		else if (rPacket.SUB_TYPE == 411) PST_SEND_UPDATE_ORDER_RECV(rPacket);
	}
}
