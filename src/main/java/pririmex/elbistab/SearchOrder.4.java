package pririmex.elbistab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class SearchOrder extends Activity {
	private ISocketAidl service;
	private boolean bAutoGbn = true;
	
	
	Spinner spCenter;
	Button btnSearch;

	private int mYear;
	private int mMonth;
	private int mDay;

	private LISTORDER m_SelectedList = null;
	private int selector = -1, nNowPage = 1;
	private boolean SetOrderSearchAuto = false;
	MediaPlayer mp = null;
	boolean bIsCopy = false;
	
	private String sRiderMobile;
	private String sCopyStatus = "";

	private Handler handler;
	
	private String statusBackend; //상태코드 한글로 내려주기 위한 전역변수

	private void PST_SEND_SETSTATUS(String a_sSEQ, String a_sStatus, String a_sCode) {
		CustomerListClass.DATA.processingOn();
		// The status text is converted to a code before it is packed.
		a_sCode = Util.convertStatusCode(a_sCode);

		try {
			SendPacket sp = new SendPacket();
			// Field order after AddType is the wire layout and must match what the server reads.
			sp.AddType(101, 116);
			sp.AddString(a_sSEQ);
			sp.AddString(a_sStatus);
			sp.AddString(a_sCode);
			sp.AddString(CustomerListClass.DATA.UserInfo.UserName);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
			
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 999) {
        	// Cleared first so a rider number from an earlier result is never reused.
        	sRiderMobile = "";
        	if (resultCode == RESULT_OK) {
        		if(data.getBooleanExtra("RIDERBAECHA", false)) {
        			sRiderMobile = data.getStringExtra("RIDERMOBILE");
        			PST_GET_ALLOC_SEND_SMS_DATA_SEMD();
        		}
				RefreshOrder(nNowPage);
				InvalidateList();
				
		    	String errorMessage = data.getStringExtra("errorMessage");
		    	String orderGbn = data.getStringExtra("orderGbn");
				if(errorMessage != null){
					if("O".equals(orderGbn)) {
						new NoticeDialog(this).setMessage("원콜 화물 공유 오더의 외부 공유에 문제가 있습니다.\n" +
			        			"자세한 문의 [000-000-0000]\n" +
			        			errorMessage).setNoticeCancelable(false).setShowNegativeButton(false).show();
					} 
					else {
						new NoticeDialog(this).setMessage("근거리 오더의 외부 공유에 문제가 있습니다.\n" +
			        			"자세한 문의 [000-000-0000]\n" +
			        			errorMessage).setNoticeCancelable(false).setShowNegativeButton(false).show();
					}
				}
        	}
        }
		
		// Only posted when bAutoGbn is false, after any refresh above.
		if(!bAutoGbn) {
			handler.sendEmptyMessage(3001);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		RefreshOrder(nNowPage);
		InvalidateList();
	}
	
	private void PST_GET_TODAY_TIME() {
		
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 155);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
			Log.d("Error", "Search Customer");
		}
	}

	private void PST_GETTODAY_TIME_RECV(RecvPacket a_RP) {
		
		// Expects at least year, month and day fields; unparseable values become 0.
		final String[] rResult = a_RP.COMMAND.split("\u0018");
		mYear = Util.ParseInt(rResult[0].trim(), 0);
		mMonth = Util.ParseInt(rResult[1].trim(), 0);
		mDay = Util.ParseInt(rResult[2].trim(), 0);

		// The fields are joined exactly as received, not from the parsed ints, so any zero padding
		// comes from the server.
		CustomerListClass.DATA.sTodayTime = rResult[0] + rResult[1] + rResult[2];

		updateDayDisplay();
	}

	private void PST_SEND_GET_STATUS(boolean a_bCopy) {
		
		// Stored before sending because the reply handler reads it to choose between the copy path
		// and the status change path.
		bIsCopy = a_bCopy;

		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 123);
			sp.AddString(m_SelectedList.seq);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
		}
	}
	

	private boolean PST_GET_STATUS_RECV(RecvPacket a_RP) {
		
		final String[] rResult = a_RP.COMMAND.split("\u0018");
		int nStatus = Util.ParseInt(rResult[0].toString(), 0);

		switch (nStatus) {
			case 10 : // 접수
				statusBackend = "접수";
			break;

			case 11 : // 배차
				statusBackend = "배차";
				break;

			case 12 : // 운행
				statusBackend = "운행";
				break;

			case 20 : // 대기
				statusBackend = "대기";
				break;
			
			case 30 : // 완료
				statusBackend = "완료";
			break;

			case 40 : // 취소
				statusBackend = "취소";
			break;

			case 50 : // 문의
				statusBackend = "문의";
			break;
	
			case 90 : // 예약
				statusBackend = "예약";
			break;
	
			default:
			break;
		}

		//백엔드에서 한글로 내려주는 status가 원래 오더 status와 다르면 경고 메세지 표시
		if (!m_SelectedList.status.contains(statusBackend)) {
			Util.NotifyMessage(this, "오더 수정 불가", "오더 상태가 변경 되었습니다");
			return false;
		}

		if (bIsCopy) {
			
			// A copy with status "10" goes through requestEmployInsurance first; any other status
			// copies directly.
			if(sCopyStatus.equals("10")) {
				requestEmployInsurance();	
			} else {
				PST_INSERT_DORDERTODAY_COPY_SEND();
			}
			
		} else {	
					
			// "5" and "O" orders go through their own state checks before any change; the "O" case
			// matches the cargo-share message in onActivityResult.
			if(m_SelectedList.StatusCode.equals("5") ) {
				requestShortState(m_SelectedList.seq);
				
			} else if (m_SelectedList.StatusCode.equals("O")) {
				requestCargoShareState(m_SelectedList.seq);	
				
			} else {		
					performStatusChange(false);
			}
		}		
		
		return true;
	}
	
	private void RequestChangeOrder(String a_sMessage, final String a_sStatus) {
		new NoticeDialog(this).setMessage(a_sMessage).setShowNegativeButton(true)
				.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
					
					@Override
					public void positive() {
						// Orders needing a receipt go through requestSetStatus; the rest send the
						// status directly, with the current status text as the code.
						if(m_SelectedList.needReceipt.equals("Y") ) {
							requestSetStatus(a_sStatus);
						} else {
							PST_SEND_SETSTATUS(m_SelectedList.seq, a_sStatus, m_SelectedList.status);
						}
					}
					@Override
					public void natural() {}
					
					@Override
					public void negative() {}
		}).show();
	}

	private void ORDERSEARCH() {
		
		EditText etSearch;
		Spinner spinner;
		
		etSearch = (EditText) findViewById(R.id.etSearch);		
		spinner = (Spinner) findViewById(R.id.spOrderSearch);

		// Position 0 of spOrderSearch allows an empty term; every other position needs text.
		if (spinner.getSelectedItemPosition() != 0 && etSearch.getText().length() < 1) {
			Util.NotifyMessage(this, "알림", "검색어를 2자 이상 입력하세요");
			return;
		}

		InputMethodManager imm;

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

		spinner = (Spinner) findViewById(R.id.spOrderType);
		PST_SEND_SEARCH_ORDER(mYear + Util.GetTwoByte(mMonth) + Util.GetTwoByte(mDay), etSearch.getText().toString(), GetType(spinner.getSelectedItemPosition()),
				GetGBN(((Spinner) findViewById(R.id.spOrderSearch)).getSelectedItemPosition()), 1);

		// A new search always restarts at page 1 and clears the row selection.
		nNowPage = 1;
		selector = -1;
	}

	public void playSound(final int a_snd) {
		if (!CustomerListClass.DATA.bSound)
			return;

		try {
			// The previous player is stopped and released before a new one is created, so only one
			// exists at a time.
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}

			// Only sound 0 has a resource; any other value plays nothing, because the exception is
			// caught below.
			if (a_snd == 0)
				mp = MediaPlayer.create(this, R.raw.order);

			mp.setVolume(10, 10);
			mp.start();
		} catch (Exception e) {
		}
	}

	private void SetOrderSearchMenual(boolean a_b) {
		SetOrderSearchAuto = false;
		btnSearch.setText("검색");
		if (a_b) {
			Util.NotifyMessage(this, "알림", "수동 검색으로 설정 되었습니다.");
		}
		// Runs one search right away, then removes pending 3000 messages so automatic searching
		// stops.
		ORDERSEARCH();
		handler.removeMessages(3000);
	}

	private void SetOrderSearchAuto(boolean a_b) {
		SetOrderSearchAuto = true;
		btnSearch.setText("자동");
		if (a_b) {
			Util.NotifyMessage(this, "알림", "자동 검색으로 설정 되었습니다");
		}
		// Message 3000 hands automatic searching to the handler; SetOrderSearchMenual removes it
		// again.
		handler.sendEmptyMessage(3000);
	}

	private void PST_SEND_CALLCENTERLIST(String a_sGroupID, String a_sGroupName) {
		CustomerListClass.DATA.processingOn();

		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 111);
			sp.AddString(a_sGroupID);
			sp.AddString(a_sGroupName);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
		}
	}

	private boolean PST_CUSTOMER_CALLCENTER_RECV(RecvPacket a_RP) {
		
		CustomerListClass.DATA.CallcenterList = a_RP.COMMAND.split("\u0018");
		// Slot 0 holds "전체", so the array is one longer than the record count; with 26 fields it
		// has 3 slots. Spinner position n then maps to record n-1 in GetCenterCode.
		String[] items = new String[CustomerListClass.DATA.CallcenterList.length / 13 + 1];
		items[0] = "전체";
		int nNowChar = 0;
		for (int i = 1; i < CustomerListClass.DATA.CallcenterList.length / 13 + 1; i++) {
			items[i] = CustomerListClass.DATA.CallcenterList[nNowChar + 1];
			nNowChar += 9;
		}

		ShowCallcenter(items);
		return true;
	}

	private void ShowCallcenter(String[] items) {
		if (CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") != 0) {
			spCenter.setEnabled(false);
		}

		ArrayAdapter ad = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spCenter.setAdapter(ad);
		spCenter.setPrompt("콜센터");
		spCenter.setSelection(0);
	}

	private String GetCenterCode() {		
		if (spCenter.getSelectedItem().toString().compareTo("전체") == 0) {
			// For "전체", level 3 users get "%" for every center, while other levels stay on their
			// own ccCode.
			if (CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") == 0) {
				return "%";
			} else {
				return CustomerListClass.DATA.UserInfo.ccCode;	
			}
			
		} else {
			// Position n reads field (n-1)*13, so position 2 reads index 13.
			int nSelect = spCenter.getSelectedItemPosition();
			return CustomerListClass.DATA.CallcenterList[(nSelect - 1)
					* 13 + 0];
		}
	}

	
	public void PST_GET_CALLCENTER_AMT_SEND() {

		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 161);
			sp.AddString(m_SelectedList.ccCode);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
		}
	}

	public void PST_GET_CALLCENTER_AMT_RECV(RecvPacket a_RP) {
		final String sRecv = a_RP.COMMAND;
		final String[] rResult = sRecv.split("\u0018");

		try {
			CustomerListClass.DATA.dCallcenterAMT = Double.parseDouble(rResult[0]);
		} catch (Exception e) {
			// An unparseable balance counts as 0, which blocks shared orders outside ETC_GROUP.
			CustomerListClass.DATA.dCallcenterAMT = 0d;
		}
		
		// Shared orders need a balance of at least 100000, or at least 0 for ETC_GROUP. For
		// example, 99999 blocks other groups but passes ETC_GROUP.
		if (m_SelectedList.share.trim().compareTo("공유") == 0
				&& CustomerListClass.DATA.dCallcenterAMT < 100000d && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP")!=0 ) {
			Util.NotifyMessage(this, "알림",
					"적립금이 10만원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"+CustomerListClass.DATA.sAccountNumber);
			return;
		}
		
		if (m_SelectedList.share.trim().compareTo("공유") == 0
				&& CustomerListClass.DATA.dCallcenterAMT < 0d && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP")==0 ) {
			Util.NotifyMessage(this, "알림",
					"적립금이 0원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"+CustomerListClass.DATA.sAccountNumber);
			return;
		}

		// StatusCode "0" orders take requestLogiallGetStatus instead of the server status check.
		if (m_SelectedList.StatusCode.equals("0")) {
			requestLogiallGetStatus();
		} else {				        
			PST_SEND_GET_STATUS(false);
		}
	}

	
	private void SpCallCenterNameUpdate() {		

		// These codes are only used to find which row matches CC.ccCode; the spinner shows
		// CallcenterNameList. With no match the selection stays at 0.
		String[] items = new String[CustomerListClass.DATA.CallcenterList.length / 9];

		int nNowChar = 0;		
		int nNowWhere = 0;
		for (int i = 0; i < CustomerListClass.DATA.CallcenterList.length / 9; i++) {
			items[i] = CustomerListClass.DATA.CallcenterList[nNowChar];
			nNowChar += 9;

				if (items[i].compareTo(CustomerListClass.DATA.CC.ccCode) == 0) {
				nNowWhere = i;
			}
		}
		
		Spinner spinner = (Spinner) findViewById(R.id.spCenter);
		
		if (CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") != 0) {
			spinner.setEnabled(false);
		}

		ArrayAdapter ad = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				CustomerListClass.DATA.CallcenterNameList);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ad);
		spinner.setPrompt("콜센터");
		spinner.setSelection(nNowWhere);
	}
	
	private void PST_DRIVER_INFO_PANELTY_SEND() {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 168);
			sp.AddString(m_SelectedList.riderUcode);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
		}
	}
	
	public void PST_DRIVER_INFO_PANELTY_RECV(RecvPacket a_RP) {
		// Expects at least three fields: center name, ID and name.
		final String[] rResult = a_RP.COMMAND.split("\u0018");
		String sCCName = rResult[0];
		String sID = rResult[1];
		String sName = rResult[2];
		
		LayoutInflater li = LayoutInflater.from(this);
		final View textEntryView = li.inflate(R.layout.riderpanelty, null);

		LinearLayout ll = (LinearLayout) textEntryView.findViewById(R.id.LinearLayout01);
		TextView tvCCName = (TextView) textEntryView.findViewById(R.id.tvCCName);
		TextView tvID = (TextView) textEntryView.findViewById(R.id.tvID);
		TextView tvName = (TextView) textEntryView.findViewById(R.id.tvName);
		EditText etMemo = (EditText) textEntryView.findViewById(R.id.etMemo);
		
		tvCCName.setText(sCCName);
		tvID.setText(sID);
		tvName.setText(sName);
	
		etMemo.requestFocus();

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through 적용 or 취소.
		ad.setMessage("기사패널티").setView(textEntryView).setCancelable(false);
		ad.setPositiveButton("적용", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// sReason is always sent as "0".
				String sReason="0", sCharge="", sAMT="";

				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				RadioButton rb3 = (RadioButton) textEntryView.findViewById(R.id.rb3);
				EditText edit = (EditText) textEntryView.findViewById(R.id.etMemo);
				// With rb3 checked the penalty is sent as "AMT" with charge "N"; otherwise charge
				// is "Y" and the amount is empty.
				if(!rb3.isChecked()) {
					sCharge = "Y";
				} else {
					sAMT = "AMT";
					sCharge = "N";
				}
				PST_SET_DRIVER_PANELTY_SEND(sAMT, m_SelectedList.seq, sReason, edit.getText().toString(), CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode, CustomerListClass.DATA.UserInfo.UserName, m_SelectedList.riderUcode, sCharge, CustomerListClass.DATA.UserInfo.UserName);
			}
		});

		ad.setNeutralButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 취소 still sends status "10" for the order.
				PST_SEND_SETSTATUS(m_SelectedList.seq, "10", m_SelectedList.status);
			}
		});

		ad.create().show();
	}
	private void PST_SET_DRIVER_PANELTY_SEND(String a_sAMT, String a_sSEQ, String a_sReason, String a_sMemo, String a_sMCode, String a_sCCCode, String a_sUserName, String a_sDriverMCode, String a_sCharge, String a_sInsertName) {
		try {

			SendPacket sp = new SendPacket();
			sp.AddType(101, 169);
			sp.AddString(a_sAMT);
			sp.AddString(a_sSEQ);
			sp.AddString(a_sReason);
			sp.AddString(a_sMemo);
			sp.AddString(a_sMCode);
			sp.AddString(a_sCCCode);
			sp.AddString(a_sUserName);
			sp.AddString(a_sDriverMCode);
			sp.AddString(a_sCharge);
			sp.AddString(a_sInsertName);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception e) {
		}
	}
}
