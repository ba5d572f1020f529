/*
 * Shows one day's orders for the signed-in call center in a paged list. The operator picks a row
 * and can change its status, copy it, or open its rider, history, edit, pickup, call-pass or
 * signature screens, while optional timed searches keep the list current. Every server request is
 * a SendPacket sent through the bound socket service with the tag "SEARCHORDER", and each reply
 * comes back as a broadcast that SocketRecv routes by sub type to a handler. A status change runs
 * as a chain: a status query, a check that the row still matches the server, then separate paths
 * for ordinary rows and for StatusCode "0", "5" and "O" rows, ending in a status packet whose
 * reply may start follow-up share updates. The chain shares the selected row, the requested status
 * and several flags through fields, so these must be set before the first request of a chain goes
 * out. Binding the service asks for the server date, and that reply fills the date label and the
 * center spinner, which leads to the first search.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import pririmex.elbistab.model.CargoShareDeliveryCancelResponse;
import pririmex.elbistab.model.CargoShareReopenResponse;
import pririmex.elbistab.model.ShortCancelResponse;
import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;
import pririmex.elbistab.model.ShortStateQueryItem;
import pririmex.elbistab.model.ShortStateResponse;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import java.util.ArrayList;
import java.util.Arrays;

import org.reactivestreams.Subscription;

/**
 * Starts NewOrder and UpdateOrder with request code 999, whose results can refresh the list and
 * open the SMS flow, and starts every other screen with 0. Any returning screen restarts the 3001
 * auto-search loop if it is switched on.
 */
public class SearchOrder extends Activity {

    /**
     * Default shared preferences of the app, written here only to persist the sound toggle under
     * the key "SOUND".
     */
    SharedPreferences OptionFile;

    Button btnSearch;

	// 통신용 서비스
    private ISocketAidl service;
    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy. onCreate binds only
     * while it is false, and onDestroy unbinds only while it is true, so the connection is
     * released at most once.
     */
    private boolean bound;
    private TextView tvToday;
    /**
     * The date used by every search and by the date picker. The month is 1-based here: onDateSet
     * adds 1 to the picker's month and onCreateDialog subtracts 1 again. All three start at 0 and
     * are first filled by the server date reply.
     */
    private int mYear,mMonth,mDay;

    /**
     * Wraps m_custList, so add and clear on the adapter change the same list that getView reads
     * through its items field.
     */
    private ListAdapter m_adapter;
    private ListView orderList;
    /**
     * Backing list of the rows on screen, replaced on every list reply. selector and
     * m_SelectedList point into it, which is why each new search or page change resets the
     * selection.
     */
    private ArrayList<LISTORDER> m_custList = null;
	/**
	 * The order the actions below work on. The status, copy and SMS paths all dereference it, so
	 * it must be set first.
	 *
	 * Starts null. Both status-change methods read its fields without a null check, so an order
	 * must be selected before they run.
	 *
	 * Every cargo-share request below reads mCode, ccCode and status from this row, so it must be
	 * set before any of them is called.
	 */
    private LISTORDER m_SelectedList = null;
    /**
     * Rider details from the last rider-info reply. The dialog's dial buttons read it when tapped,
     * not when the dialog is built.
     */
    private RIDERDETAIL rd = null;
    /**
     * Status item from the last short-order or cargo-share state reply. It is overwritten only
     * when a reply carries a query item, so otherwise it keeps the value of an earlier query.
     */
    private ShortStateQueryItem shortStateQueryItem = null;

	/**
	 * Index of the chosen row in m_custList, or -1 when nothing is chosen. Every action button
	 * checks this before it touches m_SelectedList.
	 *
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
    private int selector = -1;

    /**
     * Page count from the last list reply, parsed with a default of 1. The next-page button never
     * goes past it.
     */
    private int nTotalPage = 1;
    /**
     * Page last requested. Each list handler lowers it to nTotalPage when the reply has fewer
     * pages: from page 4 with a reply of 2 pages it becomes 2, and the label reads "2 / 2".
     */
    private int nNowPage = 1;

	/**
	 * Parsed with a default of 0. While empty or non-numeric it matches no case in either switch,
	 * so no request is sent.
	 *
	 * Target status code ("10", "20", "30" or "40"). The empty default matches no branch in the
	 * status check, so nothing is sent until it is set.
	 */
    private String m_CurrentRequestStatus = "";

    /**
     * Call-center filter. Position 0 is "전체", and later positions map to 13-field groups in
     * CallcenterList (see GetCenterCode).
     */
    Spinner spCenter;
    /**
     * Chooses the search field for the keyword. Position 0 means no keyword, and GetGBN turns the
     * position into the field code sent to the server.
     */
    Spinner spOrderSearch;

    /**
     * True while the 3000 auto-search loop runs. Only SetOrderSearchAuto sets it.
     * SetOrderSearchMenual and choosing a search field clear it, and while it is true the 검색
     * button does nothing.
     */
    private boolean SetOrderSearchAuto = false;
    /**
     * Works in reverse: true means the 10-second 3001 loop is stopped, false means it is running.
     * Each handler that opens another screen removes 3001 while this is false, and
     * onActivityResult posts it again.
     */
    private boolean bAutoGbn = true;
    private String[] sData;
    /**
     * Sequence numbers of the previous non-empty list. It stays null until the first list arrives,
     * so that first list always counts as changed and plays the alert.
     */
    private String[] BeforeSeq = null;
    /**
     * Counts of waiting, received and reserved rows in the previous list. A list handler compares
     * its new counts with these to decide whether to play the alert.
     */
    private int[] BeforeStatus = new int[3];
    /**
     * The alert player. playSound stops and releases the old player before making a new one, so at
     * most one is held.
     */
    MediaPlayer mp = null;
    /**
     * Set by PST_SEND_GET_STATUS from its argument, so the status reply knows whether it belongs
     * to a copy or to a status change.
     */
    boolean bIsCopy = false;
    /**
     * Status the copy should get: "10" from the 접수로 button or "20" from 대기로. It is sent with the
     * copy packet and also chooses whether the insurance check runs first.
     */
    private String sCopyStatus = "";
    /**
     * False for the first second after onCreate. Until then, onDateSet ignores any date picked.
     * The handler's message 3 sets it.
     */
    private boolean nDateDialog = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so replies are handled only while the
     * activity exists.
     */
    private SocketRecv receiver = new SocketRecv();

    /**
     * Stores the picked date with the month turned 1-based, then redraws the date label and
     * rebuilds the center spinner. The rebuilt spinner can start a new search through its
     * listener.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    if(nDateDialog){
                        mYear = year;
                        mMonth = monthOfYear+1;
                        mDay = dayOfMonth;
                        updateDayDisplay();
                    }
                }
            };

    /**
     * Message id posted once, one second after onCreate, that switches date picking on.
     */
    private final int HANDLER_MESSAGE_FIRST_DELAY= 3;

    /**
     * Rider mobile number from a NewOrder or UpdateOrder result. It is reset to "" on each 999
     * result and must pass the length and prefix checks before the SMS screen opens.
     */
    private String sRiderMobile = "";
    private String sOrderSeq = ""; // the order NewOrder saved with a rider (its ORDERSEQ)
    /**
     * PST_GET_STATUS_RECV sets this from the numeric status code. performStatusChange reads it to
     * send a 운행 order that is moved back to 접수 into the rider-penalty flow, and to refuse
     * completing an order the server reports as 취소.
     */
    private String statusBackend = ""; //상태코드 한글로 내려주기 위한 전역변수
    /**
     * Fields 3, 53, 57 and 73 of the order-detail reply are stored in these four fields.
     * responseOrderDetail registers the order with the short-order API only when all four pass its
     * checks.
     */
    private String orderGbn = "";
    private String orderConn = "";
    private String orderDoc = "";
    private String orderKindEtc = "";
    /**
     * Set to true when the operator confirms moving a running cargo-share order back to 접수 or 대기.
     * The next successful status reply then calls delivery-cancel instead of reopen or cancel, and
     * clears the flag.
     */
    private boolean isCargoShareDriveCancel = false;

    /**
     * Created on the thread that builds the activity, so each message runs on the UI thread.
     * Message 3 switches date picking on. Messages 14000, 15000 and 16000 play sounds 0, 1 and 2.
     * Messages 3000 and 3001 run ORDERSEARCH and post themselves again after 10 seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_FIRST_DELAY:
                    nDateDialog = true;
                    break;
                case 14000:
                    playSound(0);
                    break;
                case 15000:
                    playSound(1);
                    break;
                case 16000:
                    playSound(2);
                    break;
                case 3000:  // auto search, repeats every 10 seconds
                    ORDERSEARCH();
                    Toast.makeText(SearchOrder.this,"자동 검색 중 입니다",Toast.LENGTH_SHORT).show();
                    // Removing pending copies before posting again keeps a single 3000 in the
                    // queue, so a second trigger cannot start a second 10-second chain.
                    handler.removeMessages(3000);
                    handler.sendEmptyMessageDelayed(3000, 10000);
                    break;
                case 3001:  // auto search, repeats every 10 seconds
                    ORDERSEARCH();
                    Toast.makeText(SearchOrder.this,"자동 검색 중 입니다",Toast.LENGTH_SHORT).show();
                    // Same single-copy rule for the 3001 loop started by the ▶/■ button.
                    handler.removeMessages(3001);
                    handler.sendEmptyMessageDelayed(3001, 10000);
                    break;
            }
        }
    };

    /**
     * Links the activity to SocketService. Every send goes through the service field, so requests
     * made before onServiceConnected go nowhere.
     */
    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            SearchOrder.this.service = ISocketAidl.Stub.asInterface(service);
            bound = true;

