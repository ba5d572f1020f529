/*
 * Screen for viewing and requesting account transfers for the user's call center: it lists past
 * transfers for a chosen date and page, shows one transfer's details, and submits new transfer
 * requests. Every request is built as a SendPacket and handed to the bound socket service with the
 * tag CENTERTRANSFERLOG. Replies come back as broadcasts with that action, and SocketRecv routes
 * each one by SUB_TYPE to the matching _RECV method. Binding triggers the authority lookup, whose
 * result gates search and insert for users whose level is not "0". A transfer runs in strict
 * order: New loads the account and limit, Save sends the password for encoding, and that reply
 * validates the form and sends the insert.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class CenterTransferLog extends Activity {

	EditText etCenter;
	EditText etModifier;
	EditText etBank;
	EditText etRemain;
	EditText etLimit;
	EditText etTransDate;
	EditText etCellPhone;	
	EditText etTransAmount;
	EditText etPassword;
	EditText etTransMemo;
	Button btnNew;
	Button btnSave;
	Button btnPrev;
	Button btnNext;
	
	TextView tvDate;
	EditText etMemo;
	Button btnSearch;
	Button btnHelp;

	/**
	 * Set true by the New button and cleared by search, paging, item clicks and the insert reply,
	 * so Save is refused unless New was pressed since the last of these.
	 */
	boolean isAvailable = false;
	/**
	 * Guards against a second Save while one is in flight; cleared on each insert validation
	 * failure and when the sub-type 140 reply arrives.
	 */
	boolean isRequest = false;
	/**
	 * Transfer ceiling in won, derived from the account balance in PST_GET_CALLCENTER_ACCOUNT_RECV
	 * and checked against the requested amount before the insert is sent.
	 */
	int LimitMoney = 0;

	private SocketRecv receiver;
	private ArrayList<LISTCALLCENTERTRANLIST> m_custList = null;
	private ListAdapter m_adapter;

	LISTAUTHORITY authority;

	/**
	 * Paging state: nNowPage is the page sent with each list request, and nTotalPage is taken from
	 * the last row of each list reply.
	 */
	private int nTotalPage = 1;
	private int nNowPage = 1;

	private String PROGRAMID = "ISMCH109";	

	private ISocketAidl service;
	private boolean bound;

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Holds the encoded password from the sub-type 250 reply until PST_GET_INSERT_CALLCENTERTRAN
	 * compares it with the logged-in user's stored password.
	 */
	private String sTmpPwd="";

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder Service)
		{
			service = ISocketAidl.Stub.asInterface(Service);
			bound = true;
			// Authority is requested only after the binder is available, because every PST_ send
			// method calls service.DataSend.
			handler.sendEmptyMessage(101);
		}

		public void onServiceDisconnected(ComponentName arg0)
		{
			service = null;
			bound = false;
		}        
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.centertransferlog);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// On Android S and later the receiver is registered as not exported, so only
			// broadcasts from this app reach it.
			registerReceiver(receiver, new IntentFilter("CENTERTRANSFERLOG"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("CENTERTRANSFERLOG"));
		}

		// bound is false on a fresh instance, so this always binds here; onDestroy unbinds only if
		// the connection completed.
		if (!bound)
		{
			Intent i = new Intent(this, SocketService.class);
			bindService(i, connection, Context.BIND_AUTO_CREATE);
		}

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		tvDate = (TextView)findViewById(R.id.tvDate);
		etMemo = (EditText)findViewById(R.id.etMemo);

		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnHelp = (Button)findViewById(R.id.btnQuestion);
		btnNew = (Button)findViewById(R.id.btnNew);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnPrev = (Button)findViewById(R.id.btnPrev);
		btnNext = (Button)findViewById(R.id.btnNext);

		tvDate.setOnClickListener(mTvClickListener);
		btnSearch.setOnClickListener(mClickListener);
		btnHelp.setOnClickListener(mClickListener);
		btnNew.setOnClickListener(mClickListener);
		btnSave.setOnClickListener(mClickListener);
		btnPrev.setOnClickListener(mClickListener);
		btnNext.setOnClickListener(mClickListener);

		etCenter = (EditText)findViewById(R.id.etCenter);
		etModifier = (EditText)findViewById(R.id.etModifier);
		etBank = (EditText)findViewById(R.id.etBank);
		etRemain = (EditText)findViewById(R.id.etRemain);
		etLimit = (EditText)findViewById(R.id.etLimit);
		etTransDate = (EditText)findViewById(R.id.etTransDate);
		etCellPhone = (EditText)findViewById(R.id.etCellPhone);
		etTransAmount = (EditText)findViewById(R.id.etTransAmount);
		etPassword = (EditText)findViewById(R.id.etPassword);
		etTransMemo = (EditText)findViewById(R.id.etTransMemo);

		// The adapter is built on this same list, so adapter add and clear also change m_custList,
		// which the item click and detail request index by position.
		m_custList = new ArrayList<LISTCALLCENTERTRANLIST>();
		m_adapter = new ListAdapter(CenterTransferLog.this,
				R.layout.centertransferloglist, m_custList);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a click on a position the list no longer holds; the detail view
				// also clears isAvailable so Save cannot submit a viewed record.
				if( m_custList.size() > position) {
					isAvailable = false;
					PST_GET_CALLCENTERTRAN_DETAIL(position);
				}
			}
		});

		// Calendar months are zero-based, so mMonth + 1 gives the calendar month shown to the
		// user.
		tvDate.setText(mYear + " - " + Util.pad(mMonth+1) + " - " + Util.pad(mDay));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bound)
		{
			// Cleared before unbinding so the flag no longer claims a live connection while
			// teardown runs.
			bound = false;
			unbindService(connection);
		}

		if(receiver != null) unregisterReceiver(receiver);
	}

	private View.OnClickListener mTvClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch( v.getId() ) {
			case R.id.tvDate:
				// Id 8 is the only case onCreateDialog builds, the date picker.
				showDialog(8);
				break;
			}
		}

	};

	// ========================================================================
	// 0. Data 명령 실행
	// ========================================================================
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnSearch:
				isAvailable = false;
				// A new search always restarts from page 1.
				nNowPage = 1;

				// Users at level "0" bypass the check; any other user needs a loaded authority
				// whose search flag is not "N", so a search before the authority reply arrives is
				// refused.
				if(CustomerListClass.DATA.UserInfo.UserLevel.compareTo("0") != 0 && (authority == null || authority.search.compareTo("N") == 0) ){
					//권한 없음
					Util.NotifyMessage(CenterTransferLog.this, "권한 없음", "해당 작업을 할 수 있는 권한이 없습니다");
					return;
				}

				PST_GET_CALLCENTERTRAN_LIST();
				hideKeypad();
				break;

			case R.id.btnQuestion:
				isAvailable = false;
				Util.NotifyMessage(CenterTransferLog.this, "계좌 이체 안내", "1. 서비스 이용가능 시간은 오전 9시~익일 오전 6 까지 입니다 (은행에 따라 서비스 시간이 제한됨)\r\n"
						+"2. 계좌 이체 요청 후, 평균 5분 정도 소요 됩니다.\r\n"
						+"3. 계좌 이체 수수료는 200원 입니다.(수수료는 잔금에서 출금)\r\n"
						+"4. 계좌 잔고는 이미 이체요청 했을 경우 이미 요청한 이체금액을 뺀 나머지 금액입니다.\r\n"
						+"5. 비밀번호는 현재 로그인한 아이디의 비밀번호를 입력하시면 됩니다.\r\n"
						+"6. 핸드폰번호는 계좌이체 완료 후, 이체완료 안내 SMS를 수신할 핸드폰 번호를 입력하시면 됩니다.\r\n"
						+"7. 계좌 잔고가 10만원보다 적을 경우, 공유콜 업무처리가 제한 되므로 잔고가 10만원 이상일 경우 이체 가능합니다."
						);
				break;

			case R.id.btnNew:

				// The flag is raised before the permission check, so it stays raised even when the
				// insert right is refused.
				isAvailable = true;
				if(CustomerListClass.DATA.UserInfo.UserLevel.compareTo("0") != 0 && (authority == null || authority.insert.compareTo("N") == 0) ){
					//권한 없음
					Util.NotifyMessage(CenterTransferLog.this, "권한 없음", "해당 작업을 할 수 있는 권한이 없습니다");
					return;
				}

				// The account request goes through the handler queue as message 102 instead of
				// being sent directly.
				handler.sendEmptyMessage(102);
				break;

			case R.id.btnSave:
				// The same insert permission is checked again here because Save can be pressed
				// without a fresh New.
				if( isAvailable == false ) {
					Util.NotifyMessage(CenterTransferLog.this, "이체 오류", "추가 버튼을 눌러 주세요");
					return;
				}

				if(CustomerListClass.DATA.UserInfo.UserLevel.compareTo("0") != 0 && (authority == null || authority.insert.compareTo("N") == 0) ){
					//권한 없음
					Util.NotifyMessage(CenterTransferLog.this, "권한 없음", "해당 작업을 할 수 있는 권한이 없습니다");
					return;
				}

				if( isRequest == true ) {
					Util.NotifyMessage(CenterTransferLog.this, "계좌이체", "이체 중 입니다. 잠시만 기다려 주세요");
					return;
				}

				// Set before the password request so repeated taps are refused until the insert
				// reply or a validation failure clears it.
				isRequest = true;
				PST_GET_PW_SHA256_ENCODE_SEND();
				break;

			case R.id.btnNext:
				isAvailable = false;

				// Example: on page 3 of 3, 3 + 1 exceeds nTotalPage and the tap does nothing; on
				// page 2 the page becomes 3 before the request is sent.
				if( (nNowPage + 1) <= nTotalPage ) {
					RefreshOrder(++nNowPage);
					TextView tvPage = (TextView)findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
				}
				break;

			case R.id.btnPrev:	
				isAvailable = false;

				// Page 1 is the floor; Prev on page 1 leaves the page and list unchanged.
				if( (nNowPage - 1) >= 1 ) {
					RefreshOrder(--nNowPage);
					TextView tvPage = (TextView)findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
				}
				break;
			}
		}
	};

	/**
	 * Message 101 runs the authority lookup once the service is bound; 102 loads the account for a
	 * new transfer.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 101:
				PST_GET_AUTHORITY();
				break;
			case 102:
				PST_GET_CALLCENTER_ACCOUNT();
				break;
			}
		}
	};

	/**
	 * Requests one page of transfers; the reply arrives as sub-type 139 and is handled by
	 * PST_GET_CALLCENTERTRAN_LIST_RECV.
	 */
	private void PST_GET_CALLCENTERTRAN_LIST() {
		CustomerListClass.DATA.processingOn();
		
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 139);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			
			// The date is sent as year, month and day joined with no separators, using the
			// zero-based month plus one.
			sPacket.AddString(mYear + Util.pad(mMonth+1) + Util.pad(mDay));
			sPacket.AddString(etMemo.getText().toString());
			// Sends the current nNowPage, which the paging buttons change before calling
			// RefreshOrder.
			sPacket.AddString("" + nNowPage);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e){

		}
		return;
	}

	private void PST_GET_CALLCENTERTRAN_LIST_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");

		// The old rows are removed before any parsing, so an empty reply still clears the list.
		if(!m_adapter.isEmpty()) m_adapter.clear();

		if(data.length < 1) return;

		LISTCALLCENTERTRANLIST mSearch = new LISTCALLCENTERTRANLIST();

		int i = 0;
		// Every row except the last is a transfer record; example: a reply split into 4 rows
		// yields 3 records, and the fourth row carries the page count.
		for(i = 0; i < data.length - 1; i++) {
			String[] temp = data[i].split("\u0018");
			int k = 0;

			mSearch = new LISTCALLCENTERTRANLIST();
			mSearch.Seqno = temp[k++];
			mSearch.TranDate = temp[k++];
			mSearch.TranTi = temp[k++];
			mSearch.ccCode = temp[k++];
			mSearch.Callcenter = temp[k++];
			mSearch.OrderDate = temp[k++];
			mSearch.InsertDate = temp[k++];
			mSearch.TranAmt = temp[k++];
			mSearch.Memo = temp[k++];
			mSearch.uCode = temp[k++];
			mSearch.UserName = temp[k++];
			mSearch.Result = temp[k++];

			m_adapter.add(mSearch);
		}

		// 마지막 행은 총 페이지 수
		String[] temp = data[i].split("\u0018");

		// Field 1 of the last row is the total page count; a value Util.ParseInt cannot read falls
		// back to 1.
		nTotalPage = Util.ParseInt(temp[1], 1);		

		TextView tvPage = (TextView)findViewById(R.id.tvPage);
		tvPage.setText(nNowPage + " / " + nTotalPage);
	}

	// ========================================================================
	// 1. PST_GET_PW_SHA256_ENCODE_SEND
	// 1.1 비밀번호 암호화 SHA256 인코딩
	// ========================================================================
	private void PST_GET_PW_SHA256_ENCODE_SEND()
	{
		CustomerListClass.DATA.processingOn();

		try
		{
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 250);
			// The password is trimmed before sending, so surrounding spaces do not affect the
			// encoded result.
			sPacket.AddString((etPassword.getText().toString()).trim());
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e) {}
	}

	// ----------------------------------------------------------------------------------------
	// [Receive][성공시] 1.1 비밀번호 암호화 SHA256 인코딩
	// ----------------------------------------------------------------------------------------
	private void PST_GET_PW_SHA256_ENCODE_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;
		String[] data = strCommand.split("\u0018");

		// Only the first field of the reply is kept as the encoded password.
		sTmpPwd = data[0];

		// Continues the Save sequence: the insert is validated and sent only after the encoded
		// password is in hand.
		PST_GET_INSERT_CALLCENTERTRAN();
	}

	// ========================================================================
	// 0. 권한 검색
	// ========================================================================
	private void PST_GET_AUTHORITY()
	{
		CustomerListClass.DATA.processingOn();

		try
		{
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 202);
			// The program id and user code identify which screen's rights are being asked for.
			sPacket.AddString(PROGRAMID);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.uCode);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e) {}
	}

	private void PST_GET_AUTHORITY_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");
		if(data.length < 1) return;

		LISTAUTHORITY mAuth = new LISTAUTHORITY();

		int i = 0;
		// Each row overwrites mAuth, so when the reply holds several rows only the last row's
		// rights are kept.
		for(i = 0; i < data.length; i++) {
			String[] temp = data[i].split("\u0018");
			int k = 0;
			mAuth = new LISTAUTHORITY();
			mAuth.userLevel = temp[k++];
			mAuth.search = temp[k++];
			mAuth.insert = temp[k++];
			mAuth.save = temp[k++];
			mAuth.delete = temp[k++];
			mAuth.print = temp[k++];
			mAuth.sysDate = temp[k++];
			mAuth.frTime = temp[k++];
			mAuth.toTime = temp[k++];
			mAuth.pgrmHelp = temp[k++];
		}

		// From here on the search and insert checks in the click listener use these flags.
		authority = mAuth;
	}

	private void PST_GET_CALLCENTER_ACCOUNT() {
		CustomerListClass.DATA.processingOn();

		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 138);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			// The third field is sent as an empty string.
			sPacket.AddString("");	//콜센터코드(공백call)
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e){

		}
	}


	private void PST_GET_CALLCENTER_ACCOUNT_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");
		if(data.length < 1) return;

		try {
			int i = 0;
			// Each row rewrites every field, so the last row's account is what the form shows and
			// what sets the limit.
			for(i = 0; i < data.length; i++) {
				String[] temp = data[i].split("\u0018");

				etCenter.setText(CustomerListClass.DATA.UserInfo.ccName);	//콜센터(고객명)
				etModifier.setText(CustomerListClass.DATA.UserInfo.UserName);		//수정자
				// Fields 1 and 2 are joined as bank and account number; a row with fewer fields
				// throws and is caught below as an unreadable account.
				etBank.setText(temp[1].toString() + " : " + temp[2].toString());		//은행정보(은행 : 계좌번호)
				etRemain.setText(Util.MoneyFormat(temp[4].toString()));	//계좌잔고
				etCellPhone.setText("");											//핸드폰번호
				etTransAmount.setText("");											//이체금액
				etPassword.setText("");														//비밀번호
				etTransMemo.setText("");													//메모
				etTransDate.setText("");													//이체일시
				try {
					// Field 4 is the balance; a value that cannot be parsed falls to 0.
					LimitMoney = Util.ParseInt(temp[4].toString(), 0);	//계좌잔액			
				} catch (Exception e) {
					LimitMoney = 0;
				}

				// Example: a balance of 350000 gives 350000 - 100000 - 500 = 249500; a balance of
				// 0 gives a negative limit, so every amount is refused.
				LimitMoney = LimitMoney - 100000 - 500; //잔액에서 10만원이하 금액을 빼고, 수수료까지 빼고 이체 해야 한다. 그래서 LimitMoney = 잔액 - 100000 - 수수료 

				etLimit.setText(Util.MoneyFormat("" + LimitMoney));					//이체한도
			}
		}catch(Exception e) {
			Util.NotifyMessage(CenterTransferLog.this, "이체 오류", "계좌 정보를 알 수 없습니다\r\n시스템 운영자에게 연락 바랍니다");
		}
	}

	private void PST_GET_INSERT_CALLCENTERTRAN() {

		// Amounts that cannot be parsed stay 0 and are rejected by the first check.
		int price = 0;
		try {
			price = Util.ParseInt(etTransAmount.getText().toString(), 0);
		}catch(Exception e) {

		}

		if( price <= 0 ) {
			Util.NotifyMessage(CenterTransferLog.this, "이체 오류", "요청 금액이 없습니다");
			isRequest = false;
			return;
		}

		// The amount is compared with LimitMoney from the last account load; example: 250000
		// against a limit of 249500 is refused.
		if( price> LimitMoney ) {
			Util.NotifyMessage(CenterTransferLog.this, "이체 오류", "요청 금액은 이체 한도 금액을 초과할 수 없습니다");
			isRequest = false;
			return;
		}

		// Compares the encoded form returned by the server with the stored password, so the plain
		// text in etPassword is never compared directly.
		if( sTmpPwd.compareTo(CustomerListClass.DATA.UserInfo.Password) != 0 ) {
			Util.NotifyMessage(CenterTransferLog.this, "이체 오류", "비밀번호가 맞지 않습니다");
			isRequest = false;
			return;
		}



		CustomerListClass.DATA.processingOn();

		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 140);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.uCode);
			sPacket.AddString(etCellPhone.getText().toString());
			// The raw amount text is sent, not the parsed price used in the checks above.
			sPacket.AddString(etTransAmount.getText().toString());
			sPacket.AddString(etTransMemo.getText().toString());
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e){

		}
	}

	private void PST_GET_INSERT_CALLCENTERTRAN_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");
		if(data.length < 1) return;


		if(data.length > 0) {
			String[] temp = data[0].split("\u0018");

			// Both flags are cleared whatever the result, so another transfer needs New again.
			isAvailable = false;
			isRequest = false;

			// A first field of "0" means success; any other value is reported as a failed
			// transfer.
			if( temp[0].compareTo("0") == 0 ) {
				Util.DisplayString(CenterTransferLog.this, "이체 완료 하였습니다");	
			}
			else {
				Util.DisplayString(CenterTransferLog.this, "이체 실패 했습니다");
			}

			// The list is reloaded for the current date and page so the new request shows its
			// status.
			PST_GET_CALLCENTERTRAN_LIST();
			hideKeypad();
		}
	}

	private void PST_GET_CALLCENTERTRAN_DETAIL(int nPos) {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, 141);
			// The sequence number, transfer date and time of the clicked row identify the record;
			// the reply is sub-type 141.
			sPacket.AddString(m_custList.get(nPos).Seqno);
			sPacket.AddString(m_custList.get(nPos).TranDate);
			sPacket.AddString(m_custList.get(nPos).TranTi);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, "CENTERTRANSFERLOG");
		}
		catch (Exception e){

		}
		return;
	}

	private void PST_GET_CALLCENTERTRAN_DETAIL_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		String strCommand = recvData.COMMAND;

		String[] data = strCommand.split("##\u0018");
		if(data.length < 1) return;


		if(data.length > 0) {
			String[] temp = data[0].split("\u0018");

			etCenter.setText(CustomerListClass.DATA.UserInfo.ccName);	//콜센터(고객명)
			// Detail fields are read by fixed position: 6 modifier, 7 phone, 9 memo, 10 balance,
			// 11 amount, 12 bank text.
			etModifier.setText(temp[6]);		//수정자
			etBank.setText(temp[12]);
			etRemain.setText(Util.MoneyFormat(temp[10]));	//계좌잔고
			etCellPhone.setText(Util.PhoneFormat(temp[7]));	//핸드폰번호
			etTransAmount.setText(Util.MoneyFormat(temp[11]));	//이체금액
			etPassword.setText("");									//비밀번호
			etTransMemo.setText(temp[9]);						//메모
			// The transfer date-time is fields 1 and 2 concatenated before formatting.
			etTransDate.setText(Util.DisplayDayTime(temp[1] + temp[2]));		//이체일시
			// The limit is blanked because a viewed record cannot be submitted.
			etLimit.setText("");
		}
	}

	// ========================================================================
	// Common Function Part
	// ========================================================================
	// ----------------------------------------------------------------------------------------
	// 1. 리스트 아답터
	// ----------------------------------------------------------------------------------------
	private class ListAdapter extends ArrayAdapter<LISTCALLCENTERTRANLIST> {
		private ArrayList<LISTCALLCENTERTRANLIST> items = new ArrayList<LISTCALLCENTERTRANLIST>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTCALLCENTERTRANLIST> items) {
			super(context, textViewResourceId, items);
			// Keeps the same list the adapter was built on, so position lookups here see every add
			// and clear.
			this.items = items;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			// Recycled row views are reused; a new one is inflated only when the list view passes
			// none.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.centertransferloglist, null);
			}
			LISTCALLCENTERTRANLIST mList;
			// A position past the end shows an empty record instead of throwing.
			if( position < items.size() ) {
				mList = items.get(position);
			}
			else {
				mList = new LISTCALLCENTERTRANLIST();
			}

			if (mList != null)
			{
				TextView textView1= (TextView) view.findViewById(R.id.textView1);
				TextView textView2= (TextView) view.findViewById(R.id.textView2);
				TextView textView3= (TextView) view.findViewById(R.id.textView3);
				TextView textView4= (TextView) view.findViewById(R.id.textView4);
				TextView textView5= (TextView) view.findViewById(R.id.textView5);
				TextView textView6= (TextView) view.findViewById(R.id.textView6);
				TextView textView7= (TextView) view.findViewById(R.id.textView7);
				
				textView1.setText(Util.DisplayDayTime(mList.OrderDate));	//예약일자
				textView2.setText(mList.Callcenter);						//콜센터(고객명)
				textView3.setText(Util.DisplayDayTime(mList.InsertDate));			//등록날짜
				textView4.setText(Util.MoneyFormat(mList.TranAmt));		//이체금액
				textView5.setText(mList.Result);							//이체결과
				textView6.setText(mList.UserName);							//수정자
				textView7.setText(mList.Memo);								//메모
			}
			return view;
		}
	}

	// ----------------------------------------------------------------------------------------
	// 2. 수신자
	// ----------------------------------------------------------------------------------------
	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only broadcasts with this screen's action are handled; other actions are ignored.
			if (Util.isEquals(intent.getAction(), "CENTERTRANSFERLOG"))
			{
				Bundle bundle = intent.getExtras();
				// The service puts the reply packet under the "DATA" key.
				RecvPacket rPacket = bundle.getParcelable("DATA");
				// Each sub-type matches the one used in the corresponding send method; unknown
				// sub-types are dropped.
				switch (rPacket.SUB_TYPE)
				{
				case 138:
					PST_GET_CALLCENTER_ACCOUNT_RECV(rPacket);
					break;
				case 139:
					PST_GET_CALLCENTERTRAN_LIST_RECV(rPacket);
					break;
				case 140:
					PST_GET_INSERT_CALLCENTERTRAN_RECV(rPacket);
					break;
				case 141:
					PST_GET_CALLCENTERTRAN_DETAIL_RECV(rPacket);
					break;
				case 202:
					PST_GET_AUTHORITY_RECV(rPacket);
					break;
				case 250:
					PST_GET_PW_SHA256_ENCODE_RECV(rPacket);
					break;
				}
			}
		}
	}

	/**
	 * The page argument is not read: PST_GET_CALLCENTERTRAN_LIST sends nNowPage, which callers
	 * update before calling this.
	 */
	private void RefreshOrder(int nPage) {
		// 요청 페이지는 nNowPage 값으로 전달된다
		PST_GET_CALLCENTERTRAN_LIST();

		return;
	}

	private void hideKeypad()
	{
		// Focus moves to the date label first so no text field keeps the keyboard, then the soft
		// input is hidden with that label's window token.
		tvDate.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tvDate.getWindowToken(), 0);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		switch (id) {
		case 8: // 날짜 선택
			// The picker opens on the date currently held in mYear, mMonth and mDay.
			return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mReserveDateSetListener, mYear, mMonth, mDay);

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mReserveDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The chosen date is stored but no search runs; the next Search uses it.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateReserveDayDisplay();
		}
	};

	private void updateReserveDayDisplay() {
		tvDate.setText(
				new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear).append(" - ")
				.append(Util.pad(mMonth + 1)).append(" - ")
				.append(Util.pad(mDay)));
	}

	/**
	 * Fills the form from a loaded list row without a server call, leaving bank, balance, phone
	 * and limit blank because the row does not hold them.
	 */
	private void SetIndex(int nPos) {
		etCenter.setText(m_custList.get(nPos).Callcenter);
		etModifier.setText(m_custList.get(nPos).UserName);
		etBank.setText("");
		etRemain.setText("");
		etCellPhone.setText("");
		etTransAmount.setText(m_custList.get(nPos).TranAmt);
		etPassword.setText("");
		etTransMemo.setText(m_custList.get(nPos).Memo);
		etTransDate.setText(Util.DisplayDayTime(m_custList.get(nPos).InsertDate));
		etLimit.setText("");
	}
}
