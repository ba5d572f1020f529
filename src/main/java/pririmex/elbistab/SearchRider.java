/*
 * Sends request 401 once the socket service is bound and lists the riders in the reply; until that
 * reply arrives the list is empty. The list and the adapter share one ArrayList, so a tapped
 * position indexes straight into it. Picking a row returns its fields on the starting intent with
 * RESULT_OK, while the close button returns no result.
 */
package pririmex.elbistab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rider picker of NewOrder (request 1005). In: CHKTEXINVOICE ("Y"/"N", the order's tax invoice).
 * On bind it sends 401 (mCode, CC.ccCode, CHKTEXINVOICE) and lists the centre's riders from the
 * reply: rows ended by "##\u0018", each uCode, mCode, ccCode, ID, name, centre name, callback
 * number, driver type, outsider ("Y"/"N"), fields ended by \u0018. Out: RIDERUCODE, RIDERMCODE,
 * RIDERCCCODE, RIDERID, RIDERCNAME (centre name), RIDRECALLBACKNUMBER, RIDERDRIVERTYPE,
 * RIDEROUTSIDER of the picked rider.
 */
public class SearchRider extends SocketActivity {
	/**
	 * Shared with the adapter, so adapter clear and add calls also change this list that the click
	 * listener reads.
	 */
	private ArrayList<LISTSEARCHRIDER> m_riderList = new ArrayList<LISTSEARCHRIDER>();
	private RowAdapter<LISTSEARCHRIDER> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchrider);

		bindSocket("SEARCHRIDER");

		m_adapter = new RowAdapter<LISTSEARCHRIDER>(this, R.layout.searchriderrow, m_riderList) {
			@Override
			protected void fill(View v, LISTSEARCHRIDER p) {
				((TextView) v.findViewById(R.id.tvRiderID)).setText(p.riderID);
				((TextView) v.findViewById(R.id.tvRiderName)).setText(p.riderName);
				((TextView) v.findViewById(R.id.tvRiderCenter)).setText(p.ccName);
				((TextView) v.findViewById(R.id.tvRiderCallback)).setText(p.callbackNumber);
			}
		};

		ListView list = (ListView) findViewById(R.id.riderlist);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check covers a tap arriving after a new reply has cleared the list.
				if (m_riderList.size() > position) {
					LISTSEARCHRIDER rider = m_riderList.get(position);

					// Reusing the incoming intent means CHKTEXINVOICE also comes back in the
					// result.
					Intent intent = getIntent();
					intent.putExtra("RIDERUCODE", rider.uCode);
					intent.putExtra("RIDERMCODE", rider.mCode);
					intent.putExtra("RIDERCCCODE", rider.ccCode);
					intent.putExtra("RIDERID", rider.riderID);
					intent.putExtra("RIDERCNAME", rider.ccName);
					intent.putExtra("RIDRECALLBACKNUMBER", rider.callbackNumber);
					intent.putExtra("RIDERDRIVERTYPE", rider.driverType);
					intent.putExtra("RIDEROUTSIDER", rider.outsider);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onBound() {
		// The extra is passed unchanged; if it is missing, AddString's string concatenation
		// appends the text "null" as the field.
		PST_SEND_RIDERLIST(getIntent().getStringExtra("CHKTEXINVOICE"));
	}

	// 콜센터 기사 목록 요청
	private void PST_SEND_RIDERLIST(String sTaxInvoice) {
		try {
			SendPacket packet = new SendPacket();

			packet.AddType(101, 401);
			packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
			packet.AddString(CustomerListClass.DATA.CC.ccCode);
			packet.AddString(sTaxInvoice);
			packet.AddRowDelimiter();
			packet.Commit();

			// Any exception while building or sending is swallowed, so a failure leaves the list
			// empty and shows no message.
			service.DataSend(packet, "SEARCHRIDER");
		} catch (Exception e) {
		}
	}

	// 콜센터 기사 목록 수신
	private void PST_RIDERLIST_RECV(RecvPacket packet) {
		// Clearing first makes a second reply replace the rows instead of appending to them.
		m_adapter.clear();

		String[] sRows = packet.COMMAND.split("##\u0018");
		for (int i = 0; i < sRows.length; i++) {
			String[] sData = sRows[i].split("\u0018", -1);
			// Limit -1 keeps trailing empty fields such as an empty outsider flag, so such rows
			// still count nine fields; shorter rows are skipped.
			if (sData.length < 9) continue;

			LISTSEARCHRIDER rider = new LISTSEARCHRIDER();
			rider.uCode = sData[0];
			rider.mCode = sData[1];
			rider.ccCode = sData[2];
			rider.riderID = sData[3];
			rider.riderName = sData[4];
			rider.ccName = sData[5];
			rider.callbackNumber = sData[6];
			rider.driverType = sData[7];
			rider.outsider = sData[8];

			m_adapter.add(rider);
		}

		// The no-data notice is shown but the screen stays open, so the user can still close it.
		if (m_adapter.isEmpty())
			Util.DisplayNoData(this);
	}

	@Override
	protected void onRecv(RecvPacket packet) {
		switch (packet.SUB_TYPE) {
			case 401:
				PST_RIDERLIST_RECV(packet);
				break;
			default:
				break;
		}
	}
}
