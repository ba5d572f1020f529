package pririmex.elbistab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Calendar;

public class NewOrder extends Activity {
	private Button waitButton;
	LinearLayout llTruckWeight;
	DisplayMetrics dm;
	/**
	 * Holds 0x3eb or 0x3ec, whichever dong search was sent last.
	 */
	int searchresult;
	private CheckBox shortOrderCheck;
	private CheckBox cargoShareCheck;
	private LinearLayout shortOrderLayout;
	private LinearLayout cargoShareLayout;
	private Button mobileButton;
	private Button startMobileButton;
	private Button endMobileButton;
	private EditText mobileEdit;
	private EditText startMobileEdit;
	private EditText endMobileEdit;
	private SocketRecv receiver;
	private CheckBox talkCheck;
	private CheckBox exceptFlexCheck;
	private CheckBox vmsCheck;
	private Button receiptButton;
	private boolean bound;
	private boolean bSendIsOrderStatus = false;
	/**
	 * Gates the spinner and tax-invoice listeners during setup; while true they skip amount
	 * changes.
	 */
	private boolean bIsfirstCheckBox = true;
	private int nCarKind = 0;
	/**
	 * Either 0 or 999, set by the spPayDD listener.
	 */
	private int nPayDD = 0;
	private int mHour;
	private int mMinute;
	private int mReserveHour;
	private int mReserveMinute;

	private CheckBox callAmtCheckBox;// 전화 착신금 부과
	private EditText callAmtEdit;
	private CheckBox vatCheckBox;// 부가세 체크박스
	CheckBox chkNoFee;
	private TextView vatTitleText; // 부가세 제목
	private EditText vatEditText; // 부가세
	private boolean isChangeDriveSubType = false; // 대리구분 변경여부

	private boolean isChangeCarName = false;// 차종구분 변경여부

	TextView tvCurrentTime;
	TextView tvToday;
	TextView tvPickDay;
	TextView tvPickTime;
	Spinner spTruckWeight;

	CheckBox chkShare;// 합승
	CheckBox chkInsuGbn;// 산재보험

	CheckBox chkTaxInvoice;

