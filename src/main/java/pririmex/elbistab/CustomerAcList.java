package pririmex.elbistab;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 고객정산 (main menu btnCustomerAC, 4006): the customers' credit orders (운송료결제 s57 "3" = 신용, not
// 취소) of a date range, a row per customer with the count, the fare (운임) and the total (총금액), and
// the totals. Request 460: mCode, ccCode, from (yyyyMMdd), to (yyyyMMdd); reply rows (each ended by
// "##"): code, name, count, fare, total. CompanyAcList (461, per company) and StatusSellingLog (462,
// per day and status: code = the day, name = the status) are this screen with their own sub type.
public class CustomerAcList extends DateListActivity {

	String sTitle = "고객정산";
	int nSubType = 460;
	String sAction = "CUSTOMERACLIST";

	private RowAdapter<LISTACLIST> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aclist);
		bindSocket(sAction);

		((TextView)findViewById(R.id.tvTitle)).setText(sTitle);
		initDates(R.id.tvDate1, R.id.tvDate2);

		m_adapter = new RowAdapter<LISTACLIST>(CustomerAcList.this, R.layout.aclistrow, new ArrayList<LISTACLIST>()) {
			protected void fill(View view, LISTACLIST mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(nSubType == 462 ? Util.DisplayDayTime(mList.Code) : mList.Code);	//코드 (통계: 일자)
				((TextView) view.findViewById(R.id.textView2)).setText(mList.Name);						//고객명 (통계: 상태)
				((TextView) view.findViewById(R.id.textView3)).setText(mList.Count + "건");				//건수
				((TextView) view.findViewById(R.id.textView4)).setText(Util.MoneyFormat(mList.Amt));	//운임
				((TextView) view.findViewById(R.id.textView5)).setText(Util.MoneyFormat(mList.Total));	//총금액
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
	}

	@Override
	protected void search() {
		PST_GET_DATE_LIST(nSubType, sAction);
	}

	private void PST_GET_AC_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");

		if(!m_adapter.isEmpty()) m_adapter.clear();

		int nCount = 0, nAmt = 0, nTotal = 0;
		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018");
			if(temp.length < 5) continue;
			int k = 0;

			LISTACLIST mSearch = new LISTACLIST();
			mSearch.Code = temp[k++];
			mSearch.Name = temp[k++];
			mSearch.Count = temp[k++];
			mSearch.Amt = temp[k++];
			mSearch.Total = temp[k++];

			nCount += Util.ParseInt(mSearch.Count, 0);
			nAmt += Util.ParseInt(mSearch.Amt, 0);
			nTotal += Util.ParseInt(mSearch.Total, 0);
			m_adapter.add(mSearch);
		}

		((TextView)findViewById(R.id.tvTotal3)).setText(Util.MoneyFormat("" + nCount) + "건");
		((TextView)findViewById(R.id.tvTotal4)).setText(Util.MoneyFormat("" + nAmt));
		((TextView)findViewById(R.id.tvTotal5)).setText(Util.MoneyFormat("" + nTotal));

		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == nSubType)
			PST_GET_AC_LIST_RECV(rPacket);
	}
}
