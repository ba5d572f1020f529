/*
 * Shows deposit history lines for a date range and rider ID, with totals by direction. search()
 * overrides the DateListActivity hook and is also called on bind; each call sends 441 with the
 * trimmed rider ID and both dates passed through DayText. The reply's five-field rows replace the
 * list, and the in and out sums are written to tvTotal.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 적립금입출내역 (main menu 기사 tab, btnRiderLogList): a rider's deposit in (charges) and out (order
// fees) for a date range (441); an empty rider ID lists every rider of the login centre.
public class RiderLogList extends DateListActivity {

	TextView tvTotal;
	EditText etRiderID;

	private RowAdapter<LISTRIDERLOG> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.riderloglist);
		bindSocket("RIDERLOGLIST");
		initDates(R.id.tvFrDate, R.id.tvToDate);
		tvTotal = (TextView)findViewById(R.id.tvTotal);
		etRiderID = (EditText)findViewById(R.id.etRiderID);

		m_adapter = new RowAdapter<LISTRIDERLOG>(RiderLogList.this, R.layout.riderloglistrow, new ArrayList<LISTRIDERLOG>()) {
			protected void fill(View view, LISTRIDERLOG mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.date));	//일시
				((TextView) view.findViewById(R.id.textView2)).setText(mList.UserName);					//기사
				((TextView) view.findViewById(R.id.textView3)).setText(mList.GBN);							//입금/출금
				((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.Amount));	//금액
				((TextView) view.findViewById(R.id.textView5)).setText(mList.memo);						//내용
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
		PST_GET_RIDER_LOG_LIST();
	}

	private void PST_GET_RIDER_LOG_LIST() {
		// The ID is trimmed, so a field holding only spaces is sent as an empty string.
		send(441, CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode,
				etRiderID.getText().toString().trim(), DayText(cFr, ""), DayText(cTo, ""));
	}

	private void PST_GET_RIDER_LOG_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		// Totals are recomputed from zero on every reply, matching the list that replaces the old
		// one.
		int nIn = 0, nOut = 0;
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			// With limit -1 a row whose memo is empty still has five fields; shorter rows are
			// skipped and add nothing to the totals.
			if(temp.length < 5) continue;

			LISTRIDERLOG mSearch = new LISTRIDERLOG();
			mSearch.date = temp[0];
			mSearch.UserName = temp[1];
			mSearch.GBN = temp[2];
			mSearch.Amount = temp[3];
			mSearch.memo = temp[4];
			// Any GBN other than exactly "입금" counts as out, and an amount ParseInt cannot read
			// adds 0; rows 입금 10000, 출금 3000 and 입금 "abc" give 10000 in and 3000 out.
			if(mSearch.GBN.compareTo("입금") == 0) nIn += Util.ParseInt(mSearch.Amount, 0);
			else nOut += Util.ParseInt(mSearch.Amount, 0);
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
		// The totals line is written even when no rows came back, showing 0 for both.
		tvTotal.setText("입금 " + Util.MoneyFormat("" + nIn) + "원 / 출금 " + Util.MoneyFormat("" + nOut) + "원");
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 441) PST_GET_RIDER_LOG_LIST_RECV(rPacket);
	}
}
