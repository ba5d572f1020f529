/*
 * Lists the call centre's deposit movements for a date range and shows a summary line. Pressing 검색
 * runs search, which sends request 430 with the login codes and both dates. The 430 reply comes
 * back through onRecv, and the parser adds one list row for each piece except the last, which it
 * reads as the totals.
 */
package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 적립금 입출내역: 콜센터 적립금의 기간별 입금(오더 수수료)과 출금(이체, 기사 충전), 합계 (430)
public class CenterLogList extends DateListActivity {

	/**
	 * The summary line stays as it was when the final piece has fewer than 4 fields.
	 */
	TextView tvSum;

	private RowAdapter<LISTCENTERLOGLIST> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.centerloglist);
		bindSocket("CENTERLOGLIST");
		initDates(R.id.tvFrDate, R.id.tvToDate);
		tvSum = (TextView)findViewById(R.id.tvSum);

		m_adapter = new RowAdapter<LISTCENTERLOGLIST>(CenterLogList.this, R.layout.centerloglistrow, new ArrayList<LISTCENTERLOGLIST>()) {
			protected void fill(View view, LISTCENTERLOGLIST mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(Util.DisplayDayTime(mList.LogDate));	//일시
				((TextView) view.findViewById(R.id.textView2)).setText(mList.Gbn);								//구분
				((TextView) view.findViewById(R.id.textView3)).setText(mList.Content);							//내용
				((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.InAmt));			//입금
				((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.OutAmt));		//출금
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
	}

	@Override
	protected void search() {
		PST_GET_CENTERLOG_LIST();
	}

	private void PST_GET_CENTERLOG_LIST() {
		PST_GET_DATE_LIST(430, "CENTERLOGLIST");
	}

	private void PST_GET_CENTERLOG_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");

		// Old rows are cleared so a new range replaces the list instead of adding to it.
		if(!m_adapter.isEmpty()) m_adapter.clear();

		// i is declared outside the loop so that, once the loop ends, it equals data.length - 1
		// and points at the final piece, the totals row.
		int i = 0;
		for(i = 0; i < data.length - 1; i++) {
			// Without a limit, split drops trailing empty fields, so a row ending in blanks yields
			// a shorter array.
			String[] temp = data[i].split("\u0018");

			LISTCENTERLOGLIST mLog = new LISTCENTERLOGLIST();
			mLog.LogDate = temp[0];
			mLog.Gbn = temp[1];
			mLog.Content = temp[2];
			mLog.InAmt = temp[3];
			mLog.OutAmt = temp[4];

			m_adapter.add(mLog);
		}

		// 마지막 행은 합계 (건수, 입금, 출금, 잔액)
		String[] temp = data[i].split("\u0018");
		if(temp.length < 4) return;

		// Fields are read in the order count, deposit total, withdrawal total and balance, giving
		// text such as "3건  입금 …원  출금 …원  잔액 …원".
		tvSum.setText(temp[0] + "건  입금 " + Util.MoneyFormat(temp[1]) + "원  출금 " + Util.MoneyFormat(temp[2])
				+ "원  잔액 " + Util.MoneyFormat(temp[3]) + "원");
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 430)
			PST_GET_CENTERLOG_LIST_RECV(rPacket);
	}
}
