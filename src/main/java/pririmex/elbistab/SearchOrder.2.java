package pririmex.elbistab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Order search screen: lists the orders for the date in tvToday, pages through them, and runs
 * status changes, copy, history, rider, pickup, call pass and signature actions on the one
 * selected row.
 */
public class SearchOrder extends Activity{
	private TextView tvToday;

	private int mYear;
	private int mMonth;
	private int mDay;
	
	SharedPreferences OptionFile;

	/**
	 * Listens for broadcasts on the "SEARCHORDER" action, registered in onCreate.
	 */
	private SocketRecv receiver = new SocketRecv();

	Spinner spOrderSearch;
	Spinner spCenter;

	Button btnSearch;

	private boolean bound;

	private Handler handler;

	private ArrayList<LISTORDER> m_custList = null;
	private ListAdapter m_adapter;

	private LISTORDER m_SelectedList = null;
	private ListView orderList;
	
	/**
	 * Index of the chosen row in m_custList, or -1 when nothing is chosen. Every action button
	 * checks this before it touches m_SelectedList.
	 */
	private int selector = -1;

	/**
	 * Pages are numbered from 1, and nNowPage stays between 1 and nTotalPage.
	 */
	private int nTotalPage = 1;
	private int nNowPage = 1;

	/**
	 * True means the timed 3001 search is stopped and the button shows ▶. False means the 3001
	 * messages are running and the button shows ■.
	 */
	private boolean bAutoGbn = true;

	private String sCopyStatus = "";