            // The first request after connecting. The date fields are still 0, and the reply sets
            // them and fills the center spinner, which lets searches run with a real date.
            PST_GET_TODAY_TIME();
        }

        public void onServiceDisconnected(ComponentName className) {
            // After a disconnect the service field is null. Later sends then throw inside their
            // try blocks and nothing is sent.
            SearchOrder.this.service = null;
            bound = false;
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchordermain);

		// Keeps the screen on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
		// From Android S onward the receiver is registered as not exported, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			registerReceiver(receiver, new IntentFilter("SEARCHORDER"), RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter("SEARCHORDER"));

		// bound is always false in a fresh activity. BIND_AUTO_CREATE starts SocketService if
		// needed, and the connection result arrives later in connection.
		if (!bound)
		{
			bindService(new Intent(this, SocketService.class), connection, BIND_AUTO_CREATE);
		}
		
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty row, not null. selector stays -1, so the action buttons still refuse until a
		// real row is tapped.
		m_SelectedList = new LISTORDER();

		tvToday = (TextView) findViewById(R.id.tvToday);
		tvToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog id 6 is the date picker built in onCreateDialog.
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

         		// Position 0 searches without a keyword. It hides the keyboard and turns the
         		// status filter back on.
         		if(position == 0) // 전체
         		{
         			InputMethodManager imm;
         			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
         			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

         			Spinner spOrderType = (Spinner) findViewById(R.id.spOrderType);
         			spOrderType.setEnabled(true);         			
         		}
         		else
         		{
         			// Positions 1, 6 and 7 get a numeric keyboard. GetGBN sends these as field
         			// codes "1", "9" and "10".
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

         			// A keyword search locks the status filter at position 0, so GetType sends "%"
         			// and matches every status.
         			Spinner spOrderType = (Spinner) findViewById(R.id.spOrderType);
         			spOrderType.setEnabled(false);
         			spOrderType.setSelection(0);
         			
         			// Choosing a search field stops the 3000 loop without running a search, unlike
         			// SetOrderSearchMenual, which also searches.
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
				// Flips the reversed flag. When it becomes true the 3001 loop is removed. When it
				// becomes false the loop starts at once.
				bAutoGbn = !bAutoGbn;
					if (bAutoGbn)
					{
						handler.removeMessages(3001); // 자동을 멈춘다.
						btnAuto.setText("▶");
					}
					else
					{
						Util.NotifyMessage(SearchOrder.this, "알림", "자동 검색으로 설정 되었습니다");
						// Posted with no delay, so the first auto search runs now and then every
						// 10 seconds.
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
			    // A manual tap is ignored while the 3000 loop is running.
			    if (SetOrderSearchAuto) return;
				ORDERSEARCH();
			}
		});

		Button btnOrder = (Button) findViewById(R.id.btnNewOrder);
		btnOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Util.BlockOrder can stop the action before either loop is touched.
				if (Util.BlockOrder(SearchOrder.this))
					return;

				// 자동을 멈춘다.
				if (SetOrderSearchAuto)
				{
					// Turns off the 3000 loop without a notice. It also runs one page-1 search.
					SetOrderSearchMenual(false);
				}
				
				if (!bAutoGbn)
				{
					// Pauses the 3001 loop while NewOrder is open. onActivityResult posts it
					// again.
					handler.removeMessages(3001);
				}
				
				Intent intent = new Intent(SearchOrder.this, NewOrder.class);
				// Request code 999 makes onActivityResult refresh the list and possibly start the
				// SMS flow.
				startActivityForResult(intent, 999);
			}
		});

		Button btnBefore = (Button)findViewById(R.id.btnBefore);
		btnBefore.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Runs only when an earlier page exists. From page 3 it requests page 2, and from
				// page 1 it does nothing.
				if (nNowPage-1 >= 1)
				{
					// 자동을 멈춘다.
					if (SetOrderSearchAuto) SetOrderSearchMenual(false);
					
					// The pre-decrement means the request and the label both use the new page.
					RefreshOrder(-- nNowPage);
					TextView tvPage = (TextView) findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
					
					// The rows are about to be replaced, so the old index and row no longer apply.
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

				// Asks for the next page only up to nTotalPage. The selection below is cleared
				// even when no request is sent.
				if (nNowPage+1 <= nTotalPage)
				{
					RefreshOrder(++ nNowPage);
					TextView tvPage = (TextView) findViewById(R.id.tvPage);
					tvPage.setText(nNowPage + " / " + nTotalPage);
				}

				selector = -1;
				m_SelectedList = null;
			}
		});

		EditText etSearch = (EditText)findViewById(R.id.etSearch);
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false on key down means the search runs once per Enter, on key up.
				// Returning false in every case lets the EditText handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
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
					
					// Sends the same request as ORDERSEARCH but skips its empty-keyword check.
					PST_SEND_SEARCH_ORDER(mYear + Util.GetTwoByte(mMonth) + Util.GetTwoByte(mDay), editText.getText().toString(), sType, GetGBN(spGbn.getSelectedItemPosition()), 1);
					// As 검색 does: page 1 and no row selected.
					nNowPage = 1;
					selector = -1;
					m_SelectedList = null;
				}
				return false;
			}
		});
		
		// 오더복사
		TextView tvOrderCopy = (TextView) findViewById(R.id.tvOrderCopy);
		tvOrderCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				// A second check on the stored row's seq, done through Util.isOrderSelected,
				// before the copy options appear.
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// Rows with StatusCode "0" cannot be copied. They show the logiall_copy_order
				// text.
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
							// sCopyStatus is set before the status query. Once the row matches the
							// server, "10" runs requestEmployInsurance first and "20" copies
							// directly.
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
				
				// History opens for any selected row. Unlike edit or call-pass, it does not check
				// mCode.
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
				
				// Orders whose mCode differs from the signed-in user's (shown as 타사콜) cannot be
				// opened for editing.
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
				
				// Rider details are offered only in 배차, 운행 and 완료, with or without the "G" prefix
				// that StatusCode "5" rows carry.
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
			
			    // Sends the rider code. The 117 reply is shown by PST_GET_RIDER_INFO_RECV.
			    PST_SEND_GET_RIDER_INFO(m_SelectedList.riderUcode);			    
			}
		});
		
		// 수거
		TextView tvPickup = (TextView) findViewById(R.id.tvPickup);
		tvPickup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				// The pickup screen opens only for 배차 or 운행 rows, including the "G" forms.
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
				
				Intent intent = new Intent(SearchOrder.this, _RiderControl.class);
				intent.putExtra("SEQNO", m_SelectedList.seq);
				intent.putExtra("UCODE", m_SelectedList.riderUcode);
				startActivityForResult(intent, 0);
			}
		});
		
		// 콜패스
		TextView tvCallPass = (TextView) findViewById(R.id.tvCallPass);
		// The call-pass button appears only when Callpass_GBN is "Y". Otherwise it keeps the
		// visibility set in the layout.
		if ((CustomerListClass.DATA.UserInfo.Callpass_GBN).compareTo("Y") == 0)
			tvCallPass.setVisibility(View.VISIBLE);
		tvCallPass.setOnClickListener(new OnClickListener() {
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
				
				// StatusCode "0", "5" and "O" rows each show their own message and never reach
				// CallPass.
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
				// GetCenterCode gives "%" when 전체 is selected and the user's cLevel is "3".
				intent.putExtra("CCCODE", GetCenterCode());
				startActivityForResult(intent, 0);
			}
		});		
		
		// 접수
		TextView tvReceive = (TextView) findViewById(R.id.tvReceipt);
		tvReceive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Receipt. Like wait, cancel and complete, it runs the block, selection, date,
				// company and availability checks in turn.
				if (Util.BlockOrder(SearchOrder.this))
					return;
								
				if (selector == -1) {
					Util.DisplayString(SearchOrder.this, "오더를 선택 해 주세요");
					return;
				}
				
				if (!Util.isOrderSelected(SearchOrder.this,m_SelectedList.seq.toString()))
					return;
				
				String sDate = tvToday.getText().toString();
				// tvToday holds year-month-day joined with "-". Removing the dashes leaves the
				// digits to compare with sTodayTime, the server date built from the same three
				// fields. Only orders of the server's date can change.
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
								
				// IsAvailable refuses only a status text equal to "30".
				if (!IsAvailable(m_SelectedList.status))
					return;
				
				// Set before the confirm dialog, so every step of the chain reads "10" as the
				// target.
				m_CurrentRequestStatus = "10";
				
				if (!(m_SelectedList.status.toString().compareTo("완료") == 0 || m_SelectedList.status.toString().compareTo("G완료") == 0))
				{
					// Rows with StatusCode "0" can change status only when pay is "신용". Otherwise
					// a message explains the limit.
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
								// Only the receipt path checks the call-center balance first
								// (packet 161). That reply then continues into the same status
								// query as the other buttons.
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
					// Completed rows cannot return to 접수 from here.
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
				
				// Target status 20, read by performStatusChange or by requestLogiallGetStatus.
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
								// Rows with StatusCode "0" go through requestLogiallGetStatus. All
								// others send the server status query (123) with the copy flag
								// false.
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
					// In this button the target status is set and the auto loop is switched off
					// before the past-date check, unlike the receipt, wait and complete buttons.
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
				
						// Target status 30, set only after the payment check, so a refused row
						// leaves the previous target unchanged.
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

		// The adapter shares m_custList, so the click handler's index into that list matches the
		// row drawn at that position.
		m_custList = new ArrayList<LISTORDER>();
		m_adapter = new ListAdapter(this, R.layout.searchorder, m_custList);
		orderList = (ListView) findViewById(R.id.list);
		orderList.setAdapter(m_adapter);
		
		orderList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Guards against a click position past the end of the current list.
				if (m_custList.size() > position)
				{
					selector = position;
					// The redraw uses the new selector, so getView paints the tapped row blue.
					InvalidateList();
					m_SelectedList = m_custList.get(position);
				}
			}
		});

		orderList.requestFocus();
		// selector is still -1 here.
		orderList.setSelection(selector);

		// Only the listed sub-group IDs see the center label and spinner. getView uses the same
		// list to show the shared-order column.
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
				
				// Every center change, including the reset to 전체 done by ShowCallcenter, runs a
				// page-1 search.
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
				// Flips the global sound flag used by playSound, stores it in preferences, and
				// redraws the icon.
				CustomerListClass.DATA.bSound = !CustomerListClass.DATA.bSound;
				
				SharedPreferences.Editor pE = OptionFile.edit();
				pE.putBoolean("SOUND",  CustomerListClass.DATA.bSound);
				// commit writes the preference at once, on this thread.
				pE.commit();
				
				if (CustomerListClass.DATA.bSound){
					btnSound.setBackgroundResource(R.drawable.sound_on);
				}else{
					btnSound.setBackgroundResource(R.drawable.sound_off);
				}
			}
		});		
		// After one second, message 3 lets onDateSet accept dates.
		handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FIRST_DELAY, 1000);
	}

	private void InvalidateList()
	{
		// Redraws every visible row. This is how the highlight moves after selector changes.
		m_adapter.notifyDataSetChanged();
	};

	/**
	 * Reply to both status packets (116 and 258). A first field of "0" means success and may start
	 * follow-ups chosen by the row's StatusCode and m_CurrentRequestStatus. Any other first field
	 * is shown as the failure text.
	 */
	private void PST_SET_STATUS_RECV(RecvPacket pk){
		String divide="\u0018";
		String[] Result = pk.COMMAND.split(divide);
		if(Result[0].compareTo("0")==0){
			Util.DisplayString(this, "처리 완료 되었습니다");

			// For "5" rows, target 10 asks for the order detail (272), whose reply can register
			// the order again. Targets 20 and 40 cancel it through requestShortCancel. Target 30
			// has no follow-up.
			if(m_SelectedList.StatusCode.equals("5")){
				if(m_CurrentRequestStatus.equals("10")){
					requestOrderDetail(m_SelectedList.seq);
				}
				else if(m_CurrentRequestStatus.equals("20") || m_CurrentRequestStatus.equals("40")){
					requestShortCancel(m_SelectedList.seq);
				}
			}
			else if(m_SelectedList.StatusCode.equals("O")){
				// For "O" rows, isCargoShareDriveCancel chooses delivery-cancel and is reset.
				// Otherwise target 10 reopens and targets 20 or 40 cancel the cargo-share order.
				if(m_CurrentRequestStatus.equals("10")){
					if(isCargoShareDriveCancel){
						isCargoShareDriveCancel = false;
						requestCargoShareDeliveryCancel(m_SelectedList.seq);
					}
					else
						requestCargoShareReopen(m_SelectedList.seq);
				}
				else if(m_CurrentRequestStatus.equals("20") || m_CurrentRequestStatus.equals("40")){
					if(isCargoShareDriveCancel){
						isCargoShareDriveCancel = false;
						requestCargoShareDeliveryCancel(m_SelectedList.seq);
					}
					else
						requestCargoShareCancel(m_SelectedList.seq);
				}
			}
		}
		else{
			Util.NotifyMessage(this, "처리 실패", Result[0]);
		}

		// The current page is fetched again after success or failure, so the list shows the
		// server's status.
		RefreshOrder(nNowPage);
		InvalidateList();

		CustomerListClass.DATA.processingOff();
	}

	private void PST_GET_RIDER_INFO_RECV(RecvPacket pk){
		String divide="\u0018";
		String[] Result=null;
		Result=pk.COMMAND.split(divide);

		rd=new RIDERDETAIL();
		if(Result.length > 9){
			rd.riderID=Result[0];
			rd.riderName=Result[1];
			rd.riderMobile=Result[2];
			rd.riderPDA=Result[3];
			rd.center=Result[4];
			rd.centerCallback=Result[5];
			rd.riderWeight=Result[6];
			rd.riderCartype=Result[7];
			rd.riderCarNumber=Result[8];
			rd.riderType = Result[9];
		}
		else{
			rd.riderID="";
			rd.riderName="";
			rd.riderMobile="";
			rd.riderPDA="";
			rd.center="";
			rd.centerCallback="";
			rd.riderWeight="";
			rd.riderCartype="";
			rd.riderCarNumber="";
			rd.riderType = "";
		}

		newRiderInformation();
		CustomerListClass.DATA.processingOff();
	}

	/**
	 * Builds the rider dialog from rd. It can only be closed with 확 인, because it is not
	 * cancelable.
	 */
	private void newRiderInformation(){
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(SearchOrder.this);
		view = inflater.inflate(R.layout.searchriderdetail, null);
		LinearLayout llTop = (LinearLayout)view.findViewById(R.id.LinearLayout01);
		final TextView tvRiderID = (TextView)view.findViewById(R.id.tvRiderID);
		final TextView tvRiderName = (TextView)view.findViewById(R.id.tvRiderName);
		final TextView tvRiderMobile = (TextView)view.findViewById(R.id.tvRiderMobile);
		final TextView tvRiderPDA = (TextView)view.findViewById(R.id.tvRiderPDA);
		final TextView tvCenter = (TextView)view.findViewById(R.id.tvCenter);
		final TextView tvCenterCallBack = (TextView)view.findViewById(R.id.tvCenterCallback);
		final TextView tvCarNumber = (TextView)view.findViewById(R.id.tvCarNumber);

		TextView driver_type_text = (TextView)view.findViewById(R.id.driver_type_text);
		driver_type_text.setText(Util.getDriverType(rd.riderType));

		final TextView tvWeight = (TextView)view.findViewById(R.id.tvWeight);
		final TextView tvCarType = (TextView)view.findViewById(R.id.tvCarType);

		LinearLayout LinearLayout08 = (LinearLayout)view.findViewById(R.id.LinearLayout08);

		// Rider types "3" and "7" show the weight and vehicle panel. Type "7" also hides the
		// vehicle-type row inside it.
		if((rd.riderType.compareTo("3")==0)||(rd.riderType.equals("7"))){
			if(rd.riderType.equals("7")){
				LinearLayout car_type_layout = (LinearLayout)view.findViewById(R.id.car_type_layout);
				car_type_layout.setVisibility(View.GONE);
			}

			LinearLayout08.setVisibility(View.VISIBLE);
			tvWeight.setText(rd.riderWeight);
			tvCarType.setText(rd.riderCartype);
		}
		else {
			LinearLayout08.setVisibility(View.GONE);
		}

		ImageButton ibRiderMobile=(ImageButton)view.findViewById(R.id.btnRiderMobile);
		ImageButton ibRiderPDA=(ImageButton)view.findViewById(R.id.btnRiderPDA);
		ImageButton ibCenterCallback=(ImageButton)view.findViewById(R.id.btnCenterCallback);

		tvRiderID.setText(rd.riderID);
		tvRiderName.setText(rd.riderName);
		tvRiderMobile.setText(rd.riderMobile);
		tvRiderPDA.setText(rd.riderPDA);
		tvCenter.setText(rd.center);
		tvCenterCallBack.setText(rd.centerCallback);
		tvCarNumber.setText(rd.riderCarNumber);

		// A long press offers to copy the number to the clipboard. Returning false reports the
		// long click as not consumed.
		tvRiderMobile.setLongClickable(true);
		tvRiderMobile.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				final String m = ((TextView) v).getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(SearchOrder.this);
				builder.setTitle("복사");
				builder.setItems(new CharSequence[]
						{"복사"},
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cm.setText(m);
						dialog.dismiss();
					}
						});
						builder.show();
						return false;
			}
		});
		tvRiderPDA.setLongClickable(true);
		tvRiderPDA.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				final String m = ((TextView) v).getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(SearchOrder.this);
				builder.setTitle("복사");
				builder.setItems(new CharSequence[]
						{"복사"},
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cm.setText(m);
						dialog.dismiss();
					}
						});
						builder.show();
						return false;
			}
		});
		tvCarNumber.setLongClickable(true);
		tvCarNumber.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				final String m = ((TextView) v).getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(SearchOrder.this);
				builder.setTitle("복사");
				builder.setItems(new CharSequence[]
						{"복사"},
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cm.setText(m);
						dialog.dismiss();
					}
						});
						builder.show();
						return false;
			}
		});

		// Both rider numbers dial through doActionCall. The center callback below dials without
		// the length check.
		ibRiderMobile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doActionCall(rd.riderMobile);
			}
		});

		ibRiderPDA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	doActionCall(rd.riderPDA);
			}
		});

		ibCenterCallback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	Uri uri = Uri.parse("tel:"+rd.centerCallback);
				if(!bAutoGbn) handler.removeMessages(3001);
		    	Intent it = new Intent(Intent.ACTION_DIAL, uri);
	    		startActivityForResult(it, 0);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(SearchOrder.this);
		builder.setMessage("기사정보").setView(view).setCancelable(false);
				builder.setNeutralButton("확 인",new
				DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Numbers shorter than 7 characters are ignored. ACTION_DIAL only opens the dialer with the
	 * number filled in. The 3001 loop is paused and restarts when the dialer returns.
	 */
	private void doActionCall(String telno){
		if(telno.length()<7) return;

		Uri uri = Uri.parse("tel:" + telno);
		if(!bAutoGbn) handler.removeMessages(3001);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivityForResult(it, 0);
	}

	/**
	 * Handles reply 106, whose rows use a 28-field layout. The rows refill the adapter and the
	 * page label, and the alert plays when new orders appear.
	 */
	public void PST_GET_ORDER_LIST(RecvPacket pk){
		Log.d("on", pk.COMMAND);
		sData = pk.COMMAND.split("\u0018");
		Log.d("on", " Size " + sData.length);

		if(!m_adapter.isEmpty()) m_adapter.clear();

		// An empty first field means no rows. Processing is turned off and the function returns
		// before the snapshot is updated.
		if(sData[0].compareTo("")==0){
			Util.DisplayNoData(this);
			CustomerListClass.DATA.processingOff();
			return;
		}

		// counts of waiting, received and reserved orders
		int[] nStatusCount = new int[3];
		if(sData != null && sData.length > 0){
			int idx = 0;
			// each order takes 28 fields, followed by the summary fields
			while(idx + 27 <= sData.length - 1){
				LISTORDER order = new LISTORDER();
				order.seq = sData[idx];
				order.mCode = sData[idx+1];
				order.ccCode = sData[idx+2];
				order.status = sData[idx+3];
				order.cCode = sData[idx+4];
				order.cName = sData[idx+5];
				order.callback = sData[idx+6];
				order.allocate = sData[idx+7];
				order.pickup = sData[idx+8];
				order.complete = sData[idx+9];
				order.start = sData[idx+10];
				order.dest = sData[idx+11];
				order.car = sData[idx+12];
				order.pay = sData[idx+13];
				order.total = sData[idx+14];
				order.rider = sData[idx+15];
				order.orderDelay = sData[idx+16];
				order.share = sData[idx+17];
				order.riderUcode = sData[idx+18];
				order.riderCCCode = sData[idx+19];
				order.riderMCode = sData[idx+21];
				order.mpshare = sData[idx+22];
				order.taxGbn = sData[idx+23];
				order.riderMoney = sData[idx+24];
				order.StatusCode = sData[idx+25];
				idx += 28;

				m_adapter.add(order);

				// Index 0 counts waiting rows, 1 received and 2 reserved. In this layout only
				// plain "예약" counts as reserved.
				if(order.status.compareTo("대기")==0 || order.status.compareTo("G대기")==0)
					nStatusCount[0]++;
				else if(order.status.compareTo("접수")==0 || order.status.compareTo("G접수")==0)
					nStatusCount[1]++;
				else if(order.status.compareTo("예약")==0)
					nStatusCount[2]++;
			}

			// Summary order is total, accept, run, complete, cancel, then page count. The label
			// shows them as 접, 운, 취, 완, 총.
			String total = sData[idx];
			String accept = sData[idx+1];
			String run = sData[idx+2];
			String complete = sData[idx+3];
			String cancel = sData[idx+4];
			String countText = String.format("접:%s\t\t운:%s\n취:%s\t\t완:%s\t\t총:%s\t", accept, run, cancel, complete, total);
			((TextView)findViewById(R.id.tvOrderCount)).setText(countText);

			nTotalPage = Util.ParseInt(sData[idx+5], 1);
			if(nTotalPage < nNowPage) nNowPage = nTotalPage;
			((TextView)findViewById(R.id.tvPage)).setText(nNowPage + " / " + nTotalPage);
		}

		// notify when a new order appears or the status counts change
		boolean bChanged;
		if(BeforeSeq != null){
			// binarySearch needs a sorted array. Any new seq missing from the previous list marks
			// a change, for example previous [101, 102] and new [102, 103].
			Arrays.sort(BeforeSeq);
			bChanged = false;
			for(int j = 0; j < m_adapter.getCount(); j++){
				if(Arrays.binarySearch(BeforeSeq, m_adapter.getItem(j).seq) < 0){
					bChanged = true;
					break;
				}
			}
			// A change in the three counts also triggers the alert, but only when the new list has
			// rows.
			if((BeforeStatus[0] != nStatusCount[0] || BeforeStatus[1] != nStatusCount[1] || BeforeStatus[2] != nStatusCount[2])
					&& m_adapter.getCount() > 0)
				bChanged = true;
		}
		else{
			bChanged = true;
		}

		// Message 14000 plays sound 0 if sound is switched on.
		if(bChanged) handler.sendEmptyMessage(14000);

		// The snapshot is replaced only after a non-empty list, which is what the next reply is
		// compared against.
		BeforeSeq = new String[m_adapter.getCount()];
		for(int j = 0; j < m_adapter.getCount(); j++){
			BeforeSeq[j] = m_adapter.getItem(j).seq;
		}
		BeforeStatus[0] = nStatusCount[0];
		BeforeStatus[1] = nStatusCount[1];
		BeforeStatus[2] = nStatusCount[2];

		CustomerListClass.DATA.processingOff();
	}

	/**
	 * Returns false and shows a message only when the status text is exactly "30". Every other
	 * text passes.
	 */
	private boolean IsAvailable(String status){
		if(status.compareTo("30")==0){
			Util.DisplayString(this, "완료 오더는 변경 불가합니다");
			return false;
		}
		return true;
	}

	/**
	 * Sends packet 262 with the user's mCode, the center code, the date, keyword, status filter,
	 * search field and page. SocketRecv passes sub type 262 to PST_GET_ORDER_LIST_NEW, which turns
	 * processing off.
	 */
	private void PST_SEND_SEARCH_ORDER(String date,String keyword,String type,String gbn,int pageNo){
		CustomerListClass.DATA.processingOn();

		try{
			SendPacket packet=new SendPacket();
			packet.AddType(101, 262);
			packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
			packet.AddString(GetCenterCode());
			packet.AddString(date);
			packet.AddString(keyword);
			packet.AddString(type);
			packet.AddString(gbn);
			packet.AddInt(pageNo);
			packet.AddRowDelimiter();
			packet.Commit();
			// Before the service is bound this throws inside the try, and nothing is sent.
			service.DataSend(packet, "SEARCHORDER");
		}catch (Exception e){ }
	}

	/**
	 * Packet 117 with the rider code. It turns processing on, and the rider reply turns it off.
	 */
	private void PST_SEND_GET_RIDER_INFO(String riderCode){
		CustomerListClass.DATA.processingOn();

		try{
			SendPacket packet=new SendPacket();
			packet.AddType(101, 117);
			packet.AddString(riderCode);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "SEARCHORDER");
		}catch (Exception e){ }
	}

	/**
	 * Searches again with the current keyword, spinners and date for the given page. It clears
	 * selector but not m_SelectedList, which callers reset themselves when needed.
	 */
	private void RefreshOrder(int pageNo){
		EditText etSearch=(EditText)findViewById(R.id.etSearch);
		Spinner spinnerOrderSearch=(Spinner)findViewById(R.id.spOrderSearch);
		Spinner spinnerOrderType=(Spinner)findViewById(R.id.spOrderType);

		selector=-1;

		PST_SEND_SEARCH_ORDER(mYear + Util.GetTwoByte(mMonth) + Util.GetTwoByte(mDay),etSearch.getText().toString(),GetType(spinnerOrderType.getSelectedItemPosition()),GetGBN(spinnerOrderSearch.getSelectedItemPosition()),pageNo);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes each auto-search loop only when its flag shows it is running, so no search fires
		// after the activity is gone.
		if(SetOrderSearchAuto)
			handler.removeMessages(3000);

		if(!bAutoGbn)
			handler.removeMessages(3001);

		if (bound)
		{
			bound = false;
			unbindService(connection);
		}

	    // unregister our receiver
	    if(receiver != null)	unregisterReceiver(receiver);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 6:
			// The picker expects a 0-based month, so a stored mMonth of 3 opens on index 2.
			return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mDateSetListener, mYear, mMonth-1, mDay);
		}
		return null;
	}

	/**
	 * Rebuilds the center list whenever the date changes. Every 13 fields of CallcenterList make
	 * one center, and the name is at offset 1.
	 */
	private void updateDayDisplay() {
		tvToday.setText(new StringBuilder()
			.append(mYear).append("-")
			.append(Util.pad(mMonth))
			.append("-")
			.append(Util.pad(mDay)));

		// Integer division drops a partial trailing group. 26 fields give ["전체", f[1], f[14]], and
		// 30 fields still give two centers.
		String[] cc_temp = new String[CustomerListClass.DATA.CallcenterList.length/13+1];
		cc_temp[0] = "전체";
		int temp_index = 0;
		for(int i = 1;i < (CustomerListClass.DATA.CallcenterList.length/13)+1;i++){
			cc_temp[i] = CustomerListClass.DATA.CallcenterList[temp_index+1];
			temp_index += 13;
		}
		ShowCallcenter(cc_temp);
	}

	/**
	 * Sends packet 116 with the seq, the new status, the current status text turned into a code by
	 * Util.convertStatusCode, and the user's name.
	 */
	private void PST_SEND_SETSTATUS(String a_sSEQ, String a_sStatus, String a_sCode) {
		CustomerListClass.DATA.processingOn();
		a_sCode = Util.convertStatusCode(a_sCode);

		try {
			SendPacket sp = new SendPacket();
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
        	// Cleared on every 999 result, so an earlier number is never reused for SMS.
        	sRiderMobile = "";
        	if (resultCode == RESULT_OK) {
        		// When the result says a rider was assigned, the SMS balance is queried (245).
        		// That reply checks the number and opens SmsList.
        		if(data.getBooleanExtra("RIDERBAECHA", false)) {
        			sRiderMobile = data.getStringExtra("RIDERMOBILE");
        			sOrderSeq = data.getStringExtra("ORDERSEQ");
        			PST_GET_ALLOC_SEND_SMS_DATA_SEMD();
        		}
				RefreshOrder(nNowPage);
				InvalidateList();
				
		    	String errorMessage = data.getStringExtra("errorMessage");
		    	String orderGbn = data.getStringExtra("orderGbn");
				// An errorMessage means sharing the order externally failed. An orderGbn of "O"
				// chooses the cargo-share text, and any other value the short-order text.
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
		
		// Runs for every returning screen. The 3001 loop starts again at once when auto search is
		// switched on.
		if(!bAutoGbn) {
			handler.sendEmptyMessage(3001);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen fetches the current page again. Before the service is bound,
		// this send goes nowhere.
		RefreshOrder(nNowPage);
		InvalidateList();
	}
	
	/**
	 * Packet 155 with no body. The reply carries the server's year, month and day.
	 */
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

	/**
	 * Fields 0 to 2 are trimmed and parsed with a default of 0 for the picker, while sTodayTime
	 * joins the untrimmed strings for the past-order check.
	 */
	private void PST_GETTODAY_TIME_RECV(RecvPacket a_RP) {
		
		final String[] rResult = a_RP.COMMAND.split("\u0018");
		mYear = Util.ParseInt(rResult[0].trim(), 0);
		mMonth = Util.ParseInt(rResult[1].trim(), 0);
		mDay = Util.ParseInt(rResult[2].trim(), 0);

		CustomerListClass.DATA.sTodayTime = rResult[0] + rResult[1] + rResult[2];

		updateDayDisplay();
	}

	/**
	 * Packet 123 asks for the selected order's current status code. The copy flag is stored first,
	 * so the reply knows which path to follow.
	 */
	private void PST_SEND_GET_STATUS(boolean a_bCopy) {
		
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
	
	/**
	 * Turns the numeric status into its Korean word. Unknown codes keep the raw text, which then
	 * fails the match below.
	 */
	private boolean PST_GET_STATUS_RECV(RecvPacket a_RP) {
		
		final String[] rResult = a_RP.COMMAND.split("\u0018");
		int nStatus = Util.ParseInt(rResult[0].toString(), 0);

		// For example, code 11 gives "배차", and a row showing "G배차" contains it, so the chain goes
		// on. If the server says 10 but the row says "대기", the change is refused.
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
	
			case 70 : // 콜패스
				statusBackend = "콜패스";
			break;

			case 88 : // 픽업
				statusBackend = "픽업";
			break;

			default:
				statusBackend = rResult[0];
			break;
		}

		//백엔드에서 한글로 내려주는 status가 원래 오더 status와 다르면 경고 메세지 표시
		if (!m_SelectedList.status.contains(statusBackend)) {
			Util.NotifyMessage(this, "오더 수정 불가", "오더 상태가 변경 되었습니다");
			return false;
		}

		// A copy skips the state checks. Target "10" runs the insurance check first, and target
		// "20" copies at once.
		if (bIsCopy) {
			
			if(sCopyStatus.equals("10")) {
				requestEmployInsurance();	
			} else {
				PST_INSERT_DORDERTODAY_COPY_SEND();
			}
			
		} else {	
					
			// "5" rows query the short-order state, "O" rows the cargo-share state, and all others
			// go straight to performStatusChange.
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
	
	/**
	 * A final confirm. Rows with needReceipt "Y" use packet 258, and all others use 116. Both
	 * replies come back to PST_SET_STATUS_RECV.
	 */
	private void RequestChangeOrder(String a_sMessage, final String a_sStatus) {
		new NoticeDialog(this).setMessage(a_sMessage).setShowNegativeButton(true)
				.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
					
					@Override
					public void positive() {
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

	/**
	 * Searches page 1 with the current inputs and clears selector. A search field chosen with an
	 * empty keyword is refused.
	 */
	private void ORDERSEARCH() {
		
		EditText etSearch;
		Spinner spinner;
		
		etSearch = (EditText) findViewById(R.id.etSearch);		
		spinner = (Spinner) findViewById(R.id.spOrderSearch);

		// Only an empty keyword is refused here. Any single character passes.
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

		nNowPage = 1;
		selector = -1;
	}

	/**
	 * Plays only while the global sound flag is on. Only a_snd 0 loads a clip (R.raw.order), and
	 * any exception is swallowed.
	 */
	public void playSound(final int a_snd) {
		if (!CustomerListClass.DATA.bSound)
			return;

		try {
			if (mp != null) {
				// Releases the previous player before creating a new one, so a fast second alert
				// restarts the sound and does not stack.
				mp.stop();
				mp.release();
				mp = null;
			}

			if (a_snd == 0)
				mp = MediaPlayer.create(this, R.raw.order);

			mp.setVolume(10, 10);
			mp.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the 3000 loop, restores the 검색 label, and runs one search. The notice appears only
	 * when a_bNotify is true.
	 */
	private void SetOrderSearchMenual(boolean a_bNotify) {
		SetOrderSearchAuto = false;
		btnSearch.setText("검색");
		if (a_bNotify) {
			Util.NotifyMessage(this, "알림", "수동 검색으로 설정 되었습니다.");
		}
		ORDERSEARCH();
		handler.removeMessages(3000);
	}

	/**
	 * Marks the 3000 loop as running, shows 자동 on the button, and posts 3000 with no delay, so a
	 * search runs now and then every 10 seconds.
	 */
	private void SetOrderSearchAuto(boolean a_bNotify) {
		SetOrderSearchAuto = true;
		btnSearch.setText("자동");
		if (a_bNotify) {
			Util.NotifyMessage(this, "알림", "자동 검색으로 설정 되었습니다");
		}
		handler.sendEmptyMessage(3000);
	}

	/**
	 * Packet 111 with group id and name. The reply refills CallcenterList and the center spinner.
	 */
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
		
		// The -1 limit keeps trailing empty fields, so each center keeps all 13 slots and the
		// offsets used by GetCenterCode stay aligned.
		CustomerListClass.DATA.CallcenterList = a_RP.COMMAND.split("\u0018", -1);
		String[] items = new String[CustomerListClass.DATA.CallcenterList.length / 13 + 1];
		items[0] = "전체";
		int nNowChar = 0;
		for (int i = 1; i < CustomerListClass.DATA.CallcenterList.length / 13 + 1; i++) {
			items[i] = CustomerListClass.DATA.CallcenterList[nNowChar + 1];
			nNowChar += 13;
		}

		ShowCallcenter(items);
		return true;
	}

	private void ShowCallcenter(String[] items) {
		// Only users whose cLevel is "3" can change the center. For others the spinner is disabled
		// and stays on 전체.
		if (CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") != 0) {
			spCenter.setEnabled(false);
		}

		ArrayAdapter ad = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spCenter.setAdapter(ad);
		spCenter.setPrompt("콜센터");
		spCenter.setSelection(0);
	}

	/**
	 * 전체 gives "%" for level "3" users and the user's own ccCode for others. Otherwise position p
	 * reads field (p-1)*13, so position 2 reads index 13.
	 */
	private String GetCenterCode() {		
		if (spCenter.getSelectedItem().toString().compareTo("전체") == 0) {
			if (CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") == 0) {
				return "%";
			} else {
				return CustomerListClass.DATA.UserInfo.ccCode;	
			}
			
		} else {
			int nSelect = spCenter.getSelectedItemPosition();
			return CustomerListClass.DATA.CallcenterList[(nSelect - 1)
					* 13 + 0];
		}
	}

	/**
	 * Packet 161 with the selected row's ccCode. The reply checks the balance before the receipt
	 * status chain goes on.
	 */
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
		final String[] rResult = a_RP.COMMAND.split("\u0018");

		// A reply that cannot be parsed counts as a balance of 0.
		try {
			CustomerListClass.DATA.dCallcenterAMT = Double.parseDouble(rResult[0]);
		} catch (Exception e) {
			CustomerListClass.DATA.dCallcenterAMT = 0d;
		}
		
		// Shared ("공유") rows need a balance of at least 100000 unless the group is ETC_GROUP,
		// which needs at least 0. A balance of 50000 outside ETC_GROUP blocks the change.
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

		// Rows with StatusCode "0" go through requestLogiallGetStatus. All others send the status
		// query with the copy flag false.
		if (m_SelectedList.StatusCode.equals("0")) {
			requestLogiallGetStatus();
		} else {				        
			PST_SEND_GET_STATUS(false);
		}
	}

	/**
	 * Builds the center spinner from CallcenterNameList and selects the entry whose code in
	 * CallcenterList matches CC.ccCode. With no match it selects position 0.
	 */
	private void SpCallCenterNameUpdate() {		

		String[] items = new String[CustomerListClass.DATA.CallcenterList.length / 13];

		int nNowChar = 0;		
		int nNowWhere = 0;
		for (int i = 0; i < CustomerListClass.DATA.CallcenterList.length / 13; i++) {
			items[i] = CustomerListClass.DATA.CallcenterList[nNowChar];
			nNowChar += 13;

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
	
	/**
	 * Packet 168 with the rider's code. The reply opens the penalty dialog.
	 */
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
	
	/**
	 * Fields 0 to 2 fill the center name, rider ID and rider name in the penalty dialog.
	 */
	public void PST_DRIVER_INFO_PANELTY_RECV(RecvPacket a_RP) {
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
		ad.setMessage("기사패널티").setView(textEntryView).setCancelable(false);
		ad.setPositiveButton("적용", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String sReason="0", sCharge="", sAMT="";

				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				RadioButton rb3 = (RadioButton) textEntryView.findViewById(R.id.rb3);
				EditText edit = (EditText) textEntryView.findViewById(R.id.etMemo);
				// With rb3 checked, sAMT is "AMT" and sCharge "N". Otherwise sAMT is "" and
				// sCharge "Y". sReason is always "0".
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
				// Skipping the penalty still moves the order to 접수 directly with packet 116.
				PST_SEND_SETSTATUS(m_SelectedList.seq, "10", m_SelectedList.status);
			}
		});

		ad.create().show();
	}
	/**
	 * Packet 169 with the ten values in parameter order. The reply either reports a changed order
	 * or completes the move to 접수.
	 */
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

	public void PST_SET_DRIVER_PANELTY_RECV(RecvPacket rp) {
		// Reply type 105 means the order changed in the meantime. The page is fetched again and
		// the status is left alone.
		if (rp.TYPE == 105) {
			
			Util.NotifyMessage(SearchOrder.this, "알림",  "오더가 변경된 상태입니다.");
			RefreshOrder(nNowPage);
		} else {
			rp.COMMAND.split("\u0018");
			
			// Any other reply finishes the change: the order moves to 접수 with packet 116.
			PST_SEND_SETSTATUS(m_SelectedList.seq , "10", m_SelectedList.status);
		}
	}
	
	/**
	 * Packet 172 with the seq and sCopyStatus. The reply only shows a toast.
	 */
	private void PST_INSERT_DORDERTODAY_COPY_SEND() {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 172);
			sp.AddString(m_SelectedList.seq.toString());
			// sCopyStatus must be set before the send.
			sp.AddString(sCopyStatus);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception ex) {
			
		}
	}
	
	public void PST_INSERT_DORDERTODAY_COPY_RECV(RecvPacket rp) {
		Toast.makeText(this, "오더가 복사되었습니다.", Toast.LENGTH_SHORT).show();
		
		// Resetting the search field to 전체 clears the keyword. This handler sends no new search
		// itself.
		if(spOrderSearch.getSelectedItemPosition() != 0) {
			spOrderSearch.setSelection(0);
			EditText etSearch = (EditText)findViewById(R.id.etSearch);
			etSearch.setText("");
		}
	}
	
	/**
	 * Packet 245 with the user's ccCode. The reply gives the remaining SMS count.
	 */
	private void PST_GET_ALLOC_SEND_SMS_DATA_SEMD() {
		CustomerListClass.DATA.processingOn();
		
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 245);
			sp.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
			
		} catch (Exception ex) {
			
		}
	}
	
	private void PST_GET_ALLOC_SEND_SMS_DATA_RECV(RecvPacket rp) {
		String[] sendData;
		sendData = rp.COMMAND.split("\u0018");
		
		// Field 0 is the remaining SMS count, parsed with a default of 0. Zero or less stops the
		// flow with a message.
		int nValidCount = Util.ParseInt(sendData[0], 0);
		
		if(nValidCount <= 0) {
			Util.NotifyMessage(SearchOrder.this, "SMS 충전수량 부족", "SMS 충전수량이 부족하여 SMS 배차문자를 전송하지 못하였습니다");
			return;
		} else {
			if(sRiderMobile.length() < 7) {
				Util.NotifyMessage(SearchOrder.this, "휴대전화 정보 오류", "기사님의 휴대전화 정보가 없어서 배차 SMS를 전송하지 못하였습니다!!!");
				return;
			} else {
				// The number already has at least 7 characters here, so the 3-character prefix is
				// safe to take. It must be one of the seven listed prefixes.
				String temp = sRiderMobile.substring(0, 3);
				
				if(temp.compareTo("010") != 0 &&
						temp.compareTo("011") != 0 &&
						temp.compareTo("013") != 0 &&
						temp.compareTo("016") != 0 &&
						temp.compareTo("017") != 0 &&
						temp.compareTo("018") != 0 &&
						temp.compareTo("019") != 0) {
					Util.NotifyMessage(SearchOrder.this, "휴대전화 정보 오류", "기사님의 휴대전화 정보가 잘못되어 배차 SMS를 전송하지 못하였습니다!!!");
					return;
				}
				
				if(bAutoGbn == false) {
					handler.removeMessages(3001);
				}
				
				// SmsList gets the rider number and the order seq that NewOrder or UpdateOrder
				// returned.
				Intent intsms = new Intent(SearchOrder.this, SmsList.class);
				intsms.putExtra("RIDERMOBILE", sRiderMobile);
				intsms.putExtra("ORDERSEQ", sOrderSeq);
				startActivityForResult(intsms, 0);
			}
		}
	}
	
	/**
	 * Packet 258 carries the seq, the new status, the current status turned into a code, the user
	 * name and needReceipt. The reply goes to PST_SET_STATUS_RECV.
	 */
	private void requestSetStatus(String status) {
		CustomerListClass.DATA.processingOn();
		String oriStatus = Util.convertStatusCode(m_SelectedList.status);
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 258);
			sp.AddString(m_SelectedList.seq);
			sp.AddString(status);
			sp.AddString(oriStatus);
			sp.AddString(CustomerListClass.DATA.UserInfo.UserName);
			sp.AddString(m_SelectedList.needReceipt);
			sp.AddRowDelimiter();
			sp.Commit();
			
			service.DataSend(sp, "SEARCHORDER");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
 	}
	
	/**
	 * Handles reply 259. Each row takes 32 fields (two unread slots after riderCCCode and two more
	 * after ktxDetail), followed by six summary fields.
	 */
	private void PST_GET_ORDER_LIST_NEW_1(RecvPacket rp) {
		Log.d("on", rp.COMMAND);
		
		sData = rp.COMMAND.split("\u0018");
		
		Log.d("on", " Size " + sData.length);
		
		if (!m_adapter.isEmpty()) {
			m_adapter.clear();
		}
		
		// An empty reply turns processing off and returns before the snapshot update. The next
		// non-empty list is then compared with the last non-empty one.
		if(sData[0].compareTo("") == 0) {
			Util.DisplayNoData(SearchOrder.this);
			CustomerListClass.DATA.processingOff();
			return;
		}
		
		int[] iCount = new int[3];
		
		if(sData != null) {
			if(sData.length > 0) {
				int index = 0;
				
				// The loop checks only that 28 fields remain, though each row reads 32. With two
				// rows and six summary fields the reply has 70 fields: rows start at 0 and 32,
				// index 64 stops the loop, and the summary is read from 64.
				while (index + 27 <= sData.length - 1) {
					LISTORDER sItem = new LISTORDER();
					sItem.seq = sData[index++];
					sItem.mCode = sData[index++];
					sItem.ccCode = sData[index++];
					sItem.status = sData[index++];
					sItem.cCode = sData[index++];
					sItem.cName = sData[index++];
					sItem.callback = sData[index++];
					sItem.allocate = sData[index++];
					sItem.pickup = sData[index++];
					sItem.complete = sData[index++];
					sItem.start = sData[index++];
					sItem.dest = sData[index++];
					sItem.car = sData[index++];
					sItem.pay = sData[index++];
					sItem.total = sData[index++];
					sItem.rider = sData[index++];
					sItem.orderDelay = sData[index++];
					sItem.share = sData[index++];
					sItem.riderUcode = sData[index++];
					sItem.riderCCCode = sData[index++];
					index++;
					sItem.riderMCode = sData[index++];
					sItem.mpshare = sData[index++];
					sItem.taxGbn = sData[index++];
					sItem.riderMoney = sData[index++];
					sItem.StatusCode = sData[index++];
					
					// StatusCode "5" rows get a "G" prefix, for example "접수" becomes "G접수". The
					// "G" checks in the buttons and counts rely on this.
					if (sItem.StatusCode.equals("5")) {
						sItem.status = "G" + sItem.status;
					}
					
					sItem.needReceipt = sData[index++];
					sItem.moneyGbn = sData[index++];
					sItem.agentGbn = sData[index++];
					sItem.ktxDetail = sData[index++];
					
					index++;
					index++;
					
					m_adapter.add(sItem);
					
					if(sItem.status.compareTo("대기")==0 || sItem.status.compareTo("G대기")==0)
						iCount[0]++;
					else if(sItem.status.compareTo("접수")==0 || sItem.status.compareTo("G접수")==0)
						iCount[1]++;
					else if(sItem.status.compareTo("예약")==0 || sItem.status.compareTo("G예약")==0)
						iCount[2]++;
				}
				
				// The labels 접, 운, 취, 완 and 총 show summary fields 2, 3, 5, 4 and 1. Field 6 is the
				// page count.
				String total = sData[index++];
				String reserve = sData[index++];
				String accept = sData[index++];
				String wait = sData[index++];
				
				String str = String.format("접:%s\t\t운:%s\n취:%s\t\t완:%s\t\t총:%s\t", 
						reserve, accept, sData[index++], wait, total);
				
				((TextView)findViewById(R.id.tvOrderCount)).setText(str);
				
				nTotalPage = Util.ParseInt(sData[index++], 1);
				
				if(nTotalPage < nNowPage)
					nNowPage = nTotalPage;
				
				((TextView)findViewById(R.id.tvPage)).setText(String.valueOf(nNowPage) + " / " + nTotalPage);
			}
		}
		
		boolean bRefrash = false;
		if(BeforeSeq != null) {
			Arrays.sort(BeforeSeq);
			for (int i= 0 ; i < m_adapter.getCount(); i++) {
				int nSearch = Arrays.binarySearch(BeforeSeq, m_adapter.getItem(i).seq);
				
				if(nSearch < 0) {
					bRefrash = true;
					break;
				}
			}

			if((BeforeStatus[0] != iCount[0] || BeforeStatus[1] != iCount[1] || BeforeStatus[2] != iCount[2]) 
					&& m_adapter.getCount() > 0) {
				
				bRefrash = true;
			}
		} else {
			bRefrash = true;
		}
		
		if(bRefrash == true) {
			handler.sendEmptyMessage(14000);
		}
		
		BeforeSeq = new String[m_adapter.getCount()];
		
		for (int i= 0 ; i < m_adapter.getCount(); i++) {
			BeforeSeq[i] = m_adapter.getItem(i).seq;
		}
		
		BeforeStatus[0] = iCount[0];
		BeforeStatus[1] = iCount[1];
		BeforeStatus[2] = iCount[2];
		
		CustomerListClass.DATA.processingOff();
	}
	
	/**
	 * Handles reply 262, the answer to PST_SEND_SEARCH_ORDER. It uses the same 32-field rows, G
	 * prefix, summary mapping and change alert as the 259 handler.
	 */
	private void PST_GET_ORDER_LIST_NEW(RecvPacket rp) {
		Log.d("on", rp.COMMAND);
		
		sData = rp.COMMAND.split("\u0018");
		
		Log.d("on", " Size " + sData.length);
		
		if (!m_adapter.isEmpty()) {
			m_adapter.clear();
		}
		
		if(sData[0].compareTo("") == 0) {
			Util.DisplayNoData(SearchOrder.this);
			CustomerListClass.DATA.processingOff();
			return;
		}
		
		int[] iCount = new int[3];
		
		if(sData != null) {
			if(sData.length > 0) {
				int index = 0;
				
				while (index + 27 <= sData.length - 1) {
					LISTORDER sItem = new LISTORDER();
					sItem.seq = sData[index++];
					sItem.mCode = sData[index++];
					sItem.ccCode = sData[index++];
					sItem.status = sData[index++];
					sItem.cCode = sData[index++];
					sItem.cName = sData[index++];
					sItem.callback = sData[index++];
					sItem.allocate = sData[index++];
					sItem.pickup = sData[index++];
					sItem.complete = sData[index++];
					sItem.start = sData[index++];
					sItem.dest = sData[index++];
					sItem.car = sData[index++];
					sItem.pay = sData[index++];
					sItem.total = sData[index++];
					sItem.rider = sData[index++];
					sItem.orderDelay = sData[index++];
					sItem.share = sData[index++];
					sItem.riderUcode = sData[index++];
					sItem.riderCCCode = sData[index++];
					index++;
					sItem.riderMCode = sData[index++];
					sItem.mpshare = sData[index++];
					sItem.taxGbn = sData[index++];
					sItem.riderMoney = sData[index++];
					sItem.StatusCode = sData[index++];
					
					if (sItem.StatusCode.equals("5")) {
						sItem.status = "G" + sItem.status;
					}
					
					sItem.needReceipt = sData[index++];
					sItem.moneyGbn = sData[index++];
					sItem.agentGbn = sData[index++];
					sItem.ktxDetail = sData[index++];
					
					index++;
					index++;
					
					m_adapter.add(sItem);
					
					if(sItem.status.compareTo("대기")==0 || sItem.status.compareTo("G대기")==0)
						iCount[0]++;
					else if(sItem.status.compareTo("접수")==0 || sItem.status.compareTo("G접수")==0)
						iCount[1]++;
					else if(sItem.status.compareTo("예약")==0 || sItem.status.compareTo("G예약")==0)
						iCount[2]++;
				}
				
				String total = sData[index++];
				String reserve = sData[index++];
				String accept = sData[index++];
				String wait = sData[index++];
				
				String str = String.format("접:%s\t\t운:%s\n취:%s\t\t완:%s\t\t총:%s\t", 
						reserve, accept, sData[index++], wait, total);
				
				((TextView)findViewById(R.id.tvOrderCount)).setText(str);
				
				nTotalPage = Util.ParseInt(sData[index++], 1);
				
				if(nTotalPage < nNowPage)
					nNowPage = nTotalPage;
				
				((TextView)findViewById(R.id.tvPage)).setText(String.valueOf(nNowPage) + " / " + nTotalPage);
			}
		}
		
		boolean bRefrash = false;
		if(BeforeSeq != null) {
			Arrays.sort(BeforeSeq);
			for (int i= 0 ; i < m_adapter.getCount(); i++) {
				int nSearch = Arrays.binarySearch(BeforeSeq, m_adapter.getItem(i).seq);
				
				if(nSearch < 0) {
					bRefrash = true;
					break;
				}
			}

			if((BeforeStatus[0] != iCount[0] || BeforeStatus[1] != iCount[1] || BeforeStatus[2] != iCount[2]) 
					&& m_adapter.getCount() > 0) {
				
				bRefrash = true;
			}
		} else {
			bRefrash = true;
		}
		
		if(bRefrash == true) {
			handler.sendEmptyMessage(14000);
		}
		
		BeforeSeq = new String[m_adapter.getCount()];
		
		for (int i= 0 ; i < m_adapter.getCount(); i++) {
			BeforeSeq[i] = m_adapter.getItem(i).seq;
		}
		
		BeforeStatus[0] = iCount[0];
		BeforeStatus[1] = iCount[1];
		BeforeStatus[2] = iCount[2];
		
		CustomerListClass.DATA.processingOff();
	}

	/**
	 * Packet 263 with the user's mCode and ccCode. It runs before a copy to 접수.
	 */
	private void requestEmployInsurance() {
		try {
			SendPacket packet = new SendPacket();
			packet.AddType(101, 263);
			packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
			packet.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "SEARCHORDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void performEmployInsuranceResponse(RecvPacket packet) {
		String[] readStr = packet.COMMAND.split("\u0018");
		// Code "001" shows field 1 as a message and stops the copy. Any other code goes on to copy
		// with packet 172.
		if (readStr[0].equals("001")) {
			NoticeDialog dialog = new NoticeDialog(this);
			dialog.setMessage(readStr[1])
					.setShowNegativeButton(false)
					.show();
		} else {
			PST_INSERT_DORDERTODAY_COPY_SEND();
		}
	}

	/**
	 * Chooses the confirm dialog or the refusal message from m_CurrentRequestStatus, the row's
	 * status and, on the short path, the last state item. Anything that parses to a status other
	 * than 10, 20, 30 or 40 does nothing.
	 */
	private void performStatusChange(boolean isShortRequest) {
		int giStatus = Util.ParseInt(m_CurrentRequestStatus, 0);
		switch (giStatus) {
			case 10:
				if (isShortRequest) {
					// On the short path with no state item, no branch runs and nothing is shown.
					if (null != shortStateQueryItem) {
						// apiState "2" or "3" selects the short_drive_to_receipt_no_message text,
						// and "4" selects short_drive_to_wait_no_message.
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							if (m_SelectedList.status.contains("접수")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("접수 하시겠습니까?", "10");
						}
					}
				} else {
					// This is an exact match, so a "G"-prefixed status does not equal "접수" here,
					// while the short path uses contains.
					if (m_SelectedList.status.equals("접수")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						// If the server reports 운행, moving back to 접수 goes through the
						// rider-penalty dialog (168), whose reply or skip button then sets status
						// 10.
						if (statusBackend.compareTo("운행") == 0) {
							PST_DRIVER_INFO_PANELTY_SEND();
						} else {
							RequestChangeOrder("접수 하시겠습니까?", "10");
						}
					}
				}
				break;

			case 20:
				if (isShortRequest) {
					if (null != shortStateQueryItem) {
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_drive_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							if (m_SelectedList.status.contains("대기")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("대기 접수 하시겠습니까?", "20");
						}
					}

				} else {
					if (m_SelectedList.status.equals("대기")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						RequestChangeOrder("대기 접수 하시겠습니까?", "20");
					}
				}
				break;

			case 30:
				// Refuses completion when the server status word is 취소, on both the short and
				// plain paths.
				if (statusBackend.compareTo("취소") == 0) {
					Util.NotifyMessage(this, "오더 수정 불가", "취소 된 오더는 완료 처리 할 수 없습니다");
					break;
				} else {
					if (isShortRequest) {
						if (null != shortStateQueryItem) {
							if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_drive_to_complete_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else if (shortStateQueryItem.apiState.equals("4")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_drive_to_complete_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_cancel_receipt_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
							} else {
								if (m_SelectedList.status.equals("완료")) {
									NoticeDialog dialog = new NoticeDialog(this);
									dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
									break;
								}
								RequestChangeOrder("완료 하시겠습니까?", "30");
							}
						}
					} else {
						if (m_SelectedList.status.equals("완료")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						} else {
							RequestChangeOrder("완료 하시겠습니까?", "30");
						}
					}

				}
				break;

			case 40:
				if (isShortRequest) {
					if (null != shortStateQueryItem) {
						if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
							NoticeDialog dialog = new NoticeDialog(this);
							// For a running short order, the notice's confirm button leads to the
							// normal cancel confirm, so cancelling takes two confirmations.
							dialog.setMessage(getString(R.string.short_drive_to_cancel_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
										@Override
										public void positive() {
											RequestChangeOrder("취소 하시겠습니까?", "40");
										}

										@Override
										public void natural() {
										}

										@Override
										public void negative() {

										}
									})
									.show();
						} else if (shortStateQueryItem.apiState.equals("4")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_complete_to_cancel_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_receipt_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						} else {
							if (m_SelectedList.status.contains("취소")) {
								NoticeDialog dialog = new NoticeDialog(this);
								dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
										.setNoticeCancelable(false)
										.setShowNegativeButton(false)
										.show();
								break;
							}
							RequestChangeOrder("취소 하시겠습니까?", "40");
						}
					}

				} else {
					if (m_SelectedList.status.equals("취소")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {
						RequestChangeOrder("취소 하시겠습니까?", "40");
					}
				}
				break;
		}
	}

	/**
	 * Called only from the cargo-share state reply, for both code 1000 and code 9000. With a null
	 * state item, cases 10, 20 and 40 show nothing, while case 30 can still proceed.
	 */
	private void performStatusChangeCargoShare() {
		int giStatus = Util.ParseInt(m_CurrentRequestStatus, 0);
		switch (giStatus) {
			case 10:
				if (null != shortStateQueryItem) {
					// apiState "4" on a 운행 row needs a special confirm. Rows whose status also
					// contains 접수 are refused first.
					if (shortStateQueryItem.apiState.equals("4") && m_SelectedList.status.contains("운행")) {
						if (m_SelectedList.status.contains("접수")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("접수 하시겠습니까?", "10");
										// RequestChangeOrder only shows a dialog, so this flag is
										// set before that dialog's confirm can send anything.
										// PST_SET_STATUS_RECV then picks delivery-cancel.
										isCargoShareDriveCancel = true;
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("접수")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_receipt_to_receipt_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("접수 하시겠습니까?", "10");
					}
				}
				break;

			case 20:
				if (null != shortStateQueryItem) {
					if (shortStateQueryItem.apiState.equals("4") && m_SelectedList.status.contains("운행")) {
						if (m_SelectedList.status.contains("대기")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_wait_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("대기 접수 하시겠습니까?", "20");
										// Same ordering as for 접수: the flag is set before the 대기
										// confirm can send the status packet.
										isCargoShareDriveCancel = true;
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("대기")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_wait_to_wait_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("대기 접수 하시겠습니까?", "20");
					}

				}
				break;

			case 30:
				if (statusBackend.compareTo("취소") == 0) {
					Util.NotifyMessage(this, "오더 수정 불가", "취소 된 오더는 완료 처리 할 수 없습니다");
					break;
				} else {
					if (m_SelectedList.status.contains("완료")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.short_complete_to_complete_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
						break;
					} else {

						// The selected cargo-share ("O") order with a known state must be at apiState
						// "4" (the cargo rider finished) to complete. With a null shortStateQueryItem
						// the request goes straight through.
						if (m_SelectedList.StatusCode.equals("O")) {
							if (null != shortStateQueryItem) {

								if (!shortStateQueryItem.apiState.equals("4")) {
									NoticeDialog dialog = new NoticeDialog(this);
									dialog.setMessage(getString(R.string.cargo_share_no_change_to_complete_message))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
									break;
								}
							}

						}
						RequestChangeOrder("완료 접수 하시겠습니까?", "30");
					}

				}
				break;

			case 40:
				if (null != shortStateQueryItem) {
					// apiState "2" or "3" shows a notice whose confirm leads to the cancel
					// confirm. "4" refuses the cancel.
					if (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_drive_to_cancel_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
									@Override
									public void positive() {
										RequestChangeOrder("취소 하시겠습니까?", "40");
									}

									@Override
									public void natural() {
									}

									@Override
									public void negative() {

									}
								})
								.show();
					} else if (shortStateQueryItem.apiState.equals("4")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_complete_to_cancel_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else if (shortStateQueryItem.apiState.equals("5") && m_SelectedList.status.contains("취소") && m_SelectedList.ktxDetail.equals("Z")) {
						NoticeDialog dialog = new NoticeDialog(this);
						dialog.setMessage(getString(R.string.cargo_share_cancel_receipt_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					} else {
						if (m_SelectedList.status.contains("취소")) {
							NoticeDialog dialog = new NoticeDialog(this);
							dialog.setMessage(getString(R.string.short_cancel_to_cancel_no_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
							break;
						}
						RequestChangeOrder("취소 하시겠습니까?", "40");
					}
				}
				break;
		}
	}

	/**
	 * Asks the status API for the current orderState of the row, using its mCode, ccCode and seq.
	 * The reply decides whether requestLogiallSetStatus runs.
	 */
	private void requestLogiallGetStatus() {
		LogiallGetStatusRequest logiallGetStatusRequest = new LogiallGetStatusRequest();
		logiallGetStatusRequest.mCode = m_SelectedList.mCode;
		logiallGetStatusRequest.ccCode = m_SelectedList.ccCode;
		logiallGetStatusRequest.isSerial = m_SelectedList.seq;
		LogiallApiService.getInstance().getStatus(logiallGetStatusRequest)
				.subscribe(new FlowableSubscriber<LogiallGetStatusResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						// Requests every item at once. The request is answered by a single onNext.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(LogiallGetStatusResponse logiallStatusResponse) {
						// "1000" means success. For example, target 20 with orderState "88" is
						// refused, and target 20 with orderState "10" moves on to the set call.
						if ("1000".equals(logiallStatusResponse.code)) {
							if (m_CurrentRequestStatus.equals("10")) {
								// 접수 -> 접수
								if (logiallStatusResponse.orderState.equals("10")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_receipt_to_receipt))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();

								} else if (logiallStatusResponse.orderState.equals("30")) {
									// 완료 -> 접수 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_receipt))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "10");
								}

							} else if (m_CurrentRequestStatus.equals("20")) {
								// 대기 -> 대기
								if (logiallStatusResponse.orderState.equals("20")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_wait_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("88")) {
									// 픽업 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_pickup_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("30")) {
									//완료 -> 대기 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_wait))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "20");
								}

							} else if (m_CurrentRequestStatus.equals("40")) {
								// 취소 -> 취소
								if (logiallStatusResponse.orderState.equals("40")) {
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_cancel_to_cancel))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "40");
								}

							} else if (m_CurrentRequestStatus.equals("30")) {
								if (logiallStatusResponse.orderState.equals("20")) {
									//대기 -> 완료
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_wait_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("10")) {
									// 접수 -> 완료 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_receipt_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("30")) {
									// 완료 -> 완료
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_complete_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else if (logiallStatusResponse.orderState.equals("40")) {
									// 취소 -> 완료 (불가)
									new NoticeDialog(SearchOrder.this)
											.setMessage(getString(R.string.logiall_status_cancel_to_complete))
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								} else {
									requestLogiallSetStatus(logiallStatusResponse.orderState, "30");
								}
							}
						} else {
							// Any other code shows the code and the server message, and no status
							// is changed.
							new NoticeDialog(SearchOrder.this)
									.setMessage( logiallStatusResponse.code + "\n" + logiallStatusResponse.message)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
					}

					@Override
					public void onError(Throwable t) {
						// A failed request shows the cause and message of the error, and nothing
						// is sent to the socket server.
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Sends the new orderState with path "CENTER" and empty rider and location fields. On success
	 * the same change is sent to the socket server with packet 116.
	 */
	private void requestLogiallSetStatus(String currentStatus, final String nextStatus) {
		final LogiallStatusRequest logiallStatusRequest = new LogiallStatusRequest();
		logiallStatusRequest.mCode = m_SelectedList.mCode;
		logiallStatusRequest.ccCode = m_SelectedList.ccCode;
		logiallStatusRequest.isSerial = m_SelectedList.seq;
		logiallStatusRequest.riderCode = "";
		logiallStatusRequest.riderName = "";
		logiallStatusRequest.riderTelNo = "";
		logiallStatusRequest.locationLat = "";
		logiallStatusRequest.locationLon = "";
		logiallStatusRequest.orderState = nextStatus;
		logiallStatusRequest.path = "CENTER";
		LogiallApiService.getInstance().setStatus(logiallStatusRequest)
				.subscribe(new FlowableSubscriber<LogiallSetStatusResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(LogiallSetStatusResponse logiallStatusResponse) {
						if ("1000".equals(logiallStatusResponse.code)) {
							if ("10".equals(nextStatus)) {
								// Moving from "12" to "10" checks the returned riderCode. A value
								// above 0 sets the status at once, while 0 or text that cannot be
								// parsed leads into the penalty dialog first.
								if (currentStatus.equals("12")) {
									if (Util.ParseInt(logiallStatusResponse.riderCode, 0) > 0) {
										PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
									}else{
										PST_DRIVER_INFO_PANELTY_SEND();
									}
								} else {
									PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
								}
							} else if ("20".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							} else if ("40".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							} else if ("30".equals(nextStatus)) {
								PST_SEND_SETSTATUS(m_SelectedList.seq, nextStatus, m_SelectedList.status);
							}
						} else {
							// A code other than "1000" shows the code and message, and the socket
							// server is not told.
							new NoticeDialog(SearchOrder.this)
									.setMessage( logiallStatusResponse.code + "\n" + logiallStatusResponse.message)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Queries the short-order state. orderNumber is left unset when it is "0". Code 1000 keeps the
	 * first query item and continues on the short path, 9000 continues on the plain path, and any
	 * other code shows its message.
	 */
	private void requestShortState(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().state(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortStateResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortStateResponse shortStateResponse) {
						if (!shortStateResponse.result.isEmpty()) {
							if (!shortStateResponse.result.get(0).resultItem.isEmpty()) {
								if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									// The query item is read from result entry 1, while the code
									// comes from entry 0.
									if (!shortStateResponse.result.get(1).queryItem.isEmpty()) {
										shortStateQueryItem = shortStateResponse.result.get(1).queryItem.get(0);
									}
									performStatusChange(true);
								} else if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("9000")) {
									performStatusChange(false);
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortStateResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Cancels the short order through the API. On success the stored ktxDetail is cleared through
	 * packet 273.
	 */
	private void requestShortCancel(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().cancel(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortCancelResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortCancelResponse shortCancelResponse) {
						if (!shortCancelResponse.result.isEmpty()) {
							if (!shortCancelResponse.result.get(0).resultItem.isEmpty()) {
								if (shortCancelResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									//셔틀 api 결과 성공이면 ktxDetail 을 비움
									requestUpdateLogiallShare("");
								} else {
									// Failure stays silent for these combinations: a "운행" row with
									// apiState 2 or 3 while cancelling, or a "대기" or "접수" row with
									// apiState 5, as the earlier state query gave it. With no state
									// item the message is shown.
									if (shortStateQueryItem != null && ((m_SelectedList.status.contains("운행")
											&& (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3"))
											&& m_CurrentRequestStatus.equals("40"))
											|| (m_SelectedList.status.contains("대기") && shortStateQueryItem.apiState.equals("5"))
											|| (m_SelectedList.status.contains("접수") && shortStateQueryItem.apiState.equals("5")))) {
										//셔틀취소수락, 취소운행, 대기 취소접수 상태이면 오류 메시지를 띄우지 않음
									} else {
										new NoticeDialog(SearchOrder.this)
												.setMessage(shortCancelResponse.result.get(0).resultItem.get(0).message)
												.setNoticeCancelable(false)
												.setShowNegativeButton(false)
												.show();
									}
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Registers the order with the short-order API. On success ktxDetail is set to "Z" through
	 * packet 273, and on failure the server message is shown.
	 */
	private void requestShortRegister(final String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		ShortOrderApiService.getInstance().register(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortRegisterResponse shortRegisterResponse) {
						if (!shortRegisterResponse.result.isEmpty()) {
							if (!shortRegisterResponse.result.get(0).resultItem.isEmpty()) {
								if (shortRegisterResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									//셔틀 api 결과 성공이면 ktxDetail - Z
									requestUpdateLogiallShare("Z");
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortRegisterResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Packet 273 stores ktxDetail for the seq: "Z" after a register, reopen or delivery-cancel,
	 * and "" after a cancel.
	 */
	private void requestUpdateLogiallShare(String ktxDetail) {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 273);
			sp.AddString(m_SelectedList.seq);
			sp.AddString(ktxDetail);
			sp.AddRowDelimiter();
			sp.Commit();

			service.DataSend(sp,"SEARCHORDER");
			Log.i("ShortOrder", "UpdateLogiallShare orderNumber - " + m_SelectedList.seq + " ktxDetail - " + ktxDetail);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void responseUpdateLogiallShare(RecvPacket rp) {
		String[] tmp = rp.COMMAND.split("\u0018");
		// "00" means stored. Any other code shows field 1.
		if (!tmp[0].equals("00")) {
			new NoticeDialog(this).setMessage(tmp[1]).setShowNegativeButton(false).show();
		}
	}

	/**
	 * Packet 272 asks for the full order detail. responseOrderDetail reads it by field position.
	 */
	private void requestOrderDetail(String orderNumber) {
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 272);
			sp.AddString(orderNumber);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp,"SEARCHORDER");
		} catch (Exception e) {
			Log.e("SearchOrder", "Exception - " + Log.getStackTraceString(e));
		}
	}

	private void responseOrderDetail(RecvPacket rp) {
		String[] tmp = rp.COMMAND.split("\u0018", -1);

		// A reply without field 73 means the order could not be opened.
		if (tmp.length <= 73) {
			Util.NotifyMessage(this, "오류", "해당 오더를 열 수가 없습니다");
			return;
		}

		// All four fields must pass for registration. For example, orderConn " 0 " becomes "0"
		// without spaces and passes, while "12" stops it.
		orderGbn = tmp[3];
		orderConn = tmp[53];
		orderDoc = tmp[57];
		orderKindEtc =tmp[73];

		if (!orderGbn.equals("5")) {
			return;
		}

		if (!orderConn.replace(" ", "").isEmpty() && !orderConn.replace(" ", "").equals("0")){
			return;
		}

		if (!orderDoc.equals("1")) {
			return;
		}

		if(!orderKindEtc.isEmpty()){
			return;
		}

		requestShortRegister(m_SelectedList.seq);
	}

	/**
	 * Queries the cargo-share state. Codes 1000 and 9000 both go on to
	 * performStatusChangeCargoShare, and only 1000 can replace the stored state item.
	 */
	private void requestCargoShareState(String orderNumber) {
		ShortCommonRequest shortCommonRequest = new ShortCommonRequest();
		shortCommonRequest.type = "json";
		shortCommonRequest.mCode = m_SelectedList.mCode;
		shortCommonRequest.ccCode = m_SelectedList.ccCode;
		if (!orderNumber.equals("0")) {
			shortCommonRequest.orderNumber = orderNumber;
		}
		CargoShareApiService.getInstance().state(shortCommonRequest)
				.subscribe(new FlowableSubscriber<ShortStateResponse>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(ShortStateResponse shortStateResponse) {
						if (!shortStateResponse.result.isEmpty()) {
							if (!shortStateResponse.result.get(0).resultItem.isEmpty()) {
								if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("1000")) {
									if (!shortStateResponse.result.get(1).queryItem.isEmpty()) {
										shortStateQueryItem = shortStateResponse.result.get(1).queryItem.get(0);
									}
									performStatusChangeCargoShare();
								} else if (shortStateResponse.result.get(0).resultItem.get(0).code.equals("9000")) {
									performStatusChangeCargoShare();
								} else {
									new NoticeDialog(SearchOrder.this)
											.setMessage(shortStateResponse.result.get(0).resultItem.get(0).message)
											.setNoticeCancelable(false)
											.setShowNegativeButton(false)
											.show();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						new NoticeDialog(SearchOrder.this)
								.setMessage(t.getCause() + "\n" + t.getMessage())
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Cancels the cargo-share order. On success ktxDetail is cleared. On failure some row and
	 * state combinations are ignored and the rest show the server message.
	 */
	private void requestCargoShareCancel(String no) {
		ShortCommonRequest request = new ShortCommonRequest();
		request.type = "json";
		request.mCode = m_SelectedList.mCode;
		request.ccCode = m_SelectedList.ccCode;
		if (!no.equals("0")) request.orderNumber = no;

		CargoShareApiService.getInstance().cancel(request)
		                    .subscribe(new FlowableSubscriber<ShortCancelResponse>() {
			                    @Override
			                    public void onSubscribe(Subscription s) {
				                    s.request(Long.MAX_VALUE);
			                    }

			                    @Override
			                    public void onNext(ShortCancelResponse response) {
				                    if (!response.result.isEmpty() && !response.result.get(0).resultItem.isEmpty()) {
					                    if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
						                    requestUpdateLogiallShare("");
					                    } else {
						                    // 운송중(퀵 M,배)+요청(화물M,배) 상태에서 화물 운송중 + 요청 시 에러 무시
						                    if (m_SelectedList.status.contains("운행") && (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) && m_CurrentRequestStatus.equals("40")) { 
						                    } else {
						                    	// With apiState "5", 대기 and 취소 rows only write log
						                    	// lines and 접수 rows stay silent. Only the remaining
						                    	// failures show the server message.
						                    	if (m_SelectedList.status.contains("대기") && shortStateQueryItem.apiState.equals("5")) {
						                    		Log.i("SearchOrder", "=====================================================");
						                    		Log.i("SearchOrder", "Quick status - WAIT, Cargo share status - CANCEL");
						                    		Log.i("SearchOrder", "=====================================================");
						                    	}
						                    	else if (m_SelectedList.status.contains("취소") && shortStateQueryItem.apiState.equals("5")) {
						                    		Log.i("SearchOrder", "=====================================================");
						                    		Log.i("SearchOrder", "Quick status - CANCEL, Cargo share status - CANCEL");
						                    		Log.i("SearchOrder", "=====================================================");
						                    	}
						                    	else if (m_SelectedList.status.contains("접수") && shortStateQueryItem.apiState.equals("5")) {
						                    		// 퀵 접수 + 화물 취소 상태에서는 에러 무시
						                    	}
						                    	else {
							                    new NoticeDialog(SearchOrder.this).setMessage(response.result.get(0).resultItem.get(0).message)
							                                                      .setNoticeCancelable(false)
							                                                      .setShowNegativeButton(false)
							                                                      .show();
						                    	} 
						                    } 
					                    }
				                    }

			                    }

			                    @Override
			                    public void onError(Throwable t) {
				                    new NoticeDialog(SearchOrder.this).setMessage(t.getCause() + "\n" + t.getMessage())
				                                                      .setNoticeCancelable(false)
				                                                      .setShowNegativeButton(false)
				                                                      .show();
			                    }

			                    @Override
			                    public void onComplete() {

			                    }
		                    });
	}
	
	/**
	 * Reopens the cargo-share order for target 10. On success ktxDetail becomes "Z", and on
	 * failure the server message is shown.
	 */
	private void requestCargoShareReopen(String no) {
		ShortCommonRequest request = new ShortCommonRequest();
		request.type = "json";
		request.mCode = m_SelectedList.mCode;
		request.ccCode = m_SelectedList.ccCode;
		if (!no.equals("0")) request.orderNumber = no;

		CargoShareApiService.getInstance().reopen(request)
		                    .subscribe(new FlowableSubscriber<CargoShareReopenResponse>() {
			                    @Override
			                    public void onSubscribe(Subscription s) {
				                    s.request(Long.MAX_VALUE);
			                    }

			                    @Override
			                    public void onNext(CargoShareReopenResponse response) {
				                    if (!response.result.isEmpty() && !response.result.get(0).resultItem.isEmpty()) {
					                    if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
						                    requestUpdateLogiallShare("Z");
					                    } else {
						                    new NoticeDialog(SearchOrder.this).setMessage(response.result.get(0).resultItem.get(0).message)
						                                                      .setNoticeCancelable(false)
						                                                      .setShowNegativeButton(false)
						                                                      .show();
					                    }
				                    }
			                    }

			                    @Override
			                    public void onError(Throwable t) {
				                    new NoticeDialog(SearchOrder.this).setMessage(t.getCause() + "\n" + t.getMessage())
				                                                      .setNoticeCancelable(false)
				                                                      .setShowNegativeButton(false)
				                                                      .show();
			                    }

			                    @Override
			                    public void onComplete() {

			                    }
		                    });
	}

	/**
	 * Used only when isCargoShareDriveCancel was set. On success ktxDetail becomes "Z", just as
	 * after a reopen.
	 */
	private void requestCargoShareDeliveryCancel(String no) {
		ShortCommonRequest request = new ShortCommonRequest();
		request.type = "json";
		request.mCode = m_SelectedList.mCode;
		request.ccCode = m_SelectedList.ccCode;
		if (!no.equals("0")) request.orderNumber = no;

		CargoShareApiService.getInstance().deliveryCancel(request)
		                    .subscribe(new FlowableSubscriber<CargoShareDeliveryCancelResponse>() {
			                    @Override
			                    public void onSubscribe(Subscription s) {
				                    s.request(Long.MAX_VALUE);
			                    }

			                    @Override
			                    public void onNext(CargoShareDeliveryCancelResponse response) {
				                    if (!response.result.isEmpty() && !response.result.get(0).resultItem.isEmpty()) {
					                    if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
						                    requestUpdateLogiallShare("Z");
					                    } else {
						                    new NoticeDialog(SearchOrder.this).setMessage(response.result.get(0).resultItem.get(0).message)
						                                                      .setNoticeCancelable(false)
						                                                      .setShowNegativeButton(false)
						                                                      .show();
					                    }
				                    }
			                    }

			                    @Override
			                    public void onError(Throwable t) {
				                    new NoticeDialog(SearchOrder.this).setMessage(t.getCause() + "\n" + t.getMessage())
				                                                      .setNoticeCancelable(false)
				                                                      .setShowNegativeButton(false)
				                                                      .show();
			                    }

			                    @Override
			                    public void onComplete() {

			                    }
		                    });
	}

	/**
	 * Draws one order row. items is the same list the activity fills, so the adapter's count and
	 * its positions match.
	 */
	private class ListAdapter extends ArrayAdapter<LISTORDER> {
		private ArrayList<LISTORDER> items = new ArrayList<>();
		
		public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTORDER> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.searchorder, null);
			}

			// A position past the end draws an empty LISTORDER.
			LISTORDER list = position < items.size() ? items.get(position) : new LISTORDER();
			if (list != null) {
				TextView tvNo = (TextView)v.findViewById(R.id.tvNo);
				TextView tvStatus = (TextView)v.findViewById(R.id.tvStatus);
				TextView tvCustomerName = (TextView)v.findViewById(R.id.tvCustomerName);
				TextView tvCustomerCallNumber = (TextView)v.findViewById(R.id.tvCustomerCallNumber);
				TextView tvStartDong = (TextView)v.findViewById(R.id.tvStartDong);
				TextView tvDestDong = (TextView)v.findViewById(R.id.tvDestDong);
				TextView tvCarKind = (TextView)v.findViewById(R.id.tvCarKind);
				TextView tvPayment = (TextView)v.findViewById(R.id.tvPayment);
				TextView tvShare = (TextView)v.findViewById(R.id.tvShare);
				TextView tvRider = (TextView)v.findViewById(R.id.tvRider);
				TextView tvAlloc = (TextView)v.findViewById(R.id.tvAlloc);
				TextView tvPickup = (TextView)v.findViewById(R.id.tvPickup);
				TextView tvComplete = (TextView)v.findViewById(R.id.tvComplete);
				TextView tvMoney = (TextView)v.findViewById(R.id.tvMoney);
				TextView tvMpShare = (TextView)v.findViewById(R.id.tvMpShare);
				TextView tvRiderMoney = (TextView)v.findViewById(R.id.tvRiderMoney);
				TextView tvTaxGbn = (TextView)v.findViewById(R.id.tvTaxGbn);

				LinearLayout LinearLayout16 = (LinearLayout)v.findViewById(R.id.LinearLayout16);
				
				tvNo.setText(list.seq);

				tvNo.setText(list.seq);
				// StatusCode "6" rows, and "8" rows other than 콜패스, get a "P" prefix. StatusCode
				// "0" then replaces the text with an "F" prefix.
				if(list.StatusCode.compareTo("6") == 0)
					tvStatus.setText("P" + list.status);
				else if(list.StatusCode.compareTo("8") == 0) {
					if(!list.status.equals("콜패스"))
						tvStatus.setText("P" + list.status);
					else tvStatus.setText(list.status);
				}
				else tvStatus.setText(list.status);
				
				if(list.StatusCode.equals("0"))
					tvStatus.setText("F" + list.status);

			    // The background depends on status, with or without the "G" prefix: 접수
			    // (255,200,255), 취소 (201,230,233), 배차 (200,200,100), 운행 (219,234,200), 대기
			    // (255,255,207), 예약 (243,207,207), 콜패스 (220,208,255), anything else white. The P
			    // and F prefixes are display-only, so they do not change the color.
			    if(list.status.compareTo("접수") != 0 && list.status.compareTo("G접수") != 0) {
			    	if(list.status.compareTo("취소") != 0 && list.status.compareTo("G취소") != 0) {
			    		if(list.status.compareTo("배차") != 0 && list.status.compareTo("G배차") != 0) {
							if(list.status.compareTo("운행") != 0 && list.status.compareTo("G운행") != 0) {
				    			if(list.status.compareTo("대기") != 0 && list.status.compareTo("G대기") != 0) {
						    		if(list.status.compareTo("예약") != 0 && list.status.compareTo("G예약") != 0) {
						    			if(list.status.equals("콜패스")) {
										v.setBackgroundColor(Color.rgb(220, 208, 255));
						    			}
						    			else {
											v.setBackgroundColor(Color.rgb(255, 255, 255));
						    			}
						    		}
						    		else {		    		
						    			v.setBackgroundColor(Color.rgb(243, 207, 207));
						    		}
								} else {			    	
						    		v.setBackgroundColor(Color.rgb(255, 255, 207));
						    	}
				    		} else {		    		
				    			v.setBackgroundColor(Color.rgb(219, 234, 200));
				    		}
			    		} else {		    	
			    			v.setBackgroundColor(Color.rgb(200, 200, 100));
			    		}
			    	} else {		    	
			    		v.setBackgroundColor(Color.rgb(201, 230, 233));
			    	}
			    } else {			    	
			    	v.setBackgroundColor(Color.rgb(255, 200, 255));
			    }
			    			    
				// Rows of another company (a different mCode) hide the customer name behind "☞
				// 타사콜".
				if(list.mCode.compareTo(CustomerListClass.DATA.UserInfo.mCode) != 0)
					tvCustomerName.setText("☞ 타사콜");
				else tvCustomerName.setText(list.cName);
		 		
				tvCustomerCallNumber.setText(list.callback);
				tvStartDong.setText(list.start);
				tvDestDong.setText(list.dest);
				tvCarKind.setText(list.car);
				tvPayment.setText(list.pay);
				tvShare.setText(list.share);
				tvRider.setText(list.rider);
				tvAlloc.setText(list.allocate);
				tvPickup.setText(list.pickup);
				tvComplete.setText(list.complete);
				// tvMoney shows riderMoney through Util.MoneyFormat, and tvRiderMoney below shows
				// total.
				tvMoney.setText(Util.MoneyFormat(list.riderMoney));			
				
				if(list.mpshare.compareTo("Y") == 0)
					tvMpShare.setText("공유");
				else tvMpShare.setText(""); 
				
				tvRiderMoney.setText(list.total);
				
				if(list.taxGbn.compareTo("Y") == 0)
					tvTaxGbn.setText("발행");
				else tvTaxGbn.setText("");
				
				// Rows are recycled, so every text color is set back to black. Without this, white
				// text from a previously selected row would carry over.
				tvNo.setTextColor(Color.rgb(0, 0, 0));
				tvStatus.setTextColor(Color.rgb(0, 0, 0));
				tvCustomerName.setTextColor(Color.rgb(0, 0, 0));
				tvCustomerCallNumber.setTextColor(Color.rgb(0, 0, 0));
				tvStartDong.setTextColor(Color.rgb(0, 0, 0));
				tvDestDong.setTextColor(Color.rgb(0, 0, 0));
				tvCarKind.setTextColor(Color.rgb(0, 0, 0));
				tvPayment.setTextColor(Color.rgb(0, 0, 0));
				tvShare.setTextColor(Color.rgb(0, 0, 0));
				tvRider.setTextColor(Color.rgb(0, 0, 0));
				tvAlloc.setTextColor(Color.rgb(0, 0, 0));
				tvPickup.setTextColor(Color.rgb(0, 0, 0));
				tvComplete.setTextColor(Color.rgb(0, 0, 0));
				tvMoney.setTextColor(Color.rgb(0, 0, 0));
				tvMpShare.setTextColor(Color.rgb(0, 0, 0));
				tvRiderMoney.setTextColor(Color.rgb(0, 0, 0));
				tvTaxGbn.setTextColor(Color.rgb(0, 0, 0));
				
				// The selected row gets a blue background with white text, which overrides the
				// status color.
				if(position == selector) {
				    v.setBackgroundColor(Color.rgb(0, 0, 255));
					tvNo.setTextColor(Color.rgb(255, 255, 255));
					tvStatus.setTextColor(Color.rgb(255, 255, 255));
					tvCustomerName.setTextColor(Color.rgb(255, 255, 255));
					tvCustomerCallNumber.setTextColor(Color.rgb(255, 255, 255));
					tvStartDong.setTextColor(Color.rgb(255, 255, 255));
					tvDestDong.setTextColor(Color.rgb(255, 255, 255));
					tvCarKind.setTextColor(Color.rgb(255, 255, 255));
					tvPayment.setTextColor(Color.rgb(255, 255, 255));
					tvShare.setTextColor(Color.rgb(255, 255, 255));
					tvRider.setTextColor(Color.rgb(255, 255, 255));
					tvAlloc.setTextColor(Color.rgb(255, 255, 255));
					tvPickup.setTextColor(Color.rgb(255, 255, 255));
					tvComplete.setTextColor(Color.rgb(255, 255, 255));
					tvMoney.setTextColor(Color.rgb(255, 255, 255));
					tvMpShare.setTextColor(Color.rgb(255, 255, 255));
					tvRiderMoney.setTextColor(Color.rgb(255, 255, 255));
					tvTaxGbn.setTextColor(Color.rgb(255, 255, 255));
				}

				if(CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
					tvMpShare.setVisibility(View.VISIBLE);
					LinearLayout16.setVisibility(View.VISIBLE);
				}
			}
			
			return v;
		}
	}

	/**
	 * Turns a status-filter position into the value the server matches. Position 1 gives the
	 * quoted list "'10','20','90'", and 0 or any unknown position gives "%" for all statuses.
	 */
	private String GetType(int nType){
		String szType="%";

		switch(nType) {
			case 1: szType="'10','20','90'"; break;
			case 2: szType="10"; break;
			case 3: szType="11"; break;
			case 4: szType="12"; break;
			case 5: szType="30"; break;
			case 6: szType="40"; break;
			case 7: szType="20"; break;
			case 8: szType="90"; break;
			default:break; 
		}
		
		return szType;
	}

	/**
	 * Turns a search-field position into its field code. Position 3 gives "4", and 0 or any
	 * unknown position gives "%".
	 */
	private String GetGBN(int nType){
		String szGBN="%";

		switch(nType) {
			case 1: szGBN="1"; break;
			case 2: szGBN="2"; break;
			case 3: szGBN="4"; break;
			case 4: szGBN="6"; break;
			case 5: szGBN="8"; break;
			case 6: szGBN="9"; break;
			case 7: szGBN="10"; break;
			default:break; 
		}

		return szGBN;
	}

	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts whose action is not "SEARCHORDER". The packet itself is the
			// "DATA" parcelable.
			if(Util.isEquals(intent.getAction(), "SEARCHORDER") == false) return;
			RecvPacket recvPacket = intent.getExtras().getParcelable("DATA");
			// Dispatch the received packet by its sub type.
			switch (recvPacket.SUB_TYPE) {
				// 106 uses the 28-field row layout, while 259 and 262 use the 32-field layout.
				case 106:
					PST_GET_ORDER_LIST(recvPacket);
					break;
				case 123:
					PST_GET_STATUS_RECV(recvPacket);
					break;
				case 155:
					PST_GETTODAY_TIME_RECV(recvPacket);
					break;
				case 172:
					PST_INSERT_DORDERTODAY_COPY_RECV(recvPacket);
					break;
				case 161:
					PST_GET_CALLCENTER_AMT_RECV(recvPacket);
					break;
				case 111:
					PST_CUSTOMER_CALLCENTER_RECV(recvPacket);
					break;
				case 168:
					PST_DRIVER_INFO_PANELTY_RECV(recvPacket);
					break;
				case 169:
					PST_SET_DRIVER_PANELTY_RECV(recvPacket);
					break;
				// Packets 116 and 258 both set a status and share one reply handler.
				case 116:
				case 258:
					PST_SET_STATUS_RECV(recvPacket);
					break;
				case 117:
					PST_GET_RIDER_INFO_RECV(recvPacket);
					break;
				case 245:
					PST_GET_ALLOC_SEND_SMS_DATA_RECV(recvPacket);
					break;

				case 259:
					PST_GET_ORDER_LIST_NEW_1(recvPacket);
					break;
				case 262:
					PST_GET_ORDER_LIST_NEW(recvPacket);
					break;

				case 263:
					performEmployInsuranceResponse(recvPacket);
					break;
				case 273:
					responseUpdateLogiallShare(recvPacket);
					break;
				// Sub types 223 and 272 both carry order detail and share one parser.
				case 223:
				case 272:
					responseOrderDetail(recvPacket);
					break;
			}
		}
	}
}