	String recvCCCode;
	String recvTelNo;
	String recvCreadit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.neworder3);

		receiver = new SocketRecv();
		// From API S onward, the receiver is registered as not exported, so the "NEWORDER" action
		// is delivered only from inside the app. Older releases use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			registerReceiver(receiver, new IntentFilter("NEWORDER"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("NEWORDER"));
		}

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// bound starts false, so this always binds on creation; the flag stops a second bind of
		// SocketService.
		if (!bound) {
			Intent intent = new Intent(this, SocketService.class);
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}

		// The shared order record is initialised before any listener below writes into
		// CustomerListClass.DATA.od.
		CustomerListClass.DATA.od.SetOrderDataInit();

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

				// Numbers shorter than 7 characters are ignored. ACTION_DIAL opens the dialer with
				// the number filled in and does not place the call.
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

		tvJuckyo.setText(recvJuckyo == null ? "" : recvJuckyo);
		// A missing extra becomes "" so the length test before the payment selection cannot throw.
		recvCreadit = recvCreadit == null ? "" : recvCreadit;

		llTruckWeight = (LinearLayout) findViewById(R.id.linearLayout3);
		llTruckWeight.setVisibility(View.VISIBLE);

		tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
		tvToday = (TextView) findViewById(R.id.tvToday);
		tvPickTime = (TextView) findViewById(R.id.tvPickTime);

		tvPickTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog hands the id to onCreateDialog; 7 is used for the time view and 8 for
				// the date view.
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

		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// The reservation time starts at the current time.
		mReserveHour = mHour;
		mReserveMinute = mMinute;

		chkShare = (CheckBox) findViewById(R.id.chkShare);
		chkNoFee = (CheckBox) findViewById(R.id.chknofee);
		chkNoFee.setVisibility(View.VISIBLE);

		shortOrderLayout = (LinearLayout) findViewById(R.id.short_order_layout);
		shortOrderCheck = (CheckBox) findViewById(R.id.short_order_check);
		shortOrderCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

					// A short order is refused while a reservation is checked or any car kind
					// other than position 0 is selected.
					if (chkReserve.isChecked()) {
						new NoticeDialog(NewOrder.this)
								.setMessage(getString(R.string.short_reserve_check_short_no_message))
								.setNoticeCancelable(false)
								.setShowNegativeButton(false)
								.show();

						// Unchecking from inside this listener re-enters it with isChecked false,
						// which does nothing.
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
		cargoShareCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
					Spinner spCarName = (Spinner) findViewById(R.id.spCarName);
					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
					Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
					// Cargo share needs car kind 4, weight position 5 or above, and a car name
					// chosen. It then also needs the share box; payments 2 and 5 additionally need
					// spPayDD at position 1.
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

		chkNoFee.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);

				if (isChecked) {

					// The no-fee box locks and zeroes the call amount except when a tax invoice is
					// issued on payment position 2 or above, or for a truck with weight above
					// position 2. In those cases the call amount stays editable.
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

					// Only unchecking recalculates, since the checked path has just zeroed the
					// call amount.
					calculateInputAmt();

				}

			}
		});

		// The order status starts as "10" (shown as 접수). The reserve checkbox switches it to "90"
		// only when CompareReserveTime passes, and back to "10" when unchecked.
		CustomerListClass.DATA.od.pStatus = "10";

		Spinner spCallcenterList = (Spinner) findViewById(R.id.spCallcenterList);
		spCallcenterList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int Pos_N = 0;

				Spinner spCentList = (Spinner) findViewById(R.id.spCallcenterList);
				// The offset is the selected position times 13. For example, the third entry
				// (position 2) passes 26 to getCenter.
				Pos_N = spCentList.getSelectedItemPosition() * 13;

				getCenter(Pos_N);

				EditText ettTelNo = (EditText) findViewById(R.id.ettTelNo);
				// Changing the call centre clears any requester already chosen, because that
				// requester belongs to the old centre.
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
		btnSearchCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestustomerSearchData();
			}
		});

		Button btnCallCustomer = (Button) findViewById(R.id.btnCallCustomer);
		btnCallCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText etTelNo = (EditText) findViewById(R.id.ettTelNo);

				// Same 7-character minimum as the other dial buttons.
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
			@Override
			public void onClick(View v) {
				// An empty first customerData entry means no customer is selected, so the
				// no-argument form is used.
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
				if (CustomerListClass.DATA.customerData[0].compareTo("") == 0)
					SetEndPosition();
				else
					SetEndPosition(CustomerListClass.DATA.customerData);
			}
		});

		// 출발지 간편검색
		Button btnStartSearch = (Button) findViewById(R.id.btnStartSearch);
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
				// STARTGBN is 1 for the start point and 0 for the destination. Request code 1008
				// is used for the start and 1009 for the destination, so results can be told
				// apart.
				intent.putExtra("STARTGBN", 1);
				// Anything Long.parseLong accepts is searched as a phone number. Hyphens, spaces,
				// letters, or a digit string too long for a long fall back to a name search. For
				// example, "01012345678" is a phone search and "010-1234" is a name search.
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

		// ENTER on this button copies the start name into od.pSstart. Returning false lets the key
		// continue to other handlers.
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
		chkDisGbn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PST_GET_PAY_CALC();
			}
		});

		CheckBox chkReserve = (CheckBox) findViewById(R.id.chkReserve);
		chkReserve.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					// Reservation and short order exclude each other; the short-order listener
					// enforces the other direction.
					if (shortOrderCheck.isChecked()) {
						shortOrderCheck.setChecked(false);
					}

					TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
					tvStatus.setText("예약");
					// If CompareReserveTime fails, the label reads 예약 but pStatus keeps its
					// previous value.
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
		et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// The typed release time is not read here; ENTER only stores "10" in
					// pRelease_time.
					CustomerListClass.DATA.od.pRelease_time = "10";
				}
				return false;
			}
		});

		chkShare.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the share also clears pShare_amt_gbn and cargo share, since cargo
				// share requires the share.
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

		Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.spStringPayType,
				android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPayment.setAdapter(adapter4);
		spPayment.setPrompt("요금 구분");
		spPayment.setSelection(0);

		// The credit extra is 1-based while spinner positions are 0-based. For example, "3"
		// selects position 2. Null was turned into "" above, so this check is never handed null.
		if (recvCreadit.length() > 0) {
			spPayment.setSelection(Util.ParseInt(recvCreadit, 1) - 1);
		}

		spPayment.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinners report their first selection when laid out, so setup passes are skipped
				// until bIsfirstCheckBox is cleared. Without this, the first layout would
				// overwrite amounts and tax-invoice state.
				if (bIsfirstCheckBox) {
					return;
				}

				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);
				EditText tvtotal = (EditText) findViewById(R.id.tvTotal);
				Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind); // 차종구분
				Spinner spPayDD = (Spinner) findViewById(R.id.spPayDD);
				// Tax invoice with payment position 0 or 1 and any vehicle: the rider gets the
				// whole total.
				if (chkTaxInvoice.isChecked() && position < 2 && spCarKind.getSelectedItemPosition() > 0) {
					etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0)));
					calculateInputAmt();

					if (chkNoFee.isChecked()) {
						callAmtCheckBox.setEnabled(false);
						callAmtCheckBox.setChecked(false);
					}
				}

				// Truck with payment position 2 always issues a tax invoice, and the rider money
				// starts at the full total.
				if ((spCarKind.getSelectedItemPosition() == 4) && (position == 2)) {
					chkTaxInvoice.setChecked(true);

					etRiderMoney.setEnabled(true);
					etCallAmt.setEnabled(true);
					int total = Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0);
					etRiderMoney.setText(Util.MoneyFormat("" + total));
				} else if ((spCarKind.getSelectedItemPosition() == 4) && (spTruckWeight.getSelectedItemPosition() > 2)) {
					etCallAmt.setEnabled(true);
					if (position >= 2) {
						// Heavy truck with payment position 2 or above: rider money is total minus
						// call amount. For example, 50,000 - 5,000 gives 45,000. Cash-style
						// payments (0, 1) give the whole total and lock the field.
						etRiderMoney.setText(Util.MoneyFormat("" + (Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0) - Util.ParseInt(etCallAmt.getText().toString().replace(",", ""), 0))));
						etRiderMoney.setEnabled(true);
					} else {
						etRiderMoney.setText(Util.MoneyFormat("" + Util.ParseInt(tvtotal.getText().toString().replace(",", ""), 0)));
						etRiderMoney.setEnabled(false);
					}
				} else if (((spCarKind.getSelectedItemPosition() > 0) && (spCarKind.getSelectedItemPosition() <= 4))
						&& position >= 2) {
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
					etCallAmt.setText("0");
					etRiderMoney.setEnabled(false);

					etCallAmt.setEnabled(false);
				}
				GetPayGBN(position);

				// 6번 요금구분은 차량구분을 4번으로 선택한다.
				if (position == 6) {
					spCarKind.setSelection(4);
					GetKind(4);
				}

				if (position == 5) {
					Button btnCard = (Button) findViewById(R.id.btnCard);
					btnCard.setVisibility(View.VISIBLE);
				} else {
					Button btnCard = (Button) findViewById(R.id.btnCard);
					btnCard.setVisibility(View.GONE);
				}

				// spPayDD is shown only for a truck above weight position 2 paid with position 2
				// or 5.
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

				// The VAT box is allowed only for payment positions 0 and 1, so any other payment
				// clears it; the VAT listener enforces the same rule.
				if (position != 0 && position != 1) {
					vatCheckBox.setChecked(false);
					resetVat();
				}

				// 현금건 계산서 발행시 주의문 호출
				if ((position == 0 || position == 1) && chkTaxInvoice.isChecked()) {
					String subGroupId = CustomerListClass.DATA.customerData[47];

					// The cash tax-invoice notice is shown when customerData[47] is null, empty or
					// shorter than 10 characters.
					if (subGroupId == null || subGroupId.isEmpty() || subGroupId.length() < 10) {
						new NoticeDialog(NewOrder.this)
								.setMessage("현금건 계산서 발행 오더는 산재보험을 고객이 납부해야 하는 오더입니다.\n해당 고객의 거래처가 등록되어야 하고 거래처 정보에 사업자 정보가 등록되어야 합니다.\n산재보험 관련하여 고객에게도 안내 하시기 바랍니다.")
								.setShowNegativeButton(false)
								.show();
					}
				}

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

					// Resetting to position 0 re-enters this listener; position 0 passes the
					// short-order test.
					spCarKind.setSelection(0);
					return;
				}

				// Cargo share is valid only for car kind 4, so any other kind clears it.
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
				// Positions 0, 5 and 6 carry no weight or car name. Both are reset to position 0,
				// and only position 6 shows the flex spinner.
				if (position == 0 || position == 5 || position == 6) {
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

					if (!bIsfirstCheckBox) {
						chkTaxInvoice.setChecked(false);
						// The distance default comes from nBaechaDis by kind: index 0 for kinds 0,
						// 5 and 6, index 1 for other kinds, index 2 for kind 2 or a truck with
						// weight below position 5, and index 3 for a truck at weight position 5 or
						// above.
						allocationDistanceEditText.setText(CustomerListClass.DATA.nBaechaDis[0] + " Km");
					}

					chkInsuGbn.setVisibility(View.INVISIBLE);

					if (Util.isEnableVat()) {
						callAmtCheckBox.setEnabled(true);

						if (chkNoFee.isChecked()) {

							callAmtCheckBox.setEnabled(false);

						}
					}

				} else if (position == 4) {

					chkDriversubtype.setChecked(false);
					chkDriversubtype.setVisibility(View.GONE);
					truckWeightSpinner.setVisibility(View.VISIBLE);
					spCarName.setVisibility(View.VISIBLE);
					flexSpinner.setVisibility(View.GONE);
					// 처음 시작시 거리를 초기화 하지 않는다.
					if (spTruckWeight != null && !bIsfirstCheckBox) {
						// Weight position 5 or above uses the index-3 distance, the same threshold
						// the cargo-share rule uses.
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

				// Car-kind changes during setup only adjust visibility. Amounts, nCarKind and the
				// pay recalculation are left alone until setup is over.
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
						if (position == 0) {
							chkTaxInvoice.setChecked(false);
						}

						etRiderMoney.setEnabled(false);

						etCallAmt.setEnabled(false);
					}

					// Every car-kind change after setup resets the call amount to 0 before the
					// enable rules are reapplied.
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

					GetKind(position);

					EditText btnBasic = (EditText) findViewById(R.id.tvBasicAmt);

					ORDERDATA pOrderData = CustomerListClass.DATA.od;
					// This is read after GetKind so the basic amount shows whatever od.pCbasic
					// holds once the new kind is applied.
					btnBasic.setText(Util.MoneyFormat(pOrderData.pCbasic.replace(",", "")));

					SetTotalAmount(false);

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
				// Document position 3 forces delivery position 1; every other document resets
				// delivery to 0.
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

		EditText btnBasic = (EditText) findViewById(R.id.tvBasicAmt);
		btnBasic.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the basic amount recalculates the total unless the call-amount box is
				// checked. Focus then moves to the total and the keyboard closes.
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

		btnBasic.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText btnBasic = (EditText) findViewById(R.id.tvBasicAmt);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// setText below re-enters onTextChanged; comparing with the cached formatted
				// string stops the loop. For example, typing 12000 is rewritten once to 12,000 and
				// the cursor is moved to the end.
				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					btnBasic.setText(strCollectAmount);
					Selection.setSelection(btnBasic.getText(), strCollectAmount.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		EditText btnConn = (EditText) findViewById(R.id.tvConn);
		btnConn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					SetTotalAmount(false);
					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					etKeyTot.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		btnConn.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText btnConn = (EditText) findViewById(R.id.tvConn);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Same re-entry guard as the basic amount: the comma-formatted text is cached so
				// the setText call below does not format forever.
				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					btnConn.setText(strCollectAmount);
					Selection.setSelection(btnConn.getText(), strCollectAmount.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		EditText btnDiscount = (EditText) findViewById(R.id.edtDiscount);
		btnDiscount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					EditText edtDiscount = (EditText) findViewById(R.id.edtDiscount);
					ORDERDATA pOrderData = CustomerListClass.DATA.od;
					// The discount is stored as typed, commas included, before the total is
					// recalculated.
					pOrderData.pCdis = edtDiscount.getText().toString();
					SetTotalAmount(false);
					EditText etKeyTot = (EditText) findViewById(R.id.tvTotal);
					etKeyTot.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(etKeyTot.getWindowToken(), 0);
				}
			}
		});

		btnDiscount.addTextChangedListener(new TextWatcher() {
			String strCollectAmount = "";
			EditText btnDiscount = (EditText) findViewById(R.id.edtDiscount);

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Same re-entry guard for the discount field; commas are stripped before
				// reformatting, so pasting "1,2,000" still gives 12,000.
				if (!s.toString().equals(strCollectAmount)) {
					strCollectAmount = Util.makeStringWithComma(s.toString().replace(",", ""), true);
					btnDiscount.setText(strCollectAmount);
					Selection.setSelection(btnDiscount.getText(), strCollectAmount.length());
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
				int nBasicAmt = Util.ParseInt(etBasicAmt.getText().toString().replaceAll(",", ""), 0);
				etBasicAmt.requestFocus();
				// A positive basic amount is totalled locally; zero or unparsable input asks for a
				// pay calculation instead.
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

				Intent intent = new Intent(NewOrder.this, SearchRider.class);
				// "Y" or "N" tells the rider search whether the order issues a tax invoice; its
				// result returns under request code 1005.
				intent.putExtra("CHKTEXINVOICE", chkTaxOK);
				startActivityForResult(intent, 1005);
			}
		});

		EditText edtAllocDis = (EditText) findViewById(R.id.tvAllocDistance);
		edtAllocDis.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every branch returns false, so keys always reach the field; ENTER only closes
				// the keyboard.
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

		edtAllocDis.setText(CustomerListClass.DATA.nBaechaDis[0] + " Km");

		Button btnSaveOrder = (Button) findViewById(R.id.btnSaveOrder);
		btnSaveOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText btnBasic = (EditText) findViewById(R.id.tvBasicAmt);
				EditText etRidermoney = (EditText) findViewById(R.id.etRiderMoney);
				Spinner spCarKind22 = (Spinner) findViewById(R.id.spCarKind);
				Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
				Spinner spPayment22 = (Spinner) findViewById(R.id.spPayment);
				EditText etTotal = (EditText) findViewById(R.id.tvTotal);
				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

				int nTotalAmt;
				int nRiderMonay;

				// Moving focus here first makes whichever amount field had focus run its
				// focus-loss listener, so discount, call amount and rider money are committed
				// before the totals are read.
				btnBasic.requestFocus();

				nTotalAmt = Util.ParseInt(etTotal.getText().toString().replaceAll(",", ""), 0);
				nRiderMonay = Util.ParseInt(etCallAmt.getText().toString().replaceAll(",", ""), 0);
				// The save is refused when the amount in etCallAmt is larger than the total. Equal
				// values are still accepted.
				if (nTotalAmt < nRiderMonay) {
					Util.NotifyMessage(NewOrder.this, "알림", "기사처리비가 총금액보다 많습니다.");
					return;
				}

				// Heavy truck with payment position 0 or 1 and a zero call amount needs
				// confirmation. Only the positive button goes on to PST_GET_TAX_CENTER_SEND.
				if ((spCarKind22.getSelectedItemPosition() == 4)
						&& (spWeight.getSelectedItemPosition() > 2)
						&& (spPayment22.getSelectedItemPosition() < 2)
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
				// The wait-save path always sends with bSendIsOrderStatus false.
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

		// Second share implies the normal share, so checking it also checks the share.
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
		chkShareCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CheckBox chkSecondShare = (CheckBox) findViewById(R.id.chkSecondShare);
					CheckBox chkShare = (CheckBox) findViewById(R.id.chkShare);
					if (chkSecondShare.isChecked()) {
						chkShare.setChecked(true);
						Toast.makeText(getApplicationContext(),
								"2차공유를 먼저 해지 하세요!", Toast.LENGTH_LONG).show();// 2차공유를 먼저 해지한 후 일반합승을 풀어야함.

					}

				}
			}
		});

		// chkTaxInvoice is assigned only here, although listeners registered above read it. Those
		// listeners must not run before this line.
		chkTaxInvoice = (CheckBox) findViewById(R.id.chkTaxInvoice);
		// 계산서 발행 체크 표시
		chkTaxInvoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Ignores check changes made while the screen is still being set up, matching the
				// payment and car-kind listeners.
				if (bIsfirstCheckBox) {
					return;
				}

				EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
				EditText etRiderMoney = (EditText) findViewById(R.id.etRiderMoney);

				if (isChecked) {

					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
					Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind); // 차종구분

					// A tax invoice is allowed only for car kinds 1 to 4; other kinds undo the
					// check at once.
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

					// Checking a tax invoice always restarts the call amount at 0.
					etCallAmt.setText("0");

					// 계산서 발행 오더는 부가세 체크를 해제한다.
					if (vatCheckBox.isChecked()) {
						vatCheckBox.setChecked(false);
						resetVat();
					}

					String subGroupId = CustomerListClass.DATA.customerData[47];

					// The same notice as in the payment listener, here for car kinds 1 to 4 with
					// payment position 0 or 1.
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

		if (!Util.isEnableVat()) {
			vatTitleText.setVisibility(View.GONE);
			vatEditText.setVisibility(View.GONE);
			vatCheckBox.setVisibility(View.GONE);
		}

		// 부가세 체크박스 체크
		vatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {

					Spinner spPayment = (Spinner) findViewById(R.id.spPayment);

					// VAT needs payment position 0 or 1 and no tax invoice. Either failure
					// unchecks the box again before vatCalculation can run.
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

				// Unchecking zeroes the call amount; checking recalculates it through
				// calculateInputAmtManual.
				if (!isChecked) {
					callAmtEdit.setText("0");
				} else {
					calculateInputAmtManual();
				}
			}
		});

		EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);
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

					// On leaving the call amount, rider money becomes the remainder: total 100,000
					// less call amount 10,000 gives 45,000 if the total were 55,000. The same
					// split applies in each branch below, so the two fields always add up to the
					// total.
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

					// This is the reverse of the call-amount handler: call amount = total - rider
					// money. For example, total 100,000 and rider money 90,000 set the call amount
					// to 10,000.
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

							EditText key = (EditText) findViewById(R.id.etRiderMoney);

							EditText etCustCallAmount = (EditText) findViewById(R.id.etCallAmt);

							EditText etTotalAmt = (EditText) findViewById(R.id.tvTotal);

							int totalPrice = Util.ParseInt(etTotalAmt.getText().toString().replace(",", ""), 0);

							int resultPrice = totalPrice - Util.ParseInt(key.getText().toString().replace(",", ""), 0);

							etCustCallAmount.setText(Util.MoneyFormat("" + resultPrice));
						}

					} else if (chkTaxInvoice.isChecked() && (spCarKind.getSelectedItemPosition() == 4 && (spPayment.getSelectedItemPosition() >= 2) && spTruckWeight.getSelectedItemPosition() <= 2)) {
						EditText key = (EditText) findViewById(R.id.etRiderMoney);

						EditText etTotalAmt = (EditText) findViewById(R.id.tvTotal);

						EditText etCustCallAmount = (EditText) findViewById(R.id.etCallAmt);

						int totalPrice = Util.ParseInt(etTotalAmt.getText().toString().replace(",", ""), 0);

						int resultPrice = totalPrice - Util.ParseInt(key.getText().toString().replace(",", ""), 0);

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
						// nPayDD is 999 only for position 1; every other position gives 0.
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

		// Rider money and call amount start disabled; only the payment, car-kind and tax-invoice
		// rules enable them.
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
		spCarName.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Cargo share requires a car name, so position 0 clears it.
				if (position < 1 && cargoShareCheck.isChecked()) {
					cargoShareCheck.setChecked(false);

					new NoticeDialog(NewOrder.this)
							.setMessage(getString(R.string.cargo_share_uncheck_message))
							.setNoticeCancelable(false)
							.setShowNegativeButton(false)
							.show();
				}

				// Marks the car name as changed before the pay calculation runs.
				isChangeCarName = true;

				PST_GET_PAY_CALC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		setFlexType();

		// Message 3 is posted to the handler one second after setup.
		handler.sendEmptyMessageDelayed(3, 1000);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NewOrder.this);
		int nEmployNo = sp.getInt("employCount", 0);
		// A zero or missing employCount only warns; the screen stays usable.
		if (nEmployNo == 0) {
			Util.NotifyMessage(NewOrder.this, "확인", "고용보험 사업장 정보가 등록 되어 있지 않습니다!!!.\n\nPC용 프로그램 실행후 [기본정보]->[콜센타관리]->세금계산서/정산설정/직인/SMS.FAX충전/고용보험정보 탭선택 후 \n고용보험 사업장 정보를 등록 후 다시 로그인 하시기 바랍니다.");
		}

		CheckBox chkDriverSubType = (CheckBox) findViewById(R.id.chkDriverSubType);
		chkDriverSubType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Marks the driver sub type as changed before the pay calculation runs.
				isChangeDriveSubType = true;

				PST_GET_PAY_CALC();
			}
		});
	}

}