	private ServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchordermain);

		// Keeps the display awake while this list is on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
		// From this SDK level the receiver is registered as not exported, so only this app can
		// deliver "SEARCHORDER". Older levels take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			registerReceiver(receiver, new IntentFilter("SEARCHORDER"), RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter("SEARCHORDER"));

		if (!bound)
		{
			bindService(new Intent(this, SocketService.class), connection, BIND_AUTO_CREATE);
		}
		
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		m_SelectedList = new LISTORDER();

		tvToday = (TextView) findViewById(R.id.tvToday);
		tvToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(6);
			}
		});
	
		spOrderSearch = (Spinner)findViewById(R.id.spOrderSearch);
		ArrayAdapter<CharSequence> spOrderSearchAdapter = ArrayAdapter.createFromResource(this, R.array.spOrderSearch,  android.R.layout.simple_spinner_item);
		spOrderSearchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spOrderSearch.setAdapter(spOrderSearchAdapter);
		spOrderSearch.setPrompt("검색");
		spOrderSearch.setSelection(0);
		spOrderSearch.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, 
					  View view, int position, long id) 
			{
				final EditText editText = (EditText)findViewById(R.id.etSearch);							
				editText.setText("");	

         		// Position 0 searches without a keyword, so the keyboard is hidden and the status
         		// filter can be used.
         		if(position == 0) // 전체
         		{
         			InputMethodManager imm;
         			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
         			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

         			Spinner spGbn = (Spinner) findViewById(R.id.spOrderType);
         			spGbn.setEnabled(true);         			
         		}
         		else
         		{
         			// Positions 1, 6 and 7 take digits only, so they get a numeric keyboard.
         			if (position == 1 || position == 6 || position == 7)
         			{
         				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
         			}
         			else
         			{
         				editText.setInputType(InputType.TYPE_CLASS_TEXT);
         			}
         				
         			editText.requestFocus();
         			
         			InputMethodManager imm;
         			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
         			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

         			Spinner spGbn = (Spinner) findViewById(R.id.spOrderType);
         			// A keyword search locks the status filter and resets it to its first entry,
         			// so a status is never combined with a keyword.
         			spGbn.setEnabled(false);
         			spGbn.setSelection(0);
         			
         			// Choosing a keyword search leaves auto search mode and drops the pending 3000
         			// message, so the list is not refreshed under the user.
         			if (SetOrderSearchAuto)
         			{
	                	SetOrderSearchAuto = false;
	                	btnSearch.setText("검색");
	                	handler.removeMessages(3000);
         			}
         		}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});		

		Spinner spOrderType = (Spinner)findViewById(R.id.spOrderType);
    	ArrayAdapter<CharSequence> spOrderTypeAdapter = ArrayAdapter.createFromResource(this, R.array.spOrderType,  android.R.layout.simple_spinner_item);
    	spOrderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spOrderType.setAdapter(spOrderTypeAdapter);
        spOrderType.setPrompt("상태");
    	spOrderType.setSelection(0);
    	
		Button btnAuto = (Button)findViewById(R.id.btnAuto);
		btnAuto.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Button btnAuto = (Button)findViewById(R.id.btnAuto);
				// The flag is flipped first. Landing on true stops the loop, and landing on false
				// starts it with an immediate 3001.
				bAutoGbn = !bAutoGbn;
					if (bAutoGbn)
					{
						handler.removeMessages(3001); // 자동을 멈춘다.
						btnAuto.setText("▶");
					}
					else
					{
						Util.NotifyMessage(SearchOrder.this, "알림", "자동 검색으로 설정 되었습니다");
						handler.sendEmptyMessage(3001);
						btnAuto.setText("■");
					}
			}

		});

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
			    // While auto search mode is on, the button ignores clicks and does not start a
			    // second search.
			    if (SetOrderSearchAuto) return;
				ORDERSEARCH();
			}
		});

		Button btnOrder = (Button) findViewById(R.id.btnNewOrder);
		btnOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.BlockOrder(SearchOrder.this))
					return;

				// 자동을 멈춘다.
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}
				
				// Stops the 3001 loop before leaving for another screen, so searches do not keep
				// firing behind it.
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, NewOrder.class);
				startActivityForResult(intent, 999);
			}
		});

		Button btnBefore = (Button)findViewById(R.id.btnBefore);
		btnBefore.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The previous page never goes below 1. The pre-decrement passes the new page
				// number to RefreshOrder.
				if (nNowPage-1 >= 1)
				{
					// 자동을 멈춘다.
					if (SetOrderSearchAuto) SetOrderSearchMenual(false);
					
					RefreshOrder(-- nNowPage);
					TextView tvPage = (TextView) findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
					
					// Rows change with the page, so the old selection is dropped. Resetting
					// selector together with m_SelectedList keeps the null row unreachable.
					selector = -1;
					m_SelectedList = null;
				}
			}
		});
		
		Button btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 자동을 멈춘다.
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}

				if (nNowPage+1 <= nTotalPage)
				{
					RefreshOrder(++ nNowPage);
					TextView tvPage = (TextView) findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
				}

				// The selection is cleared even on the last page, where the page itself does not
				// change.
				selector = -1;
				m_SelectedList = null;
			}
		});

		EditText etSearch = (EditText)findViewById(R.id.etSearch);
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Only the key-up of Enter runs the search, so a single press sends one
					// request rather than two.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						return false;
					}
					EditText editText = (EditText)findViewById(R.id.etSearch);
					Spinner spGbn = (Spinner) findViewById(R.id.spOrderSearch);
					// 키보드 닫기
					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					
					Spinner spOrderType = (Spinner)findViewById(R.id.spOrderType);
					String sType = GetType(spOrderType.getSelectedItemPosition());
					
					// Enter always asks for page 1 of the keyword results.
					PST_SEND_SEARCH_ORDER(mYear + Util.GetTwoByte(mMonth) + Util.GetTwoByte(mDay), editText.getText().toString(), sType, GetGBN(spGbn.getSelectedItemPosition()), 1);
				}
				return false;
			}
		});
		
		// 오더복사
		TextView tvOrderCopy = (TextView) findViewById(R.id.tvOrderCopy);
		tvOrderCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// selector -1 means no row is chosen. Returning here keeps m_SelectedList, which
				// may be null after paging, from being read.
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// StatusCode "0" orders cannot be copied from here, so only a notice is shown.
				if (m_SelectedList.StatusCode.equals("0"))
				{
					new NoticeDialog(SearchOrder.this)
					.setMessage(getString(R.string.logiall_copy_order))
					.setNoticeCancelable(false)
					.setShowNegativeButton(false)
					.show();
				}
				else
				{
					if (SetOrderSearchAuto)
						SetOrderSearchMenual(false);
					
					new NoticeDialog(SearchOrder.this)
					.setTitle("콜복사")
					.setMessage("복사하실 상태를 선택하세요.")
					.setShowNegativeButton(true)
					.setNoticeDialogCallbackListener("접수로", "닫기", "대기로", new NoticeDialog.NoticeDialogCallbackListener()
					{
						@Override                  
						public void positive()
						{
							// The copy target is "10" for 접수로 and "20" for 대기로.
							// PST_SEND_GET_STATUS is called with true here, while the status
							// buttons pass false.
							sCopyStatus = "10";	
							PST_SEND_GET_STATUS(true);
						}
	
						@Override                  
						public void natural()
						{
							sCopyStatus = "20";
							PST_SEND_GET_STATUS(true);
						}
	
						@Override                  
						public void negative(){}
					})
					.show();
				}
			}
		});

		TextView tvHistory = (TextView) findViewById(R.id.tvHistory);
		tvHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
	
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}
				
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, HistoryOrder.class);
				intent.putExtra("SEQNO", m_SelectedList.seq);
				startActivityForResult(intent, 0);
				
			}
		});

		TextView tvOrderDetail = (TextView) findViewById(R.id.tvDetail);
		tvOrderDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// Only orders whose mCode matches the logged-in user's mCode can be opened for
				// editing.
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0)
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}
				
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, UpdateOrder.class);
				intent.putExtra("SEQNO", m_SelectedList.seq);
				startActivityForResult(intent, 999);
			}
		});
		
		TextView tvOrderRiderInfo = (TextView) findViewById(R.id.tvRiderInfo);
		tvOrderRiderInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// Rider details exist only once a rider is assigned: dispatched, running or
				// completed, in the plain and the G-prefixed form.
				if (!(m_SelectedList.status.compareTo("배차") == 0 || m_SelectedList.status.compareTo("G배차") == 0 || 
						m_SelectedList.status.compareTo("완료") == 0 || m_SelectedList.status.compareTo("G완료") == 0 || 
						m_SelectedList.status.compareTo("운행") == 0 || m_SelectedList.status.compareTo("G운행") == 0))
				{
					Util.NotifyMessage(SearchOrder.this, "확인", "배차 된 기사가 없거나 확인 할 수 있는 상태가 아닙니다.");	
					return;
				}
				
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}
			
			    PST_SEND_GET_RIDER_INFO(m_SelectedList.riderUcode);			    
			}
		});
		
		// 수거
		TextView tvReceipt = (TextView) findViewById(R.id.tvPickup);
		tvReceipt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// Pickup can be checked only while the order is dispatched or running. Completed
				// orders are excluded here, unlike in rider info.
				if (m_SelectedList.status.compareTo("배차") != 0 && m_SelectedList.status.compareTo("G배차") != 0 && m_SelectedList.status.compareTo("운행") != 0 && m_SelectedList.status.compareTo("G운행") != 0) {
					Util.NotifyMessage(SearchOrder.this, "확인", "배차나 배송(운행)인 오더만 확인이 가능합니다");
					return;
				}
				
				if (SetOrderSearchAuto)
				{
					SetOrderSearchMenual(false);
				}
										
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, SearchPickup.class);
				intent.putExtra("SEQNO", m_SelectedList.seq);
				intent.putExtra("UCODE", m_SelectedList.riderUcode);
				startActivityForResult(intent, 0);
			}
		});
		
		// 콜패스
		TextView tvTip = (TextView) findViewById(R.id.tvCallPass);
		// The call pass button is shown only when Callpass_GBN is "Y". Otherwise it keeps the
		// layout's visibility.
		if ((CustomerListClass.DATA.UserInfo.Callpass_GBN).compareTo("Y") == 0)
			tvTip.setVisibility(View.VISIBLE);
		tvTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0)
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				// StatusCodes "0", "5" and "O" cannot use call pass, and each gets its own notice.
				if (m_SelectedList.StatusCode.equals("0"))
				{
					new NoticeDialog(SearchOrder.this)
							.setMessage(getString(R.string.logiall_call_pass))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
					return;
				}
				else if (m_SelectedList.StatusCode.equals("5")) // 단기일 경우!
				{
					new NoticeDialog(SearchOrder.this)
							.setMessage(getString(R.string.short_call_pass_disable_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
					return;
				}
				else if (m_SelectedList.StatusCode.equals("O"))
				{
					new NoticeDialog(SearchOrder.this)
							.setMessage(getString(R.string.cargo_share_call_pass_disable_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
					return;
				}
								
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, CallPass.class);
				intent.putExtra("SEQNO", m_SelectedList.seq);
				intent.putExtra("UCODE", m_SelectedList.riderUcode);
				intent.putExtra("CCCODE", GetCenterCode());
				startActivityForResult(intent, 0);
			}
		});		
		
		// 접수
		TextView tvReceive = (TextView) findViewById(R.id.tvReceipt);
		tvReceive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.BlockOrder(SearchOrder.this))
					return;
								
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// The list date comes from tvToday with the dashes removed. Status changes are
				// allowed only when it equals sTodayTime, so past lists are read-only.
				String sDate = tvToday.getText().toString();
				sDate = sDate.replace("-", "");
				
				// 과거 오더 수정 제한
				if (CustomerListClass.DATA.sTodayTime.compareTo(sDate) != 0) {
					Util.DisplayString(SearchOrder.this, "과거 오더는 수정할 수 없습니다.");
					return;
				}
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0) 
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
								
				if (!IsAvailable(m_SelectedList.status))
					return;
				
				// Target status codes across the buttons are 10 receipt, 20 wait, 30 complete and
				// 40 cancel. Each is set before the confirm dialog opens, so it is in place when
				// the confirm callback sends its request.
				m_CurrentRequestStatus = "10";
				
				// Completed orders may only be cancelled, so receipt, wait and complete reject
				// them.
				if (!(m_SelectedList.status.toString().compareTo("완료") == 0 || m_SelectedList.status.toString().compareTo("G완료") == 0))
				{
					// For StatusCode "0" orders, only "신용" payment may change status.
					if (m_SelectedList.StatusCode.equals("0"))
					{
						// 신용만 가능
						if (!m_SelectedList.pay.equals("신용"))
						{
							new NoticeDialog(SearchOrder.this)
							.setMessage(getString(R.string.logiall_only_change_cancel_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
							return;
						}
					}
					
					if (SetOrderSearchAuto)
					{
						SetOrderSearchMenual(false);
					}
				
					new NoticeDialog(SearchOrder.this)
						.setMessage("접수상태로 변경 하시겠습니까?")
						.setShowNegativeButton(true)
						.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener()
						{
							
							@Override                  
							public void positive(){
								// Receipt goes out through PST_GET_CALLCENTER_AMT_SEND, not
								// through the status request used by wait, complete and cancel.
								PST_GET_CALLCENTER_AMT_SEND();
							}

							@Override                  
							public void natural()
							{
								
							}
								
							@Override                  
							public void negative(){}
							
						})
						.show();
				}
				else
				{
					Util.NotifyMessage(SearchOrder.this, "접수 실패", "완료 오더는 주문취소만 가능합니다");										
				}
			}
		});

		// 대기
		TextView tvWait = (TextView) findViewById(R.id.tvWait);
		tvWait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.BlockOrder(SearchOrder.this))
					return;
				
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				String sDate = tvToday.getText().toString();
				sDate = sDate.replace("-", "");
				
				// 과거 오더 수정 제한
				if (CustomerListClass.DATA.sTodayTime.compareTo(sDate) != 0) {
					Util.DisplayString(SearchOrder.this, "과거 오더는 수정할 수 없습니다.");
					return;
				}
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0) 
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				if (!IsAvailable(m_SelectedList.status))
					return;
				
				m_CurrentRequestStatus = "20";
				
				if (!(m_SelectedList.status.toString().compareTo("완료") == 0 || m_SelectedList.status.toString().compareTo("G완료") == 0))
				{
					if (m_SelectedList.StatusCode.equals("0"))
					{
						// 신용만 가능
						if (!m_SelectedList.pay.equals("신용"))
						{
							new NoticeDialog(SearchOrder.this)
							.setMessage(getString(R.string.logiall_only_change_cancel_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
							return;
						}
					}
					
					if (SetOrderSearchAuto)
					{
						SetOrderSearchMenual(false);
					}
				
					new NoticeDialog(SearchOrder.this)
						.setMessage("대기상태로 변경 하시겠습니까?")
						.setShowNegativeButton(true)
						.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener()
						{
							@Override                  
							public void positive(){
								// StatusCode "0" orders take a separate status request from all
								// others.
								if (m_SelectedList.StatusCode.equals("0"))
									requestLogiallGetStatus();
								else
									PST_SEND_GET_STATUS(false);
							}

							@Override                  
							public void natural(){
							
							}
							
							@Override                  
							public void negative(){}
							
						})
						.show();
				}
				else
				{
					Util.NotifyMessage(SearchOrder.this, "접수 실패", "완료 오더는 주문취소만 가능합니다");										
				}			
			}
		});

		// 취소
		TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.BlockOrder(SearchOrder.this))
					return;
				
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0)
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				if (!IsAvailable(m_SelectedList.status))
					return;
				
				// 현금영수증이 발급된 오더는 취소 불가
				if (
					(
						(	
							m_SelectedList.moneyGbn.equals("V") ||
							m_SelectedList.moneyGbn.equals("W") ||
							m_SelectedList.moneyGbn.equals("X")
						) 
						&& 
						(
							m_SelectedList.agentGbn.equals("V") ||
							m_SelectedList.agentGbn.equals("W") ||
							m_SelectedList.agentGbn.equals("X")
						)
					)
					||
					(
						m_SelectedList.moneyGbn.equals("V") ||
						m_SelectedList.moneyGbn.equals("W") ||
						m_SelectedList.moneyGbn.equals("X")
					)
					||
					(
						m_SelectedList.agentGbn.equals("V") ||
						m_SelectedList.agentGbn.equals("W") ||
						m_SelectedList.agentGbn.equals("X")
					)				
				)
				{		
					if ((m_SelectedList.moneyGbn.equals("V") || m_SelectedList.moneyGbn.equals("W") || m_SelectedList.moneyGbn.equals("X")) 
							&& (m_SelectedList.agentGbn.equals("V") || m_SelectedList.agentGbn.equals("W") || m_SelectedList.agentGbn.equals("X")))
					{
						Util.NotifyMessage(SearchOrder.this, "알림", "해당오더는 고객님과 기사님에게 현금영수증이 발급된 오더입니다.\n콜센터 프로그램의 현금영수증 관리에서 발급된 현금영수증을 취소 후 오더를 취소할 수 있습니다.");
					}
					else if (m_SelectedList.moneyGbn.equals("V") || m_SelectedList.moneyGbn.equals("W") || m_SelectedList.moneyGbn.equals("X")) 
					{
						Util.NotifyMessage(SearchOrder.this, "알림", "해당오더는 고객님에게 현금영수증이 발급된 오더입니다.\n콜센터 프로그램의 현금영수증 관리에서 발급된 현금영수증을 취소 후 오더를 취소할 수 있습니다.");
					}
					else
					{
						Util.NotifyMessage(SearchOrder.this, "알림", "해당오더는 기사님에게 현금영수증이 발급된 오더입니다.\n콜센터 프로그램의 현금영수증 관리에서 발급된 현금영수증을 취소 후 오더를 취소할 수 있습니다.");
					}
				}
				else
				{
					// Auto mode is left before the date check below, so cancelling on a past date
					// still stops auto search.
					m_CurrentRequestStatus = "40";
		
					if (SetOrderSearchAuto)
					{
						SetOrderSearchMenual(false);
					}
					
					String sDate = tvToday.getText().toString();
					sDate = sDate.replace("-", "");
					
					if (CustomerListClass.DATA.sTodayTime.compareTo(sDate) != 0) {
						Util.DisplayString(SearchOrder.this, "과거 오더는 수정할 수 없습니다.");
						return;
					}
						
					// 취소는 사용자 확인 기능
					new NoticeDialog(SearchOrder.this)
					.setMessage("취소상태로 변경 하시겠습니까?")
					.setShowNegativeButton(true)
					.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener()
					{
						@Override
						public void positive(){
							if (m_SelectedList.StatusCode.equals("0"))
								requestLogiallGetStatus();
							else
								PST_SEND_GET_STATUS(false);
							}
						@Override
						public void natural(){
							
						}
						@Override
						public void negative(){
							
						}
						
					})
					.show();
				}
			}
		});

		// 완료
		TextView tvComplete = (TextView) findViewById(R.id.tvComplete);
		tvComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.BlockOrder(SearchOrder.this))
					return;
				
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				String sDate = tvToday.getText().toString();
				sDate = sDate.replace("-", "");
				
				// 과거 오더 수정 제한
				if (CustomerListClass.DATA.sTodayTime.compareTo(sDate) != 0) {
					Util.DisplayString(SearchOrder.this, "과거 오더는 수정할 수 없습니다.");
					return;
				}
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0) 
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				if (!IsAvailable(m_SelectedList.status))
					return;
					
				// 기사 번호가 없는 오더는 해당 상태에서 완료 불가
				if (!(m_SelectedList.status.compareTo("배차") == 0 || m_SelectedList.status.compareTo("G배차") == 0 || m_SelectedList.status.compareTo("접수") == 0
					  || m_SelectedList.status.compareTo("G접수") == 0
					  || m_SelectedList.status.compareTo("운행") == 0
					  || m_SelectedList.status.compareTo("G운행") == 0
					  || m_SelectedList.status.compareTo("대기") == 0 || m_SelectedList.status.compareTo("G대기") == 0
					  || m_SelectedList.status.compareTo("취소") == 0 || m_SelectedList.status.compareTo("G취소") == 0)
					 || m_SelectedList.riderUcode.length() >= 2)
				{
					// A completed order that passes the rider check is still refused, because only
					// cancel is allowed for it.
					if (!(m_SelectedList.status.toString().compareTo("완료") == 0 || m_SelectedList.status.toString().compareTo("G완료") == 0))
					{
						if (m_SelectedList.StatusCode.equals("0"))
						{
							// 신용만 가능
							if (!m_SelectedList.pay.equals("신용"))
							{
								new NoticeDialog(SearchOrder.this)
								.setMessage(getString(R.string.logiall_only_change_cancel_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
								return;
							}
						}
				
						m_CurrentRequestStatus = "30";
					
						if (SetOrderSearchAuto)
						{
							SetOrderSearchMenual(false);
						}
						
						new NoticeDialog(SearchOrder.this)
							.setMessage("완료상태로 변경 하시겠습니까?")
							.setShowNegativeButton(true)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener()
							{
								@Override                  
								public void positive(){
									if (m_SelectedList.StatusCode.equals("0"))
										requestLogiallGetStatus();
									else
										PST_SEND_GET_STATUS(false);
								}
	
								@Override                  
								public void natural(){

								}
									
								@Override                  
								public void negative(){}
							})
							.show();
					}
					else
					{
						Util.NotifyMessage(SearchOrder.this, "접수 실패", "완료 오더는 주문취소만 가능합니다");										
					}
				}
				else
				{
					Util.DisplayString(SearchOrder.this, "기사 번호가 없는 오더는 완료 처리할 수 없습니다");
					return;
				}
			}
		});

		m_custList = new ArrayList<LISTORDER>();
		m_adapter = new ListAdapter(this, R.layout.searchorder, m_custList);
		orderList = (ListView) findViewById(R.id.list);
		orderList.setAdapter(m_adapter);
		
		orderList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Ignores clicks on positions the current list no longer holds. Both selector and
				// m_SelectedList are set from the same position.
				if (m_custList.size() > position)
				{
					selector = position;
					InvalidateList();
					m_SelectedList = m_custList.get(position);
				}
			}
		});

		orderList.requestFocus();
		orderList.setSelection(selector);

		// The center selector and its label are shown only for these sub-group IDs.
		if (CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0
			|| CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0
			|| CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
			TextView tvCenter = (TextView) findViewById(R.id.TextView17);
			LinearLayout llCenter = (LinearLayout) findViewById(R.id.LinearLayout25);

			tvCenter.setVisibility(View.VISIBLE);
			llCenter.setVisibility(View.VISIBLE);
		}

		spCenter = (Spinner) findViewById(R.id.spCenter);
		spCenter.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				position = parent.getSelectedItemPosition();
				
				// Changing the center reruns the search for the new center.
				ORDERSEARCH();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		TextView tvSign = (TextView) findViewById(R.id.tvSign);
		tvSign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Util.BlockOrder(SearchOrder.this))
					return;
			
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// 타사콜 확인
				if (m_SelectedList.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0) 
				{
					Util.NotifyMessage(SearchOrder.this, "알림", "타사콜 입니다!!!");
					return;
				}
				
				// A signature exists only for running or completed orders, in the plain or the
				// G-prefixed form.
				if (!(m_SelectedList.status.toString().compareTo("운행") == 0 || m_SelectedList.status.toString().compareTo("G운행") == 0 ||
					  m_SelectedList.status.toString().compareTo("완료") == 0 || m_SelectedList.status.toString().compareTo("G완료") == 0)) {
					Util.NotifyMessage(SearchOrder.this, "서명확인 실패", "등록된 서명이 없습니다.");
					return;
				}
				
				if (!bAutoGbn)
				{
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, SignViewReder.class);
				intent.putExtra("SEQ", m_SelectedList.seq);
				startActivityForResult(intent, 0);
			}
		});
		Button btnSound = (Button)findViewById(R.id.btnSound);
		if (CustomerListClass.DATA.bSound){
			btnSound.setBackgroundResource(R.drawable.sound_on);
		}else{
			btnSound.setBackgroundResource(R.drawable.sound_off);
		}
		btnSound.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Button btnSound = (Button)findViewById(R.id.btnSound);
				CustomerListClass.DATA.bSound = !CustomerListClass.DATA.bSound;
				
				// The sound toggle is saved under "SOUND" in the default preferences, so the
				// choice survives a restart. commit writes it synchronously.
				SharedPreferences.Editor pE = OptionFile.edit();
				pE.putBoolean("SOUND",  CustomerListClass.DATA.bSound);
				pE.commit();
				
				if (CustomerListClass.DATA.bSound){
					btnSound.setBackgroundResource(R.drawable.sound_on);
				}else{
					btnSound.setBackgroundResource(R.drawable.sound_off);
				}
			}
		});		
		// Message 3 is queued one second after setup finishes.
		handler.sendEmptyMessageDelayed(3, 1000);
	}

	private String m_CurrentRequestStatus = "";

	/**
	 * True while auto search mode is on. Most actions call SetOrderSearchMenual(false) to leave it
	 * before acting.
	 */
	private boolean SetOrderSearchAuto = false; 
}
