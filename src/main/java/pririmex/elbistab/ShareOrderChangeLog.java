/*
 * Lists the recorded changes of shared orders from reply 443 for the chosen date range, seven
 * fields a row. search() hands the sub type and tag to PST_GET_DATE_LIST from DateListActivity and
 * also runs on bind. Each reply replaces the whole list, and an empty result shows the no-data
 * notice.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 지난공유오더변경내역 (main menu 기사 tab, btnShareOrder): the changes of the shared orders of the login
// centre (or taken by its riders) in a date range, as the server recorded them (443).
public class ShareOrderChangeLog extends DateListActivity {

	private RowAdapter<LISTSHAREORDERLOG> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shareorderchangelog);
		bindSocket("SHAREORDERCHANGELOG");
		initDates(R.id.tvFrDate, R.id.tvToDate);

		m_adapter = new RowAdapter<LISTSHAREORDERLOG>(ShareOrderChangeLog.this, R.layout.shareorderchangelogrow, new ArrayList<LISTSHAREORDERLOG>()) {
			// Start and destination share one cell, joined by an arrow, so both must fit the row
			// layout together.
			protected void fill(View view, LISTSHAREORDERLOG mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.date));	//변경일시
				((TextView) view.findViewById(R.id.textView2)).setText(mList.seqno);						//오더번호
				((TextView) view.findViewById(R.id.textView3)).setText(mList.custName);					//고객
				((TextView) view.findViewById(R.id.textView4)).setText(mList.start + " → " + mList.dest);	//출발 → 도착
				((TextView) view.findViewById(R.id.textView5)).setText(mList.change);						//변경 내용
				((TextView) view.findViewById(R.id.textView6)).setText(mList.modifier);					//변경자
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(m_adapter);
	}

	@Override
	protected void onBound() {
		search();
	}

	@Override
	protected void search() {
		// Passes the same tag that was given to bindSocket above.
		PST_GET_DATE_LIST(443, "SHAREORDERCHANGELOG");
	}

	private void PST_GET_SHARE_ORDER_CHANGE_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		// Clearing first makes each reply replace the rows rather than add to them.
		if(!m_adapter.isEmpty()) m_adapter.clear();

		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			// With limit -1 a row whose last field (the modifier) is empty still counts seven
			// fields; shorter rows are skipped.
			if(temp.length < 7) continue;

			LISTSHAREORDERLOG mSearch = new LISTSHAREORDERLOG();
			mSearch.date = temp[0];
			mSearch.seqno = temp[1];
			mSearch.custName = temp[2];
			mSearch.start = temp[3];
			mSearch.dest = temp[4];
			mSearch.change = temp[5];
			mSearch.modifier = temp[6];
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		// Only sub type 443 is handled; any other reply reaching this activity is ignored.
		if (rPacket.SUB_TYPE == 443) PST_GET_SHARE_ORDER_CHANGE_LIST_RECV(rPacket);
	}
}
