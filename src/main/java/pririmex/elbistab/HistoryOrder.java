/*
 * Shows the recorded history of one order. The SEQNO extra names the order, and onBound sends
 * request 410 with it once the socket is bound. onRecv passes the 410 reply to the parser, which
 * adds one row for each entry with its time, content and user. tvClose finishes the screen.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 이력 (SearchOrder tvHistory, extra SEQNO): the order's history as the server recorded it — saved, each
// status change, copy, pass — with time and user (410).
public class HistoryOrder extends SocketActivity {

	private String SeqNo = "";
	private RowAdapter<String[]> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.historyorder);
		// This is null when the extra is absent, and it is sent unchanged as the request's only
		// field.
		SeqNo = getIntent().getStringExtra("SEQNO");

		bindSocket("HISTORYORDER");

		findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});

		m_adapter = new RowAdapter<String[]>(HistoryOrder.this, R.layout.historyorderrow, new ArrayList<String[]>()) {
			protected void fill(View view, String[] mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList[0]));	//일시
				((TextView) view.findViewById(R.id.textView2)).setText(mList[1]);						//내용
				((TextView) view.findViewById(R.id.textView3)).setText(mList[2]);						//처리자
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(m_adapter);
	}

	private void PST_GET_ORDER_HISTORY() {
		send(410, SeqNo);
	}

	private void PST_GET_ORDER_HISTORY_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");
		for(int i = 0; i < data.length; i++) {
			// The -1 limit keeps trailing empty fields, so an entry with a blank user still has 3
			// fields. Shorter pieces are skipped, and each whole array becomes the row that fill
			// reads at indexes 0 to 2.
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 3) continue;
			m_adapter.add(temp);	// 일시, 내용, 처리자
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	@Override
	protected void onBound() {
		PST_GET_ORDER_HISTORY();
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 410) PST_GET_ORDER_HISTORY_RECV(rPacket);
	}
}
