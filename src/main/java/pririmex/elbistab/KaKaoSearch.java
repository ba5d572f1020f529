/*
 * Runs an address and customer search screen and returns the chosen place to the activity that
 * started it. After binding the socket service it sends a fixed chain of requests: key request,
 * dong-name search, then phone or name customer search, then place search or a Kakao REST address
 * lookup. Each reply arrives through the KAKAOSEARCH broadcast receiver, which fills one of three
 * lists and sends the next request. A tap on a dong, place or customer row (customers after a
 * detail reply) puts an ISRESULT code and fields into the result, or a KakaoAddress for Kakao
 * rows, and finishes.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

import pririmex.elbistab.model.KakaoAddress;
import pririmex.elbistab.model.KakaoResponse;

public class KaKaoSearch extends Activity {
	/**
	 * Null until onServiceConnected runs; every PST_*_SEND method calls it inside a try block, so
	 * a send made before binding is dropped silently.
	 */
	private ISocketAidl service;
	/**
	 * Set by the connection callbacks; onCreate binds only while false, and onDestroy unbinds only
	 * while true.
	 */
	private boolean bound = false;
	private ListDongAdapter m_adapterDong;
	private ListAdapter m_adapterCust;
	private ListPoiAdapter m_adapterPoi;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so replies are handled only while the
	 * activity exists.
	 */
	private SocketRecv m_DongRecv = new SocketRecv();

	private ArrayList<LISTDONGLIST> m_dongtList = null;
	private ArrayList<LISTCUSTOMERLIST> m_custList = null;
	private ArrayList<POILIST> m_poiList = null;
	private int selectorDong = -1;
	private int selectorCust = -1;
	private int selector = -1;
	
	/**
	 * Read from the STARTGBN extra; 1 makes a customer detail reply fill the start point, any
	 * other value fills the destination.
	 */
	private int nStartGbn = 0;

	String[] sData;
	/**
	 * Compared with "PHONENUMBER" once the dong reply arrives; any other value sends the name
	 * search instead.
	 */
	String method;
	/**
	 * Filled from the first field of the sub type 234 reply and sent with the 233 place search and
	 * the Kakao REST lookup.
	 */
	private String sDaumKey = "";
	/**
	 * The SEARCHDATA extra; the same text is used as the query for every request in the chain.
	 */
	String recvData;
	
	private int searchType = 0;	// 0: 데이터연동서비스, 1: 카카오 REST API

	/**
	 * Kept in the same order as the Kakao rows appended to the dong list, so a row's offset from
	 * the tail of that list is its index here.
	 */
	private List<KakaoAddress> kakaoAddressList = new ArrayList<>(); // 카카오 REST API 리스트
	/**
	 * Set only when a 233 reply has at most one field; it makes a single Kakao result appear as a
	 * place row instead of ending the screen.
	 */
	private boolean isNoSearchKeyword = false;	// 지명검색 불일치
	
	/**
	 * Routes each reply by SUB_TYPE; every handler except detail replies sends the next request,
	 * so the chain advances one reply at a time.
	 */
	public class SocketRecv extends BroadcastReceiver {
		private RecvPacket m_Packet;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// All sends use the KAKAOSEARCH tag and the receiver is registered for that action
			// alone, so other actions fall through untouched.
			if (Util.isEquals(action, "KAKAOSEARCH") == true) {
				m_Packet = intent.getExtras().getParcelable("DATA");

				switch (m_Packet.SUB_TYPE) {
					case 113: // 동명칭검색 결과 받기
						PST_DONGNAME_SEARCH_RECV(m_Packet);
						break;
					case 104: // 가입자명검색
					case 103: // 전화번호검색
						PST_CUSTOMER_LIST_RECV(m_Packet);
						break;
					case 105: // 가입자상세정보
						PST_CUSTOMER_DETAIL_RECV(m_Packet);
						break;
					case 233: // 카카오검색 결과받기
						PST_KAKAO_SEARCH_RECV(m_Packet);
						break;
					case 234: // 카카오API Key 요청
						// The key must exist before the searches, which is why the dong search
						// starts only here, after the key reply.
						String[] sData = m_Packet.COMMAND.split("\u0018");
						sDaumKey = sData[0];

						// Starts the search chain with the user code, the call-center code and the
						// search text.
						PST_SEND_SEARCH_DONGNAME(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.CC.ccCode,
								recvData);

						break;
				}
			}
		}
	}

	// 동명칭검색 전송
	private void PST_SEND_SEARCH_DONGNAME(String m_Code, String smtCode, String sSearch) {
		try {
			SendPacket mPacket = new SendPacket();

			// Major 0x65 with sub 0x71, which equals 113, the sub type the receiver routes to
			// PST_DONGNAME_SEARCH_RECV.
			byte major = 0x65;
			byte sub = 0x71;

			mPacket.AddType(major, sub);

			mPacket.AddString(m_Code);
			mPacket.AddString(smtCode);
			mPacket.AddString(sSearch);
			mPacket.AddRowDelimiter();
			// Commit is called after the row delimiter and before DataSend, the same order each
			// send in this class uses.
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");

		} catch (Exception e) {
		}
	}

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {

			// Binding completes asynchronously, so the first request can be sent only from here.
			service = ISocketAidl.Stub.asInterface(rawBinder);
			bound = true;

			// Requests the key first; its reply (sub type 234) triggers the rest of the chain.
			PST_GET_DAUM_KEY_SEND();
		}

		public void onServiceDisconnected(ComponentName classname) {
			service = null;
			bound = false;
		}
	};

	/**
	 * Rebuilds the dong list from records of nine fields, then sends the customer search whatever
	 * the reply held.
	 */
	public void PST_DONGNAME_SEARCH_RECV(RecvPacket m_Packet) {
		String[] sTemp = m_Packet.COMMAND.split("\u0018");
		int i;

		m_adapterDong.clear();

		// An empty first field means no rows; the list is still cleared and the customer search
		// still runs.
		if (sTemp[0].compareTo("") != 0 && sTemp != null && sTemp.length > 0) {
			i = 0;
			// Stride nine, field six skipped: with 18 fields records start at 0 and 9, and i then
			// reaches 18 and stops.
			while (i < sTemp.length - 1) {
				LISTDONGLIST dong = new LISTDONGLIST();
				dong.sCode = sTemp[i];
				dong.sSido = sTemp[i + 1];
				dong.sGungu = sTemp[i + 2];
				dong.sDong = sTemp[i + 3];
				dong.sRi = sTemp[i + 4].trim();
				dong.sLon = sTemp[i + 6];
				dong.sLat = sTemp[i + 7];
				dong.sJobGbn = sTemp[i + 8];

				m_adapterDong.add(dong);

				i = i + 9;
			}
		}

		// The search method chosen by the caller decides between sub type 103 and 104, and both
		// replies share one handler.
		if (method.compareTo("PHONENUMBER") == 0) {
			PST_SEND_SEARCH_CUSTOMER_PHONE(CustomerListClass.DATA.CC.ccCode, recvData);

		} else {
			PST_SEND_SEARCH_CUSTOMER_NAME(CustomerListClass.DATA.CC.ccCode, recvData);
		}
	}

	// 전화번호검색 전송
	private void PST_SEND_SEARCH_CUSTOMER_PHONE(String m_CCCODE, String sSearch) {
		try {
			SendPacket mPacket = new SendPacket();

			byte major = 0x65;
			// 0x67 equals 103, the receiver's phone search case.
			byte sub = 0x67;

			mPacket.AddType(major, sub);

			mPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			mPacket.AddString(m_CCCODE);
			mPacket.AddString(sSearch);
			mPacket.AddInt(1);

			mPacket.AddRowDelimiter();
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");
		} catch (Exception e) {
		}
	}

	// 가입자명검색 전송
	private void PST_SEND_SEARCH_CUSTOMER_NAME(String m_CCCODE, String sSearch) {
		try {
			SendPacket mPacket = new SendPacket();

			byte major = 0x65;
			// 0x68 equals 104, the receiver's name search case, handled by the same method as 103.
			byte sub = 0x68;

			mPacket.AddType(major, sub);

			mPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			mPacket.AddString(m_CCCODE);
			mPacket.AddString(sSearch);
			mPacket.AddString("");
			mPacket.AddString("");
			mPacket.AddInt(1);

			mPacket.AddRowDelimiter();
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");
		} catch (Exception e) {
		}

	}

	// 가입자 결과 받기
	public void PST_CUSTOMER_LIST_RECV(RecvPacket m_Packet) {
		// Rebuilds the customer list from 13-field records, then starts either the Kakao REST
		// lookup or the 233 place search.
		sData = m_Packet.COMMAND.split("\u0018");

		int t = 0;

		if (!m_adapterCust.isEmpty())
			m_adapterCust.clear();

		// A reply of a single field produces no rows but still continues the chain below.
		if (sData.length > 1) {
			if (sData != null && sData.length > 0 && t < sData.length) {

				while (true) {
					// Parsing needs at least 14 fields from t: with 27 fields records start at 0
					// and 13, but with 26 only the one at 0 is read.
					if (t + 13 > sData.length - 1)
						break;

					LISTCUSTOMERLIST cust = new LISTCUSTOMERLIST();

					cust.customerName = sData[t];
					cust.TelNo = sData[t + 1];
					cust.deptName = sData[t + 2];
					cust.chargeName = sData[t + 3];
					cust.baseDong = sData[t + 4];
					cust.location = sData[t + 5];
					cust.cCode = sData[t + 6];
					cust.mCode = sData[t + 7];
					cust.ccCode = sData[t + 8];

					// Only codes "1" and "3" set the credit text; any other code leaves the field
					// at its default.
					if (sData[t + 9].compareTo("1") == 0)
						cust.credit = "현금";
					else if (sData[t + 9].compareTo("3") == 0)
						cust.credit = "신용";

					cust.telNo1 = sData[t + 10];
					cust.useGBN = sData[t + 11];

					t = t + 13;

					m_adapterCust.add(cust);
				}
			}

		}

		// searchType 1 skips the socket place search and asks the Kakao REST API directly.
		if(searchType == 1) {
			requestKakaoAddress();
		} else {
			PST_KAKAO_SEARCH_SEND(recvData);
		}
	}

	// 카카오 API 검색시작
	private void PST_KAKAO_SEARCH_SEND(String sSearch) {
		try {
			SendPacket mPacket = new SendPacket();

			byte major = 0x65;
			// 0xE9 is 233, above the byte range of -128 to 127, so this sub type is held in an
			// int.
			int sub = 0xE9;

			mPacket.AddType(major, sub);

			mPacket.AddString(sDaumKey); // Daum APIKey
			mPacket.AddString(sSearch); // 검색조건

			mPacket.AddRowDelimiter();
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");
		} catch (Exception e) {
		}
	}

	// 카카오 API Key 요청
	private void PST_GET_DAUM_KEY_SEND() {
		try {
			SendPacket mPacket = new SendPacket();

			byte major = 0x65;
			// 0xEA is 234, the key reply case, and the request carries no fields beyond its type.
			int sub = 0xEA;

			mPacket.AddType(major, sub);
			mPacket.AddRowDelimiter();
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");

		} catch (Exception e) {
		}
	}

	// 카카오 검색 수신
	public void PST_KAKAO_SEARCH_RECV(RecvPacket m_Packet) {
		// Clears the place list before parsing, so an error reply also empties it.
		String[] sTemp = m_Packet.COMMAND.split("\u0018");
		int i;

		m_adapterPoi.clear();

		// Error 107 requests the key again; its reply reruns the whole chain from the dong search
		// with the new key.
		if (m_Packet.ERROR == 107)
			PST_GET_DAUM_KEY_SEND();
		else {
			// One field or less means no places matched, so the Kakao address lookup is tried with
			// isNoSearchKeyword set.
			if (sTemp.length > 1) {
				if (sTemp != null && sTemp.length > 0) {
					i = 0;
					// Stride six with a full record required: with 13 fields records start at 0
					// and 6, and the remaining field is ignored.
					while (i + 6 <= sTemp.length) {
						POILIST poi = new POILIST();

						poi.poi1 = sTemp[i];
						poi.poi2 = sTemp[i + 1];
						poi.poi3 = sTemp[i + 2];
						poi.poi4 = sTemp[i + 3];
						poi.poi5 = sTemp[i + 4];
						poi.poi6 = sTemp[i + 5];

						i = i + 6;

						m_adapterPoi.add(poi);
					}
				}
			} else {
				isNoSearchKeyword = true;

				requestKakaoAddress();
			}
		}
	}

	/**
	 * Shows province, district, dong and ri for each dong row; Kakao rows appended later share
	 * this adapter.
	 */
	private class ListDongAdapter extends ArrayAdapter<LISTDONGLIST> {

		private ArrayList<LISTDONGLIST> items;

		public ListDongAdapter(Context context, int textViewResourceId,
				ArrayList<LISTDONGLIST> items) {
			super(context, textViewResourceId, items);
			this.items = new ArrayList<LISTDONGLIST>();
			// The list given to super replaces the freshly made one, so items is the same backing
			// list the adapter adds to.
			this.items = items;
		}

		public int getCount() {
			return super.getCount();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				// Inflates a row only when no recycled view is passed in.
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dongsearch, null);
			}
			LISTDONGLIST cmd;
			// A position past the list gets an empty row object so the row still renders.
			if (position < items.size())
				cmd = items.get(position);
			else
				cmd = new LISTDONGLIST();

			if (cmd != null) {
				TextView sido = (TextView) v.findViewById(R.id.tvSido);
				TextView gungu = (TextView) v.findViewById(R.id.tvGungu);
				TextView dong = (TextView) v.findViewById(R.id.tvDong);
				TextView ri = (TextView) v.findViewById(R.id.tvRi);
				sido.setText(cmd.sSido);
				gungu.setText(cmd.sGungu);
				dong.setText(cmd.sDong);
				ri.setText(cmd.sRi);

				v.setBackgroundColor(Color.rgb(246, 246, 246));
				sido.setTextColor(Color.rgb(0, 0, 0));
				gungu.setTextColor(Color.rgb(0, 0, 0));
				dong.setTextColor(Color.rgb(0, 0, 0));
				ri.setTextColor(Color.rgb(0, 0, 0));

			}
			return v;
		}
	}

	/**
	 * Shows customer name, department, contact, credit, phone and location, with credit customers
	 * in red.
	 */
	private class ListAdapter extends ArrayAdapter<LISTCUSTOMERLIST> {

		private ArrayList<LISTCUSTOMERLIST> items;

		public ListAdapter(Context context, int textViewResourceId,
				ArrayList<LISTCUSTOMERLIST> items) {

			super(context, textViewResourceId, items);
			this.items = new ArrayList<LISTCUSTOMERLIST>();
			this.items = items;
		}

		public int getCount() {
			return super.getCount();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.searchlistrow, null);
			}

			LISTCUSTOMERLIST cmd;

			if (position < items.size())
				cmd = items.get(position);
			else
				cmd = new LISTCUSTOMERLIST();

			if (cmd != null) {

				TextView sName = (TextView) v
						.findViewById(R.id.tvCustomerName);
				TextView sDeptName = (TextView) v
						.findViewById(R.id.tvDeptName);
				TextView sChargeName = (TextView) v
						.findViewById(R.id.tvChargeName);
				TextView sCredit = (TextView) v.findViewById(R.id.tvCredit);
				TextView stelNo = (TextView) v.findViewById(R.id.tvTelNo);
				TextView sLocation = (TextView) v
						.findViewById(R.id.tvLocation);

				sName.setText(cmd.customerName);
				sDeptName.setText(cmd.deptName);
				sChargeName.setText(cmd.chargeName);
				sCredit.setText(cmd.credit);
				stelNo.setText(cmd.TelNo);
				sLocation.setText(cmd.location);

				sName.setTextColor(Color.rgb(0, 0, 0));
				sDeptName.setTextColor(Color.rgb(0, 0, 0));
				sChargeName.setTextColor(Color.rgb(0, 0, 0));
				sCredit.setTextColor(Color.rgb(0, 0, 0));

				// Only the text 신용, set for credit code "3", turns the credit column red.
				if (cmd.credit.compareTo("신용") ==0)
				{
					sCredit.setTextColor(Color.rgb(255, 0, 0));
				}

				stelNo.setTextColor(Color.rgb(0, 0, 0));
				sLocation.setTextColor(Color.rgb(0, 0, 0));

			}
			return v;
		}
	}

	/**
	 * Shows fields poi1, poi2 and poi3 of each place; poi4 to poi6 are read only when a row is
	 * tapped.
	 */
	private class ListPoiAdapter extends ArrayAdapter<POILIST> {

		private ArrayList<POILIST> items;

		public ListPoiAdapter(Context context, int textViewResourceId,
				ArrayList<POILIST> items) {
			super(context, textViewResourceId, items);
			this.items = new ArrayList<POILIST>();
			this.items = items;
		}

		public int getCount() {
			return super.getCount();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.kakaosearchpoi, null);
			}

			POILIST cmd;
			if (position < items.size())
				cmd = items.get(position);
			else
				cmd = new POILIST();

			if (cmd != null) {
				TextView poi1 = (TextView) v.findViewById(R.id.tvpoi1);
				// Variable names are crossed: poi3 holds view tvpoi2 and shows field poi3, poi2
				// holds tvpoi3 and shows field poi2.
				TextView poi3 = (TextView) v.findViewById(R.id.tvpoi2);
				TextView poi2 = (TextView) v.findViewById(R.id.tvpoi3);

				poi1.setTextColor(Color.rgb(0, 0, 0));
				poi2.setTextColor(Color.rgb(0, 0, 0));
				poi3.setTextColor(Color.rgb(0, 0, 0));

				if (cmd != null) {
					poi1.setText(cmd.poi1);
					poi3.setText(cmd.poi3);
					poi2.setText(cmd.poi2);
				}

			}
			return v;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakaosearch);

		// From Android S on, the not-exported flag keeps broadcasts from other apps out of the
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			registerReceiver(m_DongRecv, new IntentFilter("KAKAOSEARCH"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_DongRecv, new IntentFilter("KAKAOSEARCH"));
		}

		Intent intCurrent;
		intCurrent = getIntent();

		// All four extras must be read before binding, since the reply handlers use them.
		nStartGbn = intCurrent.getIntExtra("STARTGBN", 0);
		method = intCurrent.getStringExtra("METHOD"); // 검색방법 지명, 콜센터, 전화번호
		recvData = intCurrent.getStringExtra("SEARCHDATA");
		searchType = intCurrent.getIntExtra("searchType", 0);

		// Each adapter wraps the list field it is paired with, so click handlers read rows from
		// those lists by position.
		m_dongtList = new ArrayList<LISTDONGLIST>();
		m_adapterDong = new ListDongAdapter(this, R.layout.dongsearch,
				m_dongtList);

		final ListView donglist = (ListView) findViewById(R.id.donglist);
		donglist.setAdapter(m_adapterDong);

		donglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (m_dongtList.size() > position) {

					// 카카오 rows follow the 113 dong rows, which return as in 데이터연동
					if(searchType == 1 && position >= m_dongtList.size() - kakaoAddressList.size()) { // 카카오
						// With five rows of which the last two are Kakao rows, positions 3 and 4
						// map to indexes 3-5+2=0 and 1.
						setResultKakaoAddress(position - m_dongtList.size() + kakaoAddressList.size());
					} else { // 데이터연동
						// Dong rows return their address parts and coordinates in the launching
						// intent, with ISRESULT 3.
						selectorDong = position;
						Intent intent = getIntent();
						intent.putExtra("SIDO", m_dongtList.get(position).sSido);
						intent.putExtra("GUNGU", m_dongtList.get(position).sGungu);
						intent.putExtra("DONGNAME", m_dongtList.get(position).sDong);
						intent.putExtra("RI", m_dongtList.get(position).sRi);
						intent.putExtra("LON", m_dongtList.get(position).sLon);
						intent.putExtra("LAT", m_dongtList.get(position).sLat);
						intent.putExtra("JIBUN", m_dongtList.get(position).lotNumber);
						intent.putExtra("ISRESULT", "3");
						intent.putExtra("STARTGBN", nStartGbn);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

		m_custList = new ArrayList<LISTCUSTOMERLIST>();
		m_adapterCust = new ListAdapter(this, R.layout.searchlistrow, m_custList);

		ListView list = (ListView) findViewById(R.id.custlist);
		list.setAdapter(m_adapterCust);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A customer tap only requests details; the result is set when the 105 reply
				// arrives.
				if (m_custList.size() > position) {
					selectorCust = position;

					// 가입자 검색후 상세요청
					PST_SEND_SEARCH_CUSTOMERDETAIL(m_custList.get(position).cCode,
							m_custList.get(position).TelNo);
				}
			}
		});

		m_poiList = new ArrayList<POILIST>();
		m_adapterPoi = new ListPoiAdapter(this, R.layout.kakaosearchpoi,
				m_poiList);

		ListView list1 = (ListView) findViewById(R.id.poilist);
		list1.setAdapter(m_adapterPoi);

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Place rows return ISRESULT 2 with the place name as CUSTOMERNAME.
				if (m_poiList.size() > position) {

					selector = position;

					Intent intent = getIntent();

					// poi4 is split on spaces: tokens 0 to 2 are province, district and dong,
					// token 3 the ri and token 4 the lot number, with missing optional tokens sent
					// as "".
					String[] m_Temp = m_poiList.get(position).poi4.split(" ");

					intent.putExtra("SIDO", m_Temp[0]);
					intent.putExtra("GUNGU", m_Temp[1]);
					intent.putExtra("DONGNAME", m_Temp[2]);

					if (m_Temp.length > 3) {
						intent.putExtra("RI", m_Temp[3]);
					} else {
						intent.putExtra("RI", "");
					}

					intent.putExtra("LON", m_poiList.get(position).poi5);
					intent.putExtra("LAT", m_poiList.get(position).poi6);

					if (m_Temp.length > 4) {
						intent.putExtra("JIBUN", m_Temp[4]);
					} else {
						intent.putExtra("JIBUN", "");
					}

					intent.putExtra("ISRESULT", "2");
					intent.putExtra("CUSTOMERNAME", m_poiList.get(position).poi1);
					intent.putExtra("STARTGBN", nStartGbn);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		final Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// BIND_AUTO_CREATE creates the service if needed; the key request follows once the
		// connection callback runs.
		if (!bound) {
			bindService(new Intent(this, SocketService.class), connection,
					Context.BIND_AUTO_CREATE);
		}
	}

	// 가입자 상세정보 요청
	private void PST_SEND_SEARCH_CUSTOMERDETAIL(String cCode, String sTel) {
		try {
			SendPacket mPacket = new SendPacket();

			byte major = 0x65;
			// 0x69 equals 105, the receiver's detail case; the request sends the customer code and
			// phone from the tapped row.
			byte sub = 0x69;

			mPacket.AddType(major, sub);

			mPacket.AddString(cCode);
			mPacket.AddString(sTel);
			mPacket.AddRowDelimiter();
			mPacket.Commit();

			service.DataSend(mPacket, "KAKAOSEARCH");
		} catch (Exception e) {
		}
	}

	// 가입자 상세정보 결과받기
	public boolean PST_CUSTOMER_DETAIL_RECV(RecvPacket m_Packet) {

		// The reply is split once and stored as the start or destination array that the matching
		// setter reads back.
		if (nStartGbn == 1) {
			// 출발지 입력
			CustomerListClass.DATA.customerStart = m_Packet.COMMAND.split("\u0018");

			SetStartPosition();

		} else {
			// 목적지 입력
			CustomerListClass.DATA.customerDestination = m_Packet.COMMAND.split("\u0018");

			SetEndPosition();
		}
		return true;
	}

	// 가입자 정보로 지점 입력
	public void SetStartPosition() {
		// Reads fields 3 to 11 and 31 to 33, so the reply needs at least 34 fields.
		String[] sData = CustomerListClass.DATA.customerStart;

		Intent intent = getIntent();

		intent.putExtra("SCUSTOMER", sData[3].toString());
		intent.putExtra("SDEPTNAME", sData[4].toString());
		intent.putExtra("SCHARGENAME",sData[5].toString());
		intent.putExtra("STELNO", sData[7].toString());
		intent.putExtra("SDONGNAME", sData[9].toString());

		// Location joins fields 31, 32, 8 and 33 with single spaces.
		intent.putExtra("SLOCATION", sData[31].toString() +
				" " + sData[32].toString() + " " + sData[8].toString() + " " + sData[33].toString());
		intent.putExtra("SLOCATIONNAME", sData[11].toString());
		intent.putExtra("ISRESULT", "1");

		// Detail results carry ISRESULT 1 and S-prefixed keys; processingOff is called before the
		// screen closes.
		setResult(RESULT_OK, intent);

		// 가입자 상세정보 처리 끝
		CustomerListClass.DATA.processingOff();
		finish();
	}

	// 가입자 정보로 지점 입력
	public void SetEndPosition() {
		// Same layout as SetStartPosition but written to E-prefixed keys from the destination
		// array.
		String[] sData = CustomerListClass.DATA.customerDestination;

		Intent intent = getIntent();

		intent.putExtra("ECUSTOMER", sData[3].toString());
		intent.putExtra("EDEPTNAME", sData[4].toString());
		intent.putExtra("ECHARGENAME", sData[5].toString());
		intent.putExtra("ETELNO", sData[7].toString());
		intent.putExtra("EDONGNAME", sData[9].toString());

		intent.putExtra("ELOCATION", sData[31].toString() +
				" " + sData[32].toString() + " " + sData[8].toString() + " " + sData[33].toString());

		intent.putExtra("ELOCATIONNAME", sData[11].toString());

		intent.putExtra("ISRESULT", "1");

		setResult(RESULT_OK, intent);

		// 가입자 상세정보 처리 끝
		CustomerListClass.DATA.processingOff();
		finish();
	}

	/**
	 * Six fields of a place record: name and display text in poi1 to poi3, a space-separated
	 * address in poi4 and integer longitude and latitude in poi5 and poi6.
	 */
	private class POILIST {
		String poi1 = "";
		String poi2 = "";
		String poi3 = "";
		String poi4 = "";
		String poi5 = "";
		String poi6 = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// bound is cleared before unbinding, so a second destroy call cannot unbind twice.
		if (bound) {
			bound = false;
			unbindService(connection);
		}

		if (m_DongRecv != null)
			unregisterReceiver(m_DongRecv);
	}

	/**
	 * Calls the Kakao address search with the stored key and search text; one hit either returns
	 * at once or becomes a place row, and more hits become dong rows.
	 */
	private void requestKakaoAddress() {
		KaKaoApiService.getInstance().searchAddress(sDaumKey, recvData)
				.subscribe(new FlowableSubscriber<KakaoResponse>() {

					@Override
					public void onSubscribe(Subscription s) {
						// Requests unbounded demand so every response item is delivered.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(KakaoResponse response) {
						// An empty document list changes nothing on screen and keeps the previous
						// Kakao list.
						if(response.documents.size() > 0) {
							kakaoAddressList.clear();

							if(response.documents.size() == 1) { // 검색결과 1개
																// 알림창 없이 검색결과 바로 설정
								KakaoAddress address = new KakaoAddress(); // 리스트
								address.addressName = response.documents.get(0).address.addressName; // 전체 지번 주소
								address.region1DepthName = response.documents.get(0).address.region1DepthName; // 지역명1
								address.region2DepthName = response.documents.get(0).address.region2DepthName; // 지역명2
								address.region3DepthName = response.documents.get(0).address.region3DepthName; // 지역명3
								address.region3DepthHName = response.documents.get(0).address.region3DepthHName; // 행정동 명칭
								address.hCode = response.documents.get(0).address.hCode; // 행정동코드
								address.bCode = response.documents.get(0).address.bCode; // 법정동코드
								address.mountainYn = response.documents.get(0).address.mountainYn; // 산 여부
								address.mainAddressNo = response.documents.get(0).address.mainAddressNo; // 지번 주번지
								address.subAddressNo = response.documents.get(0).address.subAddressNo; // 지번 부번지(호)
								address.lon = response.documents.get(0).address.lon; // X 좌표값, 경위도인 경우 longitude (경도)
								address.lat = response.documents.get(0).address.lat; // Y 좌표값, 경위도인 경우 latitude(위도)
								if(response.documents.get(0).roadAddress != null) {
									address.roadAddress = response.documents.get(0).roadAddress.addressName; // 도로명 주소
								} else {
									address.roadAddress = "";
								}
								kakaoAddressList.add(address);

								// After a failed place search the single hit is shown as a place
								// row, so it returns through the place click path.
								if(isNoSearchKeyword) { // 지명 검색 실패
									POILIST poi = new POILIST();

									poi.poi1 = "";
									poi.poi2 = "";
									poi.poi3 = address.roadAddress;
									poi.poi4 = address.addressName;
									// Degrees are multiplied by 360000 and truncated: longitude
									// 127.0 becomes 45720000 and latitude 37.5 becomes 13500000.
									poi.poi5 = String.valueOf((int) (Util.ParseDouble(address.lon, 0.0) * 360000.0));
									poi.poi6 = String.valueOf((int) (Util.ParseDouble(address.lat, 0.0) * 360000.0));

									m_adapterPoi.add(poi);
								} else {
									setResultKakaoAddress(0);
								}
							} else { // 검색결과 2개 이상
								// Each hit adds a dong row and a KakaoAddress in the same order,
								// which the dong click offset relies on.
								for(int i = 0; i < response.documents.size(); i ++) {
									LISTDONGLIST dong = new LISTDONGLIST();
									dong.sSido = response.documents.get(i).address.region1DepthName;
									dong.sGungu = response.documents.get(i).address.region2DepthName;

									// A region name with a space is split into dong and ri, taking
									// the first two tokens.
									String[] m_DongTemp = response.documents.get(i).address.region3DepthName.split(" ");

									if (m_DongTemp.length > 1) {
										dong.sDong = m_DongTemp[0];
										dong.sRi = m_DongTemp[1];
									} else {
										dong.sDong = response.documents.get(i).address.region3DepthName;
									}


									// Without a sub number the lot is the main number alone; main
									// 123 with sub 4 gives 123-4.
									if(response.documents.get(i).address.subAddressNo == null || response.documents.get(i).address.subAddressNo.isEmpty()) {
										dong.lotNumber = response.documents.get(i).address.mainAddressNo;
									} else {
										dong.lotNumber = response.documents.get(i).address.mainAddressNo + "-" + response.documents.get(i).address.subAddressNo;
									}

									dong.sLon = String.valueOf((int) (Util.ParseDouble(response.documents.get(i).address.lon, 0.0) * 360000.0));
									dong.sLat = String.valueOf((int) (Util.ParseDouble(response.documents.get(i).address.lat, 0.0) * 360000.0));

									m_adapterDong.add(dong);

									KakaoAddress address = new KakaoAddress(); // 리스트
									address.addressName = response.documents.get(i).address.addressName; // 전체 지번 주소
									address.region1DepthName = response.documents.get(i).address.region1DepthName; // 지역명1
									address.region2DepthName = response.documents.get(i).address.region2DepthName; // 지역명2
									address.region3DepthName = response.documents.get(i).address.region3DepthName; // 지역명3
									address.region3DepthHName = response.documents.get(i).address.region3DepthHName; // 행정동 명칭
									address.hCode = response.documents.get(i).address.hCode; // 행정동코드
									address.bCode = response.documents.get(i).address.bCode; // 법정동코드
									address.mountainYn = response.documents.get(i).address.mountainYn; // 산 여부
									address.mainAddressNo = response.documents.get(i).address.mainAddressNo; // 지번 주번지
									address.subAddressNo = response.documents.get(i).address.subAddressNo; // 지번 부번지(호)
									address.lon = response.documents.get(i).address.lon; // X 좌표값, 경위도인 경우 longitude (경도)
									address.lat = response.documents.get(i).address.lat; // Y 좌표값, 경위도인 경우 latitude(위도)

									if(response.documents.get(i).roadAddress != null) {
										address.roadAddress = response.documents.get(i).roadAddress.addressName; // 도로명 주소
									} else {
										address.roadAddress = "";
									}

									kakaoAddressList.add(address);
								}
							}
						}
					}

					@Override
					public void onError(Throwable throwable) {
						// Shows the error's cause and message in a dialog that cannot be cancelled
						// and has no negative button.
						NoticeDialog dialog = new NoticeDialog(KaKaoSearch.this);
						dialog.setMessage(throwable.getCause() + "\n" + throwable.getMessage()).setNoticeCancelable(false).setShowNegativeButton(false).show();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Returns only the chosen KakaoAddress in a new intent, without the launching extras or an
	 * ISRESULT code.
	 */
	private void setResultKakaoAddress(int position) {
		Intent intent = new Intent();
		intent.putExtra("kakaoAddress", kakaoAddressList.get(position));
		setResult(RESULT_OK, intent);

		finish();
	}
}
