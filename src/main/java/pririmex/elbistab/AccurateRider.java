/*
 * Shows each rider's settlement for a chosen date range. search sends request 442 with the login
 * codes and both dates, and onRecv passes the 442 reply to the parser, which refills the list and
 * the totals line. The date views and the 검색 button come from DateListActivity, which calls
 * search() again on each press.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 라이더정산 (main menu 기사 tab, btnRiderAccurate): per rider of the login centre, the completed orders of
// a date range with their totals, the rider money and the centre's fees (442).
public class AccurateRider extends DateListActivity {

	/**
	 * The summary line is rewritten after every reply, even one with no rows, so it never keeps
	 * totals from an earlier range.
	 */
	TextView tvTotal;

	private RowAdapter<LISTACCURATERIDER> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accuraterider);
		bindSocket("ACCURATERIDER");
		initDates(R.id.tvFrDate, R.id.tvToDate);
		tvTotal = (TextView)findViewById(R.id.tvTotal);

		m_adapter = new RowAdapter<LISTACCURATERIDER>(AccurateRider.this, R.layout.accurateriderrow, new ArrayList<LISTACCURATERIDER>()) {
			protected void fill(View view, LISTACCURATERIDER mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(mList.UserName + " [" + mList.UserID + "]");	//기사
				((TextView) view.findViewById(R.id.textView2)).setText(mList.Count + "건");							//완료 오더
				((TextView) view.findViewById(R.id.textView3)).setText(Util.MoneyFormat(mList.TotalAmt));			//오더 금액
				((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.RiderAmt));			//기사 금액
				((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.FeeAmt));			//수수료
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(m_adapter);
	}

	@Override
	protected void onBound() {
		// The first search runs from onBound because PST_GET_DATE_LIST sends through the bound
		// service.
		search();
	}

	@Override
	protected void search() {
		PST_GET_DATE_LIST(442, "ACCURATERIDER");
	}

	private void PST_GET_ACCURATE_RIDER_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		// Old rows are cleared so a new range replaces the list instead of adding to it.
		if(!m_adapter.isEmpty()) m_adapter.clear();

		int nCount = 0, nTotal = 0, nRider = 0, nFee = 0;
		for(int i = 0; i < data.length; i++) {
			// The -1 limit keeps trailing empty fields, so a row whose fee is blank still has 6
			// fields. Shorter pieces, such as the empty remainder after the last row delimiter,
			// are skipped.
			String[] temp = data[i].split("\u0018", -1);
			if(temp.length < 6) continue;

			LISTACCURATERIDER mSearch = new LISTACCURATERIDER();
			mSearch.UserName = temp[0];
			mSearch.UserID = temp[1];
			mSearch.Count = temp[2];
			mSearch.TotalAmt = temp[3];
			mSearch.RiderAmt = temp[4];
			mSearch.FeeAmt = temp[5];
			// Each row adds to the totals, with 0 given to Util.ParseInt as the fallback. For
			// example, rows with counts "3" and "2" give "합계 5건".
			nCount += Util.ParseInt(mSearch.Count, 0);
			nTotal += Util.ParseInt(mSearch.TotalAmt, 0);
			nRider += Util.ParseInt(mSearch.RiderAmt, 0);
			nFee += Util.ParseInt(mSearch.FeeAmt, 0);
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
		tvTotal.setText("합계 " + nCount + "건 / 금액 " + Util.MoneyFormat("" + nTotal) + "원 / 기사 "
				+ Util.MoneyFormat("" + nRider) + "원 / 수수료 " + Util.MoneyFormat("" + nFee) + "원");
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 442) PST_GET_ACCURATE_RIDER_RECV(rPacket);
	}
}
