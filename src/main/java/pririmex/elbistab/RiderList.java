/*
 * Loads the users of the login centre by sending 440 once the socket service is bound, and sends
 * it again whenever RiderRecharge returns RESULT_OK. Each reply replaces the whole list, and rows
 * with fewer than seven fields are dropped. Only rows at level "4" show a balance and react to a
 * tap.
 */
package pririmex.elbistab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

// 사용자조회 (main menu 사용자 tab, Button12): the users and riders of the login centre (440); a rider
// tapped opens RiderRecharge with UCODE, NAME, ID, USERLEVEL, and a charge made there reloads the list.
public class RiderList extends SocketActivity {

	/**
	 * The adapter wraps this same list, so positions from the click listener index directly into
	 * it.
	 */
	private ArrayList<LISTRIDERLIST> m_custList = null;
	private RowAdapter<LISTRIDERLIST> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.riderlist);

		bindSocket("RIDERLIST");

		m_custList = new ArrayList<LISTRIDERLIST>();
		m_adapter = new RowAdapter<LISTRIDERLIST>(RiderList.this, R.layout.riderlistrow, m_custList) {
			protected void fill(View view, LISTRIDERLIST mList) {
				((TextView) view.findViewById(R.id.textView1)).setText(mList.UserName);				//성명
				((TextView) view.findViewById(R.id.textView2)).setText(mList.UserID);				//아이디
				((TextView) view.findViewById(R.id.textView3)).setText(LevelName(mList.UserLevel));	//구분
				((TextView) view.findViewById(R.id.textView4)).setText(mList.Phone);				//핸드폰
				((TextView) view.findViewById(R.id.textView5)).setText(
						mList.UserLevel.compareTo("4") == 0 ? Util.MoneyFormat(mList.Balance) : "");	//적립금
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check covers a tap landing after a new reply has cleared the list; rows
				// at any level other than "4" are ignored.
				if (m_custList.size() <= position || m_custList.get(position).UserLevel.compareTo("4") != 0) return;
				LISTRIDERLIST p = m_custList.get(position);
				Intent intent = new Intent(RiderList.this, RiderRecharge.class);
				intent.putExtra("UCODE", p.uCode);
				intent.putExtra("NAME", p.UserName);
				intent.putExtra("ID", p.UserID);
				intent.putExtra("USERLEVEL", LevelName(p.UserLevel));
				// Request code 100 is what onActivityResult checks before reloading.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) PST_GET_RIDER_LIST();	// 충전 후 잔액 갱신
	}

	/**
	 * Maps a numeric level to the spUserLevel array by index: "4" gives names[4] when the array
	 * has at least five entries, while text ParseInt cannot read (default -1) or an out-of-range
	 * number is shown as given.
	 */
	private String LevelName(String level) {
		String[] names = getResources().getStringArray(R.array.spUserLevel);
		int n = Util.ParseInt(level, -1);
		return (n >= 0 && n < names.length) ? names[n] : level;
	}

	private void PST_GET_RIDER_LIST() {
		send(440, CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode);
	}

	private void PST_GET_RIDER_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String[] data = recvData.COMMAND.split("##\u0018");

		// Clearing before adding makes each reply replace the rows rather than append to them.
		if(!m_adapter.isEmpty()) m_adapter.clear();

		for(int i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018", -1);
			// Splitting with limit -1 keeps trailing empty fields, so a row with an empty balance
			// still counts seven fields; shorter rows are skipped.
			if(temp.length < 7) continue;

			LISTRIDERLIST mSearch = new LISTRIDERLIST();
			mSearch.uCode = temp[0];
			mSearch.UserID = temp[1];
			mSearch.UserName = temp[2];
			mSearch.UserLevel = temp[3];
			mSearch.Phone = temp[4];
			mSearch.DriverType = temp[5];
			mSearch.Balance = temp[6];
			m_adapter.add(mSearch);
		}
		if(m_adapter.isEmpty()) Util.DisplayNoData(this);
	}

	@Override
	protected void onBound() {
		PST_GET_RIDER_LIST();
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		// Only sub type 440 is handled; other replies reaching this activity are ignored.
		if (rPacket.SUB_TYPE == 440) PST_GET_RIDER_LIST_RECV(rPacket);
	}
}
