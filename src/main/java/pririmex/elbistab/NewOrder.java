/*
 * Runs the order-entry screen. It binds SocketService and registers SocketRecv for "NEWORDER"
 * broadcasts, then sends numbered request packets through the bound ISocketAidl service; each
 * reply comes back as a RecvPacket, dispatched by a SUB_TYPE equal to the request number. Form
 * state is split between the views and the shared CustomerListClass.DATA and ORDERDATA fields,
 * which the many listeners rewrite as spinners and check boxes change. SetTotalAmount,
 * calculateInputAmt and calculateCallAmtTaxInvoice keep the fee fields in step. Route distance
 * comes either from Ver_Distance or from an HTTP route service on a worker thread, and both post
 * handler message 100. Saving is a reply-driven chain: tax center (171), optional rider check
 * (170), call-center balance (161) and insurance (263). Only after that does SendInsertOrder or
 * SendWaitOrder build the 113-slot packet sent as 269.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import org.reactivestreams.Subscription;

import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortRegisterResponse;

/**
 * Most decisions read spinner positions directly, so a position's meaning depends on the order of
 * entries in spStringPayType, spStringCarKindNew and the server ton list. Throughout the class,
 * payment positions 0 and 1 act as cash and 2 and up as credit. Car kind 4 is the truck with a ton
 * spinner, and a ton position above 2 switches truck rules from the light-truck settings to the
 * heavier cargo settings. Kinds 1 to 4 are the vehicles that may carry a tax invoice.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "IntegerDivisionInFloatingPointContext", "IfCanBeSwitch"})
public class NewOrder extends Activity
{
	// tvToday and tvCurrentTime show the server date and the device time. tvPickDay and tvPickTime
	// show the reservation date and time, as text when reservation is on and as a hint when it is
	// off, and open pickers 8 and 7 when tapped.
	TextView tvCurrentTime, tvPickTime, tvPickDay, tvToday;


	// Months are stored 1-based; onCreateDialog subtracts 1 for DatePickerDialog and the date
	// listeners add 1 back. Hour and minute start from the device clock in onCreate, while the
	// date comes from the server reply to request 155. The mReserve* values are what
	// CompareReserveTime and the pickup date in slot 46 use.
	private int mYear, mMonth, mDay, mHour, mMinute, mReserveYear, mReserveMonth, mReserveDay, mReserveHour, mReserveMinute;

	// Save and wait buttons. PST_SEND_INSERTORDER disables both once a packet is sent, and a
	// failed 269 reply or performFinish leaves them disabled, so the screen is closed rather than
	// resubmitted.
	private Button waitButton, receiptButton; 
	// vatEditText: 부가세
	private EditText mobileEdit, startMobileEdit, endMobileEdit, vatEditText, callAmtEdit;
	// Each button opens the dialer with the number from the mobile field beside it;
	// SetCustomerPosition and the position setters fill those fields from index 30 of the customer
	// records.
	private Button mobileButton, startMobileButton, endMobileButton;
	// callAmtCheckBox: 전화 착신금 부과
	// vatCheckBox: 부가세 체크박스
	private CheckBox vmsCheck, talkCheck, shortOrderCheck, vatCheckBox,cargoShareCheck, callAmtCheckBox;
	// chkShare: 합승
	// chkInsuGbn: 산재보험
	CheckBox chkShare, chkInsuGbn, chkTaxInvoice, chkNoFee;
	private OnCheckedChangeListener shareListener; // 합승 체크 처리
	private CheckBox exceptFlexCheck;
	// vatTitleText: 부가세 제목
	private TextView vatTitleText;

	// Optional sections toggled by getCenter: the short-order row appears when field 10 of the
	// call center record is "Y", the cargo-share row when fields 11 and 12 are both non-empty.
	private LinearLayout shortOrderLayout, cargoShareLayout;
	
	
	/**
	 * Guards against a second send while one is pending.
	 */
	private boolean bSendingOrder = false;
	// bSendIsOrderStatus: 첫 등록인지 아닌지 판단하기 위한 변수
	private boolean bSendIsOrderStatus = false;
	// Rider type and outsider flag from the SearchRider result. When sOutSider is "N", slots 87 to
	// 91 go out empty. Any other value, including the initial empty string, sends the text of the
	// rider code, phone, ton and kind fields.
	private String sDriverType = "";
	private String sOutSider = "";
	// True for the first second after onCreate; handler message 3 clears it. Listeners that test
	// it skip their work, so the selection events spinners fire when first laid out and the
	// automatic check box changes made during setup do not reset amounts or distances.
	private boolean bIsfirstCheckBox = true;
	
	
	// Car kind position recorded by the spCarKind listener once the startup guard is off.
	private int nCarKind = 0;
	private boolean bCallAmtFocus = false, bRiderMoneyFocus = false;
	/**
	 * Either 0 or 999, set by the spPayDD listener.
	 *
	 * Sent in slot 86. It is kept only for truck kind 4 with weight position above 2 and payment
	 * position 2 or 5, and otherwise reset to 0. Because this is a field, the reset carries over
	 * to later sends.
	 */
	private int nPayDD = 0;
	// Set by SetRiderAlloc once a rider is picked; performFinish then reports RIDERBAECHA true and
	// adds the rider's phone as RIDERMOBILE.
	private boolean bBarcha = false;
	private String sOrderSeq = ""; // the seq of the order the 269 reply saved
	// distance result in meters, shown in km by message 100
	private String sDisResult = "";
	
	// Ton spinner and its row. PST_GET_ETC_CODE_RECV fills it with a placeholder at position 0
	// followed by the server's ton names, and attaches its listener at the same time.
	Spinner spTruckWeight;
	LinearLayout llTruckWeight;
		
	// Meters per stored coordinate unit along longitude and latitude, used by Ver_Distance.
	// Example: a longitude gap of 10000 units is 10000 × 0.245 = 2450 m, a latitude gap of 10000
	// units is 3000 m.
	double RG_METERPER_LON = 0.245;
	double RG_METERPER_LAT = 0.3;
	// Travel time from the route service's body.totalTime, written by the getTotalTimeFromDawulMap
	// thread and reset to 0 after a failed lookup. Slot 105 sends it as (totalTime / 60) × 1.5,
	// with the integer division done first.
	private int totalTime = 0;
	/**
	 * Auto-applied and current fees shown in the confirmation dialog.
	 *
	 * Last automatic amount from calculateInputAmtCompare, kept across calls. It starts at 0, so
	 * if no setting applies on the first compare, the result is true.
	 */
	private int compareCallAmt = 0;
	// Call amount read from etCallAmt during the last calculateInputAmtCompare; the confirmation
	// dialog shows it next to compareCallAmt.
	private int compareUserCallAmt = 0;
	// compareCallAmtInvoice: 세금계산서 기준 금액
	private int compareCallAmtInvoice = 0;
	// Entered call amount from the last calculateCallAmtInvoiceCompare, shown beside
	// compareCallAmtInvoice in the invoice mismatch dialog.
	private int compareUserCallAmtInvoice = 0;
	
	// Display metrics of the default display, filled in onCreate.
	DisplayMetrics dm;
	/**
	 * 주문 동기화 플래그 (주문 등록 결과 수신 시 해제)
	 */
	private boolean bOrderSync = false;
	// isChangeDriveSubType: 대리구분 변경여부
	private boolean isChangeDriveSubType = false;
	// isChangeCarName: 차종구분 변경여부
	private boolean isChangeCarName = false;
	// Bound socket service. Each PST_* sender and the other packet senders pass their packet to
	// service.DataSend with the "NEWORDER" tag and catch any exception, so a call made before
	// binding or after a disconnect sends nothing.
	private ISocketAidl service;
	// Set by the connection callbacks; onCreate binds only when it is false and onDestroy unbinds
	// only when it is true.
	private boolean bound;
	// Receiver registered in onCreate and unregistered in onDestroy.
	private SocketRecv receiver;
	// Launch extras read in onCreate: call center code, phone number and payment code of a
	// customer to open with. When both code and phone are present they drive the customer detail
	// request and the delayed mobile list request.
	String recvCreadit, recvCCCode, recvTelNo;
	// Last reply split on the separator. PST_CUSTOMER_DETAIL_RECV and PST_DIS_CALC_PAY_RECV both
	// write it, and SetCustomerInfo reads the customer reply from it right after
	// PST_CUSTOMER_DETAIL_RECV returns.
	String[] sData;
	// Which dong search is pending: 1003 (0x3eb) for the start and 1004 (0x3ec) for the
	// destination. The 113 reply goes to the destination handler only when the value is 1004, and
	// to the start handler otherwise.
	int searchresult;
	// Runs follow-up work on the main thread. Message 3 ends the startup guard, 4 asks for the
	// call center list, 5 loads the selected call center and its customer, 7 asks for the ton
	// list, 40001 asks for the customer's mobile numbers, 100 shows the route distance and asks
	// for a fee, and 13000 asks for the server date.
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg)
		{						
			switch(msg.what)
			{								
				case 3:
						bIsfirstCheckBox = false;
						break;
				case 4:
				
						// User level 3 asks for every call center of its member code with the "%"
						// pattern, level 5 only for its own ccCode; other levels send nothing.
						if(CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") == 0)
							PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, "%");
						else if(CustomerListClass.DATA.UserInfo.cLevel.compareTo("5") == 0)
							PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode);
						break;
				case 5:
						// each call center entry occupies 13 slots
						int nCenterReal =  ((Spinner)findViewById(R.id.spCallcenterList)).getSelectedItemPosition()*13;
						
						// getCenter copies the selected 13-field record into CC. The customer
						// detail (105) is then requested with the launch code and phone when both
						// are set; with an empty code and the center's callback number when no
						// code came; with the center's own code and callback number when only the
						// code came.
						getCenter(nCenterReal);
						
						if(recvCCCode != null && recvTelNo != null)
							PST_SEND_CUSTOMERDETAIL(recvCCCode, recvTelNo);
						else if(recvCCCode == null)
							PST_SEND_CUSTOMERDETAIL("" ,getSelectedCallcenterCallback(nCenterReal));						
						else
							PST_SEND_CUSTOMERDETAIL(getSelectedCallcenterCCCode(nCenterReal),getSelectedCallcenterCallback(nCenterReal));
						
						break;
				case 7:  
						PST_GET_ETC_CODE();
						break;				
				case 40001:
					// Runs only when the screen was opened for a given customer;
					// SetCustomerPosition sends the same request after a requester search.
					if(recvCCCode != null && recvTelNo != null)
						PST_GET_CUSTMOBILE_LIST_SEND();	
					break;				
				case 100: 
					{							
		
						// sDisResult is in meters, so dividing by 1000 gives kilometers: "2450"
						// shows as " 2.45Km". A failed route lookup leaves "0", which shows "
						// 0.0Km" and still requests a fee.
						final double _newLength = Util.ParseDouble(sDisResult, 0.0)/1000;
						final String length  = " " + _newLength + "Km";					
						
						EditText etDistance = (EditText) findViewById(R.id.etDistance);
						
						etDistance.setText(length);
						
						// Each distance update ends here, so the fee is recalculated with the new
						// distance and the current car kind.
						PST_GET_PAY_CALC();
						break;
					}
				case 13000:
					// Posted once the service connects; the date reply then fills the call center
					// spinner and continues the startup chain with message 5.
					PST_GET_TODAY_TIME();
					break;
			}
		}
	};	
	
	
	
	// Binding is asynchronous, so the first requests wait for onServiceConnected. It stores the
	// interface, starts the date request and, when the screen was opened for a given customer,
	// asks for that customer's mobile list one second later.
	private ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			NewOrder.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true;

			handler.sendEmptyMessage(13000);
			if(recvCCCode != null && recvTelNo != null)
				handler.sendEmptyMessageDelayed(40001, 1000);
						
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect the senders meet a null service and their catch blocks drop the
			// request.
			service = null;
			bound = false;
		}
		
	};
		
	// Result of picker 6. monthOfYear is 0-based, so 1 is added to keep mMonth 1-based like the
	// server date.
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view,
						int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				updateDayDisplay();
			}
		};
		
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				updateTimeDisplay();
			}
		};
	// Result of picker 8. With reservation on, the status becomes 90 only when the new moment is
	// not in the past; otherwise the status keeps its value and the send later rejects the past
	// time.
	private DatePickerDialog.OnDateSetListener mReserveDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
					mReserveYear	= year;
					mReserveMonth	= monthOfYear + 1;
					mReserveDay		= dayOfMonth;
					
					if(((CheckBox)findViewById(R.id.chkReserve)).isChecked())
					{
						if(CompareReserveTime() == true)
						{
							ORDERDATA.pStatus = "90";
						}
					}
					
					updateReserveDayDisplay();
					
				}
			};
			
		// Result of picker 7, with the same status rule as the reservation date listener above.
		private TimePickerDialog.OnTimeSetListener mReserveTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mReserveHour	= hourOfDay;
					mReserveMinute	= minute;
					
					if(((CheckBox)findViewById(R.id.chkReserve)).isChecked())
					{
						if(CompareReserveTime() == true)
						{
							ORDERDATA.pStatus = "90";
						}
					}
					
					updateReserveTimeDisplay();
				}
			};

	// Builds the form in one pass: registers the receiver before binding so no reply is missed,
	// resets the shared order data, reads the launch extras, wires the listeners and fills the
	// fixed spinners. Server data such as the date, call centers, customer and ton list arrives
	// later through the handler chain started by onServiceConnected.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.neworder3);

		receiver = new SocketRecv();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver on newer
			// platform versions; older versions use the plain registration.
			registerReceiver(receiver, new IntentFilter("NEWORDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("NEWORDER"));
		}

		// Keeps the screen on while the form is open.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// bound is false on a fresh instance, so this binds here; BIND_AUTO_CREATE starts
		// SocketService if it is not running.
		if (!bound) {
			Intent intent = new Intent(this, SocketService.class);
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}

		CustomerListClass.DATA.od.SetOrderDataInit();

		// DETAIL_CCCODE and DETAIL_TELNO decide which customer is loaded by message 5;
		// DETAIL_CREADIT preselects the payment type and DETAIL_JUKYO fills the remark field.
		Intent intent = getIntent();
		recvCCCode = intent.getStringExtra("DETAIL_CCCODE");
		recvTelNo = intent.getStringExtra("DETAIL_TELNO");
		recvCreadit = intent.getStringExtra("DETAIL_CREADIT");
		String recvJuckyo = intent.getStringExtra("DETAIL_JUKYO");

		EditText tvJuckyo = (EditText) findViewById(R.id.tvJuckyo);

		// 산재보험, 전화착신금 부과
		chkInsuGbn = (CheckBox) findViewById(R.id.chkInsuGbn);
		callAmtCheckBox = (CheckBox) findViewById(R.id.call_amt_check_box);
		callAmtEdit = (EditText) findViewById(R.id.etCallAmt);
		spTruckWeight = (Spinner) findViewById(R.id.spWeight);
		// The call amount check box is shown only when Util.isEnableVat is true; INVISIBLE keeps
		// its space in the layout.
		if (Util.isEnableVat())
			callAmtCheckBox.setVisibility(View.VISIBLE);
		else
			callAmtCheckBox.setVisibility(View.INVISIBLE);

		exceptFlexCheck = (CheckBox) findViewById(R.id.except_flex_check);
		
		vmsCheck = (CheckBox) findViewById(R.id.vms_check);

		talkCheck = (CheckBox) findViewById(R.id.talk_check);

		receiptButton = (Button) findViewById(R.id.btnSaveOrder);

		waitButton = (Button) findViewById(R.id.btnSaveWait);

		mobileEdit = (EditText) findViewById(R.id.mobile_edit);
		mobileButton = (Button) findViewById(R.id.mobile_button);
		mobileButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fewer than seven characters counts as no number. ACTION_DIAL only opens the
				// dialer with the number filled in; the user still places the call.
				if (mobileEdit.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + mobileEdit.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);

			}
		});

		startMobileEdit = (EditText) findViewById(R.id.start_mobile_edit);
		startMobileButton = (Button) findViewById(R.id.start_mobile_button);
		startMobileButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (startMobileEdit.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + startMobileEdit.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);

			}
		});

		endMobileEdit = (EditText) findViewById(R.id.end_mobile_edit);
		endMobileButton = (Button) findViewById(R.id.end_mobile_button);
		endMobileButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (endMobileEdit.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + endMobileEdit.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);

			}
		});

		// A missing remark or payment extra becomes an empty string so later length checks and
		// text fields do not see null.
		tvJuckyo.setText(recvJuckyo == null ? "" : recvJuckyo);
		recvCreadit = recvCreadit == null ? "" : recvCreadit;

		llTruckWeight = (LinearLayout) findViewById(R.id.linearLayout3);
		llTruckWeight.setVisibility(View.VISIBLE);

		tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
		tvToday = (TextView) findViewById(R.id.tvToday);
		tvPickTime = (TextView) findViewById(R.id.tvPickTime);

		// Tapping the reservation labels opens the reservation pickers; onCreateDialog builds them
		// from the mReserve* values.
		tvPickTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(7);
			}
		});

		tvPickDay = (TextView) findViewById(R.id.tvPickDate);

		tvPickDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(8);
			}
		});

		// Device hour and minute seed both the current and the reservation time; the date fields
		// wait for the server reply.
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mReserveHour = mHour;
		mReserveMinute = mMinute;

		chkShare = (CheckBox) findViewById(R.id.chkShare);
		chkNoFee = (CheckBox) findViewById(R.id.chknofee);
		// The fee-free box is always shown; its value goes out as pShare_amt_gbn in slot 77.
		chkNoFee.setVisibility(View.VISIBLE);

		shortOrderLayout = (LinearLayout) findViewById(R.id.short_order_layout);
		shortOrderCheck = (CheckBox) findViewById(R.id.short_order_check);
		// Only checking triggers work. The box is cleared again when a reservation is on or the
		// car kind is not position 0. Otherwise the server is asked (271) whether a short order is
		// allowed, and a refusal unchecks it in performCheckShortOrderResponse.
		shortOrderCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

					if (chkReserve.isChecked()) {
						new NoticeDialog(NewOrder.this)
								.setMessage(getString(R.string.short_reserve_check_short_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();

						shortOrderCheck.setChecked(false);

						return;
					}
					if (spCarKind.getSelectedItemPosition() != 0) {
						new NoticeDialog(NewOrder.this)
								.setMessage(getString(R.string.short_change_car_kind_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();

						shortOrderCheck.setChecked(false);

						return;
					}

					// 체크한 경우에만 단건 오더 사용 가능 여부를 요청한다.
					requestCheckShortOrder();
				}
			}
		});

		cargoShareLayout = (LinearLayout) findViewById(R.id.cargo_share_layout);
		cargoShareCheck = (CheckBox) findViewById(R.id.cargo_share_check);
		// Checking needs a truck (kind 4) with ton position 5 or above and a car name chosen;
		// otherwise the box is cleared with a message. Sharing (chkShare) must also be on, and on
		// payment positions 2 or 5 the separate-payment option (spPayDD position 1) must be
		// selected.
		cargoShareCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
					Spinner spCarName = (Spinner) findViewById(R.id.spCarName);
					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
					Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
					if ((spCarKind.getSelectedItemPosition() == 4) && (spTruckWeight.getSelectedItemPosition() >= 5) && (spCarName.getSelectedItemPosition() >= 1)) {
						if (!chkShare.isChecked()) {
							cargoShareCheck.setChecked(false);

							// 합승이 아니면 체크 불가 메시지
							Util.NotifyMessage(NewOrder.this, getString(R.string.cargo_share_title)
									, getString(R.string.cargo_share_no_share_message));
						} else {
							if ((spPayment.getSelectedItemPosition() == 2) || //외상이면서
									(spPayment.getSelectedItemPosition() == 5)) { //외상카드면서

								//외상별도 결제가 아니면 체크해제 하도록 한다.
								if (spPayDD.getSelectedItemPosition() != 1) {
									cargoShareCheck.setChecked(false);
									Util.NotifyMessage(NewOrder.this, getString(R.string.cargo_share_title)
											, getString(R.string.cargo_share_late_payment_message));
								}
							}
						}
					} else {
						cargoShareCheck.setChecked(false);

						Util.NotifyMessage(NewOrder.this, getString(R.string.cargo_share_title)
								, getString(R.string.cargo_share_no_receipt_message));
					}
				}
			}
		});

		// For a credit order with a tax invoice, or a heavy truck, the call amount stays as it is
		// in both directions. Otherwise checking disables and zeroes the call amount, and
		// unchecking re-enables it and recomputes it with calculateInputAmt.
		chkNoFee.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

				if (isChecked) {

					if ((spPayment.getSelectedItemPosition() >= 2 && chkTaxInvoice.isChecked())
							|| (spCarKind.getSelectedItemPosition() == 4 && spTruckWeight.getSelectedItemPosition() > 2)) {

					} else {

						callAmtCheckBox.setEnabled(false);
						callAmtCheckBox.setChecked(false);
						callAmtEdit.setEnabled(false);
						callAmtEdit.setText("0");
					}

				} else {

					if ((spPayment.getSelectedItemPosition() >= 2 && chkTaxInvoice.isChecked())
							|| (spCarKind.getSelectedItemPosition() == 4 && spTruckWeight.getSelectedItemPosition() > 2)) {

					} else {

						callAmtCheckBox.setEnabled(true);
						callAmtEdit.setEnabled(true);

					}

					calculateInputAmt();

				}

			}
		});

		// A new order starts in status 10. Reservation switches it to 90, rider assignment to 11
		// and the wait save to 20.
		CustomerListClass.DATA.od.pStatus = "10";

		Spinner spCallcenterList = (Spinner) findViewById(R.id.spCallcenterList);
		// A call center change reloads CC from the 13-field record at position × 13. A requester
		// already chosen belongs to the old center, so its name and phone are cleared and the user
		// is told to pick again; the senders also refuse a mismatch between CC.ccCode and pCccode.
		spCallcenterList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int Pos_N = 0;

				Spinner spCentList = (Spinner) findViewById(R.id.spCallcenterList);
				Pos_N = spCentList.getSelectedItemPosition() * 13;

				getCenter(Pos_N);

				EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
				if (ettTelNo.getText().length() > 0) {
					Util.NotifyMessage(NewOrder.this, "접수처 변경", "의뢰지가 선택되어 있는 상태에서 접수처를 변경하여 의뢰지가 초기화됩니다. 의뢰지를 다시 선택하여 주십시오.");

					EditText ettUName = (EditText) findViewById(R.id.etaCustName);

					ettUName.setText("");
					ettTelNo.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The SMS spinner's selection is read only when the order is built, so its listener does
		// nothing.
		Spinner spSmsList = (Spinner) findViewById(R.id.spSMSList);
		spSmsList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button btnSearchCustomer = (Button) findViewById(R.id.btnSearchCustomer);
		// Requester search opens OrderPosition; the pick returns as request 1000 and
		// SetCustomerPosition fills the form.
		btnSearchCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestCustomerSearchData();
			}
		});

		Button btnCallCustomer = (Button) findViewById(R.id.btnCallCustomer);
		btnCallCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etTelNo = (EditText) findViewById(R.id.ettTelNo);

				if (etTelNo.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + etTelNo.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);
			}
		});

		Button btnSetStart = (Button) findViewById(R.id.btnSetStart);
		btnSetStart.setOnClickListener(new OnClickListener() {
			// With no customer record loaded (code at index 0 empty) the start is copied from the
			// requester fields. Otherwise the whole customer record becomes the start, which also
			// sets coordinates and starts a distance lookup.
			@Override
			public void onClick(View v) {
				if (CustomerListClass.DATA.customerData[0].compareTo("") == 0)
					SetStartPosition();
				else
					SetStartPosition(CustomerListClass.DATA.customerData);
			}
		});

		Button btnSetDestination = (Button) findViewById(R.id.btnSetDestination);
		btnSetDestination.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same choice for the destination: requester fields when no record is loaded,
				// otherwise the full customer record with coordinates and distance.
				if (CustomerListClass.DATA.customerData[0].compareTo("") == 0)
					SetEndPosition();
				else
					SetEndPosition(CustomerListClass.DATA.customerData);
			}
		});

		// 출발지 간편검색
		Button btnStartSearch = (Button) findViewById(R.id.btnStartSearch);
		// Input that Long.parseLong accepts is searched as a phone number, anything else as a
		// name. STARTGBN 1 marks a start search; the result returns as 1008 and is applied by
		// onActivityResult.
		btnStartSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etStartSearch = (EditText) findViewById(R.id.etStartSearch);
				String strSearch = etStartSearch.getText().toString().trim();
				if (strSearch.length() < 1) {
					Util.NotifyMessage(NewOrder.this, "오류", "검색할 출발지가 없습니다");
					return;
				}
				Intent intent = new Intent(NewOrder.this, KaKaoSearch.class);
				intent.putExtra("STARTGBN", 1);
				try {
					Long.parseLong(strSearch);
					intent.putExtra("METHOD", "PHONENUMBER");
					intent.putExtra("SEARCHDATA", strSearch);
				} catch (Exception ex) {
					intent.putExtra("METHOD", "NAME");
					intent.putExtra("SEARCHDATA", strSearch);
				}
				startActivityForResult(intent, 1008);
			}
		});

		// 도착지 간편검색
		Button btnDestSearch = (Button) findViewById(R.id.btnDestSearch);
		// Destination quick search with STARTGBN 0; the result returns as 1009.
		btnDestSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etDestSearch = (EditText) findViewById(R.id.etDestSearch);
				String strSearch = etDestSearch.getText().toString().trim();
				if (strSearch.length() < 1) {
					Util.NotifyMessage(NewOrder.this, "오류", "검색할 도착지가 없습니다");
					return;
				}
				Intent intent = new Intent(NewOrder.this, KaKaoSearch.class);
				intent.putExtra("STARTGBN", 0);
				try {
					Long.parseLong(strSearch);
					intent.putExtra("METHOD", "PHONENUMBER");
					intent.putExtra("SEARCHDATA", strSearch);
				} catch (Exception ex) {
					intent.putExtra("METHOD", "NAME");
					intent.putExtra("SEARCHDATA", strSearch);
				}
				startActivityForResult(intent, 1009);
			}
		});

		// Swaps start and destination views, records and order fields in one step.
		Button btnChange = (Button) findViewById(R.id.btnChange);
		btnChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SetChangePosition();
			}
		});

		Button btnSearchStart = (Button) findViewById(R.id.btnSearchStart);
		btnSearchStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestStartCustomerSearchData();
			}
		});

		// Enter on the search button copies the start name into pSstart; returning false lets the
		// key event continue to other handlers.
		btnSearchStart.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					EditText etStartName = (EditText) findViewById(R.id.etStartCustomerName);
					CustomerListClass.DATA.od.pSstart = etStartName.getText().toString();
				}
				return false;
			}
		});

		Button btnCallStart = (Button) findViewById(R.id.btnCallStart);
		btnCallStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etTelNo = (EditText) findViewById(R.id.etStartTelNo);

				if (etTelNo.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + etTelNo.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);
			}
		});

		Button btnSearchStartDong = (Button) findViewById(R.id.btnSearchStartDong);
		// searchresult records that this 113 request is for the start, so the reply opens
		// SearchDong with STARTGBN 1 and request code 1003.
		btnSearchStartDong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etDongName = (EditText) findViewById(R.id.etStartDongName);
				String name = etDongName.getText().toString().trim();
				if (name.length() < 1) {
					Util.NotifyMessage(NewOrder.this, "오류", "검색할 동 명이 없습니다");
					return;
				}
				searchresult = 0x3eb;
				PST_SEND_REQUESTDONGNAME(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.CC.ccCode, name);
			}
		});

		Button btnSaveStart = (Button) findViewById(R.id.btnSaveStart);
		btnSaveStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the typed start fields; coordinates are not changed by this.
				SaveStartInfo();
			}
		});

		Button btnSearchDest = (Button) findViewById(R.id.btnSearchDest);
		btnSearchDest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestDestinationCustomerSearchData();
			}
		});

		Button btnCallEnd = (Button) findViewById(R.id.btnCallEnd);
		btnCallEnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etTelNo = (EditText) findViewById(R.id.etEndTelNo);

				if (etTelNo.getText().length() < 7) {
					return;
				}
				Uri uri = Uri.parse("tel:" + etTelNo.getText());
				Intent myActionDial = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(myActionDial);
			}
		});

		Button btnSearchDestDong = (Button) findViewById(R.id.btnSearchDestDong);
		// searchresult 1004 routes the 113 reply to the destination handler, which opens
		// SearchDong with request code 1004.
		btnSearchDestDong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etDongName = (EditText) findViewById(R.id.etEndDongName);
				String name = etDongName.getText().toString().trim();
				if (name.length() < 1) {
					Util.NotifyMessage(NewOrder.this, "오류", "검색할 동 명이 없습니다");
					return;
				}
				searchresult = 0x3ec;
				PST_SEND_REQUESTDONGNAME(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.CC.ccCode, name);
			}
		});

		Button btnSaveDest = (Button) findViewById(R.id.btnSaveDest);
		btnSaveDest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveDestInfo();
			}
		});

		CheckBox chkDisGbn = (CheckBox) findViewById(R.id.chkDisGbn);
		// Toggling distance mode changes which fee column the 270 reply uses and the flag sent in
		// the request, so a new fee is requested at once.
		chkDisGbn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PST_GET_PAY_CALC();
			}
		});

		CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
		// Turning reservation on clears the short-order box, labels the status, sets status 90
		// only for a time that is not past and enables the release time field. Turning it off
		// returns the status to 10 and locks the field. Both refresh the picker labels, which
		// switch between text and hint.
		chkReserve.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					if (shortOrderCheck.isChecked()) {
						shortOrderCheck.setChecked(false);
					}

					TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
					tvStatus.setText("예약");
					if (CompareReserveTime()) {
						CustomerListClass.DATA.od.pStatus = "90";
					}
					EditText et = (EditText) findViewById(R.id.tvReleaseTime);
					et.setEnabled(true);

					updateReserveDayDisplay();
					updateReserveTimeDisplay();
				} else {
					TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
					tvStatus.setText("접수");
					CustomerListClass.DATA.od.pStatus = "10";
					EditText et = (EditText) findViewById(R.id.tvReleaseTime);
					et.setEnabled(false);

					updateReserveDayDisplay();
					updateReserveTimeDisplay();
				}
			}
		});

		EditText et = (EditText) findViewById(R.id.tvReleaseTime);
		et.setEnabled(false);
		// Enter writes "10" into pRelease_time; both senders later overwrite it with the field's
		// trimmed text.
		et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					CustomerListClass.DATA.od.pRelease_time = "10";
				}
				return false;
			}
		});

		// Keeps pShare_gbn in step with the box and stores the listener in shareListener.
		// Unchecking also clears pShare_amt_gbn and, since cargo sharing needs sharing, unchecks
		// cargo share with a notice.
		chkShare.setOnCheckedChangeListener(shareListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CustomerListClass.DATA.od.pShare_gbn = (isChecked ? "Y" : "N");
				if (!isChecked) {
					CustomerListClass.DATA.od.pShare_amt_gbn = "N";

					if (cargoShareCheck.isChecked()) {
						cargoShareCheck.setChecked(false);

						new NoticeDialog(NewOrder.this)
								.setMessage(getString(R.string.cargo_share_uncheck_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();
					}
				}
			}
		});

		// Fixed spinners filled from string arrays; their positions are turned into codes for
		// slots 93 to 97 of the order packet.
		Spinner spTelNo = (Spinner) findViewById(R.id.spTelNoGbn);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spStringTelNoGbn, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTelNo.setAdapter(adapter);
		spTelNo.setSelection(0);

		Spinner spCalCenter = (Spinner) findViewById(R.id.spCallcenterTopTel);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.spStringCallcenter,
				android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCalCenter.setAdapter(adapter1);

		Spinner spStart = (Spinner) findViewById(R.id.spStartTelNo);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.spStringSDEST,
				android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spStart.setAdapter(adapter2);

		Spinner spDest = (Spinner) findViewById(R.id.spDestTelNo);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.spStringSDEST,
				android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDest.setAdapter(adapter3);

		// Payment type spinner; its listener below is the main place where amount editability
		// follows the payment type.
		Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.spStringPayType,
				android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPayment.setAdapter(adapter4);
		spPayment.setPrompt("요금 구분");
		spPayment.setSelection(0);

		// A payment code from the launch intent selects position code − 1, with 1 as the fallback
		// value, so an unparsable code selects position 0.
		if (recvCreadit.length() > 0) {
			spPayment.setSelection(Util.ParseInt(recvCreadit, 1) - 1);
		}

		// Ignored during the startup second. Otherwise it re-derives which amount fields are
		// editable for the new payment type, sets pPay_gbn, shows the card and separate-payment
		// controls, decides insurance visibility and VAT, and finally recomputes the call amount
		// unless the order is fee-free.
		spPayment.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (bIsfirstCheckBox) {
					return;
				}

				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);
				EditText tvtotal = (EditText) findViewById(R.id.tvTotal);
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind); // 차종구분
				Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
				// Switching to cash with a tax invoice on a vehicle resets rider money to the
				// total and recomputes the call amount; a fee-free order keeps the call amount
				// check box off.
				if (chkTaxInvoice.isChecked() && position < 2 && spCarKind.getSelectedItemPosition() > 0) {
					etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0)));
					calculateInputAmt();

					if (chkNoFee.isChecked()) {
						callAmtCheckBox.setEnabled(false);
						callAmtCheckBox.setChecked(false);
					}
				}

				// A truck on payment position 2 forces the tax invoice on, and checking it runs
				// that box's listener first. Rider money then starts at the full total and both
				// amounts become editable.
				if ((spCarKind.getSelectedItemPosition() == 4) && (position == 2)) {
					chkTaxInvoice.setChecked(true);

					etRiderMoney.setEnabled(true);
					etCallAmt.setEnabled(true);
					int total = Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0);
					etRiderMoney.setText(Util.MoneyFormat("" + total));
				} else if ((spCarKind.getSelectedItemPosition() == 4) && (spTruckWeight.getSelectedItemPosition() > 2)) {
					// Heavy truck: the call amount is always editable. On credit rider money is
					// total minus call amount, e.g. 100,000 − 8,000 = 92,000, and can be edited;
					// on cash it is the whole total and locked.
					etCallAmt.setEnabled(true);
					if (position >= 2) {
						etRiderMoney.setText(Util.MoneyFormat("" + (Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0) - Util.ParseInt(etCallAmt.getText().toString().replace(",", ""), 0))));
						etRiderMoney.setEnabled(true);
					} else {
						etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0)));
						etRiderMoney.setEnabled(false);
					}
				} else if (((spCarKind.getSelectedItemPosition() > 0) && (spCarKind.getSelectedItemPosition() <= 4))
						&& position >= 2) {
					// Other vehicles on credit: amounts become editable only with a tax invoice;
					// without one the call amount is zeroed and both fields are locked.
					if (chkTaxInvoice.isChecked()) {
						etRiderMoney.setEnabled(true);
						etCallAmt.setEnabled(true);

						if (position < 2) {
							etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0)));
							etCallAmt.setText("0");
						}

					} else {
						etCallAmt.setText("0");
						etRiderMoney.setEnabled(false);

						etCallAmt.setEnabled(false);
					}
				} else {
					// Remaining cases, such as no vehicle or cash without the truck rules, zero
					// and lock the call amount and lock rider money.
					etCallAmt.setText("0");
					etRiderMoney.setEnabled(false);

					etCallAmt.setEnabled(false);
				}
				// pPay_gbn follows the position: position p becomes code p + 1.
				GetPayGBN(position);

				// 6번 요금구분은 차량구분을 4번으로 선택한다.
				if (position == 6) {
					spCarKind.setSelection(4);
					GetKind(4);
				}

				// The card button appears only for payment position 5.
				if (position == 5) {
					Button btnCard = (Button) findViewById(R.id.btnCard);
					btnCard.setVisibility(View.VISIBLE);
				} else {
					Button btnCard = (Button) findViewById(R.id.btnCard);
					btnCard.setVisibility(View.GONE);
				}

				// The separate-payment spinner applies only to heavy trucks on payment 2 or 5; at
				// send time nPayDD is reset to 0 in the other cases.
				if (spCarKind.getSelectedItemPosition() == 4
						&& (spTruckWeight.getSelectedItemPosition() > 2)
						&& (position == 2 || position == 5)) {
					spPayDD.setVisibility(View.VISIBLE);
				} else {
					spPayDD.setVisibility(View.GONE);
				}

				// 선불, 착불일 경우 산재보험을 받지 않는다.
				if (position == 0 || position == 1) {
					chkInsuGbn.setVisibility(View.INVISIBLE);
					chkInsuGbn.setChecked(false);
				} else {

					if (spCarKind.getSelectedItemPosition() >= 1 && spCarKind.getSelectedItemPosition() <= 4) { // 다마/밴/라보/트럭 일때만 표시
						chkInsuGbn.setVisibility(View.VISIBLE);
					} else { // 그외에 경우
						chkInsuGbn.setVisibility(View.INVISIBLE);
					}

				}

				// VAT applies only to cash orders. Unchecking the VAT box runs its listener, which
				// adds the VAT back through resetVat; the second resetVat then finds the VAT field
				// cleared and adds 0.
				if (position != 0 && position != 1) {
					vatCheckBox.setChecked(false);
					resetVat();
				}

				// 현금건 계산서 발행시 주의문 호출
				if ((position == 0 || position == 1) && chkTaxInvoice.isChecked()) {
					String subGroupId = CustomerListClass.DATA.customerData[47];

					if (subGroupId == null || subGroupId.isEmpty() || subGroupId.length() < 10) {
						new NoticeDialog(NewOrder.this)
								.setMessage("현금건 계산서 발행 오더는 산재보험을 고객이 납부해야 하는 오더입니다.\n해당 고객의 거래처가 등록되어야 하고 거래처 정보에 사업자 정보가 등록되어야 합니다.\n산재보험 관련하여 고객에게도 안내 하시기 바랍니다.")
								.setShowNegativeButton(false)
								.show();
					}
				}

				// With VAT features on, credit tax-invoice orders and heavy trucks lock the call
				// amount check box off and take a typed amount; in the other cases the box decides
				// whether the amount field is editable.
				if (Util.isEnableVat()) {
					if (chkTaxInvoice.isChecked()) {

						if (position >= 2) {
							callAmtCheckBox.setChecked(false);
							callAmtCheckBox.setEnabled(false);

							callAmtEdit.setEnabled(true);
						} else {

							if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
								callAmtCheckBox.setChecked(false);
								callAmtCheckBox.setEnabled(false);

								callAmtEdit.setEnabled(true);
							} else {
								callAmtCheckBox.setEnabled(true);
								if (callAmtCheckBox.isChecked())
									callAmtEdit.setEnabled(true);
								else
									callAmtEdit.setEnabled(false);
							}
						}

					} else {

						if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
							callAmtCheckBox.setChecked(false);
							callAmtCheckBox.setEnabled(false);

							callAmtEdit.setEnabled(true);
						} else {
							callAmtCheckBox.setEnabled(true);
							if (callAmtCheckBox.isChecked())
								callAmtEdit.setEnabled(true);
							else
								callAmtEdit.setEnabled(false);
						}
					}

					// A fee-free cash order with a tax invoice keeps the call amount check box
					// disabled.
					if (chkTaxInvoice.isChecked() && position < 2) {

						if (chkNoFee.isChecked()) {

							callAmtCheckBox.setEnabled(false);

						}
					}
				}

				// 무료오더가 아닐때는 계산서 발행시 부가세 계산
				if (!chkNoFee.isChecked()) {
					calculateCallAmtTaxInvoice();
					calculateInputAmt();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
		ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(this, R.array.spStringCarKindNew,
				android.R.layout.simple_spinner_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCarKind.setAdapter(adapter5);
		spCarKind.setPrompt("차량 구분");
		spCarKind.setSelection(0);

		// Runs on each car kind change. Short orders allow only position 0, so another choice is
		// undone. Only position 4 keeps cargo sharing. The rest toggles the ton, car name, flex
		// and driver sub-type controls, sets the dispatch distance from nBaechaDis, and after the
		// startup second recomputes basic fee, total and call amount and requests a new fee.
		spCarKind.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 단건 오더를 체크한 상태에서 차량을 선택하려 할때 에러메시지 출력
				if (position != 0 && shortOrderCheck.isChecked()) {
					new NoticeDialog(NewOrder.this)
							.setMessage(getString(R.string.short_change_car_kind_no_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();

					// setSelection(0) re-enters this listener with position 0, which passes the
					// short-order check.
					spCarKind.setSelection(0);
					return;
				}

				if (position != 4 && cargoShareCheck.isChecked()) {
					cargoShareCheck.setChecked(false);

					new NoticeDialog(NewOrder.this)
							.setMessage(getString(R.string.cargo_share_uncheck_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
				}

				CheckBox chkDriversubtype = (CheckBox) findViewById(R.id.chkDriverSubType);
				Spinner truckWeightSpinner = (Spinner) findViewById(R.id.spWeight);
				Spinner flexSpinner = (Spinner) findViewById(R.id.spFlex);
				Spinner payDD = (Spinner) findViewById(R.id.spPayDD);
				Spinner spCarName = (Spinner) findViewById(R.id.spCarName);

				EditText allocationDistanceEditText = (EditText) findViewById(R.id.tvAllocDistance);
				// Positions 0, 5 and 6 have no ton or car name. Only 0 keeps the driver sub-type
				// box and only 6 shows the flex spinner. They use dispatch distance nBaechaDis[0]
				// and drop the tax invoice, which needs a vehicle.
				if (position == 0 || position == 5 || position == 6) {
					// Clearing the ton keeps the heavy-truck tests, which look at the ton
					// position, from applying after the kind changes.
					truckWeightSpinner.setSelection(0);// 중량을 클리어 해준다.

					chkDriversubtype.setVisibility(View.VISIBLE);
					truckWeightSpinner.setVisibility(View.GONE);
					spCarName.setVisibility(View.INVISIBLE);
					spCarName.setSelection(0);

					if (position == 5 || position == 6) {
						chkDriversubtype.setChecked(false);
						chkDriversubtype.setVisibility(View.GONE);
					} else {
						chkDriversubtype.setVisibility(View.VISIBLE);
					}

					if (position == 6) {
						flexSpinner.setVisibility(View.VISIBLE);
						setFlexType();
					} else {
						flexSpinner.setVisibility(View.GONE);
					}

					// During the startup second the dispatch distance and tax invoice are left as
					// loaded.
					if (!bIsfirstCheckBox) {
						chkTaxInvoice.setChecked(false);
						allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[0] + " Km");
					}

					chkInsuGbn.setVisibility(View.INVISIBLE);

					// The call amount check box becomes usable again for these kinds unless the
					// order is fee-free.
					if (Util.isEnableVat()) {
						callAmtCheckBox.setEnabled(true);

						if (chkNoFee.isChecked()) {

							callAmtCheckBox.setEnabled(false);

						}
					}

				} else if (position == 4) {

					// Truck: ton and car name are shown and the driver sub-type is removed. Ton
					// position 5 and up uses nBaechaDis[3], lower ones nBaechaDis[2]. Insurance is
					// offered only on credit.
					chkDriversubtype.setChecked(false);
					chkDriversubtype.setVisibility(View.GONE);
					truckWeightSpinner.setVisibility(View.VISIBLE);
					spCarName.setVisibility(View.VISIBLE);
					flexSpinner.setVisibility(View.GONE);
					// 처음 시작시 거리를 초기화 하지 않는다.
					if (spTruckWeight != null && !bIsfirstCheckBox) {
						if (spTruckWeight.getSelectedItemPosition() >= 5) {
							allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[3] + " Km");
						} else {
							allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");
						}
					}

					// 산재보험, 전화착신금 부과
					Spinner sPayment = (Spinner) findViewById(R.id.spPayment);
					if (sPayment.getSelectedItemPosition() == 0 || sPayment.getSelectedItemPosition() == 1) {
						chkInsuGbn.setVisibility(View.INVISIBLE);
					} else {
						chkInsuGbn.setVisibility(View.VISIBLE);
					}

					// With VAT features on, a credit tax-invoice truck or a heavy truck locks the
					// check box off; otherwise it is usable unless the order is fee-free.
					if (Util.isEnableVat()) {
						if (chkTaxInvoice.isChecked()) {
							if (sPayment.getSelectedItemPosition() >= 2) {
								callAmtCheckBox.setChecked(false);
								callAmtCheckBox.setEnabled(false);
							} else {
								callAmtCheckBox.setEnabled(true);
								if (chkNoFee.isChecked()) {
									callAmtCheckBox.setEnabled(false);
								}
							}
						} else {

							if (truckWeightSpinner.getSelectedItemPosition() > 2) {
								callAmtCheckBox.setChecked(false);
								callAmtCheckBox.setEnabled(false);
							} else {
								callAmtCheckBox.setEnabled(true);
								if (chkNoFee.isChecked()) {
									callAmtCheckBox.setEnabled(false);
								}
							}
						}
					}

				} else {// 화물가맹 거리를 셋팅
					// Positions 1 to 3: position 2 uses nBaechaDis[2], positions 1 and 3 use
					// nBaechaDis[1]. The ton is cleared since only trucks use it.
					if (!bIsfirstCheckBox) {
						if (position == 2) {
							allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");
						} else {
							allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[1] + " Km");
						}
					}

					truckWeightSpinner.setSelection(0);// 중량을 클리어 해준다.

					chkDriversubtype.setChecked(false);
					chkDriversubtype.setVisibility(View.GONE);
					truckWeightSpinner.setVisibility(View.GONE);
					flexSpinner.setVisibility(View.GONE);
					spCarName.setVisibility(View.INVISIBLE);
					spCarName.setSelection(0);

					// 산재보험, 전화착신금 부과
					Spinner sPayment = (Spinner) findViewById(R.id.spPayment);
					if (sPayment.getSelectedItemPosition() == 0 || sPayment.getSelectedItemPosition() == 1) {
						chkInsuGbn.setVisibility(View.INVISIBLE);
					} else {
						chkInsuGbn.setVisibility(View.VISIBLE);
					}

					// Same check box rule for kinds 1 to 3: a credit tax invoice locks it off,
					// other cases leave it usable unless fee-free.
					if (Util.isEnableVat()) {

						if (chkTaxInvoice.isChecked()) {

							if (sPayment.getSelectedItemPosition() > 1) {

								callAmtCheckBox.setEnabled(false);
								callAmtCheckBox.setChecked(false);

							} else {
								callAmtCheckBox.setEnabled(true);

								if (chkNoFee.isChecked()) {

									callAmtCheckBox.setEnabled(false);

								}
							}

						} else {

							callAmtCheckBox.setEnabled(true);
							if (chkNoFee.isChecked()) {

								callAmtCheckBox.setEnabled(false);

							}

						}

					}

				}

				// After startup a kind change resets the call amount to 0, sets pKind and pCbasic
				// through GetKind, shows the call center's basic fee for that kind, recomputes the
				// total and requests a server fee.
				if (!bIsfirstCheckBox && spTruckWeight != null) {
					nCarKind = position;

					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
					EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
					EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);
					EditText tvTotal = (EditText) findViewById(R.id.tvTotal);

					if (chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition() >= 2 && position > 0) {
						etCallAmt.setEnabled(true);
						etRiderMoney.setEnabled(true);
					} else {
						// Going back to position 0 drops the tax invoice, since it needs a
						// vehicle.
						if (position == 0) {
							chkTaxInvoice.setChecked(false);
						}

						etRiderMoney.setEnabled(false);

						etCallAmt.setEnabled(false);
					}

					// The call amount restarts at 0 on each kind change; its editable state then
					// follows the check box or a credit tax invoice.
					etCallAmt.setText("0");

					if (Util.isEnableVat()) {

						if (callAmtCheckBox.isChecked()) {
							etCallAmt.setEnabled(true);
						} else if (chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition() >= 2) {
							etCallAmt.setEnabled(true);
						} else {
							etCallAmt.setEnabled(false);
						}

					}

					// GetKind replaces pCbasic only when the call center's amount for the kind is
					// not "0", so the previous basic fee may remain.
					GetKind(position);

					EditText etBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);

					ORDERDATA pOrderData = CustomerListClass.DATA.od;
					etBasicAmt.setText(Util.MoneyFormat(pOrderData.pCbasic.replace(",", "")));

					SetTotalAmount(false);

					// Here the separate-payment spinner is shown for heavy trucks on payment 2;
					// the payment listener also shows it for payment 5.
					Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
					if (spPayment.getSelectedItemPosition() == 2 && (spTruckWeight.getSelectedItemPosition() > 2)
							&& position == 4) {
						spPayDD.setVisibility(View.VISIBLE);
					} else {
						spPayDD.setVisibility(View.GONE);
					}

					PST_GET_PAY_CALC();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Spinner spFast = (Spinner) findViewById(R.id.spFast);
		ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(this, R.array.spStringFast,
				android.R.layout.simple_spinner_item);
		adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFast.setAdapter(adapter6);
		spFast.setPrompt("배송");
		spFast.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				GetFast(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Spinner sDoc = (Spinner) findViewById(R.id.spDoc);
		ArrayAdapter<CharSequence> adapter7 = ArrayAdapter.createFromResource(this, R.array.spStringDOC,
				android.R.layout.simple_spinner_item);
		adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sDoc.setAdapter(adapter7);
		sDoc.setSelection(0);
		sDoc.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Document type position 3 selects fast position 1; any other position resets it
				// to 0. The spFast listener then maps the position to pFast.
				if (position == 3) {
					Spinner sFast = (Spinner) findViewById(R.id.spFast);
					sFast.setSelection(1);
				} else {
					spFast.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		EditText etBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);
		etBasicAmt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the field the total is recomputed, except while a call amount is
				// being charged. Focus then moves to the total field so the keyboard can be hidden
				// from its window.
				if (!hasFocus) {

					// 전화착신금 부과 중에는 총금액을 다시 계산하지 않는다.
					if (!callAmtCheckBox.isChecked()) {
						SetTotalAmount(false);
					}

					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					etKeyTot.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		// Reformats the amount as it is typed. setText calls onTextChanged again with the
		// reformatted text, which equals strCollectAmount and ends the loop; the cursor is placed
		// at the end of the new text.
		etBasicAmt.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText etBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					etBasicAmt.setText(strCollectAmount);
					Selection.setSelection(etBasicAmt.getText(), strCollectAmount.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		EditText etConn = (EditText) findViewById(R.id.tvConn);
		etConn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The connection fee is part of the total, so leaving the field recomputes it and
				// hides the keyboard.
				if (!hasFocus) {
					SetTotalAmount(false);
					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					etKeyTot.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		// Same reformatting loop guard as the basic fee watcher.
		etConn.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText etConn = (EditText) findViewById(R.id.tvConn);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					etConn.setText(strCollectAmount);
					Selection.setSelection(etConn.getText(), strCollectAmount.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		EditText etDiscount = (EditText) findViewById(R.id.edtDiscount);
		etDiscount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText edtDiscount = (EditText) findViewById(R.id.edtDiscount);
					// The discount is stored as typed; SetTotalAmount strips commas when it stores
					// pCdis again.
					ORDERDATA pOrderData = CustomerListClass.DATA.od;
					pOrderData.pCdis = edtDiscount.getText().toString();
					SetTotalAmount(false);
					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					etKeyTot.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		// Same reformatting loop guard for the discount.
		etDiscount.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText etDiscount = (EditText) findViewById(R.id.edtDiscount);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					etDiscount.setText(strCollectAmount);
					Selection.setSelection(etDiscount.getText(), strCollectAmount.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Button btnCalc = (Button) findViewById(R.id.btnCalc);
		btnCalc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);
				// A basic fee already entered is used as is for the local total; with none (0 or
				// unparsable) the server fee request (270) is sent instead.
				int nBasicAmt = Util.ParseInt(etBasicAmt.getText().toString().replaceAll(",", ""), 0);
				etBasicAmt.requestFocus();
				if (nBasicAmt > 0) {
					SetTotalAmount(false);
				} else
					PST_GET_PAY_CALC();
			}
		});

		EditText etJuckyo = (EditText) findViewById(R.id.tvJuckyo);
		etJuckyo.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText etKeyTot = (EditText) findViewById(R.id.tvJuckyo);
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		Button btnGoRider = (Button) findViewById(R.id.btnDriver);
		btnGoRider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String chkTaxOK;

				CheckBox chkTexInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);

				if (chkTexInvoice.isChecked()) {
					chkTaxOK = "Y";
				} else {
					chkTaxOK = "N";
				}

				// SearchRider is told whether a tax invoice is on; its result (1005) fills the
				// rider fields and sets status 11.
				Intent intent = new Intent(NewOrder.this, SearchRider.class);
				intent.putExtra("CHKTEXINVOICE", chkTaxOK);
				startActivityForResult(intent, 1005);
			}
		});

		EditText edtAllocDis = (EditText) findViewById(R.id.tvAllocDistance);
		edtAllocDis.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the EditText handle each key; Enter additionally hides the
				// keyboard.
				if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
					return false;
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					EditText edtAllocDis = (EditText) findViewById(R.id.tvAllocDistance);
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(edtAllocDis.getWindowToken(), 0);
					return false;
				} else {
					return false;
				}
			}
		});

		// Starts with the dispatch distance for car kind position 0; the car kind listener
		// replaces it after startup.
		edtAllocDis.setText(CustomerListClass.DATA.nBaechaDis[0] + " Km");

		Button btnSaveOrder = (Button) findViewById(R.id.btnSaveOrder);
		// First step of saving. It refuses a call amount above the total, asks to confirm a heavy
		// truck on cash with no call amount, then starts the chain with the tax-center request
		// (171).
		btnSaveOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);
				EditText etRidermoney = (EditText) findViewById(R.id.etRiderMoney);
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
				Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
				Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
				EditText etTotal = (EditText) findViewById(R.id.tvTotal);
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

				int nTotalAmt;
				int nCallAmt;

				etBasicAmt.requestFocus();

				nTotalAmt = Util.ParseInt(etTotal.getText().toString().replaceAll(",", ""), 0);
				nCallAmt = Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0);
				// Example: a total of 30,000 with a call amount of 35,000 is refused here.
				if (nTotalAmt < nCallAmt) {
					Util.NotifyMessage(NewOrder.this, "알림", "기사처리비가 총금액보다 많습니다.");
					return;
				}

				// A heavy truck on cash with call amount 0 asks first; confirming starts the same
				// chain, cancelling does nothing.
				if ((spCarKind.getSelectedItemPosition() == 4)
						&& (spWeight.getSelectedItemPosition() > 2)
						&& (spPayment.getSelectedItemPosition() < 2)
						&& ((Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0) == 0))) {
					new NoticeDialog(NewOrder.this)
							.setMessage("기사처리비가 입력되지 않았습니다.\n해당오더가 완료되면 처리비 없이 오더가 수행됩니다.\n접수하시겠습니까?")
							.setShowNegativeButton(true)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {

								@Override
								public void positive() {
									PST_GET_TAX_CENTER_SEND();
								}

								@Override
								public void natural() {

								}

								@Override
								public void negative() {

								}
							}).show();
				} else {
					PST_GET_TAX_CENTER_SEND();
				}
			}
		});

		Button btnSaveWait = (Button) findViewById(R.id.btnSaveWait);
		btnSaveWait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wait save skips the tax-center and rider checks. It goes straight to the
				// call-center balance request, and bSendIsOrderStatus false routes the end of the
				// chain to SendWaitOrder.
				bSendIsOrderStatus = false;
				PST_GET_CALLCENTER_AMT_SEND();
			}
		});

		Button btnCloseOrder = (Button) findViewById(R.id.btnCloseOrder);
		btnCloseOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The second-share box is shown only for five listed sub-group IDs; both senders send its
		// value in slot 84 only for the same IDs.
		CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);
		// 지정된 서브그룹일 때만 2차공유를 표시한다.
		if (CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0) {
			chkSecondShare.setVisibility(View.VISIBLE);
		} else if (CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0) {
			chkSecondShare.setVisibility(View.VISIBLE);
		} else if (CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0) {
			chkSecondShare.setVisibility(View.VISIBLE);
		} else if (CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0) {
			chkSecondShare.setVisibility(View.VISIBLE);
		} else if (CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
			chkSecondShare.setVisibility(View.VISIBLE);
		}

		// Second share depends on sharing, so checking it also checks chkShare.
		chkSecondShare.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CheckBox chkShare = (CheckBox) findViewById(R.id.chkShare);
					if (!chkShare.isChecked()) {
						chkShare.setChecked(true);
					}
				}
			}
		});

		CheckBox chkShareCheckBox = (CheckBox) findViewById(R.id.chkShare);
		// This listener replaces the one set on chkShare earlier. Unchecking is refused while
		// second share is on: the box is re-checked, which re-enters this listener with true.
		// Other changes are forwarded to shareListener so its order-data updates still run.
		chkShareCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);
					CheckBox chkShare = (CheckBox) findViewById(R.id.chkShare);
					if (chkSecondShare.isChecked()) {
						chkShare.setChecked(true);
						Toast.makeText(getApplicationContext(),
								"2차공유를 먼저 해지 하세요!", Toast.LENGTH_LONG).show();// 2차공유를 먼저 해지한 후 일반합승을 풀어야함.
						return;
					}

				}
				shareListener.onCheckedChanged(buttonView, isChecked);
			}
		});

		chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
		// 계산서 발행 체크 표시
		chkTaxInvoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// Skipped during startup. Checking needs a vehicle (kinds 1 to 4) and explains the
			// invoice rules on credit. It sets which amounts are editable, zeroes the call amount,
			// clears VAT, warns about cash invoices, sets the call amount box and recomputes the
			// amount. Unchecking restores rider money to the total unless the order is a heavy
			// truck.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (bIsfirstCheckBox) {
					return;
				}

				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);

				if (isChecked) {

					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind); // 차종구분

					// setChecked(false) re-enters this listener with false, so the unchecked
					// branch runs before the message is shown.
					if (spCarKind.getSelectedItemPosition() == 0 || spCarKind.getSelectedItemPosition() == 5 || spCarKind.getSelectedItemPosition() == 6) {
						chkTaxInvoice.setChecked(false);
						Util.NotifyMessage(NewOrder.this, "알림", "계산서 발행은 차량타입(다마/밴/라보/트럭)인 경우만 가능 합니다.");
						return;

					} else if (spPayment.getSelectedItemPosition() >= 2) {
						Util.NotifyMessage(NewOrder.this, "알림", "계산서 발급오더의 경우 위수탁세금계산서 발행을 동의한 기사님에 한해 해당오더를 처리하거나 직권배차 하실 수 있으며 오더가 완료되었을때 기사금액에 부가세(10%)가 포함된 금액으로 실시간 입금처리가 됩니다.\n" +
								"단,기사처리비는 정산이 이루어지지 않으니, 기본요금에는 고객에게 받을 신용금액을 입력하시고 기사금액에는 부가세를 제외한 기사운임을 입력하시면 됩니다.\n" +
								" 오더 완료후에는 정산관리/위탁세금계산서관리 화면에서 세금계산서를 일괄발행하시거나 해당오더목록에서 위탁세금계산서발행으로 건별 발행 하실 수 있습니다.\n" +
								" 자세한 내용문의 [000-000-0000]");
					}

					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);

					// Vehicle on credit: rider money starts at the total and both amounts are
					// editable. A heavy truck on cash edits only the call amount.
					if (spCarKind.getSelectedItemPosition() > 0 && spCarKind.getSelectedItemPosition() <= 4 && spPayment.getSelectedItemPosition() >= 2) {
						etRiderMoney.setEnabled(true);
						etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(etKeyTot.getText().toString().replace(",", ""), 0)));
						etCallAmt.setEnabled(true);
					} else if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
						etRiderMoney.setEnabled(false);
						etCallAmt.setEnabled(true);
					} else {
						etRiderMoney.setEnabled(false);
						etCallAmt.setEnabled(false);
					}

					etCallAmt.setText("0");

					// 계산서 발행 오더는 부가세 체크를 해제한다.
					if (vatCheckBox.isChecked()) {
						vatCheckBox.setChecked(false);
						resetVat();
					}

					String subGroupId = CustomerListClass.DATA.customerData[47];

					if (spCarKind.getSelectedItemPosition() >= 1
							&& spCarKind.getSelectedItemPosition() <= 4 // 다마/밴/라보/트럭 일때만
							&& spPayment.getSelectedItemPosition() >= 0
							&& spPayment.getSelectedItemPosition() <= 1 // 선결제/착결제 일때만
							&& (subGroupId == null
							|| subGroupId.isEmpty()
							|| subGroupId.length() < 10)) {
						new NoticeDialog(NewOrder.this)
								.setMessage("현금건 계산서 발행 오더는 산재보험을 고객이 납부해야 하는 오더입니다.\n해당 고객의 거래처가 등록되어야 하고 거래처 정보에 사업자 정보가 등록되어야 합니다.\n산재보험 관련하여 고객에게도 안내 하시기 바랍니다.")
								.setShowNegativeButton(false)
								.show();
					}

					// With VAT features on: on credit a vehicle types its call amount directly
					// with the check box off; on cash a heavy truck does the same, while other
					// kinds let the box decide and get an automatic amount.
					if (Util.isEnableVat()) {

						if (spPayment.getSelectedItemPosition() >= 2) {
							if (spCarKind.getSelectedItemPosition() >= 1 && spCarKind.getSelectedItemPosition() <= 4) { // 차량종류가 존재하면

								callAmtCheckBox.setChecked(false);
								callAmtCheckBox.setEnabled(false);

								callAmtEdit.setEnabled(true);
							} else {

								callAmtCheckBox.setEnabled(true);

								if (chkNoFee.isChecked()) {

									callAmtCheckBox.setEnabled(false);

								}
								if (callAmtCheckBox.isChecked()) {
									callAmtEdit.setEnabled(true);
								} else {

									callAmtEdit.setEnabled(false);

								}
							}
						} else { // 선부
							if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
								callAmtCheckBox.setChecked(false);
								callAmtCheckBox.setEnabled(false);

								callAmtEdit.setEnabled(true);
							} else {
								callAmtCheckBox.setEnabled(true);
								calculateInputAmt();

								if (chkNoFee.isChecked()) {

									callAmtCheckBox.setEnabled(false);
									callAmtCheckBox.setChecked(false);

								}

								if (callAmtCheckBox.isChecked()) {
									callAmtEdit.setEnabled(true);
								} else {
									callAmtEdit.setEnabled(false);
								}
							}
						}

					}

					// 무료오더가 아닐때 계산서발행인 경우는 선부, 착부 상관없이 전화착신금과 부가세 계산
					if (!chkNoFee.isChecked()) {
						calculateCallAmtTaxInvoice();
						calculateInputAmt();
					}
				} else {
					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

					// Unchecked, a heavy truck keeps the call amount editable and allows rider
					// money only on credit. Other kinds lock both, reset rider money to the total
					// and the call amount to 0.
					if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
						Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
						if (spPayment.getSelectedItemPosition() >= 2) {
							etRiderMoney.setEnabled(true);
						} else {
							etRiderMoney.setEnabled(false);
						}

						etCallAmt.setEnabled(true);
					} else {
						etRiderMoney.setEnabled(false);
						etCallAmt.setEnabled(false);
						etRiderMoney.setText(Util.MoneyFormat(etKeyTot.getText().toString().replace(",", "")));
						etCallAmt.setText("0");
					}

					if (Util.isEnableVat()) {
						if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2)) {
							callAmtCheckBox.setChecked(false);
							callAmtCheckBox.setEnabled(false);

							callAmtEdit.setEnabled(true);
						} else {
							callAmtCheckBox.setEnabled(true);
							calculateInputAmt();

							if (chkNoFee.isChecked()) {

								callAmtCheckBox.setEnabled(false);
								callAmtCheckBox.setChecked(false);

							}

							if (callAmtCheckBox.isChecked()) {
								callAmtEdit.setEnabled(true);
							} else {
								callAmtEdit.setEnabled(false);
							}
						}

					}

				}
			}
		});

		vatTitleText = (TextView) findViewById(R.id.vat_title_text);
		vatEditText = (EditText) findViewById(R.id.vat_edit_text);
		vatCheckBox = (CheckBox) findViewById(R.id.vat_check_box);

		// With VAT features off the VAT controls are hidden and stay unchecked, so slot 102 sends
		// "N".
		if (!Util.isEnableVat()) {
			vatTitleText.setVisibility(View.GONE);
			vatEditText.setVisibility(View.GONE);
			vatCheckBox.setVisibility(View.GONE);
		}

		// 부가세 체크박스 체크
		vatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// VAT is allowed only for cash (positions 0 and 1) without a tax invoice; otherwise
			// the box is unchecked again, which re-enters this listener and runs resetVat. When
			// accepted, vatCalculation splits the VAT out of rider money.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {

					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);

					if (spPayment.getSelectedItemPosition() != 0 && spPayment.getSelectedItemPosition() != 1) {
						vatCheckBox.setChecked(false);

						// 부가세 체크박스 -> 선부, 착부일때만 체크
						new NoticeDialog(NewOrder.this)
								.setMessage("선불, 착불 오더만 부가세 체크가 가능합니다.")
								.setShowNegativeButton(false)
								.show();

						return;
					}

					if (chkTaxInvoice.isChecked()) {
						vatCheckBox.setChecked(false);

						// 부가세 체크박스 -> 세금계산서 발행일경우 체크 x
						new NoticeDialog(NewOrder.this)
								.setMessage("계산서 발행 오더는 부가세 체크가 불가능합니다.")
								.setShowNegativeButton(false)
								.show();

						return;
					}

					new NoticeDialog(NewOrder.this)
							.setMessage("부가세가 선택된 오더는 기본 요금에 운송료와 부가세가 포함된 금액을 입력하셔야 합니다.")
							.setShowNegativeButton(false)
							.show();

					vatCalculation();
				} else {
					resetVat();
				}

			}
		});

		// Heavy trucks keep the call amount editable whatever the box says. Unchecking zeroes the
		// amount; checking computes it from the user's per-kind settings through
		// calculateInputAmtManual.
		callAmtCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// 차량구분 4번이면서 중량 구분이 2를 넘으면 체크와 상관없이 입력 가능
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

				if (spCarKind.getSelectedItemPosition() == 4 && (spTruckWeight.getSelectedItemPosition() > 2))
					callAmtEdit.setEnabled(true);
				else
					callAmtEdit.setEnabled(isChecked);

				if (!isChecked) {
					callAmtEdit.setText("0");
				} else {
					calculateInputAmtManual();
				}
			}
		});

		EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
		// On leaving the call amount, rider money becomes total minus call amount for heavy trucks
		// on credit and for credit tax-invoice orders of kinds 1 to 3 and light trucks. Example:
		// total 55,000 and call amount 5,000 give rider money 50,000.
		etCallAmt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

					EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);
					EditText etTotalMoney = (EditText) findViewById(R.id.tvTotal);

					// 요금선택
					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);

					// 차량종류
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

					if ((spCarKind.getSelectedItemPosition() == 4 && spPayment.getSelectedItemPosition() >= 2) && spTruckWeight.getSelectedItemPosition() > 2) {

						int totalPrice = Util.ParseInt(etTotalMoney.getText().toString().replace(",", ""), 0);

						int resultPrice = totalPrice - Util.ParseInt(etCallAmt.getText().toString().replace(",", ""), 0);

						if (chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition() < 2) {

							// 상태가 11, 12, 30 일 경우 총금액을 그대로 사용
							if (CustomerListClass.DATA.od.pStatus.compareTo("11") == 0 || CustomerListClass.DATA.od.pStatus.compareTo("12") == 0 || CustomerListClass.DATA.od.pStatus.compareTo("30") == 0) {
								resultPrice = totalPrice;
							}
						}

						etRiderMoney.setText(Util.MoneyFormat("" + resultPrice));
					} else if (chkTaxInvoice.isChecked() && (spCarKind.getSelectedItemPosition() > 0 && spCarKind.getSelectedItemPosition() < 4)) {

						if (spPayment.getSelectedItemPosition() >= 2) {
							int totalPrice = Util.ParseInt(etTotalMoney.getText().toString().replace(",", ""), 0);

							int resultPrice = totalPrice - Util.ParseInt(etCallAmt.getText().toString().replace(",", ""), 0);

							etRiderMoney.setText(Util.MoneyFormat("" + resultPrice));
						}

					} else if (chkTaxInvoice.isChecked() && (spCarKind.getSelectedItemPosition() == 4 && (spPayment.getSelectedItemPosition() >= 2) && spTruckWeight.getSelectedItemPosition() <= 2)) {
						int totalPrice = Util.ParseInt(etTotalMoney.getText().toString().replace(",", ""), 0);

						int resultPrice = totalPrice - Util.ParseInt(etCallAmt.getText().toString().replace(",", ""), 0);
						etRiderMoney.setText(Util.MoneyFormat("" + resultPrice));
					}
				}
			}
		});

		EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);
		// Inverse of the call amount rule: on leaving rider money, the call amount becomes total
		// minus rider money in the same three cases. Example: total 55,000 and rider money 50,000
		// give a call amount of 5,000.
		etRiderMoney.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 요금선택
					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);

					// 차량종류
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

					EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);

					EditText etConn = (EditText) findViewById(R.id.tvConn);

					if ((spCarKind.getSelectedItemPosition() == 4 && spPayment.getSelectedItemPosition() >= 2)
							&& spTruckWeight.getSelectedItemPosition() > 2
					) {
						EditText etCustCallAmt = (EditText) findViewById(R.id.etCallAmt);

						EditText etTotalAmt = (EditText) findViewById(R.id.tvTotal);

						int totalPrice = Util.ParseInt(etTotalAmt.getText().toString().replace(",", ""), 0);

						int resultPrice = totalPrice - Util.ParseInt(etRiderMoney.getText().toString().replace(",", ""), 0);

						if (chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition() < 2) {

							// 상태가 11, 12, 30 일 경우 총금액을 그대로 사용
							if (CustomerListClass.DATA.od.pStatus.compareTo("11") == 0 || CustomerListClass.DATA.od.pStatus.compareTo("12") == 0 || CustomerListClass.DATA.od.pStatus.compareTo("30") == 0) {
								resultPrice = totalPrice;
							}
						}

						etCustCallAmt.setText(Util.MoneyFormat("" + resultPrice));

					} else if (chkTaxInvoice.isChecked() && (spCarKind.getSelectedItemPosition() > 0 && spCarKind.getSelectedItemPosition() < 4)) {

						if (spPayment.getSelectedItemPosition() >= 2) {

							EditText etRiderAmt = (EditText) findViewById(R.id.etRiderMoney);

							EditText etCustCallAmount = (EditText) findViewById(R.id.etCallAmt);

							EditText etTotalAmt = (EditText) findViewById(R.id.tvTotal);

							int totalPrice = Util.ParseInt(etTotalAmt.getText().toString().replace(",", ""), 0);

							int resultPrice = totalPrice - Util.ParseInt(etRiderAmt.getText().toString().replace(",", ""), 0);

							etCustCallAmount.setText(Util.MoneyFormat("" + resultPrice));
						}

					} else if (chkTaxInvoice.isChecked() && (spCarKind.getSelectedItemPosition() == 4 && (spPayment.getSelectedItemPosition() >= 2) && spTruckWeight.getSelectedItemPosition() <= 2)) {
						EditText etRiderAmt = (EditText) findViewById(R.id.etRiderMoney);

						EditText etTotalAmt = (EditText) findViewById(R.id.tvTotal);

						EditText etCustCallAmount = (EditText) findViewById(R.id.etCallAmt);

						int totalPrice = Util.ParseInt(etTotalAmt.getText().toString().replace(",", ""), 0);

						int resultPrice = totalPrice - Util.ParseInt(etRiderAmt.getText().toString().replace(",", ""), 0);

						etCustCallAmount.setText(Util.MoneyFormat("" + resultPrice));
					}

				}
			}
		});

		Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
		ArrayAdapter<CharSequence> spPayDDAdapter = ArrayAdapter.createFromResource(this, R.array.spStringPayDD,
				android.R.layout.simple_spinner_item);
		spPayDDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPayDD.setAdapter(spPayDDAdapter);
		spPayDD.setSelection(0);
		// Position 1 sets nPayDD to 999, any other position to 0. Choosing 0 on a credit order
		// also drops cargo sharing, which needs the separate-payment option there.
		spPayDD.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						nPayDD = 0;
						Spinner spPayment = (Spinner) findViewById(R.id.spPayment);

						if (spPayment.getSelectedItemPosition() > 1
								&& cargoShareCheck.isChecked()) {
							cargoShareCheck.setChecked(false);

							new NoticeDialog(NewOrder.this)
									.setMessage(getString(R.string.cargo_share_uncheck_message))
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
						break;
					case 1:
						nPayDD = 999;
						break;
					default:
						nPayDD = 0;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		etRiderMoney.setEnabled(false);
		etCallAmt.setEnabled(false);

		// 차종 구분
		Spinner spCarName = (Spinner) findViewById(R.id.spCarName);
		ArrayAdapter<CharSequence> adapter9 = ArrayAdapter.createFromResource(this, R.array.spStringCarName,
				android.R.layout.simple_spinner_item);
		adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCarName.setAdapter(adapter9);
		spCarName.setPrompt("차종 구분");
		spCarName.setSelection(0);
		// Losing the car name drops cargo sharing. isChangeCarName makes the next fee reply apply
		// its extra amount even when it is 0, and the new fee is requested at once.
		spCarName.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position < 1 && cargoShareCheck.isChecked()) {
					cargoShareCheck.setChecked(false);

					new NoticeDialog(NewOrder.this)
							.setMessage(getString(R.string.cargo_share_uncheck_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
				}

				isChangeCarName = true;

				PST_GET_PAY_CALC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Fills the flex spinner for the current CC; the car kind listener fills it again when
		// flex (position 6) is chosen, after getCenter may have changed receptionFlex.
		setFlexType();

		// Ends the startup guard one second after onCreate.
		handler.sendEmptyMessageDelayed(3, 1000);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NewOrder.this);
		// employCount 0 or missing means no employment-insurance site is registered; a notice is
		// shown but the form stays usable.
		int nEmployNo = sp.getInt("employCount", 0);
		if (nEmployNo == 0) {
			Util.NotifyMessage(NewOrder.this, "확인", "고용보험 사업장 정보가 등록 되어 있지 않습니다!!!.\n\nPC용 프로그램 실행후 [기본정보]->[콜센타관리]->세금계산서/정산설정/직인/SMS.FAX충전/고용보험정보 탭선택 후 \n고용보험 사업장 정보를 등록 후 다시 로그인 하시기 바랍니다.");
		}

		CheckBox chkDriverSubType = (CheckBox) findViewById(R.id.chkDriverSubType);
		// isChangeDriveSubType lets the next fee reply write its extra amount even when it is 0,
		// so removing a sub-type surcharge clears the field.
		chkDriverSubType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChangeDriveSubType = true;

				PST_GET_PAY_CALC();
			}
		});
	}

    // Dialog ids: 5 and 6 for the current time and date, 7 and 8 for the reservation time and
    // date. Dates pass month − 1 because the fields hold 1-based months, and the false argument
    // gives a 12-hour time picker. Unknown ids return null.
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 5:
                return new TimePickerDialog(this, R.style.MyAlertDialogStyle,
                        mTimeSetListener, mHour, mMinute, false);
            case 6:
                return new DatePickerDialog(this, R.style.MyAlertDialogStyle,
                        mDateSetListener,
                        mYear, mMonth - 1, mDay);
            case 7:
                return new TimePickerDialog(this, R.style.MyAlertDialogStyle,
                        mReserveTimeSetListener, mReserveHour, mReserveMinute, false);
            case 8:
                return new DatePickerDialog(this, R.style.MyAlertDialogStyle,
                        mReserveDateSetListener,
                        mReserveYear, mReserveMonth - 1, mReserveDay);
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Unbinds only when bound and unregisters the receiver from onCreate, so no reply reaches a
    // destroyed activity.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound) {
            bound = false;
            unbindService(connection);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    // Handles the customer detail reply (105, code 0x69). More than 7 fields become the customer
    // record; a shorter reply blanks the record and clears the requester fields. pCccode, pCcode,
    // pCname and pTelno then come from indices 2, 0, 3 and 7 of the record.
    public boolean PST_CUSTOMER_DETAIL_RECV(RecvPacket rp) {
        EditText etaCustName;
        EditText ettDeptName;
        EditText ettChargeName;
        // The -1 limit keeps trailing empty fields, so field positions stay fixed.
        sData = rp.COMMAND.split("\u0018", -1);
        if (sData.length > 7)
        {
            // The reply array itself becomes the record, so sData and customerData share it until
            // sData is replaced by the next reply.
            CustomerListClass.DATA.customerData = sData;
        } else
        {
            // Blanks customerData entries from index 0 up to, but not including, the last index.
            for (int i = 0; i < CustomerListClass.DATA.customerData.length - 1; i++) {
                CustomerListClass.DATA.customerData[i] = "";
            }

            etaCustName = (EditText) findViewById(R.id.etaCustName);
            ettDeptName = (EditText) findViewById(R.id.ettDeptName);
            ettChargeName = (EditText) findViewById(R.id.ettChargeName);

            etaCustName.setText("");
            ettDeptName.setText("");
            ettChargeName.setText("");


            Util.DisplayNoData(this);
        }

        // pSeqno is emptied; slot 0 of the order packet sends it.
        ORDERDATA.pSeqno = "";
        ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;
        ORDERDATA.pCccode = CustomerListClass.DATA.customerData[2];
        ORDERDATA.pOrder_gbn = "";
        ORDERDATA.pUcode = CustomerListClass.DATA.UserInfo.uCode;
        ORDERDATA.pCcode = CustomerListClass.DATA.customerData[0];
        ORDERDATA.pCname = CustomerListClass.DATA.customerData[3];
        ORDERDATA.pTelno = CustomerListClass.DATA.customerData[7];

        // Ends the busy state started by PST_SEND_CUSTOMERDETAIL.
        CustomerListClass.DATA.processingOff();

        return true;
    }

    // Handles the call center list (codes 0x6f and 0x0108); the request is 264.
    public boolean PST_CUSTOMER_CALLCENTER_RECV(RecvPacket rp) {
        String[] ListCallcenterName;

        // This split keeps trailing empty fields. Records are 13 fields long and integer division
        // ignores a partial record, so 27 fields give 2 names.
        CustomerListClass.DATA.CallcenterList = rp.COMMAND.split("\u0018", -1);

        ListCallcenterName = new String[CustomerListClass.DATA.CallcenterList.length / 13];
        int selidx = 0;
        for (int i = 0, idx = 0; i < CustomerListClass.DATA.CallcenterList.length / 13; i++, idx = idx + 13) {
            ListCallcenterName[i] = CustomerListClass.DATA.CallcenterList[idx + 1];
            // When several names equal the user's call center name the last match is selected; no
            // match selects position 0.
            if (ListCallcenterName[i].compareTo(CustomerListClass.DATA.UserInfo.ccName) == 0) selidx = i;
        }

        Spinner spinner = (Spinner) findViewById(R.id.spCallcenterList);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, ListCallcenterName);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt("콜센터");
        spinner.setSelection(selidx);

        // Message 5 then loads the selected record into CC and requests the customer detail.
        handler.sendEmptyMessage(5);
        return true;
    }

    // Copies name, phone, department and contact from the customer reply held in sData (indices 3,
    // 7, 4 and 5). A short reply throws, and the catch leaves the remaining fields unchanged.
    public void SetCustomerInfo() {

        TextView tvLoginName = (TextView) findViewById(R.id.tvLoginName);
        tvLoginName.setText(CustomerListClass.DATA.UserInfo.UserName);
        final EditText etaCustName = (EditText) findViewById(R.id.etaCustName);
        final EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        final EditText ettDeptName = (EditText) findViewById(R.id.ettDeptName);
        final EditText ettChargeName = (EditText) findViewById(R.id.ettChargeName);
        try {
            etaCustName.setText(sData[3]);
            ettTelNo.setText(sData[7]);
            ettDeptName.setText(sData[4]);
            ettChargeName.setText(sData[5]);

        } catch (Exception e) {
        }

    }

    // Fills the requester from the OrderPosition result (request 1000) and sets the notification
    // boxes from customerData. Each box shows the opposite of the stored "Y" flag and the order
    // packet inverts it again, so a stored "Y" is sent back as "Y". It ends by recording the
    // customer in the order data and asking for the mobile list.
    public void SetCustomerPosition(Intent i) {
        EditText tvCustomerName = (EditText) findViewById(R.id.etaCustName);
        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        EditText ettDeptName = (EditText) findViewById(R.id.ettDeptName);
        EditText ettChargeName = (EditText) findViewById(R.id.ettChargeName);
        EditText tvJuckyo = (EditText) findViewById(R.id.tvJuckyo);
        tvCustomerName.setText(i.getStringExtra("CCUSTOMER"));
        ettTelNo.setText(i.getStringExtra("CTELNO"));
        ettDeptName.setText(i.getStringExtra("CDEPTNAME"));
        ettChargeName.setText(i.getStringExtra("CCHARGENAME"));
        tvJuckyo.setText(i.getStringExtra("REMARK"));
        CheckBox chkSMSSend = (CheckBox) findViewById(R.id.chkSMSSend);
        // SMSGBN "Y" leaves the SMS box unchecked, which slot 29 sends as "Y".
        if (i.getStringExtra("SMSGBN").equals("Y")) {
            chkSMSSend.setChecked(false);
        } else {
            chkSMSSend.setChecked(true);
        }

        // Index 48 "Y" checks the flex exclusion box, sent as slot 107.
        if (CustomerListClass.DATA.customerData[48].equals("Y")) {
            exceptFlexCheck.setChecked(true);
        } else {
            exceptFlexCheck.setChecked(false);
        }

        // Index 51 overrides the per-channel flags: "R" checks all three notification boxes and
        // "S" clears all three; any other value uses indices 49 and 50 and the SMSGBN extra.
        if (CustomerListClass.DATA.customerData[51].equals("R")) {
            vmsCheck.setChecked(true);
            talkCheck.setChecked(true);
            chkSMSSend.setChecked(true);
        } else if (CustomerListClass.DATA.customerData[51].equals("S")) {
            vmsCheck.setChecked(false);
            talkCheck.setChecked(false);
            chkSMSSend.setChecked(false);
        } else {
            if (CustomerListClass.DATA.customerData[49].equals("Y")) {
                vmsCheck.setChecked(false);
            } else {
                vmsCheck.setChecked(true);
            }

            if (CustomerListClass.DATA.customerData[50].equals("Y")) {
                talkCheck.setChecked(false);
            } else {
                talkCheck.setChecked(true);
            }

            if (Objects.equals(i.getStringExtra("SMSGBN"), "Y")) {
                chkSMSSend.setChecked(false);
            } else {
                chkSMSSend.setChecked(true);
            }
        }

        // 전화번호 표시..
        if (CustomerListClass.DATA.customerData[30] != null) {
            mobileEdit.setText(CustomerListClass.DATA.customerData[30]);
        }

        // Index 52 "Y" turns on distance mode, whose listener then requests a fee.
        if (CustomerListClass.DATA.customerData[52].equals("Y")) {
            CheckBox chkDisGbn = (CheckBox) findViewById(R.id.chkDisGbn);
            chkDisGbn.setChecked(true);
        }
        Spinner spinner = (Spinner) findViewById(R.id.spPayment);

        try {
            // CCREDIT 1 to 6 selects payment positions 0 to 5; any other value selects 0, so
            // position 6 cannot be chosen here.
            if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 1) {
                spinner.setSelection(0);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 2) {
                spinner.setSelection(1);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 3) {
                spinner.setSelection(2);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 4) {
                spinner.setSelection(3);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 5) {
                spinner.setSelection(4);
            } else if (Util.ParseInt(i.getStringExtra("CCREDIT"), 0) == 6) {
                spinner.setSelection(5);
            } else {
                spinner.setSelection(0);
            }
        } catch (Exception e) {
            spinner.setSelection(0);
        }

        ORDERDATA.pSeqno = "";
        ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;
        ORDERDATA.pCccode = CustomerListClass.DATA.customerData[2];
        ORDERDATA.pOrder_gbn = "";
        ORDERDATA.pUcode = CustomerListClass.DATA.UserInfo.uCode;
        ORDERDATA.pStatus = "10";  // 상태는 항상 10으로 넘김
        ORDERDATA.pCcode = CustomerListClass.DATA.customerData[0];
        ORDERDATA.pCname = CustomerListClass.DATA.customerData[3];
        ORDERDATA.pTelno = CustomerListClass.DATA.customerData[7];
        // The contact code from index 34 is sent with fee requests and the short-order check.
        ORDERDATA.contactCode = CustomerListClass.DATA.customerData[34];

        // The mobile list reply (173) then selects the customer's phone and asks for the customer
        // discount.
        PST_GET_CUSTMOBILE_LIST_SEND();
    }

    // Fills the start from a search result. Display text comes from the intent extras, but the
    // order fields come from CustomerListClass.DATA.customerStart at fixed indices. It then
    // measures the start-to-destination distance and asks for travel time.
    public void SetStartPosition(Intent i) {
        EditText tvStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
        EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);
        EditText etStartLocation = (EditText) findViewById(R.id.etStartLocation);
        EditText etStartLocationDetail = (EditText) findViewById(R.id.etStartLocationDetail);

        tvStartCustomerName.setText(i.getStringExtra("SCUSTOMER"));
        etStartDeptName.setText(i.getStringExtra("SDEPTNAME"));
        etStartChargeName.setText(i.getStringExtra("SCHARGENAME"));
        etStartTelNo.setText(i.getStringExtra("STELNO"));
        etStartDongName.setText(i.getStringExtra("SDONGNAME"));
        etStartLocation.setText(i.getStringExtra("SLOCATION"));
        etStartLocationDetail.setText(i.getStringExtra("SLOCATIONNAME"));
        // Mobile number from index 30 of the start record.
        startMobileEdit.setText(CustomerListClass.DATA.customerStart[30]);


        ORDERDATA.pStart_ccode = CustomerListClass.DATA.customerStart[0]; // 코드.
        ORDERDATA.pSstart = CustomerListClass.DATA.customerStart[3]; // 이름.
        ORDERDATA.pStart_telno = CustomerListClass.DATA.customerStart[7]; // 전화번호.
        ORDERDATA.pStart_location = CustomerListClass.DATA.customerStart[11]; // 랜드마크
        ORDERDATA.pStart_lon = CustomerListClass.DATA.customerStart[23]; // 출발지경도X
        ORDERDATA.pStart_lat = CustomerListClass.DATA.customerStart[24]; // 출발지위도Y
        ORDERDATA.pStart_gunguname = CustomerListClass.DATA.customerStart[32];
        ORDERDATA.pStart_sidoname = CustomerListClass.DATA.customerStart[31];
        ORDERDATA.pStart_dongname = CustomerListClass.DATA.customerStart[9];
        ORDERDATA.pStart_dongcode = CustomerListClass.DATA.customerStart[25];
        ORDERDATA.pDept_name = CustomerListClass.DATA.customerStart[4];
        ORDERDATA.pCharge_name = CustomerListClass.DATA.customerStart[5];
        ORDERDATA.pStart_riname = CustomerListClass.DATA.customerStart[33];

        // With bMapGbn the straight-line Ver_Distance is used at once; otherwise a worker thread
        // asks the route server. Both paths end by posting message 100, which shows the distance
        // and requests the fee.
        if (CustomerListClass.DATA.bMapGbn) {
            sDisResult = Ver_Distance(ORDERDATA.pStart_lon, ORDERDATA.pStart_lat, ORDERDATA.pDest_lon, ORDERDATA.pDest_lat);
            handler.sendEmptyMessage(100);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double strLat = 0;
                    double strLon = 0;
                    double endLat = 0;
                    double endLon = 0;

                    // Stored coordinates are scaled by 360000, so dividing gives degrees: 45360000
                    // becomes 126.0.
                    strLon = Util.ParseDouble(ORDERDATA.pStart_lon, 0.0) / 360000;
                    strLat = Util.ParseDouble(ORDERDATA.pStart_lat, 0.0) / 360000;

                    endLon = Util.ParseDouble(ORDERDATA.pDest_lon, 0.0) / 360000;
                    endLat = Util.ParseDouble(ORDERDATA.pDest_lat, 0.0) / 360000;

                    // The route request sends each point as "lat,lon" with pathFindType DISTANCE;
                    // body.totalDistance of the reply is taken as meters.
                    String sendUrl = "http://" + DEFINE.host("map.vendor.example") + ":8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY," +
                            "serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + endLat + "," + endLon + "\"}," +
                            "exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + strLat + "," + strLon + "\"},netMethod:JNI}}";
                    String sReturn = "";

                    HttpURLConnection conn = null;
                    BufferedReader bufreader = null;
                    JSONObject result = null;

                    try {
                        URL url = new URL(sendUrl);
                        conn = (HttpURLConnection) url.openConnection();

                        bufreader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String line;
                        while ((line = bufreader.readLine()) != null) {
                            sReturn += line;
                        }

                        result = new JSONObject(sReturn);

                        JSONObject jobject = result.getJSONObject("body");
                        // sDisResult is written on this thread and read by the handler on the main
                        // thread after message 100.
                        sDisResult = jobject.getString("totalDistance");

                        handler.sendEmptyMessage(100);
                    } catch (Exception ex) {
                        // Any failure, such as no connection, bad JSON or a missing key, shows
                        // distance 0 but still posts 100, so a fee is still requested.
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        try {
                            bufreader.close();
                        } catch (Exception inex) {
                        }
                        conn.disconnect();
                    }
                }
            }, "Process Killer").start();
        }
        // Travel time is fetched on its own thread each time the start changes.
        getTotalTimeFromDawulMap();
    }

    // Copies the typed start fields into the order data. Coordinates and dong code are left as
    // they are, so a hand-edited start keeps the last searched location.
    private void SaveStartInfo() {
        EditText tvStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
        EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);

        ORDERDATA.pSstart = tvStartCustomerName.getText().toString();
        ORDERDATA.pStart_telno = etStartTelNo.getText().toString();
        ORDERDATA.pDept_name = etStartDeptName.getText().toString();
        ORDERDATA.pCharge_name = etStartChargeName.getText().toString();
        ORDERDATA.pStart_dongname = etStartDongName.getText().toString();
    }

    // Uses the requester as the start. An empty requester name becomes a default name in both
    // fields. A missing phone shows a notice and leaves the start phone and mobile unchanged. Only
    // the views change here; the senders read the start phone and name from the views later.
    public void SetStartPosition() {
        EditText ettCustomerName = (EditText) findViewById(R.id.etaCustName);
        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
        EditText etStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);

        // 의뢰지 이름이 없으면 출발지를 고객으로 표시...
        if (ettCustomerName.getText().toString().compareTo("") == 0 || ettCustomerName.getText().toString().compareTo("고객") == 0) {
            etStartCustomerName.setText("고객");

            // 이름이 없으면... 이름을 고객으로 꽂는다...
            if (ettCustomerName.getText().toString().compareTo("") == 0) ettCustomerName.setText("고객");
        } else {
            etStartCustomerName.setText(ettCustomerName.getText().toString());
        }

        // 전화번호도 없으면 notify....
        if (ettTelNo.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "알림", "의뢰지 전화 번호가 없습니다");
            return;
        } else {
            etStartTelNo.setText(ettTelNo.getText().toString());
            startMobileEdit.setText(mobileEdit.getText().toString());
        }
    }

    // Makes a full customer record the start. The address line joins indices 31, 32, 9 and 33 with
    // spaces. The record is stored as customerStart and copied into the order fields, then
    // distance and travel time are refreshed as in the intent version.
    public void SetStartPosition(String[] customerStart) {
        EditText et;
        et = (EditText) NewOrder.this.findViewById(R.id.etStartCustomerName);
        et.setText(customerStart[3]);//출발지 고객명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartDeptName);
        et.setText(customerStart[4]);//출발부서명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartChargeName);
        et.setText(customerStart[5]);//출발담당자명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartTelNo);
        et.setText(customerStart[7]);//출발전화번호

        et = (EditText) NewOrder.this.findViewById(R.id.etStartDongName);
        et.setText(customerStart[9]);//출발동명

        et = (EditText) NewOrder.this.findViewById(R.id.etStartLocation);
        et.setText(customerStart[31]+" "+customerStart[32]+" "+customerStart[9]+" "+customerStart[33]);//출발주소

        et = (EditText) NewOrder.this.findViewById(R.id.etStartLocationDetail);
        et.setText(customerStart[11] );//출발위치상세

        startMobileEdit.setText(customerStart[30]);//출발휴대폰번호
        CustomerListClass.DATA.customerStart = customerStart;
        CustomerListClass.DATA.od.pStart_ccode = CustomerListClass.DATA.customerStart[0];
        CustomerListClass.DATA.od.pSstart= CustomerListClass.DATA.customerStart[3];
        CustomerListClass.DATA.od.pStart_telno= CustomerListClass.DATA.customerStart[7];
        CustomerListClass.DATA.od.pStart_location= CustomerListClass.DATA.customerStart[11];
        CustomerListClass.DATA.od.pStart_lon= CustomerListClass.DATA.customerStart[23];
        CustomerListClass.DATA.od.pStart_lat= CustomerListClass.DATA.customerStart[24];
        CustomerListClass.DATA.od.pStart_gunguname= CustomerListClass.DATA.customerStart[32];
        CustomerListClass.DATA.od.pStart_sidoname= CustomerListClass.DATA.customerStart[31];
        CustomerListClass.DATA.od.pStart_dongname= CustomerListClass.DATA.customerStart[9];
        CustomerListClass.DATA.od.pStart_dongcode= CustomerListClass.DATA.customerStart[25];
        CustomerListClass.DATA.od.pDept_name= CustomerListClass.DATA.customerStart[4];
        CustomerListClass.DATA.od.pCharge_name= CustomerListClass.DATA.customerStart[5];
        CustomerListClass.DATA.od.pStart_riname= CustomerListClass.DATA.customerStart[33];

        if(CustomerListClass.DATA.bMapGbn == true)
        {
            sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat,
                    CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
            handler.sendEmptyMessage(100);
        }
        else
        {
            // 지도 서버에서 경로 거리 조회
            Runnable run = new Runnable() {
                public void run() {
                    HttpURLConnection conn = null;
                    BufferedReader in = null;

                    // Coordinates divided by 360000.0 into degrees for the route request.
                    double start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0d;
                    double start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0d;
                    double end_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0d;
                    double end_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0d;
                    String url = "http://" + DEFINE.host("maps.example") + ":8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + end_lat + "," + end_lon + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + start_lat + "," + start_lon + "\"},netMethod:JNI}}";

                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                        String input = "";
                        String line;
                        while ((line = in.readLine()) != null) {
                            input += line;
                        }
                        JSONObject json_ = new JSONObject(input);
                        JSONObject jsonObject = json_.getJSONObject("body");

                        // body.totalDistance is kept as text; message 100 parses it and converts
                        // it to kilometers.
                        sDisResult = jsonObject.getString("totalDistance");
                        handler.sendEmptyMessage(100);
                    } catch (Exception e) {
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        if (in != null)
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        conn.disconnect();
                    }
                }
            };

            Thread tRun = new Thread(run, "Process Killer");
            tRun.start();
        }
        getTotalTimeFromDawulMap();

    }

    // Uses the requester as the destination. An empty requester name, or one equal to the fixed
    // name literal, puts that literal in the destination, and an empty requester name is replaced
    // by it too. Unlike the start version this writes pSdest, pCname and pDest_telno. A missing
    // phone stops before the destination phone and mobile are set.
    public void SetEndPosition() {

        EditText txtCName;
        EditText txtTelno;
        EditText etDest;
        EditText etDestTelno;

        etDest = (EditText) findViewById(R.id.etEndCustomerName);
        etDestTelno = (EditText) findViewById(R.id.etEndTelNo);

        txtCName = (EditText) NewOrder.this.findViewById(R.id.etaCustName);
        txtTelno = (EditText) NewOrder.this.findViewById(R.id.ettTelNo);

        if (txtCName.getText().toString().compareTo("") == 0 || txtCName.getText().toString().compareTo("\uace0\uac1d") == 0) {
            etDest.setText("\uace0\uac1d");
            CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
            if (txtCName.getText().toString().compareTo("") == 0) {
                txtCName.setText("\uace0\uac1d");
                CustomerListClass.DATA.od.pCname = txtCName.getText().toString();
            }
        } else {
            etDest.setText(txtCName.getText().toString());
            CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
        }
        if (txtTelno.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc758\ub8b0\uc9c0 \uc804\ud654 \ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
            return;
        } else {
            etDestTelno.setText(txtTelno.getText().toString());
            CustomerListClass.DATA.od.pDest_telno = etDestTelno.getText().toString();
        }

        endMobileEdit.setText(mobileEdit.getText().toString());
    }

    // Destination counterpart of SetStartPosition(Intent): views from the intent extras, order
    // fields from customerDestination at the same indices, then distance and travel time.
    public void SetEndPosition(Intent intent) {

        EditText et;
        et = (EditText) findViewById(R.id.etEndCustomerName);
        et.setText(intent.getStringExtra("ECUSTOMER"));

        et = (EditText) findViewById(R.id.etEndDeptName);
        et.setText(intent.getStringExtra("EDEPTNAME"));

        et = (EditText) findViewById(R.id.etEndChargeName);
        et.setText(intent.getStringExtra("ECHARGENAME"));

        et = (EditText) findViewById(R.id.etEndTelNo);
        et.setText(intent.getStringExtra("ETELNO"));

        et = (EditText) findViewById(R.id.etEndDongName);
        et.setText(intent.getStringExtra("EDONGNAME"));

        et = (EditText) findViewById(R.id.etEndLocation);
        et.setText(intent.getStringExtra("ELOCATION"));

        et = (EditText) findViewById(R.id.etEndLocationDetail);
        et.setText(intent.getStringExtra("ELOCATIONNAME"));

        // Mobile number from index 30 of the destination record.
        endMobileEdit.setText(CustomerListClass.DATA.customerDestination[30]);

        CustomerListClass.DATA.od.pDest_ccode=CustomerListClass.DATA.customerDestination[0];
        CustomerListClass.DATA.od.pSdest=CustomerListClass.DATA.customerDestination[3];
        CustomerListClass.DATA.od.pDest_telno=CustomerListClass.DATA.customerDestination[7];
        CustomerListClass.DATA.od.pDest_location=CustomerListClass.DATA.customerDestination[11];
        CustomerListClass.DATA.od.pDest_lon=CustomerListClass.DATA.customerDestination[23];
        CustomerListClass.DATA.od.pDest_lat=CustomerListClass.DATA.customerDestination[24];
        CustomerListClass.DATA.od.pDest_gunguname=CustomerListClass.DATA.customerDestination[32];
        CustomerListClass.DATA.od.pDest_sidoname=CustomerListClass.DATA.customerDestination[31];
        CustomerListClass.DATA.od.pDest_dongname=CustomerListClass.DATA.customerDestination[9];
        CustomerListClass.DATA.od.pDest_dongcode=CustomerListClass.DATA.customerDestination[25];
        CustomerListClass.DATA.od.pDest_riname=CustomerListClass.DATA.customerDestination[33];
        CustomerListClass.DATA.od.pDest_dept=CustomerListClass.DATA.customerDestination[4];
        CustomerListClass.DATA.od.pDest_charge=CustomerListClass.DATA.customerDestination[5];

        if(CustomerListClass.DATA.bMapGbn == true)
        {
            sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat,
                    CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
            handler.sendEmptyMessage(100);
        }
        else
        {
            // 지도 서버에서 경로 거리 조회
            Runnable run = new Runnable() {
                public void run() {
                    HttpURLConnection conn = null;
                    BufferedReader in = null;

                    double start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0d;
                    double start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0d;
                    double end_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0d;
                    double end_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0d;
                    String url = "http://" + DEFINE.host("maps.example") + ":8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + end_lat + "," + end_lon + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + start_lat + "," + start_lon + "\"},netMethod:JNI}}";

                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                        String input = "";
                        String line;
                        while ((line = in.readLine()) != null) {
                            input += line;
                        }
                        JSONObject json_ = new JSONObject(input);
                        JSONObject jsonObject = json_.getJSONObject("body");

                        sDisResult = jsonObject.getString("totalDistance");
                        handler.sendEmptyMessage(100);
                    } catch (Exception e) {
                        sDisResult = "0";
                        handler.sendEmptyMessage(100);
                    } finally {
                        if (in != null)
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        conn.disconnect();
                    }
                }
            };

            Thread tRun = new Thread(run, "Process Killer");
            tRun.start();
        }
        getTotalTimeFromDawulMap();
    }

    // Copies the typed destination fields into the order data; coordinates and dong code stay as
    // last searched.
    private void SaveDestInfo() {
        EditText etDest;
        EditText etDept;
        EditText etCharge;
        EditText etTelNo;
        EditText etDong;
        etDest = (EditText) NewOrder.this.findViewById(R.id.etEndCustomerName);
        etDept = (EditText) NewOrder.this.findViewById(R.id.etEndDeptName);
        etCharge = (EditText) NewOrder.this.findViewById(R.id.etEndChargeName);
        etTelNo = (EditText) NewOrder.this.findViewById(R.id.etEndTelNo);
        etDong = (EditText) NewOrder.this.findViewById(R.id.etEndDongName);

        CustomerListClass.DATA.od.pSdest = etDest.getText().toString();
        CustomerListClass.DATA.od.pDest_telno = etTelNo.getText().toString();
        CustomerListClass.DATA.od.pDest_dept = etDept.getText().toString();
        CustomerListClass.DATA.od.pDest_charge = etCharge.getText().toString();
        CustomerListClass.DATA.od.pDest_dongname = etDong.getText().toString();
    }

	// Routes picker results: 1000 requester, 1001 and 1002 start and destination searches, 1003
	// and 1004 dong picks, 1005 rider, 1008 and 1009 quick searches. Results other than RESULT_OK
	// are ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    if(requestCode == 1000)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetCustomerPosition(data);
	    	}
	    }   
	    else if(requestCode == 1001)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		onActivityResult(1008, resultCode, data); // KaKaoSearch: a customer, a place or a dong
	    	}
	    }
	    else if(requestCode == 1002)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		// Destination name-search results are handled like a destination quick search.
	    		onActivityResult(1009, resultCode, data);
	    	}
	    }
	    else if(requestCode == 1003)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetStartDongName(data);
	    	}
	    }
	    else if(requestCode == 1004)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetDestDongName(data);
	    	}
	    }
	    else if(requestCode == 1005)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		SetRiderAlloc(data);
	    	}
	    }
	    
	    else if(requestCode == 1008)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		// ISRESULT "1" is a full record. "2" is a named place whose name replaces the
	    		// start name before the address is applied. Any other value applies the address
	    		// only.
	    		if(data.getStringExtra("ISRESULT").compareTo("1") == 0 )
	    		{
	    			SetStartPosition(data);
	    		}
	    		else if(data.getStringExtra("ISRESULT").compareTo("2") == 0)
	    		{
	    			EditText etStartName = (EditText)findViewById(R.id.etStartCustomerName);
	    			etStartName.setText(data.getStringExtra("CUSTOMERNAME"));
	    			SetStartDongName(data);
	    		}
	            else
	    		{
	            	SetStartDongName(data);
	    		}
	    	}
	    }
	    else if(requestCode == 1009)
	    {
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		if(data.getStringExtra("ISRESULT").compareTo("1") == 0 )
	    		{
	    			SetEndPosition(data);
	    		}
	    		else if(data.getStringExtra("ISRESULT").compareTo("2") == 0)
	    		{
	    			EditText etEndName = (EditText)findViewById(R.id.etEndCustomerName);
	    			etEndName.setText(data.getStringExtra("CUSTOMERNAME"));
	    			SetDestDongName(data);
	    		}
	            else
	    		{
	            	SetDestDongName(data);
	    		}
	    	}
	    }

	}

	// Makes a full record the destination, like SetStartPosition(String[]): address from indices
	// 31, 32, 9 and 33, mobile from 30, then the order fields, distance and travel time.
	public void SetEndPosition(String[] sData)
	{
		EditText etEndDeptName = (EditText)findViewById(R.id.etEndDeptName);			
		EditText etEndCustomerName = (EditText)findViewById(R.id.etEndCustomerName);
		EditText etEndChargeName= (EditText)findViewById(R.id.etEndChargeName);
		EditText etEndLocation = (EditText)findViewById(R.id.etEndLocation);			
		EditText etEndPhoneNo = (EditText)findViewById(R.id.etEndTelNo);
		EditText etEndLocationDong = (EditText)findViewById(R.id.etEndDongName);
		EditText etEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
		
		etEndCustomerName.setText(sData[3]);   etEndDeptName.setText(sData[4]);
		etEndChargeName.setText(sData[5]);	  
		etEndPhoneNo.setText(sData[7]);
		etEndLocationDong.setText(sData[9]);
		etEndLocation.setText(sData[31] + " " 
	      		        + sData[32]
	      		      + " " + sData[9] + " "
	      		      + sData[33]);
		etEndLocationDetail.setText(sData[11]);  	
		endMobileEdit.setText(sData[30]);

		// The record is stored as customerDestination before its fields are copied, so
		// SetChangePosition can swap it later.
		CustomerListClass.DATA.customerDestination = sData;
		CustomerListClass.DATA.od.pDest_ccode = CustomerListClass.DATA.customerDestination[0];
		CustomerListClass.DATA.od.pSdest = CustomerListClass.DATA.customerDestination[3];
		CustomerListClass.DATA.od.pDest_telno = CustomerListClass.DATA.customerDestination[7];
		CustomerListClass.DATA.od.pDest_location = CustomerListClass.DATA.customerDestination[11];
		CustomerListClass.DATA.od.pDest_lon = CustomerListClass.DATA.customerDestination[23];
		CustomerListClass.DATA.od.pDest_lat = CustomerListClass.DATA.customerDestination[24];
		CustomerListClass.DATA.od.pDest_gunguname = CustomerListClass.DATA.customerDestination[32];
		CustomerListClass.DATA.od.pDest_sidoname = CustomerListClass.DATA.customerDestination[31];
		CustomerListClass.DATA.od.pDest_dongname = CustomerListClass.DATA.customerDestination[9];
		CustomerListClass.DATA.od.pDest_dongcode = CustomerListClass.DATA.customerDestination[25];
		CustomerListClass.DATA.od.pDest_riname = CustomerListClass.DATA.customerDestination[33];  
		CustomerListClass.DATA.od.pDest_dept = CustomerListClass.DATA.customerDestination[4];
		CustomerListClass.DATA.od.pDest_charge = CustomerListClass.DATA.customerDestination[5];


		if (CustomerListClass.DATA.bMapGbn == true) 
		{
			sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon,
					CustomerListClass.DATA.od.pStart_lat, CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
			handler.sendEmptyMessage(100);
		} 
		else 
		{
			// 중해거리를 세팅하자.
			new Thread(new Runnable() {
				public void run() {

					BufferedReader streamReaderInputStream = null;
					HttpURLConnection urlConn = null;
					String sUrlString = "";

					try {
						// stored coordinates are in 1/360000 degree units
						Double dDefault = 0.0;
						double dStartLon = Util.ParseDouble(
								CustomerListClass.DATA.od.pStart_lon, dDefault) / 360000.0;
						double dStartLat = Util.ParseDouble(
								CustomerListClass.DATA.od.pStart_lat, dDefault) / 360000.0;
						double dDestLon = Util.ParseDouble(
								CustomerListClass.DATA.od.pDest_lon, dDefault) / 360000.0;
						double dDestLat = Util.ParseDouble(
								CustomerListClass.DATA.od.pDest_lat, dDefault) / 360000.0;

						sUrlString = "http://" + DEFINE.host("map.example") + ":8000/MapAppServer/DWService?";
						sUrlString += "req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},";
						sUrlString += "body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},";
						sUrlString += "endPoint:"
								+ "{coordinate:\""
								+ dDestLat
								+ ","
								+ dDestLon + "\"},";
						sUrlString += "exception:FEATURE,pathFindType:DISTANCE,";
						sUrlString += "middlePointAutoOrder:false,";
						sUrlString += "startPoint:"
								+ "{coordinate:\""
								+ dStartLat
								+ ","
								+ dStartLon + "\"},";
						sUrlString += "netMethod:JNI}" + "}";

						URL url = new URL(sUrlString);

						urlConn = (HttpURLConnection) url.openConnection();
						streamReaderInputStream = new BufferedReader(
								new InputStreamReader(urlConn.getInputStream(),
										"UTF-8"));
						StringBuilder sb = new StringBuilder();

						// 결과 값 받기
						String line;
						while ((line = streamReaderInputStream.readLine()) != null) {
							sb.append(line);
						}

						// 결과값 파싱 밑 표시
						JSONObject json = new JSONObject(sb.toString());
						JSONObject body = json.getJSONObject("body");

						sDisResult = body.getString("totalDistance");

						handler.sendEmptyMessage(100);
					} catch (Exception ex) {
						ex.printStackTrace();
						sDisResult = "0";
						handler.sendEmptyMessage(100);
					} finally {
						try {
							streamReaderInputStream.close();

						} catch (Exception ex2) {

						}
						urlConn.disconnect();
					}
				}
			}, "Process Killer").start();
		}
		
        getTotalTimeFromDawulMap();
	}

	// Swaps start and destination: the seven visible fields on each side, the stored records and
	// thirteen order fields. No distance or fee request follows.
	public  void SetChangePosition()
	{
		EditText etStartDeptName = (EditText)findViewById(R.id.etStartDeptName);			
		EditText etStartCustomerName = (EditText)findViewById(R.id.etStartCustomerName);
		EditText etStartChargeName= (EditText)findViewById(R.id.etStartChargeName);
		EditText etStartLocationDong = (EditText)findViewById(R.id.etStartDongName);
		
		EditText etStartLocation = (EditText)findViewById(R.id.etStartLocation);			
		EditText etStartPhoneNo = (EditText)findViewById(R.id.etStartTelNo);
	
		EditText etStartLocationDetail = (EditText)findViewById(R.id.etStartLocationDetail);
		
		EditText etEndDeptName = (EditText)findViewById(R.id.etEndDeptName);			
		EditText etEndCustomerName = (EditText)findViewById(R.id.etEndCustomerName);
		EditText etEndChargeName= (EditText)findViewById(R.id.etEndChargeName);
		EditText etEndLocation = (EditText)findViewById(R.id.etEndLocation);			
		EditText etEndPhoneNo = (EditText)findViewById(R.id.etEndTelNo);
		EditText etEndLocationDong = (EditText)findViewById(R.id.etEndDongName);
		
		EditText etEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
		
		String sStartDeptName = etStartDeptName.getText().toString();
		String sStartCustomerName = etStartCustomerName.getText().toString();
		String sStartChargeName = etStartChargeName.getText().toString();
		String sStartLocation = etStartLocation.getText().toString();
		String sStartPhoneNo = etStartPhoneNo.getText().toString();
		String sStartLocationDong = etStartLocationDong.getText().toString();
		String sStartLocationDetail = etStartLocationDetail.getText().toString();
		
		String sEndDeptName = etEndDeptName.getText().toString();
		String sEndCustomerName = etEndCustomerName.getText().toString();
		String sEndChargeName = etEndChargeName.getText().toString();
		String sEndLocation = etEndLocation.getText().toString();
		String sEndPhoneNo = etEndPhoneNo.getText().toString();
		String sEndLocationDong = etEndLocationDong.getText().toString();	
		String sEndLocationDetail = etEndLocationDetail.getText().toString();
		
		etStartDeptName.setText(sEndDeptName);
		etStartCustomerName.setText(sEndCustomerName);
		etStartChargeName.setText(sEndChargeName);
		etStartLocation.setText(sEndLocation);
		etStartPhoneNo.setText(sEndPhoneNo);
		etStartLocationDong.setText(sEndLocationDong);
		etStartLocationDetail.setText(sEndLocationDetail);
		
		etEndDeptName.setText(sStartDeptName);
		etEndCustomerName.setText(sStartCustomerName);
		etEndChargeName.setText(sStartChargeName);
		etEndLocation.setText(sStartLocation);
		etEndPhoneNo.setText(sStartPhoneNo);
		etEndLocationDong.setText(sStartLocationDong);
	    etEndLocationDetail.setText(sStartLocationDetail);
	    
	    // The record arrays are swapped by reference.
	    String[] sTempStart = CustomerListClass.DATA.customerStart;
	    CustomerListClass.DATA.customerStart = CustomerListClass.DATA.customerDestination; 
	    CustomerListClass.DATA.customerDestination = sTempStart;
	    
	    String pTempStart_ccode = 		CustomerListClass.DATA.od.pStart_ccode; 
	    String pTempSstart = 		CustomerListClass.DATA.od.pSstart;
	    String pTempStart_telno = 	CustomerListClass.DATA.od.pStart_telno;
	    String pTempStart_location = 	CustomerListClass.DATA.od.pStart_location;
	    String pTempStart_lon = 	CustomerListClass.DATA.od.pStart_lon;
	    String pTempStart_lat = 	CustomerListClass.DATA.od.pStart_lat;
	    String pTempStart_gunguname = 	CustomerListClass.DATA.od.pStart_gunguname;
	    String pTempStart_sidoname =  		CustomerListClass.DATA.od.pStart_sidoname;
	    String pTempStart_dongname =  	CustomerListClass.DATA.od.pStart_dongname;
	    String pTempStart_dongcode =  	CustomerListClass.DATA.od.pStart_dongcode;
	    String pTempDept_name =  	CustomerListClass.DATA.od.pDept_name;
	    String pTempCharge_name =  	CustomerListClass.DATA.od.pCharge_name;
	    String pTempStart_riname =  	CustomerListClass.DATA.od.pStart_riname;
	    
	    CustomerListClass.DATA.od.pStart_ccode =	CustomerListClass.DATA.od.pDest_ccode;
		CustomerListClass.DATA.od.pSstart = CustomerListClass.DATA.od.pSdest;
		CustomerListClass.DATA.od.pStart_telno = CustomerListClass.DATA.od.pDest_telno;
		CustomerListClass.DATA.od.pStart_location = CustomerListClass.DATA.od.pDest_location;
		CustomerListClass.DATA.od.pStart_lon = CustomerListClass.DATA.od.pDest_lon;
		CustomerListClass.DATA.od.pStart_lat = CustomerListClass.DATA.od.pDest_lat;
		CustomerListClass.DATA.od.pStart_gunguname = CustomerListClass.DATA.od.pDest_gunguname;
		CustomerListClass.DATA.od.pStart_sidoname = CustomerListClass.DATA.od.pDest_sidoname;
		CustomerListClass.DATA.od.pStart_dongname = CustomerListClass.DATA.od.pDest_dongname;
		CustomerListClass.DATA.od.pStart_dongcode = CustomerListClass.DATA.od.pDest_dongcode;
		// Department and contact of the start live in pDept_name and pCharge_name, those of the
		// destination in pDest_dept and pDest_charge.
		CustomerListClass.DATA.od.pDept_name = CustomerListClass.DATA.od.pDest_dept;
		CustomerListClass.DATA.od.pCharge_name = CustomerListClass.DATA.od.pDest_charge;
		CustomerListClass.DATA.od.pStart_riname =  CustomerListClass.DATA.od.pDest_riname;
	    
		CustomerListClass.DATA.od.pDest_ccode = pTempStart_ccode;
		CustomerListClass.DATA.od.pSdest = pTempSstart;
		CustomerListClass.DATA.od.pDest_telno = pTempStart_telno;
		CustomerListClass.DATA.od.pDest_location = pTempStart_location;
		CustomerListClass.DATA.od.pDest_lon = pTempStart_lon;
		CustomerListClass.DATA.od.pDest_lat = pTempStart_lat;
		CustomerListClass.DATA.od.pDest_gunguname = pTempStart_gunguname;
		CustomerListClass.DATA.od.pDest_sidoname = pTempStart_sidoname;
		CustomerListClass.DATA.od.pDest_dongname = pTempStart_dongname;
		CustomerListClass.DATA.od.pDest_dongcode = pTempStart_dongcode;
		CustomerListClass.DATA.od.pDest_dept = pTempDept_name;
		CustomerListClass.DATA.od.pDest_charge = pTempCharge_name;
		CustomerListClass.DATA.od.pDest_riname =  pTempStart_riname;
	    
	}

	// With reservation on the date is shown as text. With it off the date moves into the hint and
	// the text is cleared, so the field shows the date only as a hint.
	private void updateReserveDayDisplay()
	{
		CheckBox chkReserve = (CheckBox)findViewById(R.id.chkReserve);
		if( chkReserve.isChecked() == true ) 
		{
			tvPickDay.setText(new StringBuilder()
	        .append(mReserveYear).append("-")
	        .append(pad(mReserveMonth))
	        .append("-")
	        .append(pad(mReserveDay)));
		}
		else
		{
			tvPickDay.setHint(new StringBuilder()
	        .append(mReserveYear).append("-")
	        .append(pad(mReserveMonth))
	        .append("-")
	        .append(pad(mReserveDay)));
			
			tvPickDay.setText("");
		}
	}
	
	// Same text-or-hint rule for the time; seconds are always shown as "00".
	private void updateReserveTimeDisplay()
	{
		CheckBox chkReserve = (CheckBox)findViewById(R.id.chkReserve);
		if( chkReserve.isChecked() == true ) 
		{
			
			tvPickTime.setText(new StringBuilder()
		    .append(pad(mReserveHour)).append(" : ")
		    .append(pad(mReserveMinute)).append(" : ")
		    .append(pad(00)));		
		}
		else
		{
			tvPickTime.setHint(new StringBuilder()
		    .append(pad(mReserveHour)).append(" : ")
		    .append(pad(mReserveMinute)).append(" : ")
		    .append(pad(00)));		
			
			tvPickTime.setText("");
		}

	}
	
	// Server date shown as year-MM-dd.
	private void updateDayDisplay()
	{
		tvToday.setText(new StringBuilder()
        .append(mYear).append("-")
        .append(pad(mMonth))
        .append("-")
        .append(pad(mDay)));

	}
	
	// Current hour and minute with "00" seconds.
	private void updateTimeDisplay()
	{
		tvCurrentTime.setText(new StringBuilder()
	    .append(pad(mHour)).append(" : ")
	    .append(pad(mMinute)).append(" : ")
	    .append(pad(00)));
	}
	
	// Two-digit form for clock and date parts: 7 gives "07", 12 gives "12". Any value below 10,
	// negatives included, gets a leading zero.
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/** 총금액을 세팅한다 **/
	private void SetTotalAmount(boolean force) {
		// Total = basic + connection + extra − discount; each part that does not parse counts as
		// 0. Example: 20,000 + 2,000 + 3,000 − 1,000 = 24,000. Rider money follows: total minus
		// call amount under a tax invoice or for heavy trucks on credit (24,000 − 2,400 = 21,600),
		// otherwise the full total. With force, used by the two senders, a non-invoice order
		// resets rider money only if the total changed since pCtotal.
		EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
		EditText etTollAmt = (EditText) findViewById(R.id.tvBasicAmt);
		EditText etConnMoney = (EditText) findViewById(R.id.tvConn);
		EditText etAddMoney = (EditText) findViewById(R.id.etAddMoney);
		EditText etDis = (EditText) findViewById(R.id.edtDiscount);
		
		long total = 0;
		try {
			// The basic fee starts the sum; a blank field throws in Long.parseLong and counts as
			// 0.
			total = Long.parseLong(etTollAmt.getText().toString().replace(",", ""));
		} catch (Exception e) {
			total += 0;
		}
		
		try {
			total += Long.parseLong(etConnMoney.getText().toString().replace(",",""));
		} catch (Exception e) {
			total += 0;
		}
		
		try {
			// Extra and discount are stored in the order data as digits only before they are
			// added, so the senders can reuse them.
			CustomerListClass.DATA.od.pCadd = etAddMoney.getText().toString().replace(",", "");
			total += Util.ParseInt(CustomerListClass.DATA.od.pCadd, 0);
		} catch (Exception e) {
			total += 0;
		}
		
		try {
			CustomerListClass.DATA.od.pCdis = etDis.getText().toString().replace(",", "");
			total -= Long.parseLong(CustomerListClass.DATA.od.pCdis);
		} catch (Exception e) {
			total -= 0;
		}
		
		EditText etCallRiderTruckmanMoney = (EditText) findViewById(R.id.etRiderMoney);
		
		long p;
		if (!force)
		{
			Spinner spPayMethod = (Spinner) findViewById(R.id.spPayment);
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			if (chkTaxInvoice.isChecked() || (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() >= 2 && spTruckWeight.getSelectedItemPosition() > 2)) {
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				
				int tollamt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt))
						.getText().toString().replace(",", ""), 0);
				int callamt = Util.ParseInt(etCallAmt.getText()
						.toString().replace(",", ""), 0);
				int totalamt = Util.ParseInt(etCallRiderTruckmanMoney.getText()
						.toString().replace(",", ""), 0);
				
				p = total - callamt;
				
				// A heavy truck on cash, which reaches this branch only with a tax invoice, keeps
				// the full total for the rider.
				if (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() < 2 && spTruckWeight.getSelectedItemPosition() > 2)
					p = total;
				
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
	
			} else {
				p = total;
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
			}
		}
		else
		{
			Spinner spPayMethod = (Spinner) findViewById(R.id.spPayment);
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			if (chkTaxInvoice.isChecked() || (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() >= 2 && spTruckWeight.getSelectedItemPosition() > 2)) {
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				
				int tollamt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt))
						.getText().toString().replace(",", ""), 0);
				
				int callamt = Util.ParseInt(etCallAmt.getText()
						.toString().replace(",", ""), 0);
				
				int totalamt = Util.ParseInt(etCallRiderTruckmanMoney.getText()
						.toString().replace(",", ""), 0);

				p = total - callamt;
				
				if (spCarKind.getSelectedItemPosition() == 4 && spPayMethod.getSelectedItemPosition() < 2 && spTruckWeight.getSelectedItemPosition() > 2)
					p = total;
				
				etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p + ""));
				
	
			} else {
				// pCtotal still holds the previous total here, so an unchanged total leaves a
				// hand-edited rider amount alone.
				if (CustomerListClass.DATA.od.pCtotal.compareTo(total+"")!=0) {
					if (!chkTaxInvoice.isChecked())
						p = total ;
					else
						p = total;
					
					etCallRiderTruckmanMoney.setText(Util.MoneyFormat(p+""));
				}
	
			}
		}
		
		// pCtotal holds the digits-only total for the next comparison and for the tax-center limit
		// check.
		tvTotal.setText(Util.MoneyFormat(total + ""));
		CustomerListClass.DATA.od.pCtotal = total+"";
		
		// VAT is split out again from the new total.
		if (vatCheckBox.isChecked())
			vatCalculation();
		
		// Automatic call amounts are recomputed only outside forced send-time totals and only for
		// orders with a fee.
		if (!force && !chkNoFee.isChecked()) {
			calculateCallAmtTaxInvoice();
			calculateInputAmt();
		}
	}
	
	// Copies fields i to i+12 of the call center list into CC, where i is the spinner position ×
	// 13. The short-order and cargo-share rows are shown only when the record allows them.
	private void getCenter(int i) {
		CustomerListClass.DATA.CC.ccCode = CustomerListClass.DATA.CallcenterList[i + 0];
		CustomerListClass.DATA.CC.ccName = CustomerListClass.DATA.CallcenterList[i + 1];
		CustomerListClass.DATA.CC.BasicAMT = CustomerListClass.DATA.CallcenterList[i + 2];
		CustomerListClass.DATA.CC.CallAMT = CustomerListClass.DATA.CallcenterList[i + 3];
		CustomerListClass.DATA.CC.CallGBN = CustomerListClass.DATA.CallcenterList[i + 4];
		CustomerListClass.DATA.CC.DDD = CustomerListClass.DATA.CallcenterList[i + 5];
		CustomerListClass.DATA.CC.CallbackNo = CustomerListClass.DATA.CallcenterList[i + 6];
		CustomerListClass.DATA.CC.BasicAMTDamas = CustomerListClass.DATA.CallcenterList[i + 7];
		CustomerListClass.DATA.CC.BasicAMTTruck = CustomerListClass.DATA.CallcenterList[i + 8];
		CustomerListClass.DATA.CC.receptionFlex = CustomerListClass.DATA.CallcenterList[i + 9];
		CustomerListClass.DATA.CC.receptionShortOrder = CustomerListClass.DATA.CallcenterList[i + 10];
		if (CustomerListClass.DATA.CC.receptionShortOrder.equals("Y")) {
			shortOrderLayout.setVisibility(View.VISIBLE);
		} else {
			shortOrderLayout.setVisibility(View.GONE);
		}
		CustomerListClass.DATA.CC.cargoShareId = CustomerListClass.DATA.CallcenterList[i + 11];
		CustomerListClass.DATA.CC.cargoShareEncrypt = CustomerListClass.DATA.CallcenterList[i + 12];
		// Cargo sharing needs both fields 11 and 12 to be non-empty.
		if (CustomerListClass.DATA.CC.cargoShareId.isEmpty() || CustomerListClass.DATA.CC.cargoShareEncrypt.isEmpty()) {
			cargoShareLayout.setVisibility(View.GONE);
		} else {
			cargoShareLayout.setVisibility(View.VISIBLE);
		}
	}
	// Code (field 0) of the record starting at i.
	private String getSelectedCallcenterCCCode(int i) {
		return CustomerListClass.DATA.CallcenterList[i + 0];
	}

	// Callback number (field 6) of the record starting at i.
	private String getSelectedCallcenterCallback(int i) {
		return CustomerListClass.DATA.CallcenterList[i + 6];
	}

    /*
     * Validates the order form, collects the entered values into a string packet,
     * and sends the order or the customer record, depending on the screen state.
     */
    private void SendInsertOrder() {
        // Reached only at the end of the save chain. SetTotalAmount(true) runs first so total and
        // rider money match the fields. Validation stops at the first problem, and the required
        // phone, start name and dong names are checked before the packet is built.
        EditText edtConn = (EditText) findViewById(R.id.tvConn);
        EditText edtDisc = (EditText) findViewById(R.id.edtDiscount);

        CustomerListClass.DATA.od.pCcon = edtConn.getText().toString();
        CustomerListClass.DATA.od.pCdis = edtDisc.getText().toString();
        SetTotalAmount(true);

        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // pCccode is the call center of the chosen requester; it must equal the current CC or the
        // requester belongs to another center.
        if (!CustomerListClass.DATA.od.pCccode.isEmpty() ) {
            if (!CustomerListClass.DATA.CC.ccCode.equals(CustomerListClass.DATA.od.pCccode) ) {
                Util.NotifyMessage(this, "알림", "접수처를 변경한 후 의뢰지를 다시 선택하였는지 확인하여 주십시오.");
                return;
            }
        }

        // A negative call amount is refused; Util.ParseInt is given 0 as its fallback for blank
        // input.
        if ( Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0) < 0 ) {
            Util.NotifyMessage(this, "알림", "기사처리비를 0보다 큰 금액을 입력하세요.");
            return;
        }
        if( Util.ParseInt(tvTotal.getText().toString().replaceAll(",", ""), 0) < Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0) ) {
            Util.NotifyMessage(this, "알림", "기사처리비가 총금액보다 많습니다.");
            return;
        }

        Spinner spPAY = (Spinner)findViewById(R.id.spPayment);

        // Flex orders need destination coordinates and a flex type, and subtypes 3 and 4 must be
        // within 1.5 km and 5 km; a failure stops the send.
        if ( !checkFlexOrder() ) return;
        EditText etCustomerName = (EditText) findViewById(R.id.etaCustName); // 고객명

        // An empty requester name becomes a default name, and it fills pCname if that was empty.
        if (etCustomerName.getText().toString().compareTo("") == 0)
            etCustomerName.setText("고객");
        if (CustomerListClass.DATA.od.pCname.compareTo("") == 0)
            CustomerListClass.DATA.od.pCname = etCustomerName.getText()
                    .toString();

        EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo); // 전화번호
        if (ettTelNo.getText().toString().compareTo("") == 0) {
            Util.NotifyMessage(this, "알림", "의뢰지 전화번호가 없습니다");
            ettTelNo.requestFocus();
            return;
        }
        CustomerListClass.DATA.od.pTelno = ettTelNo.getText()
                .toString();

        // A missing start phone falls back to the requester phone, which is also written back to
        // the field.
        EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
        if (etStartTelNo.getText().toString().compareTo("") == 0) {
            if (ettTelNo.getText().toString().compareTo("") == 0) {
                etStartTelNo.requestFocus();
                Util.NotifyMessage(this, "알림", "출발지 전화번호가 없습니다");
                return;
            }
            CustomerListClass.DATA.od.pStart_telno = ettTelNo
                    .getText().toString();
            etStartTelNo.setText(ettTelNo.getText().toString());
        } else {
            CustomerListClass.DATA.od.pStart_telno = etStartTelNo
                    .getText().toString();
        }

        EditText edtStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
        // An empty start name is filled with a default name and the send stops; saving again then
        // passes this check.
        if (edtStartCustomerName.getText().toString().compareTo("") == 0) {
            edtStartCustomerName.requestFocus();
            edtStartCustomerName.setText("고객");
            return;// 출발지명 없음
        }
        CustomerListClass.DATA.od.pSstart = edtStartCustomerName
                .getText().toString();
        EditText edtStartDongName = (EditText) findViewById(R.id.etStartDongName);
        // Blank or spaces-only dong names stop the send, since fees and addresses depend on them.
        if (edtStartDongName.getText().toString().compareTo("") == 0
                || edtStartDongName.getText().toString().replace(" ", "").length() == 0) {
            Util.NotifyMessage(this, "알림", "출발지 동명이 없습니다");
            edtStartDongName.requestFocus();
            return;// 출발지 동 없음
        }
        CustomerListClass.DATA.od.pStart_dongname = edtStartDongName
                .getText().toString();
        EditText edtEndDongName = (EditText) findViewById(R.id.etEndDongName);
        if (edtEndDongName.getText().toString().compareTo("") == 0
                || edtEndDongName.getText().toString().replace(" ", "").length() == 0) {
            Util.NotifyMessage(this, "알림", "도착지 동명이 없습니다");
            edtEndDongName.requestFocus();
            return;// 도착지 동 없음
        }
        CustomerListClass.DATA.od.pDest_dongname = edtEndDongName
                .getText().toString();
        // 주문 데이터
        String pOrderData[] = new String[112 + 1];
        // 113 slots (0 to 112) in the fixed order the 269 request expects; PST_SEND_INSERTORDER
        // adds them in index order. Slot 0 is pSeqno, emptied when a customer is loaded, and slot
        // 2 is the current call center.
        pOrderData[0] = CustomerListClass.DATA.od.pSeqno;// 주문번호
        pOrderData[1] = CustomerListClass.DATA.od.pMcode;
        pOrderData[2] = CustomerListClass.DATA.CC.ccCode;
        pOrderData[3] = CustomerListClass.DATA.od.pOrder_gbn;// 주문 구분
        pOrderData[4] = CustomerListClass.DATA.od.pUcode;
        try {
            // An empty status is replaced by 10 with a notice.
            if (CustomerListClass.DATA.od.pStatus.compareTo("") == 0) {
                Util.NotifyMessage(this, "접수 오류", "접수 상태값이 없습니다\r\n접수 상태로 저장 됩니다");
                CustomerListClass.DATA.od.pStatus = "10";
            }
        } catch (Exception e) {

        }
        pOrderData[5] = CustomerListClass.DATA.od.pStatus;// 접수상태
        // Without a customer code the requester is registered first (121); that reply sets pCcode
        // and restarts the chain from the call-center balance.
        if (CustomerListClass.DATA.od.pCcode.compareTo("") != 0) {

            pOrderData[6] = CustomerListClass.DATA.od.pCcode;// 거래처코드
            pOrderData[7] = etCustomerName.getText().toString();// 의뢰자명
            pOrderData[8] = CustomerListClass.DATA.od.pTelno;// 의뢰지 전화번호

            EditText edtStartDeptName = (EditText) findViewById(R.id.etStartDeptName);// 출발부서명
            EditText edtStartChargeName = (EditText) findViewById(R.id.etStartChargeName);// 출발담당자명
            pOrderData[9] = edtStartDeptName.getText().toString();
            pOrderData[10] = edtStartChargeName.getText().toString();
            pOrderData[11] = CustomerListClass.DATA.od.pStart_telno;// 출발지전화번호
            pOrderData[12] = "";
            pOrderData[13] = "";

            pOrderData[14] = CustomerListClass.DATA.od.pSstart;// 출발지 상호명
            pOrderData[15] = CustomerListClass.DATA.od.pStart_dongname;// 출발지
            // 동이름

            EditText etStartLocationDetail = (EditText) findViewById(R.id.etStartLocationDetail);
            pOrderData[16] = etStartLocationDetail.getText().toString();// 출발지 주소 상세

            pOrderData[17] = CustomerListClass.DATA.od.pStart_lon;
            pOrderData[18] = CustomerListClass.DATA.od.pStart_lat;
            pOrderData[19] = CustomerListClass.DATA.od.pStart_dongcode;
            EditText edtEndTelNo = (EditText) findViewById(R.id.etEndTelNo);
            pOrderData[20] = edtEndTelNo.getText().toString();// 도착지명 전화번호

            EditText edtEndCustomerName = (EditText) findViewById(R.id.etEndCustomerName);
            String pCustomerName = edtEndCustomerName.getText().toString();
            // The destination name is cut to its first 20 characters.
            if (pCustomerName.length() > 20)
                pOrderData[21] = pCustomerName.substring(0, 20);
            else
                pOrderData[21] = pCustomerName;// 도착지명 상호

            pOrderData[22] = CustomerListClass.DATA.od.pDest_dongname;// 도착지
            // 동이름

            EditText edtEndLocationDetail = (EditText) findViewById(R.id.etEndLocationDetail);
            pOrderData[23] = edtEndLocationDetail.getText().toString();// 도착지 주소 상세

            pOrderData[24] = CustomerListClass.DATA.od.pDest_lon;// 도착지 경도
            pOrderData[25] = CustomerListClass.DATA.od.pDest_lat;// 도착지 위도
            pOrderData[26] = CustomerListClass.DATA.od.pDest_dongcode;// 도착지
            // 동코드

            EditText edtMEMO = (EditText) findViewById(R.id.tvJuckyo);
            CustomerListClass.DATA.od.pMemo = edtMEMO
                    .getText().toString();

            pOrderData[27] = CustomerListClass.DATA.od.pMemo;// 적요

            Spinner sSMSList = (Spinner) findViewById(R.id.spSMSList);
            // The selected SMS number, or empty when the list has no selection.
            try {
                pOrderData[28] = sSMSList.getSelectedItem().toString();// 문자내용
            } catch (Exception E) {
                pOrderData[28] = "";// 문자내용
            }
            CheckBox SMSSEND = (CheckBox) findViewById(R.id.chkSMSSend);
            // A checked SMS box sends "N"; SetCustomerPosition explains the inversion.
            if (SMSSEND.isChecked()) {
                pOrderData[29] = "N";// 문자전송
            } else {
                pOrderData[29] = "Y";// 문자전송
            }
            pOrderData[30] = "";
            pOrderData[31] = "";
            pOrderData[32] = "";
            pOrderData[33] = "";
            pOrderData[34] = "";
            pOrderData[35] = "";
            pOrderData[36] = "";
            pOrderData[37] = "";
            pOrderData[38] = "";
            pOrderData[39] = "";
            pOrderData[40] = "";
            pOrderData[41] = "";
            pOrderData[42] = "";
            pOrderData[43] = "";
            pOrderData[44] = "";
            // 예약
            CheckBox CHKRESERVE = (CheckBox) findViewById(R.id.chkReserve);
            // Reservation sets pReserve 3, status 90 and the pickup time as yyyyMMddHHmm plus "00"
            // seconds, so hour 9 minute 5 ends in "090500". Immediate orders use pReserve 1.
            if (CHKRESERVE.isChecked()) {
                CustomerListClass.DATA.od.pReserve = "3";
                CustomerListClass.DATA.od.pStatus = "90";
                CustomerListClass.DATA.od.pPickup_date = mReserveYear
                        + Util.pad(mReserveMonth)
                        + Util.pad(mReserveDay)
                        + Util.pad(mReserveHour)
                        + Util.pad(mReserveMinute) + "00";// 예약 발송일시
                pOrderData[5] = CustomerListClass.DATA.od.pStatus;

            } else {
                CustomerListClass.DATA.od.pReserve = "1";// 오더 예약 구분 - 1 즉시
            }
            pOrderData[45] = CustomerListClass.DATA.od.pReserve;

            // 예약 요청 발송시간
            pOrderData[46] = CustomerListClass.DATA.od.pPickup_date;
            EditText TVRELEASETIME = (EditText) findViewById(R.id.tvReleaseTime);
            CustomerListClass.DATA.od.pRelease_time = TVRELEASETIME
                    .getText().toString().trim();
            pOrderData[47] = CustomerListClass.DATA.od.pRelease_time;

            // Amount slots 48 to 53 are digits only: basic, extra, discount, connection, rider
            // money and call amount.
            EditText EDTBASIC = (EditText) findViewById(R.id.tvBasicAmt);
            String nAmt = EDTBASIC.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[48] = nAmt;// 운임
            nAmt = CustomerListClass.DATA.od.pCadd;
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[49] = nAmt;// 할증
            nAmt = CustomerListClass.DATA.od.pCdis;
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[50] = nAmt;// 할인

            EditText CONN = (EditText) findViewById(R.id.tvConn);
            nAmt = CONN.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[51] = nAmt;// 접속료
            EditText MONEY = (EditText) findViewById(R.id.etRiderMoney);
            nAmt = MONEY.getText().toString();
            nAmt = nAmt.replaceAll(",", "");
            pOrderData[52] = nAmt;// 기사지급

            nAmt = etCallAmt.getText().toString();
            pOrderData[53] = nAmt.replaceAll(",", "");// 기사처리비
            pOrderData[54] = "";

            Spinner spDoc = (Spinner) findViewById(R.id.spDoc);
            // Document position to code: 1 gives 3, 2 gives 5, 3 gives 7, others give 1.
            switch (spDoc.getSelectedItemPosition()) {
                case 1:
                    pOrderData[55] = "3";// 거래구분
                    break;
                case 2:
                    pOrderData[55] = "5";// 거래구분
                    break;
                case 3:
                    pOrderData[55] = "7";// 거래구분
                    break;
                default:
                    pOrderData[55] = "1";// 거래구분
                    break;

            }

            // 차종
            Spinner SpinnerKind = (Spinner) findViewById(R.id.spCarKind);
            // GetKind, GetPayGBN and GetFast refresh pKind, pPay_gbn and pFast from the spinners
            // just before they are read.
            GetKind(SpinnerKind.getSelectedItemPosition());
            pOrderData[56] = CustomerListClass.DATA.od.pKind;
            // 결제분류
            Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
            GetPayGBN(spPayment.getSelectedItemPosition());
            pOrderData[57] = CustomerListClass.DATA.od.pPay_gbn;// 운송료결제 처리구분
            Spinner spFast = (Spinner) findViewById(R.id.spFast);
            GetFast(spFast.getSelectedItemPosition());
            pOrderData[58] = CustomerListClass.DATA.od.pFast;

            CustomerListClass.DATA.od.pShare_gbn = (chkShare.isChecked() ? "Y" : "N");
            pOrderData[59] = CustomerListClass.DATA.od.pShare_gbn;

            // Rider codes come from SetRiderAlloc and stay empty when no rider was picked.
            pOrderData[60] = CustomerListClass.DATA.od.pRider_ucode;
            pOrderData[61] = CustomerListClass.DATA.od.pRider_mcode;
            pOrderData[62] = CustomerListClass.DATA.od.pRider_cccode;

            // 선배차가 될 경우
            if (CustomerListClass.DATA.od.pRider_ucode.length() > 0
                    && (CustomerListClass.DATA.od.pStatus.compareTo("11") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("10") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("12") ==0
                    || CustomerListClass.DATA.od.pStatus.compareTo("90") == 0
                    || CustomerListClass.DATA.od.pStatus.compareTo("20") == 0)) {
                // For statuses 10, 11, 12, 20 and 90, an assigned rider moves the order to 11
                // unless it is a reservation, which keeps 90.
                if (CHKRESERVE.isChecked() == false) {
                    CustomerListClass.DATA.od.pStatus = "11";
                    pOrderData[5] = CustomerListClass.DATA.od.pStatus;
                }
            }

            try {
                // A status-90 order needs a pickup time; fewer than 2 characters stops the send.
                if (pOrderData[5].compareTo("90") == 0
                        && pOrderData[46].trim().length() < 2) {
                    Util.NotifyMessage(this, "접수 오류",
                            "예약 시간이 없습니다." + "확인후 다시 등록 해주세요.\r\n");
                    return;
                }
            } catch (Exception e) {

            }

            EditText TVALLOCDISTANCE = (EditText) findViewById(R.id.tvAllocDistance);
            nAmt = TVALLOCDISTANCE.getText().toString();
            pOrderData[63] = nAmt.replaceAll(",", "Km");

            CheckBox chkDriverSubType = (CheckBox) findViewById(R.id.chkDriverSubType);
            // Slot 64 detail: with the driver sub-type on, position 0 sends a fixed label and
            // other kinds send empty. Otherwise a truck sends its ton name (the placeholder as
            // 1t), flex sends the flex name, others send empty.
            if (chkDriverSubType.isChecked()) {// 지입
                if (SpinnerKind.getSelectedItemPosition() == 0) {
                    // 지입기사
                    pOrderData[64] = "짐받이";// 세부차종
                } else {
                    pOrderData[64] = "";// 세부차종
                }

            } else {
                if (SpinnerKind.getSelectedItemPosition() == 4) {
                    pOrderData[64] = GetTruckWeight();// 세부차종

                } else if ( SpinnerKind.getSelectedItemPosition() == 6 ) {
                    pOrderData[64] = ((Spinner) findViewById(R.id.spFlex))
                            .getSelectedItem().toString();     // 세부차종

                } else {
                    pOrderData[64] = "";// 세부차종
                }
            }
            pOrderData[65] = "";

            pOrderData[66] = CustomerListClass.DATA.od.pStart_ccode;// 출발지영업소
            pOrderData[67] = CustomerListClass.DATA.od.pDest_ccode;// 도착지영업소

            EditText edtEndDeptName = (EditText) findViewById(R.id.etEndDeptName);// 도착부서명
            EditText edtEndChargeName = (EditText) findViewById(R.id.etEndChargeName);// 도착담당자명

            pOrderData[68] = edtEndDeptName.getText().toString();
            pOrderData[69] = edtEndChargeName.getText().toString();

            pOrderData[70] = CustomerListClass.DATA.od.pStart_sidoname;// 출발지시도명
            pOrderData[71] = CustomerListClass.DATA.od.pStart_gunguname;// 출발지군구명
            pOrderData[72] = CustomerListClass.DATA.od.pStart_riname;// 출발지음면동리
            pOrderData[73] = CustomerListClass.DATA.od.pDest_sidoname;// 도착지시도명
            pOrderData[74] = CustomerListClass.DATA.od.pDest_gunguname;// 도착지군구명
            pOrderData[75] = CustomerListClass.DATA.od.pDest_riname;// 도착지음면동리
            pOrderData[76] = "";
            // The fee-free box goes out as pShare_amt_gbn.
            CustomerListClass.DATA.od.pShare_amt_gbn = (chkNoFee.isChecked() ? "Y" : "N");
            pOrderData[77] = CustomerListClass.DATA.od.pShare_amt_gbn;
            pOrderData[78] = "";
            pOrderData[79] = "";

            CheckBox chkDisGbn = (CheckBox) findViewById(R.id.chkDisGbn);
            // Distance mode sends 1, zone mode 3.
            if (chkDisGbn.isChecked()) {
                pOrderData[80] = "1";
            } else {
                pOrderData[80] = "3";
            }
            pOrderData[81] = "";

            CheckBox chkSetKind = (CheckBox) findViewById(R.id.chkSetKind);
            if (chkSetKind.isChecked()) {
                pOrderData[82] = "Y";
            } else {
                pOrderData[82] = "N";
            }

            CheckBox chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
            CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);

            // Tax invoice flag; the order's amounts were arranged for it by the listeners above.
            if (chkTaxInvoice.isChecked()) {
                pOrderData[83] = "Y";
            } else {
                pOrderData[83] = "N";
            }
            if (CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0
                    || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0
            ) {
                if (chkSecondShare.isChecked())
                    pOrderData[84] = "Y";
                else
                    pOrderData[84] = "N";
            } else {
                pOrderData[84] = "N";
            }

            // A total of 0 stops the send.
            if (Util.ParseInt(tvTotal.getText().toString().replaceAll(",", ""), 0) == 0) {
                Util.NotifyMessage(this, "금액 오류", "금액을 확인 해 주세요");
                return;
            }

            pOrderData[85] = tvTotal.getText().toString().replaceAll(",", "");// 총금액
            // Shared orders need a call-center balance (dCallcenterAMT, from reply 161) of at
            // least 100000, or at least 0 for ETC_GROUP. Three listed groups also need a start
            // phone of 7 or more characters.
            if (chkShare.isChecked()
                    && CustomerListClass.DATA.dCallcenterAMT < 100000.0
                    && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") != 0) {
                Util.NotifyMessage(
                        this,
                        "알림",
                        "적립금이 10만원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"
                                + CustomerListClass.DATA.sAccountNumber);
                return;

            }
            if (chkShare.isChecked()
                    && CustomerListClass.DATA.dCallcenterAMT < 0
                    && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") == 0) {
                Util.NotifyMessage(
                        this,
                        "알림",
                        "적립금이 0원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"
                                + CustomerListClass.DATA.sAccountNumber);
                return;

            }
            if (chkShare.isChecked()
                    && (CustomerListClass.DATA.UserInfo.Group_ID.equals("BLUELINE")
                    || CustomerListClass.DATA.UserInfo.Group_ID.equals("YG")
                    || CustomerListClass.DATA.UserInfo.Group_ID.equals("PRIRIMEX"))
                    && pOrderData[11].length() < 7) {
                Util.NotifyMessage(this, "알림", "공유인 경우 출발지 전화번호의 내용을 7자 이상 입력하셔야 합니다.");
                return;
            }
            EditText tvRiderUCode = (EditText) findViewById(R.id.tvRiderUCode);
            EditText tvRiderMCode = (EditText) findViewById(R.id.tvRiderMCode);
            EditText tvRiderTelNo = (EditText) findViewById(R.id.tvRiderTelNo);
            EditText tvOutRiderTon = (EditText) findViewById(R.id.tvOutRiderTon);
            EditText tvOutRiderKind = (EditText) findViewById(R.id.tvOutRiderKind);

            if (SpinnerKind.getSelectedItemPosition() == 4
                    && spTruckWeight.getSelectedItemPosition() > 2) {
                // 결제 구분 2, 5 에서만 기존 값 유지
                if (spPAY.getSelectedItemPosition() != 2
                        && spPAY.getSelectedItemPosition() != 5) {
                    nPayDD = 0;
                }
            }
            else {
                nPayDD = 0;
            }

            // nPayDD, after the heavy-truck reset above.
            pOrderData[86] = nPayDD + "";
            if (sOutSider.compareTo("N") == 0) {
                pOrderData[87] = "";
                pOrderData[88] = "";
                pOrderData[89] = "";
                pOrderData[90] = "";
                pOrderData[91] = "";
            } else {
                pOrderData[87] = tvRiderMCode.getText().toString();// 아웃사이드 M코드
                pOrderData[88] = tvRiderUCode.getText().toString();// 아웃사이드 U코드
                pOrderData[89] = tvRiderTelNo.getText().toString();// 아웃사이드 전화번호
                pOrderData[90] = tvOutRiderTon.getText().toString();// 아웃사이드 톤수
                pOrderData[91] = tvOutRiderKind.getText().toString();// 아웃사이드 차종
            }
            EditText tvMemo = (EditText) findViewById(R.id.tvOrderMemo);

            pOrderData[92] = tvMemo.getText().toString();// 메모
            Spinner spTelNoGbn = (Spinner) findViewById(R.id.spTelNoGbn);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[93] = "1";
                    break;
                case 1:
                    pOrderData[93] = "3";
                    break;
                case 2:
                    pOrderData[93] = "5";
                    break;
                default:
                    pOrderData[93] = "7";
                    break;
            }
            spTelNoGbn = (Spinner) findViewById(R.id.spStartTelNo);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[94] = "1";
                    break;
                case 1:
                    pOrderData[94] = "3";
                    break;
                default:
                    pOrderData[94] = "5";
                    break;
            }
            spTelNoGbn = (Spinner) findViewById(R.id.spDestTelNo);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[95] = "1";
                    break;
                case 1:
                    pOrderData[95] = "3";
                    break;
                default:
                    pOrderData[95] = "5";
                    break;
            }
            pOrderData[96] = GetCarCode();

            spTelNoGbn = (Spinner) findViewById(R.id.spCallcenterTopTel);
            switch (spTelNoGbn.getSelectedItemPosition()) {
                case 0:
                    pOrderData[97] = "1";
                    break;
                case 1:
                    pOrderData[97] = "5";
                    break;
                case 2:
                    pOrderData[97] = "7";
                    break;
                default:
                    pOrderData[97] = "9";
                    break;
            }

            // Insurance is requested only for kinds 1 to 4.
            if (chkInsuGbn.isChecked()) {
                if ((SpinnerKind.getSelectedItemPosition() >= 1 && SpinnerKind
                        .getSelectedItemPosition() <= 4)) {
                    pOrderData[98] = "Y";// 보험가입요청
                } else {
                    pOrderData[98] = "N";// 보험가입요청
                }
            } else {
                pOrderData[98] = "N";// 보험가입요청
            }

            EditText edtEtDistance = (EditText) findViewById(R.id.etDistance);

            // Route distance text without the "Km" suffix.
            pOrderData[99] = edtEtDistance.getText().toString()
                    .replace("Km", "");

            EditText edtEttDeptName = (EditText) findViewById(R.id.ettDeptName);
            EditText edtEttChargeName = (EditText) findViewById(R.id.ettChargeName);

            pOrderData[100] = edtEttDeptName.getText().toString();// 의뢰지 부서명
            pOrderData[101] = edtEttChargeName.getText().toString();// 의뢰지 담당자명

            // VAT flag, VAT amount without commas, and whether a call amount is charged.
            pOrderData[102] = vatCheckBox.isChecked() ? "Y" : "N";
            pOrderData[103] = vatEditText.getText().toString().replace(",", "");
            pOrderData[104] = callAmtCheckBox.isChecked() ? "Y" : "N";

            // Estimated minutes: totalTime / 60 is integer division before × 1.5, so 1000 gives 16
            // × 1.5 = 24.
            if( totalTime != 0 )
            {
                pOrderData[105] = String.valueOf((int)((totalTime / 60) * 1.5));
            }
            else {
                pOrderData[105] = "0";
            }

            // Slot 3 is 5 for short orders, with slot 106 "Z" when isShareShortOrder allows
            // sharing, and 2 otherwise. The 269 reply reads pOrder_gbn and ktxDetail to choose the
            // follow-up registration.
            if( shortOrderCheck.isChecked() ) {
                CustomerListClass.DATA.od.pOrder_gbn = "5";
                pOrderData[3] = "5";

                if( isShareShortOrder() ) {
                    CustomerListClass.DATA.od.ktxDetail = "Z";
                    pOrderData[106] = "Z";
                } else {
                    CustomerListClass.DATA.od.ktxDetail = "";
                    pOrderData[106] = "";
                }

            } else {
                CustomerListClass.DATA.od.pOrder_gbn = "2";
                pOrderData[3] = "2";
                CustomerListClass.DATA.od.ktxDetail = "";

                pOrderData[106] = "";
            }

            // Cargo sharing overrides both with "O" and "Z".
            if( cargoShareCheck.isChecked() ) {
                CustomerListClass.DATA.od.pOrder_gbn = "O";
                pOrderData[3] = "O";
                CustomerListClass.DATA.od.ktxDetail = "Z";
                pOrderData[106] = "Z";
            }

            if( exceptFlexCheck.isChecked() ) {
                pOrderData[107] = "Y";
            } else {
                pOrderData[107] = "";
            }

            // The VMS and talk boxes send "N" when checked, like the SMS box.
            if( vmsCheck.isChecked() ) {
                pOrderData[108] = "N";
            } else {
                pOrderData[108] = "Y";
            }

            if( talkCheck.isChecked() ) {
                pOrderData[109] = "N";
            } else {
                pOrderData[109] = "Y";
            }

            // Mobile numbers of requester, start and destination.
            pOrderData[110] = mobileEdit.getText().toString();
            pOrderData[111] = startMobileEdit.getText().toString();
            pOrderData[112] = endMobileEdit.getText().toString();

            // The reservation time is checked last, against the clock at the moment of sending.
            if ( CHKRESERVE.isChecked() ) {
                if ( false == CompareReserveTime() ) {
                    Util.NotifyMessage(NewOrder.this, "오류", "예약 시간은 현재 시간 보다 이후 여야 합니다.");
                    return;
                }
            }

            // bSendingOrder stays true until the 269 reply or a cancelled confirmation.
            if( bSendingOrder == true )
                return;

            // When Util.BlockOrder returns true the send stops before the guard is set.
            if ( Util.BlockOrder(NewOrder.this) == true ) return;
            bSendingOrder = true;

            // A blank or zero call amount asks for confirmation on credit tax-invoice orders and
            // when a call amount is being charged. Cancelling clears the guard so save can be
            // pressed again.
            if ( chkTaxInvoice.isChecked() && spPAY.getSelectedItemPosition() >=2) {
                if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
                    NoticeDialog dialog = new NoticeDialog(NewOrder.this);
                    dialog.setTitle("알림")
                            .setMessage("기사처리비(수수료)가 0원입니다. 계속 접수하시겠습니까?");
                    dialog.setNoticeCancelable(false);
                    dialog.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
                        @Override
                        public void positive() {
                            PST_SEND_INSERTORDER(pOrderData);
                        }

                        @Override
                        public void negative() {
                            bSendingOrder = false;
                        }

                        @Override
                        public void natural() {
                        }
                    }).show();
                } else {
                    PST_SEND_INSERTORDER(pOrderData);
                }
            }else {
                if ( callAmtCheckBox.isChecked() ) {
                    if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
                        NoticeDialog dialog = new NoticeDialog(NewOrder.this);
                        dialog.setTitle("알림")
                                .setMessage("기사처리비(수수료)가 0원입니다. 계속 접수하시겠습니까?");
                        dialog.setNoticeCancelable(false);
                        dialog.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
                            @Override
                            public void positive() {
                                PST_SEND_INSERTORDER(pOrderData);
                            }

                            @Override
                            public void negative() {
                                bSendingOrder = false;
                            }

                            @Override
                            public void natural() {
                            }
                        }).show();
                    } else {
                        PST_SEND_INSERTORDER(pOrderData);
                    }
                }else {
                    PST_SEND_INSERTORDER(pOrderData);
                }
            }
        } else {
            // 거래처 코드가 없으면 고객 등록
            PST_SEND_INSERT_CUSTOMER();
        }

    }

	// Builds the same 113-slot packet as SendInsertOrder for a waiting order: status 20, or 90
	// when reserved, and no rider (slots 60 to 62 empty). Short and cargo orders get an empty slot
	// 106 and ktxDetail, so the 269 reply goes straight to performFinish.
	private void SendWaitOrder(){

		EditText et;

		String[] OrderPacket;

		// Connection and discount as typed; SetTotalAmount(true) then recomputes total and rider
		// money.
		et = (EditText)findViewById(R.id.tvConn);
		
		CustomerListClass.DATA.od.pCcon = et.getText().toString();
		et = (EditText)findViewById(R.id.edtDiscount);
		CustomerListClass.DATA.od.pCdis  = et.getText().toString();
		
		SetTotalAmount(true);
		
		// 지점코드 변경된 상태 다시 한번 체크
		if(!CustomerListClass.DATA.od.pCccode.isEmpty()){
			
			if(!CustomerListClass.DATA.CC.ccCode.equals(CustomerListClass.DATA.od.pCccode)){
				Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc811\uc218\ucc98\ub97c \ubcc0\uacbd\ud55c \ud6c4 \uc758\ub8b0\uc9c0\ub97c \ub2e4\uc2dc \uc120\ud0dd\ud558\uc600\ub294\uc9c0 \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc624.");
				return;
			}
		}
		
		//기사처리비 0원 이상 채크
		et = (EditText)findViewById(R.id.etCallAmt);
		// A negative call amount is refused, as in SendInsertOrder.
		if(Util.ParseInt(et.getText().toString().replaceAll(",", ""), 0) < 0){
			Util.NotifyMessage(this, "\uc54c\ub9bc", "\uae30\uc0ac\ucc98\ub9ac\ube44\ub97c 0\ubcf4\ub2e4 \ud070 \uae08\uc561\uc744 \uc785\ub825\ud558\uc138\uc694.");
			return;
		}
		

		//의뢰자
		EditText etaCustomerName = (EditText) findViewById(R.id.etaCustName);
		if (etaCustomerName.getText().toString().compareTo("")==0 ) {
			etaCustomerName.setText("\uace0\uac1d");
		}
		if(CustomerListClass.DATA.od.pCname.compareTo("")==0){
			CustomerListClass.DATA.od.pCname = etaCustomerName.getText().toString();
		}

		// 의뢰지 전화번호
		EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
		
        if (ettTelNo.getText().toString().compareTo("")==0 ) {
     		Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc758\ub8b0\uc9c0 \uc804\ud654\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
    		ettTelNo.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pTelno = ettTelNo.getText().toString();
        }
        

		EditText etStartTelNo = (EditText) findViewById(R.id.etStartTelNo);
		if (etStartTelNo.getText().toString().compareTo("") == 0) {
			if(ettTelNo.getText().toString().compareTo("")==0){
				etStartTelNo.requestFocus();
				Util.NotifyMessage(this, "\uc54c\ub9bc", "\ucd9c\ubc1c\uc9c0 \uc804\ud654\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4");
				return;
			}else{
				CustomerListClass.DATA.od.pStart_telno = ettTelNo.getText().toString();
				etStartTelNo.setText(ettTelNo.getText().toString());
			}
		} else {
			CustomerListClass.DATA.od.pStart_telno = etStartTelNo.getText().toString();
		}
		
		//출발지명
		EditText etStartCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
		if (etStartCustomerName.getText().toString().compareTo("")==0) {
			etStartCustomerName.requestFocus();
			etStartCustomerName.setText("\uace0\uac1d");
			return;
		} else {
			CustomerListClass.DATA.od.pSstart = etStartCustomerName.getText().toString();
		}
		
		EditText etStartDongName = (EditText) findViewById(R.id.etStartDongName);
        if (etStartDongName.getText().toString().compareTo("")==0 ) {
    		Util.NotifyMessage(this, "\uc54c\ub9bc", "\ucd9c\ubc1c\uc9c0 \ub3d9\uba85\uc774 \uc5c6\uc2b5\ub2c8\ub2e4");
    		etStartDongName.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pStart_dongname = etStartDongName.getText().toString();
        }
        
		
		EditText etEndDongName = (EditText) findViewById(R.id.etEndDongName);
        if (etEndDongName.getText().toString().compareTo("")==0 ) {
    		Util.NotifyMessage(this, "\uc54c\ub9bc", "\ub3c4\ucc29\uc9c0 \ub3d9\uba85\uc774 \uc5c6\uc2b5\ub2c8\ub2e4");
    		etEndDongName.requestFocus();
    		return;
        }else{
        	CustomerListClass.DATA.od.pDest_dongname = etEndDongName.getText().toString();
        }
		
        // Flex rules are checked after the address fields here, before the packet is built.
        if(!checkFlexOrder()){
			return;
		}
		
		// Same slot layout as SendInsertOrder; differences are noted where they occur.
		OrderPacket = new String[113];
		
		OrderPacket[0] = CustomerListClass.DATA.od.pSeqno; 		//seqno
		OrderPacket[1] = CustomerListClass.DATA.od.pMcode;
		OrderPacket[2] = CustomerListClass.DATA.CC.ccCode;
		OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
		OrderPacket[4] = CustomerListClass.DATA.od.pUcode;
		// Waiting orders start at status 20.
		CustomerListClass.DATA.od.pStatus = "20";
		OrderPacket[5] = CustomerListClass.DATA.od.pStatus;
		
		// 고객 코드가 없으면 고객 등록부터 한다.
		if(CustomerListClass.DATA.od.pCcode.compareTo("") != 0){
			// Without a customer code the requester is registered first, as in SendInsertOrder.
			OrderPacket[6] = CustomerListClass.DATA.od.pCcode; //ccode
			OrderPacket[7] = etaCustomerName.getText().toString(); //의뢰자성함
			OrderPacket[8] = CustomerListClass.DATA.od.pTelno; //의뢰자전화번호
			EditText etStartDeptName = (EditText) findViewById(R.id.etStartDeptName);
			EditText etStartChargeName = (EditText) findViewById(R.id.etStartChargeName);
			OrderPacket[9] = etStartDeptName.getText().toString(); //출발지부서
			OrderPacket[10] = etStartChargeName.getText().toString(); //출발지담당자
			OrderPacket[11] = CustomerListClass.DATA.od.pStart_telno; //출발지전화번호
			OrderPacket[12] = "";
			OrderPacket[13] = "";
			OrderPacket[14] = CustomerListClass.DATA.od.pSstart; //출발지명
			OrderPacket[15] = CustomerListClass.DATA.od.pStart_dongname; //동명
			OrderPacket[16] = ((EditText)findViewById(R.id.etStartLocationDetail)).getText().toString(); //출발지세부위치
			OrderPacket[17] = CustomerListClass.DATA.od.pStart_lon; //출발지 경도
			OrderPacket[18] = CustomerListClass.DATA.od.pStart_lat; //출발지 위도
			OrderPacket[19] = CustomerListClass.DATA.od.pStart_dongcode;//동코드
			OrderPacket[20] = ((EditText)findViewById(R.id.etEndTelNo)).getText().toString(); //도착지전화번호
			EditText etEndCustomerName = (EditText) findViewById(R.id.etEndCustomerName);
	    	if (etEndCustomerName.getText().toString().length()>20) {
				OrderPacket[21] = etEndCustomerName
						.getText().toString().substring(0, 20);
				
			} else {
				OrderPacket[21] = etEndCustomerName.getText().toString(); //도착지명
			}
			OrderPacket[22] = CustomerListClass.DATA.od.pDest_dongname;
			OrderPacket[23] = ((EditText)findViewById(R.id.etEndLocationDetail)).getText().toString(); //도착지세부위치
			OrderPacket[24] = CustomerListClass.DATA.od.pDest_lon; //도착지 경도
			OrderPacket[25] = CustomerListClass.DATA.od.pDest_lat; //도착지 위도
			OrderPacket[26] = CustomerListClass.DATA.od.pDest_dongcode;
			
			EditText tvJuckyo = (EditText) findViewById(R.id.tvJuckyo);
			CustomerListClass.DATA.od.pMemo  = tvJuckyo.getText().toString();
			OrderPacket[27] = CustomerListClass.DATA.od.pMemo;

			Spinner spSMSList = (Spinner) findViewById(R.id.spSMSList);

			try {
				OrderPacket[28] = spSMSList.getSelectedItem().toString();
			} catch (Exception e) {
				OrderPacket[28] = "";
			}

		if (((CheckBox) findViewById(R.id.chkSMSSend)).isChecked()) {
					OrderPacket[29] = "N";
		} else {
			OrderPacket[29] = "Y";
		}
			OrderPacket[30] = "";
			OrderPacket[31] = "";

			OrderPacket[32] = "";
			OrderPacket[33] = "";
			OrderPacket[34] = "";
			OrderPacket[35] = "";
			OrderPacket[36] = "";
			OrderPacket[37] = "";

			OrderPacket[38] = "";
			OrderPacket[39] = "";
			OrderPacket[40] = "";
			OrderPacket[41] = "";
			OrderPacket[42] = "";
			OrderPacket[43] = "";
			OrderPacket[44] = "";
			CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
			// Reservation sets status 90 and the pickup time the same way as SendInsertOrder.
			if (chkReserve.isChecked()) {
				CustomerListClass.DATA.od.pReserve = "3";
				CustomerListClass.DATA.od.pStatus = "90";
				CustomerListClass.DATA.od.pPickup_date = "" + mReserveYear + Util.pad(mReserveMonth) + Util.pad(mReserveDay) + Util.pad(mReserveHour) + Util.pad(mReserveMinute) + "00";
				OrderPacket[5] = CustomerListClass.DATA.od.pStatus;
			} else {
				CustomerListClass.DATA.od.pReserve = "1";
			}
			OrderPacket[45] = CustomerListClass.DATA.od.pReserve;
			OrderPacket[46] = CustomerListClass.DATA.od.pPickup_date;
			et = (EditText) findViewById(R.id.tvReleaseTime);
			CustomerListClass.DATA.od.pRelease_time = et.getText().toString().trim();
			OrderPacket[47] = CustomerListClass.DATA.od.pRelease_time;
			//기본료
			OrderPacket[48] = ((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replaceAll(",", "");
			// Extra and discount are the values SetTotalAmount just stored without commas.
			OrderPacket[49] = CustomerListClass.DATA.od.pCadd;
			OrderPacket[50] = CustomerListClass.DATA.od.pCdis;
			OrderPacket[51] = ((EditText)findViewById(R.id.tvConn)).getText().toString().replaceAll(",", "");
			OrderPacket[52] = ((EditText)findViewById(R.id.etRiderMoney)).getText().toString().replace(",", "");
			OrderPacket[53] = ((EditText)findViewById(R.id.etCallAmt)).getText().toString().replaceAll(",", ""); //기사처리비
			OrderPacket[54] = "";
			Spinner spDoc = (Spinner) findViewById(R.id.spDoc);
			switch (spDoc.getSelectedItemPosition()) {
			case 1:
				OrderPacket[55] = "3";
				break;
			case 2:
				OrderPacket[55] = "5";
				break;
			case 3:
				OrderPacket[55] = "7";
				break;
			default:
				OrderPacket[55] = "1";
				break;
			}
			
			Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
			GetKind (spCarKind.getSelectedItemPosition());
			OrderPacket[56] = CustomerListClass.DATA.od.pKind;
			
			Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
			GetPayGBN ( spPayment.getSelectedItemPosition()   );
			OrderPacket[57] = CustomerListClass.DATA.od.pPay_gbn;
			
			
			Spinner spFast = (Spinner) findViewById(R.id.spFast);
			GetFast ( spFast.getSelectedItemPosition()   );
			OrderPacket[58] = CustomerListClass.DATA.od.pFast;

			CustomerListClass.DATA.od.pShare_gbn = chkShare.isChecked() ? "Y" : "N";
			OrderPacket[59] = CustomerListClass.DATA.od.pShare_gbn; //chkShare
			
			 OrderPacket[60] = "";
			 OrderPacket[61] = "";
			 OrderPacket[62] = "";
			 
			 // Dispatch distance is sent as displayed.
			 OrderPacket[63] = ((EditText)findViewById(R.id.tvAllocDistance)).getText().toString();


			
			 // Slot 64: the fixed label needs both the sub-type and position 0; otherwise a truck
			 // sends its ton name and flex the flex name, even with the sub-type box on.
			 if(((CheckBox)findViewById(R.id.chkDriverSubType)).isChecked() && spCarKind.getSelectedItemPosition() == 0 )
			 {
				 OrderPacket[64] = "\uc9d0\ubc1b\uc774";
			 }else if(spCarKind.getSelectedItemPosition() == 4 ){
				 OrderPacket[64] = GetTruckWeight();
			 }else if(spCarKind.getSelectedItemPosition() == 6 ){
				 OrderPacket[64] = ((Spinner) findViewById(R.id.spFlex)).getSelectedItem().toString();
			 }else{
				 OrderPacket[64] = "";
			 }
			 	
			 OrderPacket[65] = "";
			 OrderPacket[66] = CustomerListClass.DATA.od.pStart_ccode; //출발지 전용코드
			 OrderPacket[67] = CustomerListClass.DATA.od.pDest_ccode; //도착지 전용코드
				 EditText etEndDeptName = (EditText) findViewById(R.id.etEndDeptName);
				 EditText etEndChargeName = (EditText) findViewById(R.id.etEndChargeName);
				 
				 OrderPacket[68] = etEndDeptName.getText().toString(); //도착지 부서
				 OrderPacket[69] = etEndChargeName.getText().toString(); //도착지 담당
				
				 OrderPacket[70] = CustomerListClass.DATA.od.pStart_sidoname;
				 OrderPacket[71] = CustomerListClass.DATA.od.pStart_gunguname;
				 OrderPacket[72] = CustomerListClass.DATA.od.pStart_riname;
				 OrderPacket[73] = CustomerListClass.DATA.od.pDest_sidoname;
				 OrderPacket[74] = CustomerListClass.DATA.od.pDest_gunguname;
				 OrderPacket[75] = CustomerListClass.DATA.od.pDest_riname;
				 
				 
				 OrderPacket[76] = "";
				 
				 // The fee-free box goes out as pShare_amt_gbn, as in SendInsertOrder.
				 CustomerListClass.DATA.od.pShare_amt_gbn = chkNoFee.isChecked() ? "Y" : "N";
				 OrderPacket[77] = CustomerListClass.DATA.od.pShare_amt_gbn;
				 
				 OrderPacket[78] = "";
				 
				 OrderPacket[79] = "";
			
				
				if(  ((CheckBox)findViewById(R.id.chkDisGbn)).isChecked())
				{
					OrderPacket[80] = "1";
				}else{
					OrderPacket[80] = "3";
				}
				
				OrderPacket[81] = "";
				
				if(((CheckBox)findViewById(R.id.chkSetKind)).isChecked()){ //차종기본저장
					OrderPacket[82] = "Y";
				}else{
					OrderPacket[82] = "N";
				}
				
				// 기사계산서 발행 여부 값을 설정한다.
				CheckBox chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
				CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);

				if (chkTaxInvoice.isChecked()) {
					OrderPacket[83] = "Y";
				} else {
					OrderPacket[83] = "N";
				}

				// 특정 하위 그룹만 재공유 값을 보낸다.
				if(CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
					if (chkSecondShare.isChecked()) {
						OrderPacket[84] = "Y";
					} else {
						OrderPacket[84] = "N";
					}
				}else{
					OrderPacket[84] = "N";
				}

				//전체금액
				et = (EditText) findViewById(R.id.tvTotal);
				// A total of 0 stops the send.
				if (Util.ParseInt(et.getText().toString().replaceAll(",", ""),0) == 0) {
					Util.NotifyMessage(this, "\uae08\uc561 \uc624\ub958", "\uae08\uc561\uc744 \ud655\uc778 \ud574 \uc8fc\uc138\uc694");
					return;
				}
				
				
				OrderPacket[85] = et.getText().toString().replaceAll(",", "");
				
				// 공유인 경우 적립금 확인
				if(   chkShare.isChecked() && (CustomerListClass.DATA.dCallcenterAMT < 100000.0)  && CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") != 0){
					// Same balance and start-phone rules as SendInsertOrder.
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc801\ub9bd\uae08\uc774 10\ub9cc\uc6d0 \ubbf8\ub9cc \uc785\ub2c8\ub2e4.\n\uacf5\uc720\uc624\ub354 \ub4f1\ub85d\uc740\uac00\uc0c1\uacc4\uc88c \ucda9\uc804\ud6c4 \uc0ac\uc6a9 \uac00\ub2a5 \ud569\ub2c8\ub2e4.\n"+CustomerListClass.DATA.sAccountNumber );
					return;   
				}else if(chkShare.isChecked() && (CustomerListClass.DATA.dCallcenterAMT < 0.0)  &&  CustomerListClass.DATA.sGroupID.compareTo("ETC_GROUP") == 0){
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uc801\ub9bd\uae08\uc774 0\uc6d0 \ubbf8\ub9cc \uc785\ub2c8\ub2e4.\n\uacf5\uc720\uc624\ub354 \ub4f1\ub85d\uc740\uac00\uc0c1\uacc4\uc88c \ucda9\uc804\ud6c4 \uc0ac\uc6a9 \uac00\ub2a5 \ud569\ub2c8\ub2e4.\n"+CustomerListClass.DATA.sAccountNumber );
					return;
				} else if( chkShare.isChecked() && (CustomerListClass.DATA.UserInfo.Group_ID.equals("BLUELINE") ||
							 								 CustomerListClass.DATA.UserInfo.Group_ID.equals("YG")         ||
							 								 CustomerListClass.DATA.UserInfo.Group_ID.equals("PRIRIMEX") ) 
										        &&
										         (OrderPacket[11].length() < 7) ) {
					Util.NotifyMessage(this, "\uc54c\ub9bc", "\uacf5\uc720\uc778 \uacbd\uc6b0 \ucd9c\ubc1c\uc9c0 \uc804\ud654\ubc88\ud638\uc758 \ub0b4\uc6a9\uc744 7\uc790 \uc774\uc0c1 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
					return;
					
				}
				
				//배차 기사 정보
				 EditText txtRiderUCode   = (EditText) findViewById(R.id.tvRiderUCode);
				 EditText txtRiderMCode   = (EditText) findViewById(R.id.tvRiderMCode);
				 EditText txtRiderTelNo = (EditText) findViewById(R.id.tvRiderTelNo);
				 EditText txtOutRiderTon   = (EditText) findViewById(R.id.tvOutRiderTon);
				 EditText txtOutRiderKind   = (EditText) findViewById(R.id.tvOutRiderKind);
				
				// nPayDD is sent as set by the spPayDD listener.
				OrderPacket[86] = ""+ nPayDD;
				
				//외부오더관련
				if( sOutSider.compareTo("N")==0){
					
					 OrderPacket[87] = "";
					 OrderPacket[88] = "";
					 OrderPacket[89] = "";
					 OrderPacket[90] = "";
					 OrderPacket[91] = "";
					 
				}else{
					OrderPacket[87] = txtRiderMCode.getText().toString();
					OrderPacket[88] = txtRiderUCode.getText().toString();
					OrderPacket[89] = txtRiderTelNo.getText().toString();
					OrderPacket[90] = txtOutRiderTon.getText().toString();
					OrderPacket[91] = txtOutRiderKind.getText().toString();
					
				}
				
				
				//오더 메모
				OrderPacket[92] = ((EditText) findViewById(R.id.tvOrderMemo)).getText().toString();


				Spinner spTelNoGbn = (Spinner) findViewById(R.id.spTelNoGbn);
				switch (spTelNoGbn.getSelectedItemPosition()) {
					case 0:
						OrderPacket[93] = "1";
						break;
					case 1:
						OrderPacket[93] = "3";
						break;
					case 2:
						OrderPacket[93] = "5";
						break;
					default:
						OrderPacket[93] = "7";
						break;
				}


				Spinner spStartTelNo = (Spinner) findViewById (R.id.spStartTelNo);
				switch (spStartTelNo.getSelectedItemPosition()) {

					case 0:
						OrderPacket[94] = "1";
						break;
					case 1:
						OrderPacket[94] = "3";
						break;
					default:
						OrderPacket[94] = "5";
						break;
				}

				Spinner spDestTelNo = (Spinner) findViewById (R.id.spDestTelNo);
				switch (spDestTelNo.getSelectedItemPosition()) {

					case 0:
						OrderPacket[95] = "1";
						break;
					case 1:
						OrderPacket[95] = "3";
						break;
					default:
						OrderPacket[95] = "5";
						break;
				}

				// Car name code from GetCarCode.
				OrderPacket[96] = GetCarCode();

		Spinner spCallcenterTopTel = (Spinner) findViewById(R.id.spCallcenterTopTel);
				switch (spCallcenterTopTel.getSelectedItemPosition()) {
					case 0:
						OrderPacket[97] = "1";
						break;
					case 1:
						OrderPacket[97] = "5";
						break;
					case 2:
					OrderPacket[97] = "7";
						break;
					default:
					OrderPacket[97] = "9";
						break;
				}

			// Insurance is requested only for kinds 1 to 4.
			if(chkInsuGbn.isChecked()){
				if(spCarKind.getSelectedItemPosition() >= 1 && spCarKind.getSelectedItemPosition()  <= 4){	// 차종 1~4 인 경우에만 보험 처리
					OrderPacket[98] = "Y";
				}else{
					OrderPacket[98] = "N";
				}
			}else{
				OrderPacket[98] = "N";
			}

			EditText tvDistance = (EditText) findViewById(R.id.etDistance);
			OrderPacket[99] = tvDistance.getText().toString().replace("Km","");


			EditText ettDept = (EditText) findViewById(R.id.ettDeptName);
			EditText ettCharge = (EditText) findViewById(R.id.ettChargeName);
			OrderPacket[100] = ettDept.getText().toString();
			OrderPacket[101] =ettCharge.getText().toString();

			OrderPacket[102] = vatCheckBox.isChecked() ? "Y" : "N";
			OrderPacket[103] = vatEditText.getText().toString().replace(",","");

			OrderPacket[104] = callAmtCheckBox.isChecked() ? "Y" : "N";

			// Estimated minutes, same formula as SendInsertOrder.
			if (totalTime != 0) {
				OrderPacket[105] = String.valueOf((int) (totalTime / 60 * 1.5));
			} else {
				OrderPacket[105] = "0";
			}

			// Slot 3 is 5 for short, O for cargo share, else 2; slot 106 and ktxDetail stay empty
			// in each case.
			if (shortOrderCheck.isChecked()) {
				CustomerListClass.DATA.od.pOrder_gbn = "5";
				OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
				CustomerListClass.DATA.od.ktxDetail = "";
				OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
			} else {
				if (cargoShareCheck.isChecked()) {
					CustomerListClass.DATA.od.pOrder_gbn = "O";
					OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
					CustomerListClass.DATA.od.ktxDetail = "";
					OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
				} else {
					CustomerListClass.DATA.od.pOrder_gbn = "2";
					OrderPacket[3] = CustomerListClass.DATA.od.pOrder_gbn;
					CustomerListClass.DATA.od.ktxDetail = "";
					OrderPacket[106] = CustomerListClass.DATA.od.ktxDetail;
				}
			}
			if (exceptFlexCheck.isChecked()) {
				OrderPacket[107] = "Y";
			} else {
				OrderPacket[107] = "";
			}

			if (vmsCheck.isChecked()) {
				OrderPacket[108] = "N";
			} else {
				OrderPacket[108] = "Y";
			}

			if (talkCheck.isChecked()) {
				OrderPacket[109] = "N";
			} else {
				OrderPacket[109] = "Y";
			}
			OrderPacket[110] = mobileEdit.getText().toString();
			OrderPacket[111] = startMobileEdit.getText().toString();
			OrderPacket[112] = endMobileEdit.getText().toString();
			
			//예약
			if(chkReserve.isChecked()){
				// A past reservation time stops the send.
				if(!CompareReserveTime()){
					Util.NotifyMessage(this, "\uc624\ub958", "\uc608\uc57d \uc2dc\uac04\uc740 \ud604\uc7ac \uc2dc\uac04 \ubcf4\ub2e4 \uc774\ud6c4 \uc5ec\uc57c \ud569\ub2c8\ub2e4.");
					return;
				}
			}

			// 중복 전송 방지
			if(bSendingOrder){
				return;
			}

			//오더 정지 체크
			if(Util.BlockOrder(this)){
				return;
			}
			// The guard is set only after the block check passes.
			bSendingOrder = true;

			// 기사처리비가 0원이면 접수 여부를 묻는다.
			if (chkTaxInvoice.isChecked() && (spPayment.getSelectedItemPosition() >= 2)) {
				// Same zero call amount confirmation as SendInsertOrder.
				if (callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0")) {
					new NoticeDialog(this)
							.setTitle("\uc54c\ub9bc")
							.setMessage("\uae30\uc0ac\ucc98\ub9ac\ube44(\uc218\uc218\ub8cc)\uac00 0\uc6d0\uc785\ub2c8\ub2e4. \uacc4\uc18d \uc811\uc218\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
							.setNoticeCancelable(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {
									PST_SEND_INSERTORDER(OrderPacket);

								}

								@Override
								public void negative() {
									bSendingOrder = false;
								}

								@Override
								public void natural() {

								}
							})
							.show();
				} else {
					PST_SEND_INSERTORDER(OrderPacket);
				}
			} else if (callAmtCheckBox.isChecked()) {
				if ((callAmtEdit.getText().toString().trim().isEmpty() || callAmtEdit.getText().toString().equals("0"))) {
					new NoticeDialog(this)
							.setTitle("\uc54c\ub9bc")
							.setMessage("\uae30\uc0ac\ucc98\ub9ac\ube44(\uc218\uc218\ub8cc)\uac00 0\uc6d0\uc785\ub2c8\ub2e4. \uacc4\uc18d \uc811\uc218\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
							.setNoticeCancelable(false)
							.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
								@Override
								public void positive() {
									PST_SEND_INSERTORDER(OrderPacket);

								}

								@Override
								public void negative() {
									bSendingOrder = false;
								}

								@Override
								public void natural() {

								}
							})
							.show();
				} else {
					PST_SEND_INSERTORDER(OrderPacket);
				}
			} else {
				PST_SEND_INSERTORDER(OrderPacket);
			}
		
		}else{
			// No customer code: register the requester first (121).
			PST_SEND_INSERT_CUSTOMER();
		}
	}

	// Handles the 269 reply. Field 0 "0" means saved and field 1 is the new order's seq. Short
	// orders flagged Z are registered with the short-order API, cargo-share orders with the cargo
	// API, and others finish at once. A failure shows a message and leaves both save buttons
	// disabled.
	private void PST_RESULT_ORDER_INSERT_RECV(final RecvPacket packet)
    {
    	// The guard is cleared on any reply, success or not.
    	bSendingOrder = false;
    	String buffer = packet.COMMAND;

    	// split without a limit drops trailing empty fields.
    	String[] sOS = buffer.split("\u0018");
    	
    	if(sOS[0].compareTo("0") == 0)
    	{
	    	sOrderSeq = sOS[1];
	    	// Short order with sharing: the form closes only after the short-order API answers.
	    	if(CustomerListClass.DATA.od.pOrder_gbn.equals("5") && CustomerListClass.DATA.od.ktxDetail.equals("Z"))
	    	{
	    		requestShortRegister(sOS[1]);
	    		CustomerListClass.DATA.processingOff();
	    		return;
	    	}
	    	else if(CustomerListClass.DATA.od.pOrder_gbn.equals("O") && CustomerListClass.DATA.od.ktxDetail.equals("Z"))
	    	{
		    	// The seq is kept in pSeqno because requestUpdateCargoShare sends it.
		    	CustomerListClass.DATA.od.pSeqno = sOS[1];
		    	requestCargoShareRegister(sOS[1]);
	    	}
	    	else
    		{
	    		performFinish(null);
    		}
    	}
    	else
    	{
			Util.NotifyMessage(this, "오류", "접수 실패 했습니다.");
			receiptButton.setEnabled(false);
			waitButton.setEnabled(false);
    	}
    	CustomerListClass.DATA.processingOff();
    }
	
	// Opens OrderPosition (result 1000) to search requesters, by phone when the text parses as a
	// long and by name otherwise; blank text does nothing.
	private void RequestCustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etaCustName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, OrderPosition.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1000);
		} catch (Exception e) {
			nextActivity = new Intent(this, OrderPosition.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1000);
		}
	}
	// Start search through KaKaoSearch with STARTGBN 1; its result (1001) is handled as a quick
	// start search (1008).
	private void RequestStartCustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etStartCustomerName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, KaKaoSearch.class);
			nextActivity.putExtra("STARTGBN", 1);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1001);
		} catch (Exception e) {
			
			nextActivity = new Intent(this, KaKaoSearch.class);
			nextActivity.putExtra("STARTGBN", 1);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1001);
		}
	}
	
	// Destination search with no STARTGBN extra; the result (1002) is handled as 1009.
	private void RequestDestinationCustomerSearchData()
	{
		EditText et = (EditText)findViewById(R.id.etEndCustomerName);
		String sData = et.getText().toString().trim();
		if (sData.length() < 1) return;

		String sMethod = "NAME";
		Intent nextActivity;
		
		
		try {
			Long.parseLong(sData);
			sMethod = "PHONENUMBER";
			nextActivity = new Intent(this, KaKaoSearch.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1002);
		} catch (Exception e) {
			nextActivity = new Intent(this, KaKaoSearch.class);
			nextActivity.putExtra("METHOD", sMethod);
			nextActivity.putExtra("SEARCHDATA", sData);
			startActivityForResult(nextActivity, 1002);
		}
	}
	
	// Maps car kind position to pKind: 0 → 1, 1 → 2, 2 → 4, 3 → 5, 4 → 3, 5 → 6, 6 → 7, others →
	// 1. pCbasic takes the call center's fee for that kind (BasicAMTDamas for 1, BasicAMTTruck for
	// 4, BasicAMT otherwise) unless it is "0"; positions outside 0 to 6 leave it.
	private void GetKind(int iSelectIndex)
	{
		switch(iSelectIndex)
		{
			case 0:		// 오토바이
				CustomerListClass.DATA.od.pKind = "1";
				if(CustomerListClass.DATA.CC.BasicAMT.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 1:		// 다마스
				CustomerListClass.DATA.od.pKind = "2";
				
				if(CustomerListClass.DATA.CC.BasicAMTDamas.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMTDamas;
				}
				break;
			case 2:		// 밴
				CustomerListClass.DATA.od.pKind = "4";
				if(CustomerListClass.DATA.CC.BasicAMT.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 3:		// 휀바이크
				CustomerListClass.DATA.od.pKind = "5";
				if(CustomerListClass.DATA.CC.BasicAMT.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}				
				break;
			case 4:		// 트럭
				CustomerListClass.DATA.od.pKind = "3";
				if(CustomerListClass.DATA.CC.BasicAMTTruck.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMTTruck;
				}
				break;
			case 5:		// 서류
				CustomerListClass.DATA.od.pKind = "6";
				if(CustomerListClass.DATA.CC.BasicAMT.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			case 6:		// 소화물
				CustomerListClass.DATA.od.pKind = "7";
				if(CustomerListClass.DATA.CC.BasicAMT.compareTo("0")!=0){
				CustomerListClass.DATA.od.pCbasic = CustomerListClass.DATA.CC.BasicAMT;
				}
				break;
			default:
				CustomerListClass.DATA.od.pKind = "1";
				break;
		}
	}
	// Payment position p from 0 to 6 becomes code p + 1; any other position leaves pPay_gbn
	// unchanged.
	private void GetPayGBN(int iSelectIndex)
	{
		switch(iSelectIndex)
		{
			case 0:		// 고객선불
				CustomerListClass.DATA.od.pPay_gbn = "1";
				break;
			case 1:		// 기사착불
				CustomerListClass.DATA.od.pPay_gbn = "2";
				break;
			case 2:		// 고객수령
				CustomerListClass.DATA.od.pPay_gbn = "3";
				break;
			case 3:		// 요금정산
				CustomerListClass.DATA.od.pPay_gbn = "4";
				break;
			case 4:		// 월마감
				CustomerListClass.DATA.od.pPay_gbn = "5";
				break;
			case 5:		// 방문결제
				CustomerListClass.DATA.od.pPay_gbn = "6";
				break;
			case 6:		// 인터넷결제
				CustomerListClass.DATA.od.pPay_gbn = "7";
				break;
		}
	}
	// Maps positions 0 to 27 to one-character reception codes; an unlisted position leaves pFast
	// unchanged.
	private void GetFast(int iSelectIndex)
	{
		switch(iSelectIndex)
		{
			case 0:		// 일반접수
				CustomerListClass.DATA.od.pFast = "1";
				break;
			case 1:		// 거래처접수
				CustomerListClass.DATA.od.pFast = "3";
				break;
			case 2:		// DAMAS접수
				CustomerListClass.DATA.od.pFast = "5";
				break;
			case 3:		// 회원사 공용
				CustomerListClass.DATA.od.pFast = "7";
				break;
			case 4:		// 제휴사 공용
				CustomerListClass.DATA.od.pFast = "8";
				break;
			case 5:		// 콜센터 고객
				CustomerListClass.DATA.od.pFast = "9";
				break;
			case 6:		// 인터넷접수
				CustomerListClass.DATA.od.pFast = "0";
				break;				
			case 7:		// 콜박스A				
				CustomerListClass.DATA.od.pFast = "A";
				break;
			case 8:		// 콜박스B
				CustomerListClass.DATA.od.pFast = "B";
				break;
			case 9:		// 콜박스C
				CustomerListClass.DATA.od.pFast = "C";
				break;
			case 10:	// 콜역발행
				CustomerListClass.DATA.od.pFast = "D";
				break;
			case 11:	// 기사간직거래
				CustomerListClass.DATA.od.pFast = "F";
				break;
			case 12:
				CustomerListClass.DATA.od.pFast = "4";
				break;
			case 13: // 예약 접수
				CustomerListClass.DATA.od.pFast = "6";
				break;
			case 14: // 화물공유
				CustomerListClass.DATA.od.pFast = "G";
				break;
			case 15: //위임직콜
				CustomerListClass.DATA.od.pFast = "M";
				break;		
			case 16: //콜박스
				CustomerListClass.DATA.od.pFast = "H";
				break;		
			case 17: // 탁송 접수
				CustomerListClass.DATA.od.pFast = "I";
				break;
			case 18: // 탁송 배차 접수
				CustomerListClass.DATA.od.pFast = "J";
				break;	
			case 19:
				CustomerListClass.DATA.od.pFast = "K";
				break;	
			case 20: // 제휴직콜접수
				CustomerListClass.DATA.od.pFast = "Q";
				break;
			case 21:
				CustomerListClass.DATA.od.pFast = "N";					
				break;
			case 22:
				CustomerListClass.DATA.od.pFast = "O";					
				break;
			case 23:
				CustomerListClass.DATA.od.pFast = "P";					
				break;
			case 24: // 등록 고객 직콜 접수
				CustomerListClass.DATA.od.pFast = "R";					
				break;	
			case 25: //주문
				CustomerListClass.DATA.od.pFast = "S";					
				break;
			case 26: //예약접수 고객직접(기존 예약접수는 "6")
				CustomerListClass.DATA.od.pFast = "T";					
				break;
			case 27: //디바이스 접수
				CustomerListClass.DATA.od.pFast = "E";					
				break;
		}
	}
	
	// Start dong search reply (113): the list goes to SearchDong with the typed name, and the pick
	// returns as 1003.
	private void PST_START_DONGNAME_SEARCH_RECV(final RecvPacket packet)
	{
		String[] sOB = packet.COMMAND.split("\u0018");
		
		Intent nextActivity = new Intent(this, SearchDong.class);
		EditText et = (EditText)findViewById(R.id.etStartDongName);
		
		nextActivity.putExtra("STARTGBN", 1);
		nextActivity.putExtra("DONGNAME", et.getText().toString());
		nextActivity.putExtra("SEARCHDATA", sOB);
		startActivityForResult(nextActivity, 1003);
	}
	// Destination dong search reply: the pick returns as 1004.
	private void PST_DEST_DONGNAME_SEARCH_RECV(final RecvPacket packet)
	{
		String[] sOB = packet.COMMAND.split("\u0018");

		Intent nextActivity = new Intent(this, SearchDong.class);
		EditText et = (EditText)findViewById(R.id.etEndDongName);
		
		nextActivity.putExtra("STARTGBN", 0);
		nextActivity.putExtra("DONGNAME", et.getText().toString());
		nextActivity.putExtra("SEARCHDATA", sOB);
		startActivityForResult(nextActivity, 1004);
	}
	
	// Applies a picked address to the start. The location line joins SIDO, GUNGU, DONGNAME, RI and
	// JIBUN; the detail adds NEWADDRESS in parentheses when it is present and not "null".
	// pStart_riname gets RI plus JIBUN when JIBUN is not empty. Coordinates follow, then distance
	// and travel time.
	private void SetStartDongName(Intent data)
	{
		EditText et = (EditText)findViewById(R.id.etStartDongName);
		et.setText(data.getStringExtra("DONGNAME"));
		et = (EditText)findViewById(R.id.etStartLocation);
		et.setText(data.getStringExtra("SIDO") + " " + data.getStringExtra("GUNGU") + " " + 
				data.getStringExtra("DONGNAME") + " " + data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN"));
		EditText etLocation = et;
		et = (EditText)findViewById(R.id.etStartLocationDetail);
		if(data.getStringExtra("NEWADDRESS") != null && 
				data.getStringExtra("NEWADDRESS").compareTo("") != 0 &&
				data.getStringExtra("NEWADDRESS").compareTo("null") != 0)
			et.setText(etLocation.getText().toString()+"("+data.getStringExtra("NEWADDRESS")+")");
		else
			et.setText(etLocation.getText().toString());
		CustomerListClass.DATA.od.pStart_sidoname = data.getStringExtra("SIDO");
		CustomerListClass.DATA.od.pStart_gunguname = data.getStringExtra("GUNGU");
		CustomerListClass.DATA.od.pStart_dongname = data.getStringExtra("DONGNAME");
		if (data.getStringExtra("JIBUN").length() > 0)
			CustomerListClass.DATA.od.pStart_riname = data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN");
		else
			CustomerListClass.DATA.od.pStart_riname = data.getStringExtra("RI");
		CustomerListClass.DATA.od.pStart_lon = data.getStringExtra("LON");	// 360000을 곱했음.
		CustomerListClass.DATA.od.pStart_lat = data.getStringExtra("LAT");	// 360000을 곱했음.
		
		// Same distance choice as the position setters: local straight line or route server, both
		// ending in message 100.
		if(CustomerListClass.DATA.bMapGbn){
			sDisResult = Ver_Distance(
					CustomerListClass.DATA.od.pStart_lon,
					CustomerListClass.DATA.od.pStart_lat,
					CustomerListClass.DATA.od.pDest_lon,
					CustomerListClass.DATA.od.pDest_lat);
				
			handler.sendEmptyMessage(100);
		}else{
			// 경로 탐색 서버에서 출발지-도착지 거리를 받아온다
			new Thread(new Runnable() { 
	        	  public void run() { 
	  	    		double dou_start_lon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0)/360000;
	  	    		double dou_start_lat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0)/360000;
	  	    		double dou_dest_lon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0)/360000;
	  	    		double dou_dest_lat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0)/360000;					    		  

	  	    		StringBuilder sb = new StringBuilder();
	  	    		sb.append("http://" + DEFINE.host("routeapi.example") + ":8000/MapAppServer/DWService?");
	  	    		sb.append("req=");
	  	    		sb.append("{");
	  	    		sb.append("header:{");
		  	    		sb.append("format:JSON,");
		  	    		sb.append("key:YOUR_API_KEY,");
		  	    		sb.append("serviceName:CAR_ROUTE");
	  	    		sb.append("},");
	  	    		sb.append("body:{");
	  	    			sb.append("mileage:{");
	  	    				sb.append("normalWayFuel:1570,");
	  	    				sb.append("fuelCost:0,");
	  	    				sb.append("highWayFuel:0");
	  	    			sb.append("},");
	  	    			sb.append("endPoint:{");
	  	    				sb.append("coordinate:\"");
	  	    				sb.append(dou_dest_lat+","+dou_dest_lon);
	  	    				sb.append("\"");
	  	    			sb.append("},");
	  	    			sb.append("exception:FEATURE,");
	  	    			sb.append("pathFindType:DISTANCE,");
	  	    			sb.append("middlePointAutoOrder:false,");
	  	    			sb.append("startPoint:{");
	  	    				sb.append("coordinate:\""+dou_start_lat+","+dou_start_lon+"\"");
	  	    			sb.append("}");
	  	    			
		  	    		sb.append(",netMethod:JNI");
	  	    		
	  	    		sb.append("}");
	  	    		sb.append("}");
	  	    		
	  	    		String url = sb.toString();
	  	    		
	  	    		HttpURLConnection urlConnection = null;
	  	    		BufferedReader streamReader = null;
	  	    		
	  	    		try
	  	    		{
	  	    			urlConnection = (HttpURLConnection) new URL(url).openConnection();
	  	    			streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
	  	    			String inputStr;
	  	    			String jsonText = "";
	  	    			while ((inputStr = streamReader.readLine()) != null)
	  	    				jsonText += inputStr;
	  	    			
	  	    			JSONObject responseJSON = new JSONObject(jsonText);
	  	    			JSONObject body = responseJSON.getJSONObject("body");
	  	    			sDisResult = body.getString("totalDistance");
	  					handler.sendEmptyMessage(100);
	  					
	  	    		}
	  	    		catch (Exception e)
	  	    		{
	  	    			sDisResult ="0"; 
	  	    			handler.sendEmptyMessage(100);
	  	    		}
	  	    		finally
	  	    		{
	  	    			try { streamReader.close(); } catch (Exception ignore) {}
	  	    			urlConnection.disconnect();
	  	    		}
	        	}
			}, "Process Killer").start();
			
			
		}
		
		
			getTotalTimeFromDawulMap();
	}
	
	// Straight-line distance in meters between two coordinate pairs in stored units, each axis
	// scaled by its meters-per-unit constant. Example: gaps of 3000 and 4000 units give 735 m and
	// 1200 m, and √(735² + 1200²) ≈ 1407. A zero or unparsable coordinate returns "0", and results
	// are capped at 999900.
	private String Ver_Distance(String startLon, String startLat, String destinationLon, String destinationLat){
        int x1 = Util.ParseInt(startLon,0);
        int y1 = Util.ParseInt(startLat,0);
        int x2 = Util.ParseInt(destinationLon,0);
        int y2 = Util.ParseInt(destinationLat,0);
        
        if(x1 == 0 || y1 == 0 || x2 == 0 || y2 == 0)
        {
        	return "0";
        }
        
        float nFMeterLon = (float)(Math.abs(x1 - x2) * RG_METERPER_LON);
        float nFMeterLat = (float)(Math.abs(y1 - y2) * RG_METERPER_LAT);

        double nFMeter = (double)(nFMeterLon * nFMeterLon) + nFMeterLat * nFMeterLat;
        
        int nNewDis = (int)Math.sqrt(nFMeter);
        int MAX_DISTANCE = 999900;
        if(nNewDis > MAX_DISTANCE)
        	nNewDis = MAX_DISTANCE;
        
        return String.valueOf(nNewDis);
}

    /************************************************************
     * 도착지 출력
     ************************************************************/
     private void SetDestDongName(Intent data)
     {
     	// Destination counterpart of SetStartDongName: same address line, detail and ri rules,
     	// then pDest_lon and pDest_lat, distance and travel time.
     	EditText tvEndDongName		= (EditText)findViewById(R.id.etEndDongName);
     	EditText tvEndLocation    = (EditText)findViewById(R.id.etEndLocation);
     	EditText tvEndLocationDetail = (EditText)findViewById(R.id.etEndLocationDetail);
     	
     	tvEndDongName.setText(data.getStringExtra("DONGNAME"));
     	tvEndLocation.setText(data.getStringExtra("SIDO") + " " + 
     													data.getStringExtra("GUNGU") + " " + 
     													data.getStringExtra("DONGNAME") + " " + 
     													data.getStringExtra("RI") + " " + 
     													data.getStringExtra("JIBUN"));
     	

     	//신주소일 경우 구주소+신주소 함께 출력
     	if(data.getStringExtra("NEWADDRESS") == null ||
     		 data.getStringExtra("NEWADDRESS").compareTo("") == 0 ||
     		 data.getStringExtra("NEWADDRESS").compareTo("null") == 0)
     	{
     		tvEndLocationDetail.setText(tvEndLocation.getText().toString());
     	}else
     	{
     		tvEndLocationDetail.setText(tvEndLocation.getText().toString() + "(" + 
     				  data.getStringExtra("NEWADDRESS") + ")");
     	}
     	
     	CustomerListClass.DATA.od.pDest_sidoname 	= data.getStringExtra("SIDO"); 
     	CustomerListClass.DATA.od.pDest_gunguname	= data.getStringExtra("GUNGU");
     	CustomerListClass.DATA.od.pDest_dongname 	= data.getStringExtra("DONGNAME"); 
     	
 		if(data.getStringExtra("JIBUN").length() > 0)	
 		{
 			CustomerListClass.DATA.od.pDest_riname = data.getStringExtra("RI") + " " + data.getStringExtra("JIBUN");
 		}else
 		{
 			CustomerListClass.DATA.od.pDest_riname = data.getStringExtra("RI");
 		}
 		
     	CustomerListClass.DATA.od.pDest_lon			= data.getStringExtra("LON");
     	CustomerListClass.DATA.od.pDest_lat			= data.getStringExtra("LAT");

     	// With bMapGbn the local distance is used; otherwise the route server is asked on a worker
     	// thread.
     	if(CustomerListClass.DATA.bMapGbn)
     	{
     		sDisResult = Ver_Distance(CustomerListClass.DATA.od.pStart_lon, CustomerListClass.DATA.od.pStart_lat, CustomerListClass.DATA.od.pDest_lon, CustomerListClass.DATA.od.pDest_lat);
     		handler.sendEmptyMessage(100);
     	}else
     	{
     		new Thread(new Runnable(){
     			public void run(){
     				// 좌표값은 1/360000 도 단위로 저장되어 있다
     				double dStartLat = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0.0) / 360000.0;
     				double dStartLon = Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0.0) / 360000.0;
     				double dDestLat = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0.0) / 360000.0;
     				double dDestLon = Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0.0) / 360000.0;
     				
     				HttpURLConnection conn = null;
     				BufferedReader br = null;
     				String sResult = "";
     				String sData = "";
     				
     				try{
     		    	  // Each coordinate is sent as "lat,lon", so keep that
     		    	  // order for both points.
     		    	  String apiURL = 
     		    				"http://" + DEFINE.host("route-map.example") + ":8000/MapAppServer/DWService?" +
     							"req={" +
     							"header:{" +
     								"format:JSON," +
     								"key:YOUR_MAP_API_KEY," +
     								"serviceName:CAR_ROUTE" +
     							"}," +
     							"body:{" +
     								"mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0}," +
     								"endPoint:{coordinate:\"" + dDestLat + "," + dDestLon + "\"}," +
     								"exception:FEATURE," +
     								"pathFindType:DISTANCE," +
     								"middlePointAutoOrder:false," +
     								"startPoint:{coordinate:\"" + dStartLat + "," + dStartLon + "\"}," +
     								"netMethod:JNI" +
     							"}" +
     						"}";
     	    		     		  
     	    		      URL url = new URL(apiURL);
     	    			  
     	    			  conn = (HttpURLConnection) url.openConnection();  
     	    			  br = 
     	    					  new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
     	    			  
     	    			  while((sData = br.readLine()) != null)
     	    				  sResult += sData;
     	    			  
     	    			  JSONObject json = new JSONObject(sResult);		        			
     	    			  JSONObject mRoot = json.getJSONObject("body");
     	    			  
     	    			  sDisResult = mRoot.getString("totalDistance");
     	    			  handler.sendEmptyMessage(100);
     	    			  
     	    			}catch(Exception e)
     	    			{
     	    				sDisResult = "0";
     	    				handler.sendEmptyMessage(100);
     	    			}finally{
     	    				  try{
     	    					 br.close();
     	    		    	}catch(Exception e){}
     	    		      conn.disconnect();
     	    			}
     			}
     		}, "Process Killer").start();
     	}
     	
 		getTotalTimeFromDawulMap();
     }
    
     /*************************************************************
      * 배차정보 설정
      *************************************************************/
      private void SetRiderAlloc(Intent data)
      {
      	// Applies a SearchRider pick: the rider codes go into the order data, status becomes 11
      	// and bBarcha is set. For an outsider ("Y") the ton and kind rows appear and the rider
      	// fields become editable, since slots 87 to 91 send their text; otherwise they are hidden
      	// and locked.
      	EditText tvRiderUCode		= (EditText)findViewById(R.id.tvRiderUCode); 
      	EditText tvRiderMCode    	= (EditText)findViewById(R.id.tvRiderMCode);
      	EditText tvRiderTelNo		= (EditText)findViewById(R.id.tvRiderTelNo);
      	
      	CustomerListClass.DATA.od.pRider_ucode 	= data.getStringExtra("RIDERUCODE");
      	CustomerListClass.DATA.od.pRider_mcode 	= data.getStringExtra("RIDERMCODE");
      	CustomerListClass.DATA.od.pRider_cccode 	= data.getStringExtra("RIDERCCCODE");
      	CustomerListClass.DATA.od.pStatus				= "11";
      	bBarcha = true;
      	
      	tvRiderUCode.setText(data.getStringExtra("RIDERID"));
      	tvRiderMCode.setText(data.getStringExtra("RIDERCNAME"));
      	tvRiderTelNo.setText(data.getStringExtra("RIDRECALLBACKNUMBER"));
      	
      	sDriverType = data.getStringExtra("RIDERDRIVERTYPE");
      	sOutSider = data.getStringExtra("RIDEROUTSIDER");
      	
      	if(sOutSider.compareTo("Y") == 0)
      	{
      		LinearLayout lLayoutTon = (LinearLayout)findViewById(R.id.LinearLayoutTon);
      		LinearLayout lLayoutKind = (LinearLayout)findViewById(R.id.LinearLayoutKind);
      		
      		lLayoutTon.setVisibility(View.VISIBLE);
      		lLayoutKind.setVisibility(View.VISIBLE);
      		
      		EditText tvOutRiderTon = (EditText)findViewById(R.id.tvOutRiderTon);
      		EditText tvOutRiderKind = (EditText)findViewById(R.id.tvOutRiderKind);
      		
      		tvOutRiderTon.setEnabled(true);
      		tvOutRiderKind.setEnabled(true);
      		tvRiderTelNo.setEnabled(true);
      		tvRiderMCode.setEnabled(true);
      		tvRiderUCode.setEnabled(true);
      	}else
      	{
      		LinearLayout lLayoutTon = (LinearLayout)findViewById(R.id.LinearLayoutTon);
      		LinearLayout lLayoutKind = (LinearLayout)findViewById(R.id.LinearLayoutKind);
      		
      		lLayoutTon.setVisibility(View.GONE);
      		lLayoutKind.setVisibility(View.GONE);
      		
      		EditText tvOutRiderTon = (EditText)findViewById(R.id.tvOutRiderTon);
      		EditText tvOutRiderKind = (EditText)findViewById(R.id.tvOutRiderKind);
      		
      		tvOutRiderTon.setEnabled(false);
      		tvOutRiderKind.setEnabled(false);
      		tvRiderTelNo.setEnabled(false);
      		tvRiderMCode.setEnabled(false);
      		tvRiderUCode.setEnabled(false);
      		
      		
      	}
      }
    
      /*************************************************************
       * 차종
       *************************************************************/
       private String GetCarCode()
       {
        // Car name position 1 to 39 maps to a two-digit code; position 0 or any other gives "10".
        // The code goes to slot 96 and, for trucks, to the 270 fee request.
        String sKindCode = "";

       int iKindType = ((Spinner)findViewById(R.id.spCarName)).getSelectedItemPosition();
       
       switch(iKindType)
       {
       
       case 1:sKindCode = "45";break;
       case 2:sKindCode = "15";break;
       case 3:sKindCode = "09";break;
       case 4:sKindCode = "20";break;
       case 5:sKindCode = "01";break;
       case 6:sKindCode = "11";break;
       case 7:sKindCode = "12";break;
       case 8:sKindCode = "42";break;
       case 9:sKindCode = "02";break;
       case 10:sKindCode = "03";break;
       case 11:sKindCode = "04";break;
       case 12:sKindCode = "05";break;
       case 13:sKindCode = "14";break;
       case 14:sKindCode = "16";break;
       case 15:sKindCode = "17";break;
       case 16:sKindCode = "06";break;
       case 17:sKindCode = "08";break;
       case 18:sKindCode = "07";break;
       case 19:sKindCode = "50";break;
       case 20:sKindCode = "47";break;
       case 21:sKindCode = "51";break;
       case 22:sKindCode = "18";break;
       case 23:sKindCode = "19";break;
       case 24:sKindCode = "21";break;
       case 25:sKindCode = "22";break;
       case 26:sKindCode = "23";break;
       case 27:sKindCode = "24";break;
       case 28:sKindCode = "25";break;
       case 29:sKindCode = "26";break;
       case 30:sKindCode = "27";break;
       case 31:sKindCode = "28";break;
       case 32:sKindCode = "29";break;
       case 33:sKindCode = "30";break;
       case 34:sKindCode = "31";break;
       case 35:sKindCode = "34";break;
       case 36:sKindCode = "32";break;
       case 37:sKindCode = "33";break;
       case 38:sKindCode = "52";break;
       case 39:sKindCode = "53";break;
       
        default:
          sKindCode = "10";
          break;
       }
       return sKindCode;
       }
    
    /*******************************************************************************************
    * 콜센터의 세금계산서 발행 정보를 요청한다.
    *******************************************************************************************/
    private void PST_GET_TAX_CENTER_SEND()
    {
    	// Request 171 with the call center code; the reply (0xab) is handled by
    	// PST_GET_TAX_CENTER_RECV.
    	try{
    		SendPacket header = new SendPacket();
    		
    		header.AddType(101, 171);
    		header.AddString(CustomerListClass.DATA.CC.ccCode);
    		header.AddRowDelimiter();
    		header.Commit();
    		
    		service.DataSend(header, "NEWORDER");
    		
    	}catch(Exception e)
    	{}
    }
    
    // Second step of saving. A field 0 other than "0" asks the user to save again. Field 3 is a
    // per-order limit: a positive limit below the total, such as 50,000 against 60,000, stops the
    // save, while 0 means no limit. Otherwise a rider check may run before the call-center balance
    // request.
    private void PST_GET_TAX_CENTER_RECV(RecvPacket packet)
    {
    	String sRecv[] = packet.COMMAND.split("\u0018");
    	
    	if(sRecv[0].compareTo("0") != 0)
    	{
    		Util.NotifyMessage(NewOrder.this, "접수 에러", "금액 한도확인에 실패하였습니다.저장 버튼을 다시 눌러 주세요.");
    	}else
    	{
    		//한도금액 체크
    		if(Util.ParseInt(sRecv[3], 0) > 0 && Util.ParseInt(sRecv[3], 0) < Util.ParseInt(CustomerListClass.DATA.od.pCtotal,0))
    		{
    			Util.NotifyMessage(NewOrder.this, "한도금액 초과", "건당한도 금액을 초과하였습니다.");
    			return;
    		}
    		
    		CheckBox chkTaxCenter = (CheckBox)findViewById(R.id.chkTaxInvoice);
    		
    		//배차된 상태에서 세금계산서 발행으로 변경하여 저장을 누를 경우
    		if(chkTaxCenter.isChecked() && 
    				CustomerListClass.DATA.od.pRider_ucode.length() > 0 && 
    				sRecv[1].compareTo("Y") == 0)
    		{
    			// With a tax invoice and an assigned rider, field 1 "Y" sends the rider check
    			// (170) before continuing.
    			PST_ALLOC_RIDER_SEND();
    			return;
    		}
    		
    		//배차된 상태에서 세금계산서 발행으로 변경하고 위수탁사가 다른 경우
    		if(chkTaxCenter.isChecked() &&
    				CustomerListClass.DATA.od.pRider_ucode.length() > 0 && 
    				sRecv[1].compareTo("N") == 0 && 
    				CustomerListClass.DATA.od.pCccode.compareTo(CustomerListClass.DATA.od.pRider_cccode) != 0)
    		{
    			// With field 1 "N", a rider from another call center also goes through the rider
    			// check.
    			PST_ALLOC_RIDER_SEND();
    			return;
    		}
    		
    	    EditText tvTotal			= (EditText)findViewById(R.id.tvTotal); 
    	    tvTotal.requestFocus();
    	    
    	    // true routes the end of the chain to SendInsertOrder.
    	    bSendIsOrderStatus = true;
    	    PST_GET_CALLCENTER_AMT_SEND();
    	}
    }
    
  /*******************************************************************************************
   * SMS 전송 가능한 휴대폰 번호 목록을 받아 설정한다.
   *******************************************************************************************/
   private void PST_GET_CUSTMOBILE_LIST_RECV(RecvPacket packet)
   {
   	// Reply 173: the phone list becomes the SMS spinner, with the requester's phone selected if
   	// listed, then the customer discount is requested (157). An empty reply gives a one-item list
   	// holding an empty string.
   	String sTelnoList[] = packet.COMMAND.split("\u0018");
   	
   	Spinner spTelnoList = (Spinner)findViewById(R.id.spSMSList);

     ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item , sTelnoList);
     aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     spTelnoList.setAdapter(aa);
     spTelnoList.setPrompt("SMS");
     spTelnoList.setSelection(0);
     
     // Selection stops at the first entry equal to pTelno.
     for(int i = 0; i < sTelnoList.length; i++)
   	{
   		if(sTelnoList[i].compareTo(CustomerListClass.DATA.od.pTelno) == 0)
   		{
   			spTelnoList.setSelection(i);
   			break;
   		}
   	}
   
     PST_GET_CUSTOMER_DISCOUNT(CustomerListClass.DATA.od.pCcode, CustomerListClass.DATA.od.pCbasic, CustomerListClass.DATA.od.pKind);
   }
   
   /*******************************************************************************************
    * SMS 전송 가능한 휴대폰 번호를 요청한다.
    *******************************************************************************************/
    private void PST_GET_CUSTMOBILE_LIST_SEND()
    {
    	// Request 173, sent only when a customer code is known.
    	try{
    		if(CustomerListClass.DATA.od.pCcode.compareTo("") != 0)
    		{
    			SendPacket header = new SendPacket();
    			
    			header.AddType(101, 173);
    			header.AddString(CustomerListClass.DATA.od.pCcode);
    			header.AddRowDelimiter();
    			header.Commit();
    			
    			service.DataSend(header, "NEWORDER");
    		}
    	}catch(Exception e)
    	{}
    }
    
    /*******************************************************************************************
    * 위수탁사에 배차를 요청한다.
    *******************************************************************************************/
    private void PST_ALLOC_RIDER_SEND()
    {
    	// Request 170 with the rider's codes, sent only when a rider is assigned.
    	try{
    		if(CustomerListClass.DATA.od.pRider_ucode.length() > 0)
    		{
    			SendPacket header = new SendPacket();
    			
    			header.AddType(101, 170);
    			header.AddString(CustomerListClass.DATA.od.pRider_ucode);
    			header.AddString(CustomerListClass.DATA.od.pRider_mcode);
    			header.AddString(CustomerListClass.DATA.od.pRider_cccode);
    			header.AddRowDelimiter();
    			header.Commit();
    			
    			service.DataSend(header, "NEWORDER");
    		}
    	}catch(Exception e)
    	{}
    }
    
    // Reply 170: "0" continues to the call-center balance with bSendIsOrderStatus true; otherwise
    // field 1 is the title of a notice about the rider's business type.
    private void PST_ALLOC_RIDER_RECV(RecvPacket packet)
    {
    	String sRecv[] = packet.COMMAND.split("\u0018");
    	
    	if(sRecv[0].compareTo("0") == 0)
    	{
    		EditText tvTotal			= (EditText)findViewById(R.id.tvTotal); 
    		tvTotal.requestFocus();
    		
	        bSendIsOrderStatus = true;
	        PST_GET_CALLCENTER_AMT_SEND();
    	}else
    	{
    		Util.NotifyMessage(NewOrder.this, sRecv[1], 
    			"위수탁 세금계산서 발행을 위해서는 일반사업자만 가능합니다.(간이사업자불가) 사업자 정보를 다시 확인해주시기 바랍니다.");
    	}
    }
	    
  /****************************************************************************
   * 콜센터 목록을 요청한다.
   ****************************************************************************/
   private void PST_SEND_CALLCENTERLIST(String sMCode, String sCCCode)
   {
   	// Request 264 for the call center list; its reply code is 0x0108.
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 264);
   		header.AddString(sMCode);
   		header.AddString(sCCCode);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
	    
  /****************************************************************************
   * 고객정보가져오기
   ****************************************************************************/
   private void PST_SEND_CUSTOMERDETAIL(String sCCCode, String sTelNo)
   {
   	// Request 105; PST_CUSTOMER_DETAIL_RECV ends the busy state.
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 105);
   		header.AddString(sCCCode);
   		header.AddString(sTelNo);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
   
  /****************************************************************************
   * 동명 요청하기
   ****************************************************************************/
   private void PST_SEND_REQUESTDONGNAME(String sMCode, String sCCCode, String sDongName)
   {
   	// Request 113; the reply is routed by searchresult.
   	CustomerListClass.DATA.processingOn();
   	
   	try{
   		SendPacket header = new SendPacket();
   		
   		header.AddType(101, 113);
   		header.AddString(sMCode);
   		header.AddString(sCCCode);
   		header.AddString(sDongName);
   		header.AddRowDelimiter();
   		header.Commit();
   		
   		service.DataSend(header, "NEWORDER");
   	}catch(Exception e)
   	{ }
   }
   
   /****************************************************************************
    * 배송비 계산 요청하기
    ****************************************************************************/
    private void PST_SEND_CALC_PAY()
    {
    	// Fee request 178: call center, dongs, pay type, seq, kind, document, contact code,
    	// regions, typed basic fee, sub-group, phone, distance mode and distance rounded to two
    	// decimals. Its reply code 0xb2 goes to PST_DIS_CALC_PAY_RECV.
    	CustomerListClass.DATA.processingOn();
    	
    	try{
    		SendPacket header = new SendPacket();
    		
    		header.AddType(101, 178);
    		header.AddString(CustomerListClass.DATA.CC.ccCode); 		           // 1
    		header.AddString(CustomerListClass.DATA.od.pStart_dongname);     		   // 2
    		header.AddString(CustomerListClass.DATA.od.pDest_dongname);               /// 읍면동  // 3
    		header.AddString(CustomerListClass.DATA.od.pPay_type);                     //매상구분// 4
    		header.AddString(CustomerListClass.DATA.od.pSeqno);                        // 5
    		// GetKind refreshes pKind from the spinner just before it is sent.
    		GetKind(((Spinner)findViewById(R.id.spCarKind)).getSelectedItemPosition());
    		header.AddString(CustomerListClass.DATA.od.pKind);
    		header.AddString(CustomerListClass.DATA.od.pDoc);
    		header.AddString(CustomerListClass.DATA.od.contactCode);
    		header.AddString(CustomerListClass.DATA.od.pStart_sidoname);
    		header.AddString(CustomerListClass.DATA.od.pStart_gunguname);
    		header.AddString(CustomerListClass.DATA.od.pDest_sidoname);
    		header.AddString(CustomerListClass.DATA.od.pDest_gunguname);
    		header.AddString(((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replaceAll(",", ""));    //배송비
    		header.AddString(CustomerListClass.DATA.sSubGroupID);
    		header.AddString(CustomerListClass.DATA.od.pTelno);
    		
    		EditText etDistance  		= (EditText)findViewById(R.id.etDistance);
    		CheckBox chkDisGbn	  	= (CheckBox)findViewById(R.id.chkDisGbn);
    		
    		if(chkDisGbn.isChecked())
    		{
    			header.AddString("1");
    		}else
    		{
    			header.AddString("0");
    		}
    		
    		header.AddString(""+
    				Math.round(Util.ParseDouble(etDistance.getText().toString().replaceAll("Km", ""),0.0) * 100)/ 100.0);
    		
    		header.AddRowDelimiter();
    		header.Commit();
    		
    		service.DataSend(header, "NEWORDER");
    	}catch(Exception e)
    	{
    	}
    }

    // Fee request 270: the 178 fields plus start and destination names, ri names and a car code
    // ("ZZ" with the driver sub-type, GetCarCode for trucks, otherwise empty).
    private void PST_GET_PAY_CALC()								// 요금 계산 전송
    {
        CustomerListClass.DATA.processingOn ();
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101, 270);
            comm.AddString(CustomerListClass.DATA.CC.ccCode);	// 콜센터코드
            comm.AddString(ORDERDATA.pStart_dongname);				//출발지역동명
            comm.AddString(ORDERDATA.pDest_dongname);				//도착지역동명
            comm.AddString(ORDERDATA.pPay_type);						// 지급구분
            comm.AddString(ORDERDATA.pSeqno);
            Spinner sp = (Spinner)findViewById(R.id.spCarKind);
            GetKind(sp.getSelectedItemPosition());
            comm.AddString(ORDERDATA.pKind);							// 차량종류

            comm.AddString(ORDERDATA.pDoc);
            comm.AddString(ORDERDATA.contactCode);

            comm.AddString(ORDERDATA.pStart_sidoname);
            comm.AddString(ORDERDATA.pStart_gunguname);
            comm.AddString(ORDERDATA.pDest_sidoname);
            comm.AddString(ORDERDATA.pDest_gunguname);

            EditText editText = (EditText) findViewById(R.id.tvBasicAmt);
            comm.AddString(editText.getText().toString().replaceAll(",", ""));		// 기본운임
            comm.AddString(CustomerListClass.DATA.sSubGroupID);
            comm.AddString(ORDERDATA.pTelno);

            EditText tvDistance = (EditText) findViewById(R.id.etDistance);
            CheckBox chkDist = (CheckBox)findViewById(R.id.chkDisGbn);
            if(chkDist.isChecked())
                comm.AddString("1");
            else
                comm.AddString("0");
            // Distance rounded to two decimals: 3.14159 × 100 = 314.159, rounded to 314, sent as
            // 3.14.
            comm.AddString(Math.round(Util.ParseDouble(tvDistance.getText().toString().replaceAll("Km",""),0.0)*100)/100.0+"");// 소수점 둘째 자리까지 반올림

            EditText startCustomerName = (EditText) findViewById(R.id.etStartCustomerName);
            EditText endCustomerName = (EditText) findViewById(R.id.etEndCustomerName);

            comm.AddString(startCustomerName.getText().toString());
            comm.AddString(endCustomerName.getText().toString());
            comm.AddString(ORDERDATA.pStart_riname);
            comm.AddString(ORDERDATA.pDest_riname);
            if(((CheckBox) findViewById(R.id.chkDriverSubType)).isChecked())
                comm.AddString("ZZ");
            else if(sp.getSelectedItemPosition() == 4)
                comm.AddString(GetCarCode());
            else
                comm.AddString("");

            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 거리 요금계산 수신 패킷

    private boolean PST_DIS_CALC_PAY_RECV(RecvPacket data)					// 요금 계산
    {
        // Fee reply (178 or 270). Field 0 is the zone fee, 1 the extra, 2 a pay code, 3 the
        // discount, and later fields hold per-kind distance fees. With three or fewer fields the
        // current amounts stay and a toast explains.
        sData = data.COMMAND.split("\u0018");
        if(sData.length <= 3)
        {
            Toast.makeText(this, "요금 오류로 구간 요금이 적용 되었습니다", Toast.LENGTH_SHORT).show();
            CustomerListClass.DATA.processingOff();
            return true;
        }


        EditText tvBasicAmt = (EditText) findViewById(R.id.tvBasicAmt);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText etAddPay = (EditText) findViewById(R.id.etAddMoney);
        EditText etDisAmt = (EditText) findViewById(R.id.edtDiscount);
        EditText riderAmt = (EditText) findViewById(R.id.etRiderMoney);

        Log.i("UpdateOrderActivity", "PST_DIS_CALC_PAY response data : " + Arrays.toString(sData));

        try
        {
            // Distance mode takes the fee column for the car kind: 0 → 5, 1 → 6, 2 → 7, 3 → 9, 4 →
            // 8, flex by subtype (columns 23 to 31, depending on receptionFlex), else 0.
            CheckBox chkGbn = (CheckBox)findViewById(R.id.chkDisGbn);
            if(chkGbn.isChecked())
            {
                String sFee = "";
                Spinner spinner = (Spinner)findViewById(R.id.spCarKind);
                switch (spinner.getSelectedItemPosition())
                {
                    case 0:
                        sFee = sData[5];
                        break;
                    case 1:
                        sFee = sData[6];
                        break;
                    case 2:
                        sFee = sData[7];
                        break;
                    case 3:
                        sFee = sData[9];
                        break;
                    case 4:
                        sFee = sData[8];
                        break;
                    case 6:		// flex
                        Spinner spFlex = (Spinner)findViewById(R.id.spFlex);
                        if(CustomerListClass.DATA.CC.receptionFlex.equals("Y"))
                        {
                            if(spFlex.getSelectedItemPosition() == 1) sFee = sData[23];
                            else if(spFlex.getSelectedItemPosition() == 2) sFee = sData[24];
                            else if(spFlex.getSelectedItemPosition() == 3) sFee = sData[28];
                            else if(spFlex.getSelectedItemPosition() == 4) sFee = sData[26];
                             else if(spFlex.getSelectedItemPosition() == 5) sFee = sData[31];
                        }
                        else
                        {
                            if(spFlex.getSelectedItemPosition() == 1) sFee = sData[23];
                            else if(spFlex.getSelectedItemPosition() == 2) sFee = sData[24];
                            else if(spFlex.getSelectedItemPosition() == 3) sFee = sData[31];
                        }
                        break;
                    default:
                        sFee = sData[0];
                }

                // For one listed sub-group ID the zone fee is used unless field 2 is "9".
                if(CustomerListClass.DATA.sSubGroupID.equals("DGS"))
                {
                    if(!sData[2].equals("9"))
                        sFee = sData[0];
                }

                // Basic, total and rider money all start at the fee; SetTotalAmount below adds
                // extra and discount.
                tvBasicAmt.setText(Util.MoneyFormat(sFee));			// 거리요금
                tvTotal.setText(Util.MoneyFormat(sFee));			// 총금액
                riderAmt.setText(Util.MoneyFormat(sFee));			// 화주부담

                // The extra is shown only when non-zero, unless a driver sub-type or car name
                // change is pending, which also applies a 0 and clears that flag.
                if(!sData[1].replace(" ", "").isEmpty() && !sData[1].replace(" ","").equals("0"))
                {
                    etAddPay.setText(Util.MoneyFormat(sData[1]));
                }
                else
                {
                    if(isChangeDriveSubType)
                    {
                        isChangeDriveSubType = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                    else if(isChangeCarName)
                    {
                        isChangeCarName = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                }

                // The discount is shown only when non-zero.
                if(!sData[3].replace(" ", "").isEmpty() && !sData[3].replace(" ","").equals("0"))
                {
                    etDisAmt.setText(Util.MoneyFormat(sData[3]));
                }
            }
            else
            {
                tvBasicAmt.setText(Util.MoneyFormat(sData[0]));			// 거리요금
                tvTotal.setText(Util.MoneyFormat(sData[0]));			// 총금액
                riderAmt.setText(Util.MoneyFormat(sData[0]));			//화주부담

                if(!sData[1].replace(" ", "").isEmpty() && !sData[1].replace(" ","").equals("0"))
                {
                    etAddPay.setText(Util.MoneyFormat(sData[1]));
                }
                else
                {
                    if(isChangeDriveSubType)
                    {
                        isChangeDriveSubType = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                    else if(isChangeCarName)
                    {
                        isChangeCarName = false;
                        etAddPay.setText(Util.MoneyFormat(sData[1]));
                    }
                }

                if(!sData[3].replace(" ", "").isEmpty() && !sData[3].replace(" ","").equals("0"))
                {
                    etDisAmt.setText(Util.MoneyFormat(sData[3]));
                }
            }

        }
        catch (Exception e)
        {
            // A missing column, such as a flex subtype beyond the reply, falls back to the zone
            // fee.
            tvBasicAmt.setText(Util.MoneyFormat(sData[0]));			// 거리요금
        }


        Util.ParseInt(sData[1], 0);

        // The order keeps extra, pay code and discount from the reply even when they were not
        // shown.
        ORDERDATA.pCadd = sData[1];						// 추가요금
        ORDERDATA.pPay_gbn = sData[2];					// 지급구분
        ORDERDATA.pCdis = sData[3];						// 할인금액

        SetTotalAmount(false);

        CustomerListClass.DATA.processingOff ();

        ((EditText)findViewById(R.id.tvTotal)).requestFocus();
        // 부가세 계산
        if(vatCheckBox.isChecked() )
            vatCalculation();

        // Fee-free orders keep their call amount; others recompute it for the new total.
        if(!chkNoFee.isChecked())
        {
            calculateCallAmtTaxInvoice();
            calculateInputAmt();
        }

        // pCbasic keeps the zone fee (field 0) even in distance mode; the discount request (157)
        // sends it.
        ORDERDATA.pCbasic = sData[0];  // 기본요금 임시 보관 변수

        // 거래처 할인 조회 패킷 전송
        PST_GET_CUSTOMER_DISCOUNT(ORDERDATA.pCcode, ORDERDATA.pCbasic, ORDERDATA.pKind);
        return true;
    }

    // Sends the 113 slots as request 269 in index order. bOrderSync marks a send in flight until
    // the 0x010d reply; a second call meanwhile shows a network message, clears the flag and sends
    // nothing, so the next attempt goes through. Both save buttons are disabled after sending.
    private void PST_SEND_INSERTORDER(String[] arg)		// 접수 등록 전송 패킷
    {
        if(!bOrderSync)
            bOrderSync = true;
        else
        {
            Util.NotifyMessage(this, "저장 오류", "네트워크 장애 입니다.다시 등록 하여 주세요.");
            bOrderSync = false;
            return;
        }

        CustomerListClass.DATA.processingOn ();

        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,269);

            for(int i=0; i < arg.length ;i++)
            {
                comm.AddString(arg[i]);
            }

            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");

			/* 접수/예약 클릭시 잠시 비활성화를 위한 작업 */
            receiptButton.setEnabled(false);
            waitButton.setEnabled(false);
        } catch (Exception e) {
        }
    }

    // Request 121 registers the requester as a new customer with its name, department, contact,
    // SMS flag, phone and start coordinates; the reply continues the save chain.
    private void PST_SEND_INSERT_CUSTOMER()								// 신규거래처 등록 전송
    {
        CustomerListClass.DATA.processingOn ();
        EditText etName = (EditText)findViewById(R.id.etStartDongName);
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,121);
            comm.AddString(CustomerListClass.DATA.UserInfo.mCode);
            comm.AddString(CustomerListClass.DATA.CC.ccCode);

            comm.AddString(ORDERDATA.pCname);
            comm.AddString(ORDERDATA.pDept_name);
            comm.AddString(ORDERDATA.pCharge_name);
            comm.AddString(ORDERDATA.pSms_send_gbn);

            comm.AddString(ORDERDATA.pTelno);
            // The start dong name text is sent in two positions.
            comm.AddString(etName.getText().toString());
            comm.AddString(etName.getText().toString());
            comm.AddString("");
            comm.AddString(ORDERDATA.pStart_lon);
            comm.AddString(ORDERDATA.pStart_lat);
            comm.AddString(ORDERDATA.pStart_dongcode);
            comm.AddString("");
            comm.AddString("");

            comm.AddString(CustomerListClass.DATA.UserInfo.UserName);
            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm, "NEWORDER");
        } catch (Exception e) {
        }
    }

    // Reply 121: success with a code stores it as pCcode, keeps status 20 or sets 10, and restarts
    // at the call-center balance with bSendIsOrderStatus true, so the chain ends in
    // SendInsertOrder. A success with an empty code changes nothing.
    private void PST_SEND_INSERT_CUSTOMER_RECV(RecvPacket data)		// 신규거래처 등록 수신
    {
        String[] arg = data.COMMAND.split("\u0018");
        if(arg[0].compareTo("0")==0 )
        {
            if(arg[1].compareTo("")!=0)
            {
                ORDERDATA.pMcode = CustomerListClass.DATA.UserInfo.mCode;	// 이용자코드
                ORDERDATA.pCccode = CustomerListClass.DATA.CC.ccCode;	// 콜센터코드
                ORDERDATA.pCname = ORDERDATA.pCname;							// 상호명
                ORDERDATA.pDept_name = ORDERDATA.pDept_name;					// 부서명
                ORDERDATA.pCharge_name = ORDERDATA.pCharge_name;				// 담당자명
                ORDERDATA.pSms_send_gbn = ORDERDATA.pSms_send_gbn;			// SMS구분
                ORDERDATA.pTelno = ORDERDATA.pTelno;							// 신청전화번호
                ORDERDATA.pCcode = arg[1];					// 거래처코드
                if(ORDERDATA.pStatus.compareTo("20")!=0)
                    ORDERDATA.pStatus ="10";

                bSendIsOrderStatus = true;
                PST_GET_CALLCENTER_AMT_SEND();			//[거래처구분수수료]
            }
        }
        else
        {
            Util.NotifyMessage (this, "오류", "접수 실패 했습니다.");
        }
        CustomerListClass.DATA.processingOff ();
    }

    // 접속시 오늘날짜, 시간 가져오기
    private void PST_GET_TODAY_TIME()
    {
        // Request 155; the reply carries year, month and day.
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,155);
            comm.AddRowDelimiter();
            comm.Commit();
            service.DataSend(comm,"NEWORDER");
        }
        catch (Exception e)
        {
            Log.d("Error", "Search Customer");
        }
    }

    // 오늘날짜, 시간 가져오기 수신

    private void PST_GETTODAY_TIME_RECV(RecvPacket data)
    {
        // Reply 155: fields 0 to 2 are year, month (1-based) and day, copied to the reservation
        // date as well. The labels are refreshed, the call center spinner is filled from
        // CallcenterNameList and message 5 loads position 0.
        String[] arg = data.COMMAND.split("\u0018");
        String sYear = arg[0];
        String sMonth = arg[1];
        String sDay = arg[2];

        mYear = Util.ParseInt(sYear,0);
        mMonth = Util.ParseInt(arg[1],0);
        mDay = Util.ParseInt(arg[2],0);

        mReserveYear = mYear;
        mReserveMonth = mMonth;
        mReserveDay = mDay;

        updateDayDisplay();					// 캘린더 표시 부분
        updateTimeDisplay();				// 시간 표시 부분
        updateReserveDayDisplay();			// 예약 달력 표시
        updateReserveTimeDisplay();			// 예약 시간 표시

        Spinner sp = (Spinner)findViewById(R.id.spCallcenterList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CustomerListClass.DATA.CallcenterNameList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(arrayAdapter);
        sp.setPrompt("콜센터");
        sp.setSelection(0);

        handler.sendEmptyMessage(5);
    }

    // 톤별 조회

    private void PST_GET_ETC_CODE()
    {
        // Request 156 for the ton list.
        try
        {
            SendPacket comm = new SendPacket();
            comm.AddType(101,156);
            comm.AddString(CustomerListClass.DATA.UserInfo.mCode);
            comm.AddRowDelimiter();
            comm.Commit();

            service.DataSend(comm, "NEWORDER");

        } catch (Exception e) {

        }
    }

    // Reply 156: rows end in "##" followed by the separator, and field 1 of each row is a ton
    // name. Example: two rows with fields (a, b) and (c, d) give the list placeholder, b, d. An
    // empty reply gives only the placeholder.
    public boolean PST_GET_ETC_CODE_RECV(RecvPacket data)
    {
        String[] rows = data.COMMAND.split("##\u0018");

        String[] arg = new String[rows[0].compareTo("") ==  0 ? rows.length : rows.length + 1];
        arg[0] = "톤(t)";

        for(int i=1; i < arg.length; i++)
        {
            arg[i] = rows[i-1].split("\u0018")[1];
        }

        spTruckWeight = (Spinner)findViewById(R.id.spWeight);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arg);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTruckWeight.setAdapter(arrayAdapter);
        spTruckWeight.setPrompt("톤수 설정");
        // The ton listener is attached only here, so ton changes are ignored until this reply
        // arrives and during the startup second.
        spTruckWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (bIsfirstCheckBox)
                {
                    return;
                } else
                {
                    final Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
                    final Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
                    final Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
                    final EditText edt = (EditText) findViewById(R.id.tvAllocDistance);

                    // Heavy truck: both amounts become editable, and the dispatch distance uses
                    // nBaechaDis[3] from ton position 5, nBaechaDis[2] below it.
                    if(spCarKind.getSelectedItemPosition()==4 && position > 2)
                    {
                        EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
                        EditText etRiderAmt = (EditText)findViewById(R.id.etRiderMoney);
                        etRiderAmt.setEnabled(true);
                        etCallAmt.setEnabled(true);
                        if(spTruckWeight.getSelectedItemPosition() >= 5)
                            edt.setText(CustomerListClass.DATA.nBaechaDis[3] + " Km");
                        else
                            edt.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");

                        if( Util.isEnableVat())
                        {
                            callAmtCheckBox.setChecked(false);
                            callAmtCheckBox.setEnabled(false);
                        }
                    }
                    else
                    {
                        // Light ton: amounts reset unless it is a credit tax-invoice order, and
                        // cargo sharing, which needs ton position 5 or more, is dropped.
                        if(position < 3)
                        {
                            EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
                            EditText etRiderAmt = (EditText)findViewById(R.id.etRiderMoney);

                            if( chkTaxInvoice.isChecked() && spPayment.getSelectedItemPosition()>=2)
                            {
                                etRiderAmt.setEnabled(true);
                                etCallAmt.setEnabled(true);
                            }
                            else
                            {
                                etRiderAmt.setText(Util.MoneyFormat((Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",", ""), 0))+""));
                                etCallAmt.setText("0");
                                etRiderAmt.setEnabled(false);
                                etCallAmt.setEnabled(false);
                            }

                            edt.setText(CustomerListClass.DATA.nBaechaDis[2] + " Km");

                            // 콜수수료 입력 OR 클릭 막기
                            if(Util.isEnableVat())
                            {
                                if( chkTaxInvoice.isChecked())
                                {
                                    if(spPayment.getSelectedItemPosition() >= 2)
                                    {
                                        callAmtCheckBox.setChecked(false);
                                        callAmtCheckBox.setEnabled(false);
                                    }
                                    else
                                    {
                                        callAmtCheckBox.setEnabled(true);
                                        if(chkNoFee.isChecked())
                                        {
                                            callAmtCheckBox.setEnabled(false);
                                            callAmtCheckBox.setChecked(false);
                                        }

                                        if(callAmtCheckBox.isChecked())
                                        {
                                            etCallAmt.setEnabled(true);
                                        }
                                        else
                                        {
                                            etCallAmt.setEnabled(false);
                                        }
                                    }
                                }
                                else
                                {
                                    callAmtCheckBox.setEnabled(true);
                                    if(chkNoFee.isChecked())
                                    {
                                        callAmtCheckBox.setEnabled(false);
                                        callAmtCheckBox.setChecked(false);
                                    }

                                    if(callAmtCheckBox.isChecked())
                                    {
                                        etCallAmt.setEnabled(true);
                                    }
                                    else
                                    {
                                        etCallAmt.setEnabled(false);
                                    }
                                }
                            }

                            if(cargoShareCheck.isChecked())
                            {
                                cargoShareCheck.setChecked(false);
                                new NoticeDialog(NewOrder.this)
                                        .setMessage(getString(R.string.cargo_share_uncheck_message))
                                        .setNoticeCancelable(false)
                                        .setShowNegativeButton(false)
                                        .show();
                            }
                        }
                    }

                    // The separate-payment spinner shows for heavy trucks on payment 2 only.
                    if(spPayment.getSelectedItemPosition()==2 && spCarKind.getSelectedItemPosition()==4 && position > 2 )
                        spPayDD.setVisibility(View.VISIBLE);
                    else
                        spPayDD.setVisibility(View.GONE);


                    if(!chkNoFee.isChecked())
                    {
                        calculateCallAmtTaxInvoice();
                        calculateInputAmt();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    // Selected ton name; the placeholder at position 0 is sent as "1t".
    public String GetTruckWeight()
    {

        String strWeight = spTruckWeight.getSelectedItem().toString();
        if(strWeight.compareTo("톤(t)") ==  0)
            strWeight = "1t";

        return strWeight;
    }

	// 고객별 할인금액 요청
	public void PST_GET_CUSTOMER_DISCOUNT(String strCustCode, String strBasicAmt, String strKind) {
		// Request 157 with customer code, basic fee and kind code.
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 157);
			sp.AddString(strCustCode);
			sp.AddString(strBasicAmt);
			sp.AddString(strKind);
			sp.AddRowDelimiter(); // 파라메터 끝
			sp.Commit();
			service.DataSend(sp, "NEWORDER");
		} catch (Exception e) {

		}
	}

	// 고객별 할인금액 수신
	public void PST_GET_CUSTOMER_DISCOUNT_RECV(RecvPacket rp) {
		// pCdis keeps the value as received, "-1" included; SetTotalAmount below replaces it with
		// the field text.
		String[] strValue = rp.COMMAND.split("\u0018");

		ORDERDATA.pCdis = strValue[0]; //고객별 할인금액 그 금액을 넣어줌
		Log.i("NewOrderActivity", "Discount Money - " + ORDERDATA.pCdis);
		// "-1" (no discount for this customer and car kind) sets the discount field to 0; totals are
		// recomputed.
		((EditText) (findViewById(R.id.edtDiscount))).setText(ORDERDATA.pCdis.equals("-1") ? "0" : ORDERDATA.pCdis);
		SetTotalAmount(false);
	}

	// 콜센터 금액 요청
	public void PST_GET_CALLCENTER_AMT_SEND() {
		// Request 161 for the call center's balance; reached from save, wait save, the rider reply
		// and the customer registration reply.
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 161);
			sp.AddString(CustomerListClass.DATA.CC.ccCode);
			sp.AddRowDelimiter(); // 파라메터 끝
			sp.Commit();
			service.DataSend(sp, "NEWORDER");
		} catch (Exception e) {

		}
	}

	// Reply 161: field 0 becomes dCallcenterAMT (0 if it does not parse), which the share checks
	// use; the insurance check (263) follows.
	public void PST_GET_CALLCENTER_AMT_RECV(RecvPacket rp) {
		String[] strValue = rp.COMMAND.split("\u0018");
		try {

			CustomerListClass.DATA.dCallcenterAMT = Double.parseDouble(strValue[0]);

		} catch (Exception e) {
			CustomerListClass.DATA.dCallcenterAMT = 0;
		}

		requestEmployInsurance();
	}

	// True when the reservation minute is not before now. Both sides are yyyyMMddHHmm numbers
	// built with pad, so numeric comparison orders them; the same minute counts as not past.
	private boolean CompareReserveTime() {
		Calendar nowTmp = Calendar.getInstance();

		String strNow = nowTmp.get(Calendar.YEAR) + pad(nowTmp.get(Calendar.MONTH) + 1) + pad(nowTmp.get(Calendar.DAY_OF_MONTH))
				+ pad(nowTmp.get(Calendar.HOUR_OF_DAY)) + pad(nowTmp.get(Calendar.MINUTE));
		String strSet = mReserveYear + pad(mReserveMonth) + pad(mReserveDay) + pad(mReserveHour) + pad(mReserveMinute);

		if (Long.parseLong(strNow) <= Long.parseLong(strSet)) {
			return true;
		} else { // 넘어가는 예약
			return false;

		}

	}

	// Back is swallowed on both down and up, so the screen closes only through the close button or
	// after a save.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

    // Even-odd ray test: for each edge crossing the point's y it toggles c when the crossing lies
    // left of x. Example: square (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5) cross only the left
    // edge at x 0, giving true. Horizontal edges fail the straddle test, so the division never
    // sees a zero height.
    public static boolean IsPointInPolygon(double[] polyX, double[] polyY, double x, double y) {
        boolean c = false;
        int i, j = polyX.length - 1;
        for (i = 0; i < polyX.length; i++) {
            if ((polyY[i] < y && polyY[j] >= y) || (polyY[j] < y && polyY[i] >= y)) {
                if (polyX[i] + (y - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i]) < x) {
                    c = !c;
                }
            }
            j = i;
        }
        return c;
    }

	// Treats basic + extra − discount as VAT-inclusive: net is round(total / 1.1) and VAT the
	// rest. Example: 11,000 gives 10,000 net and 1,000 VAT. Rider money becomes the total field
	// minus 1,000 and the VAT field shows 1,000.
	private void vatCalculation(){
		EditText etAddMoney = (EditText)findViewById(R.id.etAddMoney);
		int total = Util.ParseInt(((EditText)findViewById(R.id.tvBasicAmt)).getText().toString().replace(",",""),0)
				+ Util.ParseInt(etAddMoney.getText().toString().replace(",",""),0)
				- Util.ParseInt(((EditText)findViewById(R.id.edtDiscount)).getText().toString().replace(",",""),0);
		int addAmt = (int)Math.round(total/1.1);
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);
		int tax = total - addAmt;
		etRiderMoney.setText(Util.MoneyFormat(String.valueOf(Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",",""),0) - tax)));

		vatEditText.setText(Util.MoneyFormat(String.valueOf(tax)));
	}
	// Adds the VAT field back to rider money and clears it; with an empty VAT field it adds 0.
	private void resetVat(){
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);
		etRiderMoney.setText(
			Util.MoneyFormat(String.valueOf(Util.ParseInt(etRiderMoney.getText().toString().replace(",",""),0) + Util.ParseInt(vatEditText.getText().toString().replace(",",""),0)))
		);
		vatEditText.setText(null);
	}
	// 고용보험 요금 체크
	private void requestEmployInsurance() {
		// Request 263; its reply (0x0107) is the last step before the order is built.
		try {
			SendPacket sp = new SendPacket();
			sp.AddType(101, 263);
			sp.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sp.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp,"NEWORDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Reply 263: "001" shows the server's message and stops the save. Otherwise an auto call
	// amount that differs from the entered one, or an invoice-rule mismatch, asks for
	// confirmation; confirming, or having no mismatch, builds the order through SendInsertOrder or
	// SendWaitOrder as bSendIsOrderStatus says.
	private void performEmployInsuranceResponse(RecvPacket rp) {
		String[] arrRecvData = rp.COMMAND.split("\u0018");

		if(arrRecvData[0].equals("001")){
			NoticeDialog dialog = new NoticeDialog(this);
			dialog.setMessage(arrRecvData[1]);
			dialog.setShowNegativeButton(false);
			dialog.show();
		}else{
			if(calculateInputAmtCompare()){
				String msg = String.format("수수료 직접 입력 자동 적용이 설정되어 있습니다.\n\n자동 적용 기사처리비는 %s원\n현재 오더의 기사처리비는 %s원\n\n확인을 눌러 현재 오더의 기사처리비로 접수 하시거나\n\n취소를 누르고 요금 계산 버튼을 눌러 다시 처리비 계산 후 접수를 하십시오.",
						Util.MoneyFormat(String.valueOf(compareCallAmt)),
						Util.MoneyFormat(String.valueOf(compareUserCallAmt)));

				new AlertDialog.Builder(this)
						.setTitle("기사처리비 확인")
						.setMessage(msg)
						.setPositiveButton("확인", (dialog1, which) -> {
							dialog1.dismiss();
							if(bSendIsOrderStatus){
								SendInsertOrder();
							}else{
								SendWaitOrder();
							}
						})
						.setNegativeButton("취소", (dialog1, which) -> {
							dialog1.dismiss();
						}).create().show();
			}else if(calculateCallAmtInvoiceCompare()){
				String msg = String.format("세금계산서 자동 적용 %s원\n현재 오더 기사처리비 %s원\n\n확인을 눌러 현재 오더의 기사처리비로 접수 하시거나\n\n취소를 누르고 요금 계산 버튼을 눌러 다시 처리비 계산 후 접수를 하십시오.",
						Util.MoneyFormat(String.valueOf(compareCallAmtInvoice)),
						Util.MoneyFormat(String.valueOf(compareUserCallAmtInvoice)));
				new AlertDialog.Builder(this)
						.setTitle("기사처리비 확인")
						.setMessage(msg)
						.setPositiveButton("확인", (dialog1, which) -> {
							dialog1.dismiss();
							if(bSendIsOrderStatus){
								SendInsertOrder();
							}else{
								SendWaitOrder();
							}
						})
						.setNegativeButton("취소", (dialog1, which) -> {
							dialog1.dismiss();
						}).create().show();
			}else{
				if(bSendIsOrderStatus){
					SendInsertOrder();
				}else{
					SendWaitOrder();
				}
			}
		}
	}
	/**
	 * Payment positions 0 and 1 are cash and 2 and up are credit. Weight positions up to 2 use the
	 * truck settings, heavier ones use the cargo settings.
	 */
	private void calculateCallAmtTaxInvoice(){
		// Applies the user's tax-invoice rules for the order kind. A matching rule checks the
		// invoice box and gives a fixed amount (AmtGbn "1") or a percentage of total minus
		// connection with integer division: 55,000 at 10 gives 5,500. Cash writes only the call
		// amount, and only heavy trucks get a non-zero one; credit also sets rider money to total
		// minus it.
		int payment = ((Spinner)findViewById(R.id.spPayment)).getSelectedItemPosition();
		int kind = ((Spinner)findViewById(R.id.spCarKind)).getSelectedItemPosition();
		int weight = ((Spinner)findViewById(R.id.spWeight)).getSelectedItemPosition();
		int total = Util.ParseInt(((EditText)findViewById(R.id.tvTotal)).getText().toString().replace(",",""),0);
		int tvConn = Util.ParseInt(((EditText)findViewById(R.id.tvConn)).getText().toString().replace(",",""),0);
		int basic = total - tvConn;
		EditText etCallAmt = (EditText)findViewById(R.id.etCallAmt);
		EditText etRiderMoney = (EditText)findViewById(R.id.etRiderMoney);


		int result = 0;
		if(payment == 0 || payment == 1){	// 현금결제
			if(CustomerListClass.DATA.UserInfo.taxCashGbn.equals("Y")){
				// setChecked(true) runs chkTaxInvoice's listener only when the box was unchecked.
				switch(kind){
					case 1:// damas
						if(CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 2://one
						if(CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 3://labo
						if(CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y"))
							this.chkTaxInvoice.setChecked(true);
						break;
					case 4://truck
						if(weight <= 2){
							if(CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y"))
								this.chkTaxInvoice.setChecked(true);
						}else{
							if(CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
								}else{
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
								}
							}
						}
						break;
				}
				etCallAmt.setText(Util.MoneyFormat(String.valueOf(result)));
			}
		}else if(payment >= 2){ // 정기결제
			if(CustomerListClass.DATA.UserInfo.taxCreditGbn.equals("Y")){
				switch(kind){
					case 1:// damas
						if(CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxDamasAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0) / 100;
							}
						}
						break;
					case 2://one
						if(CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxVanAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0) / 100;
							}
						}
						break;
					case 3://labo
						if(CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y")){
							this.chkTaxInvoice.setChecked(true);
							if(CustomerListClass.DATA.UserInfo.taxLaboAmtGbn.equals("1")){
								result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0);
							}else{
								result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0) / 100;
							}
						}
						break;
					case 4://truck
						if(weight <= 2){
							if(CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxTruckAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0);
								}else{
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0) / 100;
								}
							}
						}else{
							if(CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y")){
								this.chkTaxInvoice.setChecked(true);
								if(CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1")){
									result = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
								}else{
									result = basic * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
								}
							}
						}
						break;
				}
				etCallAmt.setText(Util.MoneyFormat(String.valueOf(result)));
				// Credit orders split the total between call amount and rider money, e.g. 55,000 −
				// 5,500 = 49,500.
				etRiderMoney.setText(Util.MoneyFormat(String.valueOf(total - result)));
			}
		}
	}
	// Fills spFlex from the expanded list when the call center's receptionFlex is "Y"; each
	// subtype change requests a fee, since flex fees depend on it.
	private void setFlexType() {
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
				CustomerListClass.DATA.CC.receptionFlex.equals("Y") ?
						R.array.spFlexExpand : R.array.spFlex,
				android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spFlex);
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PST_GET_PAY_CALC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	// Only flex orders (kind 6) are checked: the destination latitude must be set, a subtype
	// chosen, and subtypes 3 and 4 are limited to 1.5 km and 5 km of the shown distance. Each
	// failure shows a notice and returns false.
	private boolean checkFlexOrder() {
		int kind = ((Spinner) findViewById(R.id.spCarKind)).getSelectedItemPosition();
		if (kind == 6) {
			int type = ((Spinner) findViewById(R.id.spFlex)).getSelectedItemPosition();
			EditText etDistance = (EditText) findViewById(R.id.etDistance);
			if(CustomerListClass.DATA.od.pDest_lat.isEmpty()){
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 오더는 도착지 좌표가 있어야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			}
			if (type == 0) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("차량이 플렉스일 경우 세부 차량을 선택하셔야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			} else if (
					type == 3
					&& Util.ParseDouble(etDistance.getText().toString().replace("Km", ""), 0.0) > 1.5) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 도보 오더는 출/도착지 직선 거리가 1.5Km 이내여야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			} else if (
					type == 4
					&& Util.ParseDouble(etDistance.getText().toString().replace("Km", ""), 0.0) > 5.0) {
				NoticeDialog d = new NoticeDialog(this);
				d.setMessage("플렉스 PM 오더는 출/도착지 직선 거리가 5Km 이내여야 합니다.");
				d.setShowNegativeButton(false);
				d.show();
				return false;
			}
		}
		return true;
	}
	// Asks the route service on a worker thread for body.totalTime between the stored start and
	// destination and keeps it in totalTime; a failure sets 0. The value is read at send time for
	// slot 105.
	private void getTotalTimeFromDawulMap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				BufferedReader reader = null;

				String url = "http://" + DEFINE.host("map-route.example") + ":8000/MapAppServer/DWService?req={header:{format:JSON,key:YOUR_API_KEY,serviceName:CAR_ROUTE},body:{mileage:{normalWayFuel:1570,fuelCost:0,highWayFuel:0},endPoint:{coordinate:\"" + (Util.ParseDouble(CustomerListClass.DATA.od.pDest_lat, 0d)/360000) + "," + (Util.ParseDouble(CustomerListClass.DATA.od.pDest_lon, 0d)/360000) + "\"},exception:FEATURE,pathFindType:DISTANCE,middlePointAutoOrder:false,startPoint:{coordinate:\"" + (Util.ParseDouble(CustomerListClass.DATA.od.pStart_lat, 0d)/360000) + "," + (Util.ParseDouble(CustomerListClass.DATA.od.pStart_lon, 0d)/360000) + "\"},netMethod:JNI}}";
				try {
					try {
						connection = (HttpURLConnection) new URL(url).openConnection();
						String strBuffer = "";

						reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						String line = "";
						while ((line = reader.readLine()) != null) {
							strBuffer += line;
						}
						JSONObject object = new JSONObject(strBuffer);
						JSONObject body = object.getJSONObject("body");
						totalTime = Util.ParseInt(body.getString("totalTime"),0);
						Log.i("NewOrder", "Dawul Total Time ------ " + totalTime);
					} catch(Exception e) {
						totalTime = 0;
					} finally {
						reader.close();
					}
				} catch(Exception e) {

				} finally {
					connection.disconnect();
				}
			}
		}, "Process Killer").start();
	}

    // Sets the automatic call amount. Credit tax-invoice orders defer to
    // calculateCallAmtTaxInvoice. With inputUseGbn "Y" the amount is always written; otherwise
    // only while the call amount box is checked. Kind 5, heavy trucks and kinds without a rule
    // give 0.
    private void calculateInputAmt() {

        Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText tvConn = (EditText) findViewById(R.id.tvConn);

        int payment = spPayment.getSelectedItemPosition();
        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        String strTotal = tvTotal.getText().toString().replace(",", "");
        int total = Util.ParseInt(strTotal, 0);
        String strConn = tvConn.getText().toString().replace(",", "");
        int conn = Util.ParseInt(strConn, 0);
        int calculateTotal = total - conn;

        // chk is the same view as callAmtCheckBox, so checking it here runs that box's listener
        // too.
        CheckBox chk = (CheckBox) findViewById(R.id.call_amt_check_box);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        if (chkTaxInvoice.isChecked() && payment >= 2) {
            callAmtCheckBox.setChecked(false);
            callAmtCheckBox.setEnabled(false);
            etCallAmt.setEnabled(true);
            calculateCallAmtTaxInvoice();
            return;
        }
        if (CustomerListClass.DATA.UserInfo.inputUseGbn.equals("Y")) {
            double callAmt = 0;

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            // Percentage example: total 33,000, connection 3,000, rate 3.3 gives
                            // 30,000 × 3.3 / 100 = 990, rounded.
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    // Trucks use this rule only up to ton position 2; heavier trucks get 0 here
                    // and their amount is typed.
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }

            etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));

        } else {
            if (callAmtCheckBox.isChecked()) {
                double callAmt = 0;

                switch (carKind) {
                    case 0://오토바이
                        if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 1://다마스
                        if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 2://밴
                        if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 3://라보
                        if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 4://트럭
                        if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 6://플렉스
                        if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;
                }
                etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));
            }
        }
    }

    // Same rules as calculateInputAmt without the inputUseGbn and check box gates: it writes the
    // per-kind amount, or 0 when no rule matches.
    private void calculateInputAmtManual() {

        Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText tvConn = (EditText) findViewById(R.id.tvConn);

        int payment = spPayment.getSelectedItemPosition();
        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        String strTotal = tvTotal.getText().toString().replace(",", "");
        int total = Util.ParseInt(strTotal, 0);
        String strConn = tvConn.getText().toString().replace(",", "");
        int conn = Util.ParseInt(strConn, 0);
        int calculateTotal = total - conn;

        CheckBox chk = (CheckBox) findViewById(R.id.call_amt_check_box);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        if (chkTaxInvoice.isChecked() && payment >= 2) {
            callAmtCheckBox.setChecked(false);
            callAmtCheckBox.setEnabled(false);
            etCallAmt.setEnabled(true);
            calculateCallAmtTaxInvoice();
        } else {
            double callAmt = 0;

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }
            Log.i("NewOrder","calculateInputAmtManual() -- callAmt - " + (int) callAmt);
            etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));
        }
    }

    // Used before sending. With inputUseGbn "Y" and the box checked, it recomputes the auto amount
    // from basic + extra − discount, not from the total, and returns true when that is 0 or
    // differs from the entered call amount, e.g. 1,000 against 1,200. A kind without a rule keeps
    // the previous compareCallAmt.
    private boolean calculateInputAmtCompare() {

        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);

        String strBasicAmt = ((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", "");   // 기본요금
        int basicAmt = Util.ParseInt(strBasicAmt, 0);
        String strAddAmt = ((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", "");  // 추가금
        int addAmt = Util.ParseInt(strAddAmt, 0);
        String strDiscAmt = ((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", "");    // 할인금
        int discAmt = Util.ParseInt(strDiscAmt, 0);

        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        int calculateTotal = basicAmt + addAmt - discAmt;

        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // keeps the previous compare amount when no car kind setting applies
        double callAmt = compareCallAmt;

        if (CustomerListClass.DATA.UserInfo.inputUseGbn.equals("Y") && callAmtCheckBox.isChecked()) {

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }

            compareCallAmt = (int) callAmt; // 비교용 자동요금

            String strCallAmt = etCallAmt.getText().toString().replace(",", "");
            compareUserCallAmt = Util.ParseInt(strCallAmt, 0);  // 비교용 사용자 입력 요금들

            Log.i("UpdateOrder","calculateInputAmtCompare() -- compareCallAmt - " + compareCallAmt + " compareUserCallAmt - " + compareUserCallAmt);

            if (compareCallAmt == 0 || compareCallAmt != compareUserCallAmt) {
                return true;
            }
        }
        return false;
    }

    /**
     * 운임 세금계산서 : 기준운임 + 추가금액 - 할인금액
     */
    private boolean calculateCallAmtInvoiceCompare() {

        // True when the entered call amount differs from the tax-invoice rule. The base is basic +
        // extra − discount. No invoice, or no cash or credit invoice setting, gives false. Cash
        // compares only heavy trucks and returns false on equality; credit returns false only for
        // a non-zero equal amount.
        int PayGbn = ((Spinner) findViewById(R.id.spPayment)).getSelectedItemPosition();
        int CarKind = ((Spinner) findViewById(R.id.spCarKind)).getSelectedItemPosition();
        int CarWeight = ((Spinner) findViewById(R.id.spWeight)).getSelectedItemPosition();

        int nOrerAmt = Util.ParseInt(((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", ""), 0); // 기본운임.
        int nAdd_callamt = Util.ParseInt(((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", ""), 0); // 추가금액.
        int nDIs_callamt = Util.ParseInt(((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", ""), 0); // 할인금액
        nOrerAmt = nOrerAmt + nAdd_callamt - nDIs_callamt;

        EditText tvOrderCallAmt = (EditText) findViewById(R.id.etCallAmt);

        if (chkTaxInvoice.isChecked() == false) // 세금계산서 미체크시 비교하지 않는다.
        {
            return false;
        } else { // 세금계산서 발행 설정체크
            if (PayGbn == 0 || PayGbn == 1) { // 현금, 착불
                if (CustomerListClass.DATA.UserInfo.taxCashGbn.equals("Y") == false) // 현금 세금계산서 비발행
                    return false;
                // 착불, 현금은 1톤 이상 화물만 비교
                if (CarKind != 4 || CarWeight <= 2 || CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y") == false)
                    return false;
                if (CarKind == 4) {
                    if (CarWeight > 2) // 1톤이상
                    {
                        if (CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
                        }
                    }
                }

                // Only the heavy cargo rule above gets here, so compareCallAmtInvoice is its amount.
                compareUserCallAmtInvoice = Util.ParseInt(tvOrderCallAmt.getText().toString().replace(",", ""), 0);

                Log.i("UpdateOrder", "calculateCallAmtInvoiceCompare() -- compareCallAmtInvoice - " + compareCallAmtInvoice + " compareUserCallAmtInvoice - " + compareUserCallAmtInvoice);

                if (compareCallAmtInvoice == compareUserCallAmtInvoice)
                    return false;
                return true;
            } else // 그 외 지불구분 (신용)
            {
                if (PayGbn < 2 || CustomerListClass.DATA.UserInfo.taxCreditGbn.equals("Y") == false) // 신용 세금계산서 비발행
                    return false;

                if (CarKind == 1) // 다마스
                {
                    if (CustomerListClass.DATA.UserInfo.taxDamasGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxDamasAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxDamasAmt, 0) / 100;
                    }
                } else if (CarKind == 2) // 밴
                {
                    if (CustomerListClass.DATA.UserInfo.taxVanGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxVanAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxVanAmt, 0) / 100;
                    }
                } else if (CarKind == 3) // 라보
                {
                    if (CustomerListClass.DATA.UserInfo.taxLaboGbn.equals("Y") == true) {
                        if (CustomerListClass.DATA.UserInfo.taxLaboAmtGbn.equals("1") == true) // 정액
                            compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0);
                        else // 정률
                            compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxLaboAmt, 0) / 100;
                    }
                } else if (CarKind == 4) // 화물
                {
                    if (CarWeight <= 2) // 1톤미만
                    {
                        if (CustomerListClass.DATA.UserInfo.taxTruckGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxTruckAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxTruckAmt, 0) / 100;
                        }
                    } else // 1톤이상
                    {
                        if (CustomerListClass.DATA.UserInfo.taxCargoGbn.equals("Y") == true) {
                            if (CustomerListClass.DATA.UserInfo.taxCargoAmtGbn.equals("1") == true) // 정액
                                compareCallAmtInvoice = Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0);
                            else // 정률
                                compareCallAmtInvoice = nOrerAmt * Util.ParseInt(CustomerListClass.DATA.UserInfo.taxCargoAmt, 0) / 100;
                        }
                    }
                }

                // A kind without a rule keeps the previous compareCallAmtInvoice.
                compareUserCallAmtInvoice = Util.ParseInt(tvOrderCallAmt.getText().toString().replace(",", ""), 0);

                Log.i("UpdateOrder", "calculateCallAmtInvoiceCompare() -- compareCallAmtInvoice - " + compareCallAmtInvoice + " compareUserCallAmtInvoice - " + compareUserCallAmtInvoice);

                if (compareCallAmtInvoice != 0 && compareCallAmtInvoice == compareUserCallAmtInvoice)
                    return false;
                else
                    return true;
            }
        }
    }

    // Dispatches "NEWORDER" broadcasts by SUB_TYPE, which equals the request number (0x69 is 105,
    // 0xab is 171, 0x010d is 269). The receiver is registered without a handler, so each branch
    // runs on the main thread.
    public class SocketRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isEquals(intent.getAction(), "NEWORDER")) {
                RecvPacket rp = intent.getExtras().getParcelable("DATA");

                switch (rp.SUB_TYPE) {
                    case 0x69: // 고객 상세정보
                        // Customer detail also fills the requester views, shows the kind's basic
                        // fee and asks for the ton list (message 7).
                        PST_CUSTOMER_DETAIL_RECV(rp);
                        SetCustomerInfo();

                        Spinner sp = (Spinner) findViewById(R.id.spCarKind);
                        GetKind(sp.getSelectedItemPosition());

                        EditText edt = (EditText) findViewById(R.id.tvBasicAmt);
                        edt.setText(CustomerListClass.DATA.od.pCbasic);

                        handler.sendEmptyMessage(7);
                        break;

                    case 0x71: // 동명 검색 응답 (출발지/도착지)
                        if (searchresult == 1004) {
                            PST_DEST_DONGNAME_SEARCH_RECV(rp);
                        } else {
                            PST_START_DONGNAME_SEARCH_RECV(rp);
                        }
                        break;

                    case 0x79: // 고객 등록
                        PST_SEND_INSERT_CUSTOMER_RECV(rp);
                        break;

                    case 0x6f: // 콜센타 정보
                    // Call center lists arrive under both codes.
                    case 0x0108:
                        PST_CUSTOMER_CALLCENTER_RECV(rp);
                        break;

                    case 0xaa: // 배차
                        PST_ALLOC_RIDER_RECV(rp);
                        break;

                    case 0xad: // 고객 휴대폰 목록
                        PST_GET_CUSTMOBILE_LIST_RECV(rp);
                        break;

                    case 0xb2: // 운송비계산
                        PST_DIS_CALC_PAY_RECV(rp);
                        break;

                    case 0x9b: // 오늘 시간
                        PST_GETTODAY_TIME_RECV(rp);
                        break;

                    case 0x9c: // 기타코드 요청
                        PST_GET_ETC_CODE_RECV(rp);
                        break;

                    case 0x9d:
                        PST_GET_CUSTOMER_DISCOUNT_RECV(rp);
                        break;

                    case 0xab: // 세금계산서 정보 수신 이벤트
                        PST_GET_TAX_CENTER_RECV(rp);
                        break;

                    case 0xa1: // 콜센터 금액 응답
                        PST_GET_CALLCENTER_AMT_RECV(rp);
                        break;

                    case 0x0107:
                        performEmployInsuranceResponse(rp);
                        break;

                    // The 270 fee reply is handled the same way as 178.
                    case 0x010e:
                        PST_DIS_CALC_PAY_RECV(rp);
                        break;

                    case 0x010d:
                        // bOrderSync is cleared after the result is handled, allowing the next
                        // send.
                        PST_RESULT_ORDER_INSERT_RECV(rp);
                        bOrderSync = false;
                        break;

                    case 0x010f:
                        performCheckShortOrderResponse(rp);
                        break;

                    case 274:
                        responseUpdateCargoShare(rp);
                        break;
                }
            }
        }
    }

    // Request 271 asking whether this order may be a short order: call center, status, start and
    // destination areas, contact code, kind and pay codes, coordinates and four amounts, with
    // blank amounts sent as 0.
    private void requestCheckShortOrder() {
        try {
            SendPacket sp = new SendPacket();
            sp.AddType(0x65, 0x010f);
            sp.AddString(CustomerListClass.DATA.CC.ccCode);
            sp.AddString(CustomerListClass.DATA.od.pStatus);
            sp.AddString(CustomerListClass.DATA.od.pStart_sidoname);
            sp.AddString(CustomerListClass.DATA.od.pStart_gunguname);
            sp.AddString(CustomerListClass.DATA.od.pStart_dongname);
            sp.AddString(CustomerListClass.DATA.od.pStart_riname);
            sp.AddString(CustomerListClass.DATA.od.pDest_riname);
            sp.AddString(CustomerListClass.DATA.customerData[34]);
            Spinner spinner = (Spinner) findViewById(R.id.spCarKind);
            GetKind(spinner.getSelectedItemPosition());
            sp.AddString(CustomerListClass.DATA.od.pKind);
            spinner = (Spinner) findViewById(R.id.spPayment);
            GetPayGBN(spinner.getSelectedItemPosition());
            sp.AddString(CustomerListClass.DATA.od.pPay_gbn);
            sp.AddString(CustomerListClass.DATA.od.pStart_lon);// 출발지
            sp.AddString(CustomerListClass.DATA.od.pStart_lat);
            sp.AddString(CustomerListClass.DATA.od.pDest_lon);// 도착지
            sp.AddString(CustomerListClass.DATA.od.pDest_lat);
            String amount = ((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", "");
            if (amount.isEmpty()) {
                amount = "0";
            }
            sp.AddString(amount);
            amount = ((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", "");
            if (amount.isEmpty()) {
                amount = "0";
            }
            sp.AddString(amount);
            amount = ((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", "");
            if (amount.isEmpty()) {
                amount = "0";
            }
            sp.AddString(amount);
            amount = ((EditText) findViewById(R.id.tvConn)).getText().toString().replace(",", "");
            if (amount.isEmpty()) {
                amount = "0";
            }
            sp.AddString(amount);
            sp.AddRowDelimiter();
            sp.Commit();
            service.DataSend(sp, "NEWORDER");
            Log.i("ShortOrderCheck", "COMMAND - " + sp.GetCOMMAND());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reply 271: anything but "OK" shows field 1 and unchecks the short-order box.
    private void performCheckShortOrderResponse(RecvPacket rp) {
        String[] sRVal = rp.COMMAND.split("\u0018");
        if (!sRVal[0].equals("OK")) {
            new NoticeDialog(this).setMessage(sRVal[1]).setShowNegativeButton(false).show();
            shortOrderCheck.setChecked(false);
        }
    }

    /**
     * Returns the result to the calling activity. message is null on success. RIDERMOBILE is added
     * only when a rider was assigned; ORDERSEQ is the saved order's seq.
     */
    private void performFinish(String message) {
        // 정상적으로 주문이 처리되었습니다.
        Util.DisplayString(this, "접수 완료하였습니다");
        // Writes the result into the launching intent and finishes with RESULT_OK; orderGbn tells
        // the caller which order kind was saved.
        Intent i = getIntent();
        if (bBarcha) {
            i.putExtra("RIDERBAECHA", true);
            i.putExtra("RIDERMOBILE", ((EditText) findViewById(R.id.tvRiderTelNo)).getText().toString());
        } else {
            i.putExtra("RIDERBAECHA", false);
        }
        i.putExtra("errorMessage", message);
        i.putExtra("ORDERSEQ", sOrderSeq);
        i.putExtra("orderGbn", CustomerListClass.DATA.od.pOrder_gbn);
        setResult(Activity.RESULT_OK, i);
        finish();

        // 여러번 접수를 누를수 없도록
        receiptButton.setEnabled(false);
        waitButton.setEnabled(false);
    }

    // Registers the saved order with ShortOrderApiService; an order number "0" is left out. Code
    // "1000" finishes normally, another code finishes with its message, and an empty result leaves
    // the screen open with the save buttons disabled. An error finishes with the cause and
    // message.
    private void requestShortRegister(String orderNumber) {
        ShortCommonRequest request = new ShortCommonRequest();
        request.type = "json";
        request.mCode = CustomerListClass.DATA.od.pMcode;
        request.ccCode = CustomerListClass.DATA.od.pCccode;
        if (!orderNumber.equals("0")) {
            request.orderNumber = orderNumber;
        }

        ShortOrderApiService.getInstance().register(request).subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests all items with no back-pressure limit.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ShortRegisterResponse response) {
                if (!response.result.isEmpty()) {
                    if (!response.result.get(0).resultItem.isEmpty()) {
                        if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
                            performFinish(null);
                        } else {
                            performFinish(response.result.get(0).resultItem.get(0).message);
                        }
                    } else {
                        receiptButton.setEnabled(false);
                        waitButton.setEnabled(false);
                    }
                } else {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                performFinish(throwable.getCause() + "\n" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // Registers the saved order with CargoShareApiService. Codes 1000 and 9999 finish; 8888 sends
    // update 274 with type CAN_ONECALL and any other code with CAN_ONECALL_SHARE. A null or empty
    // result shows a notice and disables both buttons.
    private void requestCargoShareRegister(String orderNumber) {
        ShortCommonRequest request = new ShortCommonRequest();
        request.type = "json";
        request.mCode = CustomerListClass.DATA.od.pMcode;
        request.ccCode = CustomerListClass.DATA.od.pCccode;
        if (!orderNumber.equals("0")) {
            request.orderNumber = orderNumber;
        }

        CargoShareApiService.getInstance().register(request).subscribe(new FlowableSubscriber<ShortRegisterResponse>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ShortRegisterResponse response) {
                if (response.result == null || response.result.isEmpty()) {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                    new NoticeDialog(NewOrder.this)
                            .setMessage(getString(R.string.cargo_share_register_null_message))
                            .setShowNegativeButton(false).show();
                    return;
                }
                if (response.result.get(0).resultItem == null || response.result.get(0).resultItem.isEmpty()) {
                    receiptButton.setEnabled(false);
                    waitButton.setEnabled(false);
                    new NoticeDialog(NewOrder.this)
                            .setMessage(getString(R.string.cargo_share_register_null_message))
                            .setShowNegativeButton(false).show();
                    return;
                }
                if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
                    performFinish(null);
                } else if (response.result.get(0).resultItem.get(0).code.equals("9999")) {
                    performFinish(null);
                } else if (response.result.get(0).resultItem.get(0).code.equals("8888")) {
                    requestUpdateCargoShare("CAN_ONECALL");
                } else {
                    requestUpdateCargoShare("CAN_ONECALL_SHARE");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                performFinish(throwable.getCause() + "\n" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // A short order is shared only when none of these is set: driver sub-type, a document type, a
    // connection amount other than blank or 0, or an assigned rider. Example: a connection of
    // "1,000" makes it false.
    private boolean isShareShortOrder() {
        /**
         * 리다이얼콜 체크
         */
        CheckBox chkRedialcall = (CheckBox) findViewById(R.id.chkDriverSubType);
        if (chkRedialcall.isChecked()) {
            return false;
        }

        /**
         * 고객요청
         */
        Spinner spRequest = (Spinner) findViewById(R.id.spDoc);
        if (spRequest.getSelectedItemPosition() > 0) {
            return false;
        }

        /**
         * 전화모바일
         */
        EditText edtPhoneMobile = (EditText) findViewById(R.id.tvConn);
        if (!edtPhoneMobile.getText().toString().replace(" ", "").isEmpty() &&
                !edtPhoneMobile.getText().toString().replace(" ", "").equals("0")
        ) {
            return false;
        }

        /**
         * 기사호출
         */
        EditText edtRiderCode = (EditText) findViewById(R.id.tvRiderUCode);
        if (!edtRiderCode.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    // Update 274 with the type, the saved seq and the user name; its reply goes to
    // responseUpdateCargoShare.
    private void requestUpdateCargoShare(String type) {
        try {
            SendPacket sp = new SendPacket();
            sp.AddType(0x65, 0x0112);
            sp.AddString(type);
            sp.AddString(CustomerListClass.DATA.od.pSeqno);
            sp.AddString(CustomerListClass.DATA.UserInfo.UserName);
            sp.AddRowDelimiter();
            sp.Commit();

            service.DataSend(sp, "NEWORDER");

            Log.i("CargoShare", "UpdateCargoShare orderNumber - " + CustomerListClass.DATA.od.pSeqno + " type - " + type);
        } catch (Exception e) {
            Log.e("NewOrder", "Exception - " + Log.getStackTraceString(e));
        }
    }

    // Reply 274: "OK" finishes; anything else shows both fields and keeps the screen open.
    private void responseUpdateCargoShare(RecvPacket rp) {
        String[] sRVal = rp.COMMAND.split("\u0018");
        if (sRVal[0].equals("OK")) {
            performFinish(null);
        } else {
            new NoticeDialog(this).setMessage(sRVal[0] + "\n" + sRVal[1]).setShowNegativeButton(false).show();
        }
    }
}
