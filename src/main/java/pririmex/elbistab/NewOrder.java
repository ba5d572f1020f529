package pririmex.elbistab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

public class NewOrder extends Activity
{
	TextView tvCurrentTime, tvPickTime, tvPickDay, tvToday;


	private int mYear, mMonth, mDay, mHour, mMinute, mReserveYear, mReserveMonth, mReserveDay, mReserveHour, mReserveMinute;

	private Button waitButton, receiptButton; 
	private EditText mobileEdit, startMobileEdit, endMobileEdit, vatEditText, callAmtEdit;
	private Button mobileButton, startMobileButton, endMobileButton;
	private CheckBox vmsCheck, talkCheck, shortOrderCheck, vatCheckBox,cargoShareCheck, callAmtCheckBox;
	CheckBox chkShare, chkInsuGbn, chkTaxInvoice, chkNoFee;
	private CheckBox exceptFlexCheck;
	private TextView vatTitleText;

	private LinearLayout shortOrderLayout, cargoShareLayout;
	
	
	private boolean bSendingOrder = false;
	private boolean bSendIsOrderStatus = false;
	private String sDriverType = "";
	private String sOutSider = "";
	private boolean bIsfirstCheckBox = true;
	
	
	private int nCarKind = 0;
	private boolean bCallAmtFocus = false, bRiderMoneyFocus = false;
	private int nPayDD = 0;
	private boolean bBarcha = false;
	// distance result in meters, shown in km by message 100
	private String sDisResult = "";
	
	Spinner spTruckWeight;
	LinearLayout llTruckWeight;
		
	double RG_METERPER_LON = 0.245;
	double RG_METERPER_LAT = 0.3;
	private int totalTime = 0;
	private int compareCallAmt = 0;
	private int compareUserCallAmt = 0;
	private int compareCallAmtInvoice = 0;
	private int compareUserCallAmtInvoice = 0;
	
	DisplayMetrics dm;
	private boolean bOrderSync = false;
	private boolean isChangeDriveSubType = false;
	private boolean isChangeCarName = false;
	private ISocketAidl service;
	private boolean bound;
	private SocketRecv receiver;
	String recvCreadit, recvCCCode, recvTelNo;
	String[] sData;
	int searchresult;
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
				
						// Only levels "3" and "5" request the center list; level 3 sends "%" in
						// place of its own cc code, and any other level sends nothing.
						if(CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") == 0)
							PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, "%");
						else if(CustomerListClass.DATA.UserInfo.cLevel.compareTo("5") == 0)
							PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode);
						break;
				case 5:
						// each call center entry occupies 13 slots
						int nCenterReal =  ((Spinner)findViewById(R.id.spCallcenterList)).getSelectedItemPosition()*13;
						
						getCenter(nCenterReal);
						
						// Received codes take priority: with both present they are sent as is,
						// with no cc code an empty one goes with the selected center's callback,
						// and with only the cc code both values come from the selected center.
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
					if(recvCCCode != null && recvTelNo != null)
						PST_GET_CUSTMOBILE_LIST_SEND();	
					break;				
				case 100: 
					{							
		
						// sDisResult is in meters, so "12345" is shown as " 12.345Km".
						final double _newLength = (double)Util.ParseDouble(sDisResult, 0.0)/1000;
						final String length  = " " + _newLength + "Km";					
						
						EditText etReturnDisnance = (EditText) findViewById(R.id.etDistance);
						
						etReturnDisnance.setText(length);
						
						// The pay is recalculated only after the new distance has been written to
						// the field.
						PST_GET_PAY_CALC();
						break;
					}
				case 13000:
					PST_GET_TODAY_TIME();
					break;
			}
		}
	};	
	
	
	
	private ServiceConnection connection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			NewOrder.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true;

			// On every bind the current time is requested first; the mobile list request follows
			// one second later, and only when both cc code and phone number were received.
			handler.sendEmptyMessage(13000);
			if(recvCCCode != null && recvTelNo != null)
				handler.sendEmptyMessageDelayed(40001, 1000);
						
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the binder and the flag marks the service unusable until the next bind.
			service = null;
			bound = false;
		}
		
	};
		
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view,
						int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				// The picker's month is zero-based, so it is stored as 1 to 12.
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				updateDayDisplay();
			}
		};
		
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				updateTimeDisplay();
			}
		};
	private DatePickerDialog.OnDateSetListener mReserveDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {
					mReserveYear	= year;
					// Also zero-based from the picker, stored as 1 to 12.
					mReserveMonth	= monthOfYear + 1;
					mReserveDay		= dayOfMonth;
					
					if(((CheckBox)findViewById(R.id.chkReserve)).isChecked())
					{
						// pStatus becomes "90" only while reservation is checked and
						// CompareReserveTime passes; otherwise it is left unchanged, never reset.
						if(CompareReserveTime() == true)
						{
							ORDERDATA.pStatus = "90";
						}
					}
					
					updateReserveDayDisplay();
					
				}
			};
			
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

}
