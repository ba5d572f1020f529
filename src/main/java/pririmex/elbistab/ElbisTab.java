/*
 * ElbisTab is the launcher screen of a dispatch client. It makes sure it runs as a fresh launcher
 * task, refuses rooted devices, asks an emergency-check endpoint whether to show a notice page,
 * and otherwise opens a login dialog. On login it saves the encrypted credentials, starts and
 * binds SocketService, and sends packets through the bound ISocketAidl; replies come back as
 * MADTAB broadcasts that SocketRecv routes by SUB_TYPE to the PST_*_RECV methods. A successful
 * login fills the shared CustomerListClass.DATA, checks device confirmation and loads the
 * call-center list, which starts a keep-alive timer. Menu buttons then switch panels or open
 * screens, logging each entry and return.
 */
package pririmex.elbistab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps session state partly in its own fields and partly in the shared CustomerListClass.DATA;
 * every server request goes through the service field, which stays null until onServiceConnected
 * runs, so any PST_*_SEND before binding fails inside its own try and is silently dropped.
 */
public class ElbisTab extends Activity
{
	private TelephonyManager mTelMgr;
	/**
	 * Screen size read once in onCreate; every dialog width (widthPixels - 100) and every button
	 * size (a quarter of the width, a sixteenth of the height) is derived from it, so it must be
	 * filled before InitButtonSize or any dialog is built.
	 */
	DisplayMetrics	dm;
	public double dLat;
	public double dLon;
	/**
	 * True from onServiceConnected until Close, the failed-login reset, a 501 packet or
	 * onServiceDisconnected; handler message 1 binds only while it is false, and Close only
	 * unbinds while it is true.
	 */
	private boolean bound = false;
	private ISocketAidl service = null;
	private SocketRecv receiver = null;
	/**
	 * Set when a login reply is accepted. PST_LOGIN_RECV clears it for any reply whose TYPE is not
	 * 105, so only a TYPE 105 reply is ignored while it is set; handler message 0 shows the
	 * connection-failure notice only while it is still false.
	 */
	private boolean bLogin = false;
	/**
	 * Number of the ringing call with the user's own area-code prefix removed; the phone-state
	 * receiver fills it on RINGING and uses it on OFFHOOK.
	 */
	public String customerNumber = "";
	public boolean KeyTrans = false;
	/**
	 * Marks that a RINGING state was seen and parsed, so the next OFFHOOK is treated as answering
	 * that call.
	 */
	public boolean bIncommingCall = false;
	
	/**
	 * Repeating keep-alive timer; SetLifeTimer replaces it and SetStopLife cancels it, so at most
	 * one instance is scheduled at a time.
	 */
	private Timer LifeTimer = null;

	/**
	 * Spinner created by onCreateDialog for ids 1 and 4; each creation overwrites this field, and
	 * it is dismissed by handler message 6000 and by PST_LOGIN_RECV.
	 */
	private ProgressDialog progressDialog;

	private int	bLoginCnt = 0;
	EditText	test;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent startingIntent = getIntent();

		// Any start whose intent names a package, or whose flags are not exactly NEW_TASK plus
		// RESET_TASK_IF_NEEDED, finishes this instance and relaunches it with the same
		// launcher-style intent this branch builds. The two flags are distinct single bits, so
		// their sum equals their bitwise OR, and the relaunched intent passes this test on its
		// second run.
		if(startingIntent.getPackage() != null || startingIntent.getFlags() != Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED + Intent.FLAG_ACTIVITY_NEW_TASK)
		{
			finish();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(getComponentName());
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED + Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}
		
		
		// When the device looks rooted, rootingCheck has already shown a blocking dialog whose
		// button calls finish, so nothing else is set up.
		if(rootingCheck()) return;
		setContentView(R.layout.main2);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Keeps the display on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must be assigned before getSystemCheck, because its callback can open StartLoginDialog,
		// which reads the stored login options from here.
		OptionFile	= PreferenceManager.getDefaultSharedPreferences(this);

		// SocketRecv handles broadcasts with the MADTAB action, the same tag each request passes
		// to DataSend. On Android 12 and later it is registered as not exported, so only this app
		// can deliver to it. It must be registered before any request is sent.
		receiver = new SocketRecv();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			registerReceiver(receiver, new IntentFilter(MADTAB),Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(receiver, new IntentFilter(MADTAB));
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
			// Phone-state changes come from the system, so on Android 12 and later this receiver
			// has to be registered as exported to receive them.
			registerReceiver(callBroadcastReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED),Context.RECEIVER_EXPORTED);
		}else{
			registerReceiver(callBroadcastReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		}

		// Starts each launch with an empty order record in the shared data.
		CustomerListClass.DATA.od	= new ORDERDATA();

		// Runs the emergency check on a background thread; its result opens either the notice page
		// or the login dialog, so login waits until that request finishes.
		getSystemCheck();
		
		// No case in SetMenu matches 0, so this hides every panel and resets every button
		// background before the buttons are wired and sized.
		SetMenu(0);
		InitButton();
		InitButtonSize();
		InitSubButtonSize();

		Button btnBanner =findViewById(R.id.btnBanner);
		// Opens the installed remote-support app through its launch intent, or offers to install
		// it when the package is not present.
		btnBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar.getInstance();
				if(existEzHelpApp()) {


					PackageManager pm = getPackageManager();
					Intent intent = pm.getLaunchIntentForPackage("com.midassoft.ezmobileandroid");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else{
					InstallEzMobileDialog();
				}
			}
		});


		// Sound defaults to on when the option has never been saved.
		CustomerListClass.DATA.bSound	= OptionFile.getBoolean("SOUND", true);
	}
	
	/**
	 * On RINGING it strips the user's own area code from the caller's number and remembers it; on
	 * the following OFFHOOK it opens a customer search for that number. For example, with c_DDD
	 * "02", "0212345678" becomes "12345678"; with c_DDD "031", "0311234567" becomes "1234567".
	 */
	private final BroadcastReceiver callBroadcastReceiver = new BroadcastReceiver()
    {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(Util.isEquals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED))
			{
				String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				Log.i("Incoming Call", "Incoming Call - " + incomingNumber);
				if(TelephonyManager.EXTRA_STATE_RINGING.equals(state))
				{
					// Any exception here, such as a missing number, one shorter than the prefix,
					// or UserInfo not filled before login, clears the flag, so answering that call
					// starts no search.
					try
					{
						if(CustomerListClass.DATA.UserInfo.c_DDD.compareTo("02") == 0)
						{
							// The area code "02" is two digits long; every other c_DDD is compared
							// against the first three digits.
							if(incomingNumber.substring(0, 2).compareTo("02") == 0)
							{
								incomingNumber = incomingNumber.substring(2, incomingNumber.length());
							}
						}
						else
						{
							String number_Area = incomingNumber.substring(0, 3);
							if(CustomerListClass.DATA.UserInfo.c_DDD.compareTo(number_Area) == 0)
							{
								incomingNumber = incomingNumber.substring(3, incomingNumber.length());
							}
						}
						bIncommingCall = true;
						customerNumber = incomingNumber;
					}
					catch(Exception ex)
					{
						bIncommingCall = false;
					}
				}
				else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
				{
					// Searches only when a ringing call was recorded; clearing the flag afterwards
					// means an OFFHOOK with no RINGING before it, as for an outgoing call, does
					// nothing.
					if(bIncommingCall) ClickCustomerSearchByPhone(customerNumber);
					bIncommingCall = false;
				}
			}
		}
    };
	
	TextWatcher watcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (before == 0 ) {
				String replaceString = s.toString().replace("ㅂ", "q").toString().replace("ㅈ", "w").toString().replace("ㄷ", "e").toString().replace("ㄱ", "r").toString().replace("ㅅ","t").toString()
						.replace("ㅁ", "a").toString().replace("ㄴ", "s").toString().replace("ㅇ", "d").toString().replace("ㄹ", "f").toString().replace("ㅎ", "g").toString().replace("ㅋ", "z").toString()
						.replace("ㅌ", "x").toString().replace("ㅊ", "c").toString().replace("ㅍ", "v").toString().replace("ㅃ", "Q").toString().replace("ㅉ", "W").toString().replace("ㄸ", "E").toString()
						.replace("ㄲ", "R").toString().replace("ㅆ", "T").toString().replace("ㅛ", "y").toString().replace("ㅕ", "u").toString().replace("ㅑ", "i").toString().replace("ㅐ", "o").toString()
						.replace("ㅔ", "p").toString().replace("ㅗ", "h").toString().replace("ㅓ", "j").toString().replace("ㅏ", "k").toString().replace("ㅣ", "l").toString().replace("ㅠ", "b").toString()
						.replace("ㅜ", "n").toString().replace("ㅡ", "m").toString().replace("ㅒ", "O").toString().replace("ㅖ", "P").toString();
				test.setText(replaceString.toString());
				test.setSelection(test.getText().length());
			}
		}
	};
	
	/**
	 * Created while the activity's fields are initialised on the main thread, so it runs there.
	 * Codes: 0 is the login timeout, 1 starts and binds the service, 6000 closes the login
	 * spinner, 10000 reopens login, 11000 checks confirmation, and 12000 asks for a confirmation
	 * code.
	 */
	private Handler	handler=new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			switch(msg.what)
			{
			// Posted ten seconds after message 1. If no accepted login reply has set bLogin by
			// then, the notice's OK closes the app; a TYPE 105 login failure removes this message
			// first.
			case 0:
				if(!bLogin)
				{
					NoticeDialog nd = new NoticeDialog(ElbisTab.this);
					nd.setMessage("서버에 연결 할 수 없습니다.\n잠시 후 재실행 해주세요").setShowNegativeButton(false)
					.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
						@Override
						public void positive() {
							Close();
						}
						@Override
						public void negative() {
						}
						@Override
						public void natural() {
						}
					}).show();
				}
				break;
				
			case 1:
				Intent intent = new Intent(ElbisTab.this, SocketService.class);

				// Above Android 11 the service start is queued through WorkManager as a tagged
				// ServiceWorker request; Android 8 through 11 use startForegroundService, and
				// older versions use startService.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
					OneTimeWorkRequest serviceWorkProcess = new OneTimeWorkRequest.Builder(ServiceWorker.class)
							.addTag("Group2Worker")
							.build();
					WorkManager.getInstance(ElbisTab.this).enqueue(serviceWorkProcess);
				}else{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// Oreo 부터 해당 방법 사용
						startForegroundService(intent);
					} else
						startService(intent);
				}

				if(!bound)
				{
					// Binds through the application context, and Close unbinds through the same
					// context, which unbindService requires.
					getApplicationContext().bindService(new Intent(ElbisTab.this, SocketService.class), connection, BIND_AUTO_CREATE);
				}
				handler.sendEmptyMessageDelayed(0, 10000);
				break;
			
			case 6000:
				progressDialog.dismiss();
				removeDialog(1);
				break;
				
			case 10000:
				StartLoginDialog();
				break;
	
			// Confirm_GBN "N" means the device is not yet confirmed. With DEFINE.ISDEFINE set, the
			// only choice is a notice that closes the app. Otherwise accepting runs the chain
			// PST_CONFIRM_NUMBER, reply 110, message 12000, code dialog, PST_SEND_CONFIRM, reply
			// 109.
			case 11000:
				if(CustomerListClass.DATA.UserInfo.Confirm_GBN.compareTo("N") == 0)
				{
					if(DEFINE.ISDEFINE == true)
					{
						NoticeDialog nd = new NoticeDialog(ElbisTab.this);
						nd.setMessage("인증이 되어있지 않습니다\r\n인증 후 이용하시기 바랍니다\r\n\r\n공용센타로 연락 바랍니다.").setShowNegativeButton(false)
						.setNoticeCancelable(false)
						.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
							@Override
							public void positive() {
								Close();
							}
							@Override
							public void negative() {
								
							}
							@Override
							public void natural() {
								
							}
						}).show();
					}
					else
					{
						NoticeDialog nd = new NoticeDialog(ElbisTab.this);
						nd.setMessage("인증되어 있지 않습니다\r\n인증 절차를 진행 하시겠습니까?").setShowNegativeButton(true)
						.setNoticeCancelable(false)
						.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
							@Override
							public void positive() {
								PST_CONFIRM_NUMBER();
							}
							@Override
							public void negative() {
								Close();
							}
							@Override
							public void natural() {
								
							}
						}).show();
					}
				}
				else
				{
					Util.DisplayString(ElbisTab.this, "인증 확인 완료");

					OptionFile.getBoolean("UPDATENEWS5", true);

					// Confirmed path: the UPDATENEWS5 flag is stored as false, and then the update
					// message from DEFINE is shown.
					SharedPreferences.Editor	oe	= OptionFile.edit();
					oe.putBoolean("UPDATENEWS5", false);
					oe.commit();
					
					NoticeDialog nd = new NoticeDialog(ElbisTab.this);
					nd.setMessage(DEFINE.UPDATEMESSAGE).setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
						@Override
						public void positive() {
							
						}
						@Override
						public void negative() {
							
						}
						@Override
						public void natural() {
							
						}
					}).show();
				}
				break;
					
			// Dialog for entering the confirmation code; Continue sends the typed code and End
			// closes the app. Its width follows dm like the other dialogs.
			case 12000:
				LayoutInflater	inflaterConfirm = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View		confirmView		= inflaterConfirm.inflate(R.layout.confirm, null);

				LinearLayout llConfirmLayout = (LinearLayout)confirmView.findViewById(R.id.LinearLayout03);
				llConfirmLayout.getLayoutParams().width = dm.widthPixels - 100;

				new AlertDialog.Builder(ElbisTab.this)
				.setTitle("인증 요청")
				.setView(confirmView)
				.setCancelable(false)
				.setPositiveButton("계속", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText confNoText = (EditText)confirmView.findViewById(R.id.EditText01);
						
						Util.DisplayString(ElbisTab.this, confNoText.getText().toString());

						PST_SEND_CONFIRM(confNoText.getText().toString());
					}
				})
				.setNegativeButton("종료", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Close();
					}
				})
				.create().show();
				break;
			}
		}
	};
	
	/**
	 * Hides all six panels and resets all ten buttons to the b background, then values 1 to 6
	 * highlight one tab and show its panel; for example, 4 shows CustomerLayout. 0 or any other
	 * value leaves everything hidden. The call-center, close, message and rider-control buttons
	 * are reset here but are never highlighted.
	 */
	public void SetMenu(int value)
	{
		LinearLayout llOrderLayout = (LinearLayout)findViewById(R.id.OrderLayout);
		LinearLayout llMoneyreportLayout = (LinearLayout)findViewById(R.id.MoneyReportLayout); 
		LinearLayout llUserLayout = (LinearLayout)findViewById(R.id.UserLayout);
		LinearLayout llCustomerLayout = (LinearLayout)findViewById(R.id.CustomerLayout);
		LinearLayout llStatisticLayout = (LinearLayout)findViewById(R.id.StatisticLayout);
		LinearLayout llRiderLayout = (LinearLayout)findViewById(R.id.RiderLayout);
		
		llOrderLayout.setVisibility(View.GONE);
		llMoneyreportLayout.setVisibility(View.GONE);
		llUserLayout.setVisibility(View.GONE);
		llCustomerLayout.setVisibility(View.GONE);
		llStatisticLayout.setVisibility(View.GONE);
		llRiderLayout.setVisibility(View.GONE);
		
		Button btnOrder = (Button)findViewById(R.id.btnOrder);
		btnOrder.setBackgroundResource(R.drawable.b);
		
		Button btnMoneyReport = (Button)findViewById(R.id.btnMoneyReport);
		btnMoneyReport.setBackgroundResource(R.drawable.b);
		
		Button btnUser = (Button)findViewById(R.id.btnUser);
		btnUser.setBackgroundResource(R.drawable.b);
		
		Button btnCustomer = (Button)findViewById(R.id.btnCustomer);
		btnCustomer.setBackgroundResource(R.drawable.b);
		
		Button btnRider = (Button)findViewById(R.id.btnRider);
		btnRider.setBackgroundResource(R.drawable.b);

		Button btnStatistic = (Button)findViewById(R.id.btnStatistic);
		btnStatistic.setBackgroundResource(R.drawable.b);
		
		Button btnCallcenterInfo = (Button)findViewById(R.id.btnCallcenterInfo);
		btnCallcenterInfo.setBackgroundResource(R.drawable.b);
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setBackgroundResource(R.drawable.b);
		
		Button btnSendMessage = (Button)findViewById(R.id.btnSendMessage);
		btnSendMessage.setBackgroundResource(R.drawable.b);
		
		Button btnRiderControl = (Button)findViewById(R.id.btnRiderControl);
		btnRiderControl.setBackgroundResource(R.drawable.b);

		switch(value)
		{
		case 1 : //Order
			btnOrder.setBackgroundResource(R.drawable.a);
			llOrderLayout.setVisibility(View.VISIBLE);
			break;
		case 2 : //Money
			btnMoneyReport.setBackgroundResource(R.drawable.a);
			llMoneyreportLayout.setVisibility(View.VISIBLE);
			break;
		case 3 : //User
			btnUser.setBackgroundResource(R.drawable.a);
			llUserLayout.setVisibility(View.VISIBLE);
			break;
		case 4 : //Customer
			btnCustomer.setBackgroundResource(R.drawable.a);
			llCustomerLayout.setVisibility(View.VISIBLE);
			break;
		case 5 : //Rider
			btnRider.setBackgroundResource(R.drawable.a);
			llRiderLayout.setVisibility(View.VISIBLE);
			break;
		case 6: // statistic
			btnStatistic.setBackgroundResource(R.drawable.a);
			llStatisticLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Can run more than once, for example from a dialog and then from onDestroy after finish. The
	 * second pass skips the unbind because bound is already false, and the try around
	 * unregisterReceiver absorbs the error Android raises when unregistering a receiver that is
	 * not registered.
	 */
	public void Close()
	{
		if(bound)
		{
			try
			{
				// The keep-alive timer is stopped before the thread and the binding are torn down,
				// so no timed send reaches a service that is stopping.
				SetStopLife();
				bound = false;
				service.StopThread();
				getApplicationContext().unbindService(connection);
				Intent intent = new Intent(ElbisTab.this, SocketService.class);
				stopService(intent);
			}
			catch(Exception ex)
			{
				// If StopThread or the unbind throws, the unbind and the service stop are tried
				// once more on their own, and any further error is ignored.
				try
				{
					getApplicationContext().unbindService(connection);
					Intent intent = new Intent(ElbisTab.this, SocketService.class);
					stopService(intent);
				}
				catch(Exception ex2) { }
			}
		}
		
		try{
			if(receiver != null) unregisterReceiver(receiver);
		}catch(Exception ex){ }

		if(isFinishing()){
			((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
		}

		// Finishes the activity and then starts the watcher that kills the process once it falls
		// to the background.
		finish();
		requestKillProcess(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closing here covers exits that do not pass through a dialog's Close button.
		Close();
	}

	/**
	 * 프로세스가 백그라운드로 내려가면 종료시킨다
	 */
	public void requestKillProcess(final Context context)
	{
		// Build.VERSION.SDK is parsed as text; an unparsable value falls back to 0 and also takes
		// the immediate-kill branch.
		if(Util.ParseInt(Build.VERSION.SDK, 0) < 8)
		{
			((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
		}
		else
		{
			// Background thread that keeps scanning the running processes for this app's process
			// name; once that process's importance is at IMPORTANCE_BACKGROUND or higher, meaning
			// less important, it calls killBackgroundProcesses for the package. Until then it
			// yields and polls again.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					String name = getApplicationInfo().processName;

					while(true)
					{
						for(ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
						{
							if(info.processName.equals(name))
							{
								if(info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
								{
									am.killBackgroundProcesses(getPackageName());
									break;
								}
								Thread.yield();
								break;
							}
						}
					}
				}
			}, "Process Killer").start();
		}
	}
	
	/**
	 * Wraps the binder as ISocketAidl and starts its worker thread. bound is set even if
	 * StartThread throws, so Close will still try to stop and unbind.
	 */
	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			ElbisTab.this.service = ISocketAidl.Stub.asInterface(service);
			try
			{
				ElbisTab.this.service.StartThread();
			}
			catch(Exception ex) { }
			bound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			ElbisTab.this.service = null;
			bound = false;
		}
	};
	
	/**
	 * The ids here match showDialog(1) after login and id 4 for other processing. Both spinners
	 * swallow BACK on key down and key up, so they can't be dismissed by hand. showDialog reuses a
	 * cached dialog until removeDialog, which is why each dismissal also calls removeDialog(1).
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch(id)
		{
		case 1:
			progressDialog = new ProgressDialog(this)
			{
				public boolean onKeyDown(int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK) return true;
					return super.onKeyDown(keyCode, event);
				}

				public boolean onKeyUp(int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK) return true;
					return super.onKeyUp(keyCode, event);
				}
			};

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("로그인 중 입니다");
			return progressDialog;

		case 4:
			progressDialog = new ProgressDialog(this)
			{
				public boolean onKeyDown(int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK) return true;
					return super.onKeyDown(keyCode, event);
				}

				public boolean onKeyUp(int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK) return true;
					return super.onKeyUp(keyCode, event);
				}
			};

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("처리 중 입니다");
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Pre-fills the user name when StoreID is saved and masks the password unless HIDEPASS is
	 * saved as true. The HIDEPASS checkbox only writes the option, so a change takes effect at the
	 * next login. Login reopens the dialog through message 10000 on bad input; otherwise it saves
	 * the encrypted credentials and starts the connection.
	 */
	public void StartLoginDialog()
	{
		LayoutInflater	inflaterLogin	= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View		loginView		= inflaterLogin.inflate(R.layout.login, null);

		String sValue;
		LinearLayout llLoginLayout = (LinearLayout)loginView.findViewById(R.id.llLoginLayout);
		llLoginLayout.getLayoutParams().width = dm.widthPixels - 100; 
		
		CheckBox chkStoreID = (CheckBox)loginView.findViewById(R.id.chkStoreID);
		
		chkStoreID.setChecked(OptionFile.getBoolean("StoreID", false));

		if(chkStoreID.isChecked()) {
		    sValue = OptionFile.getString("Username", "");
			if(!sValue.equals("")){
				EditText userText = (EditText)loginView.findViewById(R.id.EditText01);
				userText.setText(sValue);
			}
		}

		EditText pwText = (EditText)loginView.findViewById(R.id.EditText02);
		chkHidePass = (CheckBox)loginView.findViewById(R.id.chkHidePass);
		chkHidePass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(chkHidePass.isChecked()){
					SharedPreferences.Editor oe	= OptionFile.edit();
					oe.putBoolean("HIDEPASS", true);
					oe.commit();

					Util.NotifyMessage(ElbisTab.this, "설정 완료", "비밀번호를 보이게 설정하였습니다\r\n다음 로그인부터 적용 됩니다");
				}
				else{
					SharedPreferences.Editor oe	= OptionFile.edit();
					oe.putBoolean("HIDEPASS", false);
					oe.commit();

					Util.NotifyMessage(ElbisTab.this, "설정 완료", "비밀번호가 보이지 않도록 설정하였습니다\r\n다음 로그인부터 적용 됩니다");
				}
			}
		});

		boolean bHidePass = OptionFile.getBoolean("HIDEPASS", false);
		if(bHidePass) {
			chkHidePass.setChecked(true);
		} else {
			chkHidePass.setChecked(false);
		}

		// Masking is applied only when the saved option leaves the checkbox unticked; ticking it
		// later does not unmask this dialog.
		if(!chkHidePass.isChecked()) pwText.setTransformationMethod(new PasswordTransformationMethod());

		new AlertDialog.Builder(this)
		.setMessage("로그인(비밀번호6자리이상)")
		.setView(loginView)
		.setCancelable(false)
		.setPositiveButton("로그인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				CheckBox chkStoreID = (CheckBox)loginView.findViewById(R.id.chkStoreID);
				EditText userText = (EditText)loginView.findViewById(R.id.EditText01);
				EditText pwText = (EditText)loginView.findViewById(R.id.EditText02);
				
				InputMethodManager imm;
				imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pwText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				try
				{
					// The entered name is kept for next time only while the checkbox is ticked;
					// otherwise the stored name is cleared and the option is turned off.
					if(chkStoreID.isChecked() == true)
					{
						SetStoreUserID(userText.getText().toString());
						SetStoreState(true);
					}
					else
					{
						SetStoreUserID("");
						SetStoreState(false);
					}
				}
				catch (Exception e){}

				// Unless DEFINE.autoLogin is set, an empty user name or a password shorter than
				// six characters after HangulToEnglish.split reopens the dialog after 100 ms,
				// since the button already closed it. For example, "abc12" has length 5 and is
				// rejected.
				if(!DEFINE.autoLogin)
				{
					if(userText.getText().toString().length() < 1)
					{
						handler.sendEmptyMessageDelayed(10000, 100);
						return;
					}

					if(HangulToEnglish.split(pwText.getText().toString()).length() < 6)
					{
						handler.sendEmptyMessageDelayed(10000, 100);
						return;
					}
				}

				//UserID Enc
				try
				{
					// The encrypted user name and password are committed before message 1 starts
					// the service; commit writes synchronously, so they are stored by the time the
					// service starts.
					SharedPreferences.Editor oe = OptionFile.edit();
					oe.putString("SeedUn", AES256Cipher.AES_Encode(userText.getText().toString(), "YOUR_AES256_KEY_PLACEHOLDER_0000"));
					oe.putString("SeedPw", AES256Cipher.AES_Encode(HangulToEnglish.split(pwText.getText().toString()), "YOUR_AES256_KEY_PLACEHOLDER_0000"));
					oe.commit();
				}
				catch(Exception ex) { }

				// The service start is delayed 100 ms while the login spinner, dialog id 1, is
				// shown at once.
				handler.sendEmptyMessageDelayed(1, 100);
				showDialog(1);
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichbutton) {
				Close();
			}
		})
		.create().show();
	}

	/**
	 * Mode 1 builds a search dialog whose radio group records the chosen option's label. Searching
	 * ignores empty input and goes to phone search unless Util.ParseInt throws on the trimmed
	 * text, in which case it searches by name. Cancel in either mode calls Close, which ends the
	 * app.
	 */
	public void ShowSearchDialog(int nIndex){ //1:검색(전화번호:이름) 2:이름검색
		if(nIndex == 1){
			LayoutInflater	inflaterSearchPopup= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View	searchPopupView= inflaterSearchPopup.inflate(R.layout.searchmenu, null);

			LinearLayout llSearchPopup = (LinearLayout)searchPopupView.findViewById(R.id.llSearchPopup);
			llSearchPopup.getLayoutParams().width = dm.widthPixels - 100;

			RadioGroup rdSearchGroup = (RadioGroup)searchPopupView.findViewById(R.id.rdSearchGroup);
			rdSearchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId != -1) {
						RadioButton rb = (RadioButton) searchPopupView.findViewById(checkedId);
						if (rb != null) {
							strRadioSearchMethod = rb.getText().toString();
						}
					}
				}
			});
			
			new AlertDialog.Builder(this)
			.setMessage("고객검색")
			.setView(searchPopupView)
			.setPositiveButton("검색", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText edtSearchPhone = (EditText)searchPopupView.findViewById(R.id.edtSearchPhone);
					strEditTextSearch = edtSearchPhone.getText().toString();

					Toast.makeText(ElbisTab.this, strEditTextSearch,Toast.LENGTH_SHORT).show();
					
					if(strEditTextSearch.length() < 1) return;
					
					try
					{
						Util.ParseInt(strEditTextSearch.trim(), 0);
						ClickCustomerSearchByPhone(strEditTextSearch);
					}
					catch(Exception ex)
					{
						ClickCustomerSearchByName(strEditTextSearch);
					}
				}
			})
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichbutton) {
					Close();
				}
			})
			.create().show();
		} else if(nIndex == 2){
			LayoutInflater	inflaterSearchPopup= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View	searchPopupView= inflaterSearchPopup.inflate(R.layout.searchmenu, null);

			LinearLayout llSearchPopup = (LinearLayout)searchPopupView.findViewById(R.id.llSearchPopup);
			llSearchPopup.getLayoutParams().width = dm.widthPixels - 100;

			new AlertDialog.Builder(this)
			.setMessage("고객명검색")
			.setView(searchPopupView)
			.setPositiveButton("검색", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			})
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichbutton) {
					Close();
				}
			})
			.create().show();
		}

	}
	
	/**
	 * Opens OrderPosition in name mode with the text as the search data.
	 */
	public void ClickCustomerSearchByName(String strName){
		Intent intent = new Intent(this, OrderPosition.class);
		intent.putExtra("METHOD", "NAME");
		intent.putExtra("SEARCHDATA", strName);
		startActivity(intent);
	}

	/**
	 * Uses the application context, because it is also called from the phone-state receiver;
	 * starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
	 */
	public void ClickCustomerSearchByPhone(String strPhone){
		Context context = getApplicationContext();

    	Intent intent = new Intent(context, OrderPosition.class); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	
    	intent.putExtra("METHOD","PHONENUMBER"); 
    	intent.putExtra("SEARCHDATA", strPhone); 
    	
    	Toast.makeText(ElbisTab.this, strPhone,Toast.LENGTH_SHORT).show();
    	
    	context.startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// BACK is consumed on both key down and key up, so this screen can only be left through
		// Close or the process kill.
		if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		return super.onKeyUp(keyCode, event);
	}
		
	/**
	 * A non-empty ERROR extra closes the login spinner and shows a notice whose OK closes the app.
	 * Otherwise the RecvPacket under DATA is routed by SUB_TYPE: 101 and 179 to login, 109 and 110
	 * to confirmation, 249 to account info, 111 and 264 to the call-center list, 254 to Close, and
	 * 501 to a server-side disconnect.
	 */
	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(Util.isEquals(intent.getAction(), MADTAB))
			{
				Bundle bundle = intent.getExtras();
				String msg = bundle.getString("ERROR");
				if(msg != null && msg.length() > 0)
				{
					if(progressDialog.isShowing()) handler.sendEmptyMessage(6000);

					NoticeDialog nd = new NoticeDialog(ElbisTab.this);
					nd.setMessage(msg).setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
						@Override
						public void positive() {
							Close();
						}
						@Override
						public void negative() {
							
						}
						@Override
						public void natural() {
							
						}
					}).show();
					return;
				}

				final RecvPacket rp = bundle.getParcelable("DATA");
				switch (rp.SUB_TYPE)
				{
				case 101: PST_LOGIN_RECV(rp); break;
				case 109: PST_CONFIRM_RECV(rp); break;
				case 110: PST_CONFIRM_NUMBER_RECV(rp); break;
				case 179: PST_LOGIN_RECV(rp); break;
				case 249: PST_GET_CALLCENTER_INFO_RECV(rp); break;
				// 254 is the SUB_TYPE sent by PST_SET_SYSTEMINOUT_IN_SEND, so the Close button
				// exits only when the server answers that packet.
				case 254: Close(); break;
				case 111:
				case 264: PST_CUSTOMER_CALLCENTER_RECV(rp); break;
				// The service thread is stopped and the reference dropped before the notice is
				// shown; bound is cleared, so the later Close skips the unbind.
				case 501:
					try
					{
						service.StopThread();
						service = null;
						bound = false;
					}
					catch(Exception ex)
					{

					}
					
					NoticeDialog nd = new NoticeDialog(ElbisTab.this);
					nd.setTitle("접속종료").setMessage(rp.GetRecvPacketMsg()).setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
						@Override
						public void positive() {
							Close();
						}
						@Override
						public void negative() {
							
						}
						@Override
						public void natural() {
							
						}
					}).show();
					break;
				}
			}
		}
	}
	
	public void PST_LOGIN_RECV(RecvPacket rp)
	{
		String	COMMANDS[]	= rp.COMMAND.split("\u0018");
		int		index		= 0;

		if(rp.TYPE != 105) bLogin=false;
		if(bLogin) return;
		
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			removeDialog(1);
		}		
		
		// The update path returns before any user data is stored; choosing OK deletes any old APK
		// at the storage root and starts the download task with a progress value of 100.
		if(rp.ERROR == 101)
		{
			NoticeDialog nd = new NoticeDialog(ElbisTab.this);
			nd.setTitle("업데이트").setMessage("새로운 프로그램이 발견되었습니다.\n업데이트를 수행합니다.").setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
				@Override
				public void positive() {
					try{
						File f = Environment.getExternalStorageDirectory();
						File file = new File(f, "ElbisTab.apk");
						
						if(file.isFile()) file.delete();
						
						AccumulateTask task = new AccumulateTask("http://" + DEFINE.host("download.example") + "/ElbisTab.apk", "ElbisTab.apk");
						task.execute(new Integer[]{100});
					}
					catch(Exception ee)
					{
						Util.NotifyMessage(ElbisTab.this, "알림", ""+ee);
					}
				}
				@Override
				public void negative() {
					
				}
				@Override
				public void natural() {
					
				}
			}).show();
			
			if(DEFINE.hasMessage)
			{
				SharedPreferences.Editor	oe	= OptionFile.edit();
				oe.putBoolean("UPDATENEWS", true);
				oe.commit();
			}
			return;
		}

		// 로그인 실패
		if(rp.TYPE == 105){
			// Removing message 0 stops the ten-second timeout notice from appearing over the
			// login-error dialog.
			handler.removeMessages(0);
			NoticeDialog nd = new NoticeDialog(ElbisTab.this);
			nd.setTitle("로그인 오류").setMessage(COMMANDS[index++]).setShowNegativeButton(false).setNoticeCancelable(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
				@Override
				public void positive() {
					// OK tears down the service connection the same way Close does, but keeps the
					// app running and reopens the login dialog for another try.
					if(bound)
					{
						try
						{
							SetStopLife();
							bound = false;
							service.StopThread();
							getApplicationContext().unbindService(connection);
							Intent intent = new Intent(ElbisTab.this, SocketService.class);
							stopService(intent);
						}
						catch(Exception ex)
						{
							
						}
					}
					handler.removeMessages(0);
					StartLoginDialog();
				}
				@Override
				public void negative() {
					
				}
				@Override
				public void natural() {
					
				}
			}).show();
			
			return;
		}
		else{
			// bLoginCnt is reset and bLogin is set, so repeated TYPE 105 replies are ignored from
			// here on.
			bLoginCnt	= 0;
			bLogin		= true;
		}
		
		UserData ud = new UserData();
		
		index = 0;

		String		VERSION		= COMMANDS[index++];		//01
		ud.UserID				= COMMANDS[index++];		//02 로그인 아이디
		ud.UserName				= COMMANDS[index++];		//03
		ud.Password				= COMMANDS[index++];		//04
		ud.mCode				= COMMANDS[index++];		//05 
		ud.UserLevel			= COMMANDS[index++];		//06
		ud.c_DDD				= COMMANDS[index++];		//07
		ud.uCode				= COMMANDS[index++];		//08
		ud.AreaCode				= COMMANDS[index++];		//09
		ud.ccCode				= COMMANDS[index++];		//10 콜센터코드
		ud.F_Alloc				= COMMANDS[index++];		//11
		ud.Basic_AMT			= COMMANDS[index++];		//12
		ud.HC_SMS				= COMMANDS[index++];		//13
		ud.sCode_GBN			= COMMANDS[index++];		//14
		ud.Default_sCode		= COMMANDS[index++];		//15
		ud.ccName				= COMMANDS[index++];		//16 콜센터이름
		ud.m_DDD				= COMMANDS[index++];		//17
		ud.cLevel				= COMMANDS[index++];		//18
		ud.Callback_Telno		= COMMANDS[index++];		//19
		ud.sysDate				= COMMANDS[index++];		//20
		ud.d_FirstColor			= COMMANDS[index++];		//21
		ud.d_FirstTimeout		= COMMANDS[index++];		//22
		ud.d_SecondColor		= COMMANDS[index++];		//23
		ud.d_SecondTimeout		= COMMANDS[index++];		//24
		ud.d_Cancel2_AMT		= COMMANDS[index++];		//25
		ud.eToday				= COMMANDS[index++];		//26
		ud.mService_GBN			= COMMANDS[index++];		//27
		ud.pcCertification		= COMMANDS[index++];		//28
		ud.Start_Make_GBN		= COMMANDS[index++];		//29
		ud.Basic_Alloc_DIST		= COMMANDS[index++];		//30
		ud.Tellog_Del_Day		= COMMANDS[index++];		//31
		ud.mName				= COMMANDS[index++];		//32
		ud.Group_ID				= COMMANDS[index++];		//33
		ud.TelLog_Save_GBN		= COMMANDS[index++];		//34
		ud.co_Worker			= COMMANDS[index++];		//35
		ud.TRS_User_GBN			= COMMANDS[index++];		//36
		ud.SMS_Multi_GBN		= COMMANDS[index++];		//37
		ud.User_Group_GBN		= COMMANDS[index++];		//38
		ud.Order_Pay_GBN		= COMMANDS[index++];		//39
		ud.United_GBN			= COMMANDS[index++];		//40
		ud.TAPI_GBN				= COMMANDS[index++];		//41
		ud.Gift_Use_GBN			= COMMANDS[index++];		//42
		ud.Callpass_GBN			= COMMANDS[index++];		//43
		ud.Delay_Order_Time		= COMMANDS[index++];		//44
		ud.Second_Alloc_Dist		= COMMANDS[index++];	//45
		ud.Third_Alloc_Dist		= COMMANDS[index++];		//46
		ud.Order_comp_Dist		= COMMANDS[index++];		//47
		ud.TAX_ID				= COMMANDS[index++];		//48
		ud.TAX_Password			= COMMANDS[index++];		//49
		ud.ClientCode			= COMMANDS[index++];		//50
		ud.Change_070_GBN		= COMMANDS[index++];		//51
		ud.MSG_All_GBN			= COMMANDS[index++];		//52
		ud.Panelty_GBN			= COMMANDS[index++];		//53
		ud.Panelty_AMT			= COMMANDS[index++];		//54
		ud.Confirm_GBN			= COMMANDS[index++];		//55
		
		double	saveAmt				= Double.parseDouble(COMMANDS[index++]); //56
		CustomerListClass.DATA.sAccountNumber	= COMMANDS[index++];		 //57
		CustomerListClass.DATA.sGroupID			= COMMANDS[index++];		 //58
		String	sTempEtc			= COMMANDS[index++];						 //59
		// Index 59 may be missing from a shorter reply; the try leaves sSubGroupID unchanged, and
		// index still advances, so bMapGbn is always read from index 60.
		try
		{
			CustomerListClass.DATA.sSubGroupID = COMMANDS[index];
		}
		catch(Exception ex) {}
		index++;																//60
        if(COMMANDS[index++].compareTo("1") == 0) CustomerListClass.DATA.bMapGbn = true;
		else CustomerListClass.DATA.bMapGbn = false;
        
        // The first distance comes from index 61 through the running index; the other three use
        // fixed positions 67, 73 and 79.
        CustomerListClass.DATA.nBaechaDis[0]	= Util.ParseInt(COMMANDS[index++], 0);
        CustomerListClass.DATA.nBaechaDis[1]	= Util.ParseInt(COMMANDS[67], 0);
        CustomerListClass.DATA.nBaechaDis[2]	= Util.ParseInt(COMMANDS[73], 0);
        CustomerListClass.DATA.nBaechaDis[3]	= Util.ParseInt(COMMANDS[79], 0);
		
		// An ETC_GROUP account with the extra flag "Y" and a negative balance is refused: the
		// notice closes the app and nothing more is stored. Other groups with a balance under
		// 100000 see a notice only when it is negative, for example -500. That branch has no
		// return, so login carries on behind the notice until its OK closes the app.
		if(saveAmt < 0 && CustomerListClass.DATA.sGroupID.trim().compareTo("ETC_GROUP") == 0 && sTempEtc.trim().compareTo("Y") == 0)
		{
			NoticeDialog nd = new NoticeDialog(ElbisTab.this);
			nd.setTitle("로그인 실패").setMessage("적립금이 10만원 미만 입니다.\n가상계좌 충전후 사용 가능 합니다.\n"+CustomerListClass.DATA.sAccountNumber).setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
				@Override
				public void positive() {
					Close();
				}
				@Override
				public void negative() {
					
				}
				@Override
				public void natural() {
					
				}
			}).show();
			return;
		}
		else if(saveAmt < 100000 && CustomerListClass.DATA.sGroupID.trim().compareTo("ETC_GROUP") != 0)
		{
			if(saveAmt < 0)
			{
				NoticeDialog nd = new NoticeDialog(ElbisTab.this);
				nd.setTitle("공유오더 등록 불가").setMessage("적립금이 10만원 미만 입니다.\n공유오더 등록은가상계좌 충전후 사용 가능 합니다.\n"+CustomerListClass.DATA.sAccountNumber).setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
					@Override
					public void positive() {
						Close();
					}
					@Override
					public void negative() {
						
					}
					@Override
					public void natural() {
						
					}
				}).show();
			}
		}

		// When the reported version differs from DEFINE.SERVER_VERSION, the update dialog appears
		// and the method returns before UserInfo is stored; this is the same dialog as the ERROR
		// 101 path.
		if(VERSION.compareTo(DEFINE.SERVER_VERSION) != 0)
		{
			NoticeDialog nd = new NoticeDialog(ElbisTab.this);
			nd.setTitle("업데이트").setMessage("새로운 프로그램이 발견되었습니다.\n업데이트를 수행합니다.").setShowNegativeButton(false).setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
				@Override
				public void positive() {
					try{
						File f = Environment.getExternalStorageDirectory();
						File file = new File(f, "ElbisTab.apk");

						if(file.isFile()) file.delete();
						
						AccumulateTask task = new AccumulateTask("http://" + DEFINE.host("download.example") + "/ElbisTab.apk", "ElbisTab.apk");
						task.execute(new Integer[]{100});
					}
					catch(Exception ee)
					{
						Util.NotifyMessage(ElbisTab.this, "알림", ""+ee);
					}
				}
				@Override
				public void negative() {
					
				}
				@Override
				public void natural() {
					
				}
			}).show();
			
			if(DEFINE.hasMessage)
			{
				SharedPreferences.Editor	oe	= OptionFile.edit();
				oe.putBoolean("UPDATENEWS", true);
				oe.commit();
			}
			return;
		}
        
        // A length over 102 guarantees that index 102, the last tax field, exists; the input-fee
        // block below likewise needs more than 121 fields.
        if(COMMANDS.length > 102){
                ud.taxCreditGbn		  		= COMMANDS[86];
                ud.taxCashGbn		  		= COMMANDS[87];
                ud.taxLaboGbn		  		= COMMANDS[88];
                ud.taxLaboAmt		  		= COMMANDS[89];
                ud.taxLaboAmtGbn	  		= COMMANDS[90];
                ud.taxDamasGbn		  		= COMMANDS[91];
                ud.taxDamasAmt		  		= COMMANDS[92];
                ud.taxDamasAmtGbn	  		= COMMANDS[93];
                ud.taxVanGbn		  		= COMMANDS[94];
                ud.taxVanAmt		  		= COMMANDS[95];
                ud.taxVanAmtGbn		  		= COMMANDS[96];
                ud.taxTruckGbn		  		= COMMANDS[97];
                ud.taxTruckAmt		  		= COMMANDS[98];
                ud.taxTruckAmtGbn	  		= COMMANDS[99];
                ud.taxCargoGbn		  		= COMMANDS[100];
                ud.taxCargoAmt		  		= COMMANDS[101];
                ud.taxCargoAmtGbn	  		= COMMANDS[102];
        }
        
        if(COMMANDS.length > 121){
                ud.inputUseGbn		= COMMANDS[103];
                ud.inputAutoGbn		= COMMANDS[104];
                ud.inputAutoAmt		= COMMANDS[105];
                ud.inputAutoAmtGbn	= COMMANDS[106];
                ud.inputDamasGbn	= COMMANDS[107];
                ud.inputDamasAmt	= COMMANDS[108];
                ud.inputDamasAmtGbn	= COMMANDS[109];
                ud.inputLaboGbn		= COMMANDS[110];
                ud.inputLaboAmt		= COMMANDS[111];
                ud.inputLaboAmtGbn	= COMMANDS[112];
                ud.inputTruckGbn	= COMMANDS[113];
                ud.inputTruckAmt	= COMMANDS[114];
                ud.inputTruckAmtGbn	= COMMANDS[115];
                ud.inputVanGbn		= COMMANDS[116];
                ud.inputVanAmt		= COMMANDS[117];
                ud.inputVanAmtGbn	= COMMANDS[118];
                ud.inputFlexGbn		= COMMANDS[119];
                ud.inputFlexAmt		= COMMANDS[120];
                ud.inputFlexAmtGbn	= COMMANDS[121];
        }
        
		// UserInfo is stored before message 11000 is posted, because that handler reads
		// Confirm_GBN from it.
		CustomerListClass.DATA.UserInfo.setUserInfo(ud);
		
		handler.sendEmptyMessage(11000);
		
		// 기사수 저장
		SharedPreferences      prefs    = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// The employee count at index 85 is saved for later screens; 0, or text that can't be
		// parsed, also clears bEmploy and shows a notice telling the user to register the
		// workplace's employment-insurance details.
		editor.putInt("employCount", Util.ParseInt(COMMANDS[85],0));
		editor.apply();

		// 보험관련
		if(Util.ParseInt(COMMANDS[85],0) == 0) {
			CustomerListClass.DATA.bEmploy = false;
			Util.NotifyMessage(ElbisTab.this, "확인", "고용보험 사업장 정보가 등록 되어 있지 않습니다!!!.\n\nPC용 프로그램 실행후 [기본정보]->[콜센타관리]->세금계산서/정산설정/직인/SMS.FAX충전/고용보험정보 " +
					"탭선택 후 \n고용보험 사업장 정보를 등록 후 다시 로그인 하시기 바랍니다.");
		} else {
			CustomerListClass.DATA.bEmploy = true;
		}

		// A user whose cLevel is "3" asks for the list with "%" in place of a center code;
		// everyone else asks for their own ccCode.
		if(CustomerListClass.DATA.UserInfo.cLevel.compareTo("3") == 0) {
			PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, "%");
		} else {
			PST_SEND_CALLCENTERLIST(CustomerListClass.DATA.UserInfo.mCode, CustomerListClass.DATA.UserInfo.ccCode);
		}

		//공지사항 마지막 값이 Y 일 경우 다이얼로그를 띄운다.
		if(COMMANDS[COMMANDS.length -1].equals("Y")){
			//하루 보지 않기 했는지 체크
			String todayNotShowNotice = prefs.getString("todayNotShow","0");

			//오늘 날짜를 dd 포멧으로 변환해서 보지 않기 날짜와 비교한다. 다를 경우 다이얼로그 보여주기
			if(Util.ParseInt(getDateTodayNotShow(),0) - Util.ParseInt(todayNotShowNotice,0) != 0){
				showUpdateNoticeDialog(COMMANDS[COMMANDS.length -2]);
			}
		}
	}
	
	 /**
	  * Marks processing in the shared data, then sends type 101/264 with the two codes; the reply
	  * returns as SUB_TYPE 264 to PST_CUSTOMER_CALLCENTER_RECV. Any failure, including an unbound
	  * service, is swallowed.
	  */
	 private void PST_SEND_CALLCENTERLIST(String mCode, String ccCode)
	 {
		 CustomerListClass.DATA.processingOn();
		 try
		 {
			 SendPacket sp = new SendPacket();
			 sp.AddType(101, 264);
			 sp.AddString(mCode);
			 sp.AddString(ccCode);
			 sp.AddRowDelimiter();
			 sp.Commit();
			 service.DataSend(sp, MADTAB);
		 }
		 catch(Exception ex) { }
	 }

	 public boolean PST_CUSTOMER_CALLCENTER_RECV(RecvPacket rp)
	 {
		// Splitting with limit -1 keeps trailing empty fields, so the record count stays right.
		// Each record has 13 fields, code first and name second. For example, 27 fields give 27 /
		// 13 = 2 records, and the last field is ignored.
		CustomerListClass.DATA.CallcenterList = rp.COMMAND.split("\u0018", -1);
		CustomerListClass.DATA.CallcenterNameList = new String[CustomerListClass.DATA.CallcenterList.length/13];
		CustomerListClass.DATA.CallcenterCCCodeList = new String[CustomerListClass.DATA.CallcenterList.length/13];
		
		int index = 0;
		for(int i=0; i<CustomerListClass.DATA.CallcenterList.length/13; i++)
		{
			CustomerListClass.DATA.CallcenterCCCodeList[i] = CustomerListClass.DATA.CallcenterList[index];
			CustomerListClass.DATA.CallcenterNameList[i] = CustomerListClass.DATA.CallcenterList[index+1];
			index = index + 13;
		}

		// The keep-alive timer starts only once the call-center list has arrived, and each later
		// list reply restarts it.
		SetLifeTimer();
		return true;
	}
	 
	public void PST_GET_CALLCENTER_INFO_SEND()
	{
		try
		{
			SendPacket sp = new SendPacket();
			sp.AddType(101, 249);
			sp.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sp.AddRowDelimiter();
			sp.Commit();
			service.DataSend(sp, MADTAB);
		}
		catch(Exception ex)
		{
			Log.d("Error", "Search Customer");
		}
	}
	
	public void PST_GET_CALLCENTER_INFO_RECV(RecvPacket rp)
	{
		String []commands = rp.COMMAND.split("\u0018", -1);
		String returnStr = "";
		
		// Fewer than three fields means no account is registered. Otherwise it shows the account
		// number, the center balance and the credit balance, leaving out the credit line when that
		// third field is empty.
		if(commands.length < 3) Util.NotifyMessage(ElbisTab.this, "계좌정보", "등록된 계좌가 없습니다.");
		else
		{
			returnStr = "계좌번호 : " + commands[0] + "\n" +
						"콜센타 잔액 : " + Util.MoneyFormat(commands[1]) + "원" + "\n" +
						"여신 잔액 : " + Util.MoneyFormat(commands[2]) + "원";
			
			Util.NotifyMessage(ElbisTab.this, "계좌정보", commands[2].compareTo("") == 0 ? "계좌번호 : " + commands[0] + "\n" + "콜센타 잔액 : " + Util.MoneyFormat(commands[1]) + "원" : returnStr);
		}
	}
	
	/**
	 * Shows a non-cancelable warning whose only button finishes the activity, and returns true so
	 * onCreate stops setting up.
	 */
	private boolean rootingCheck()
	{
		if(Util.checkRoot()){
			new AlertDialog.Builder(this)
			.setTitle( "경고" )
			.setMessage( "본기기는 Rooting(불법개조된 단말기)된 단말기 입니다. 안전한 사용을 위해 정식 펌웨어를 이용하여 주시기 바랍니다." )
			.setCancelable(false)
			.setNeutralButton( "확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					finish();
				}

			})
			.create().show();
			return true;
		}

		return false;
	}

	/**
	 * Label of the radio button last checked in the search dialog.
	 */
	public String strRadioSearchMethod;
	public String strEditTextSearch; // 입력 텍스트.
	/**
	 * Default shared preferences for this app, assigned in onCreate and used for the login
	 * options, sound and update flags.
	 */
	SharedPreferences OptionFile;

	/**
	 * Requests a confirmation code for the device's uCode; the reply comes back as SUB_TYPE 110.
	 */
	private void PST_CONFIRM_NUMBER()
	{
		 try
		 {
			 SendPacket sp = new SendPacket();
			 sp.AddType(101, 110);
			 sp.AddString(CustomerListClass.DATA.UserInfo.uCode);
			 sp.AddRowDelimiter();
			 sp.Commit();
			 service.DataSend(sp, MADTAB);
		 }
		 catch(Exception ex)
		 {
			Log.d("Error", "Search Customer");
		 }
	}

	/**
	 * Sends the uCode together with the code the user typed; the reply comes back as SUB_TYPE 109.
	 */
	private void PST_SEND_CONFIRM(String confNo)
	{
		 try
		 {
			 SendPacket sp = new SendPacket();
			 sp.AddType(101, 109);
			 sp.AddString(CustomerListClass.DATA.UserInfo.uCode);
			 sp.AddString(confNo);
			 sp.AddRowDelimiter();
			 sp.Commit();
			 service.DataSend(sp, MADTAB);
		 }
		 catch(Exception ex)
		 {
			Log.d("Error", "Search Customer");
		 }
	}
	
	/**
	 * A first field of "1" means the code matched; any other value shows a failure message and
	 * closes the app.
	 */
	private void PST_CONFIRM_RECV(RecvPacket rp)
	{
		String []commands = rp.COMMAND.split("\u0018");
		
		if(commands[0].compareTo("1") == 0) //결과
		{
			Util.NotifyMessage(ElbisTab.this, "인증 성공", "인증 성공하였습니다");
		}
		else
		{
			Util.NotifyMessage(ElbisTab.this, "인증 실패", "인증 번호가 일치하지 않습니다\r\n재 시도 해 주시기 바랍니다");
			Close();
		}
	}

	private void PST_CONFIRM_NUMBER_RECV(RecvPacket rp)
	{
		String []commands = rp.COMMAND.split("\u0018");
		
		// A six-character first field triggers the "code requested" toast; in either case the
		// code-entry dialog opens next.
		if(commands[0].length() == 6) Util.DisplayString(ElbisTab.this, "인증 번호 요청 완료");
		
		handler.sendEmptyMessage(12000);
	}
	
	private void SetStoreUserID(String sValue)
	{
		SharedPreferences.Editor	oe	= OptionFile.edit();
		oe.putString("Username", sValue);
		oe.commit();
	}
	
	private void SetStoreState(Boolean bStoreID)
	{
		SharedPreferences.Editor oe	= OptionFile.edit();
		oe.putBoolean("StoreID", bStoreID);
		oe.commit();
	}

	public void updateProgress(int progress,int max) {

		// Converts bytes into a percentage of the total; for example, 512 of 2048 gives 512 * 100
		// / 2048 = 25. It is called from the download thread after each chunk.
		mProgress.setProgress(progress*100/max);
	}

	/**
	 * Downloads the APK from strUrl on a background thread, then installs it only if it carries
	 * this app's package name and signatures. The progress dialog's Cancel cancels the task and
	 * closes the app.
	 */
	class AccumulateTask extends AsyncTask<Integer, Integer, Integer> {
		String strUrl = "";
		String strFilName = "";
		
		protected AccumulateTask(String url, String fileName)
		{
			strUrl = url;
			strFilName = fileName;
		}
		
		@Override
		protected void onPreExecute(){
			mValue = 0;
			
			mProgress = new ProgressDialog(ElbisTab.this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgress.setTitle("업데이트");
			mProgress.setMessage("다운로드중입니다. 다운로드가  완료되면 \n"
						   +"(열기버튼 및 설치버튼)을 눌러 설치해주세요.");
			mProgress.setCancelable(false);
			mProgress.setProgress(0);
			mProgress.setButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AccumulateTask.this.cancel(true);
					Close();
				}
			});
			mProgress.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// mValue starts at 0 in onPreExecute, so the first run sees 1 and always takes the
			// download branch.
			mValue++;
			if(mValue <= 100)
			{
				
				try
				{
					URL url = new URL(strUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setDoOutput(true);
					conn.connect();
					// The file goes to this app's own Downloads directory, and any previous copy
					// there is deleted first; it is written in 1 KB chunks, and progress is
					// updated after each chunk.
					File sdcardpath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
					File file = new File(sdcardpath, strFilName);
					if(file.exists()) file.delete();
					FileOutputStream fileOutput = new FileOutputStream(file);
					InputStream inputStream = conn.getInputStream();
					float totalSize = conn.getContentLength();
					
					byte[] buffer = new byte[1024];
					int bufferlength = 0;
					int downloadSize = 0;

					while((bufferlength = inputStream.read(buffer)) > 0){
						fileOutput.write(buffer,0,bufferlength);
						downloadSize += bufferlength;
						updateProgress(downloadSize, (int)totalSize);
					}
					
					fileOutput.close();

					Thread.sleep(10);
				}
				catch(Exception ee)
				{
					ee.printStackTrace();
				}
			}

			publishProgress(mValue);
			
			// 설치
			mProgress.dismiss();
			File sdcardpath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			
			File apkFile = new File(sdcardpath, strFilName);

			// An APK from a different package, or signed differently, is deleted instead of being
			// offered for install.
			if (!isSameSignedPackage(apkFile)) {
				if (apkFile.exists()) apkFile.delete();
				return mValue;
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From Android 7 on, the file is shared through a FileProvider content URI with
				// read permission granted; the authority getPackageName() + ".provider" must match
				// a provider declared for this app. Older versions pass a plain file URI with the
				// APK MIME type.
				Uri contentUri = FileProvider.getUriForFile(ElbisTab.this, getPackageName()+".provider", apkFile);

				Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				intent.setData(contentUri);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			return mValue;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {

			removeDialog(0);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private ProgressDialog mProgress;
	private int    mValue;

	/**
	 * Returns true only when the archive can be read, has at least one signature, names this app's
	 * package, and its signature array equals the installed one element by element in the same
	 * order. Missing data or any exception returns false.
	 */
	private boolean isSameSignedPackage(File apk)
	{
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) return false;
			if(!getPackageName().equals(archive.packageName)) return false;
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * 라이프 타이머 실행
	 */
	public void SetLifeTimer()
	{
		// Cancels any running timer before creating a new one, so repeated list replies never
		// leave two timers sending.
		if(LifeTimer != null)
		{
			LifeTimer.cancel();
			LifeTimer = null;
		}

		LifeTimer	= new Timer();
		TimerTask t	= new TimerTask()
		{
			@Override
			public void run()
			{
				PST_LIFE_SEND();
			}
		};
		
		// The first run is immediate, then every 15 seconds on the Timer's own thread rather than
		// the main thread.
		LifeTimer.schedule(t, 0, 15000);
	}

	/**
	 * 라이프 패킷 전송
	 */
	public void PST_LIFE_SEND()
	{
		// 마지막 라이프 패킷이 1분보다 적게 지났다면 그냥.. 리턴
    	long curr			= System.currentTimeMillis();
    	// Sends only when at least 60 seconds have passed since CustomerListClass.DATA.lLifeTime.
    	// For example, with lLifeTime 100000, a tick at 130000 gives 30000 and is skipped, while
    	// one at 170000 gives 70000 and sends. The empty tag means it is not sent with MADTAB.
    	long interval		= curr - CustomerListClass.DATA.lLifeTime;
    	
    	if(interval < 60000L) return;

		try
		{
			SendPacket sp = new SendPacket();
			sp.AddType(101, 102);
			sp.Commit();
			service.DataSend(sp, "");
		}
		catch(Exception ex) {}
	}

	/**
	 * 라이프 타이머 종료
	 */
	public void SetStopLife()
	{
		if(LifeTimer != null)
		{
			LifeTimer.cancel();
			LifeTimer = null;
		}
	}

	/**
	 * 보안 로그 전송
	 */
	public void PST_SET_SECURITYLOG_IN_SEND(String gbn, String menuName)
	{
		try
		{
			SendPacket sp = new SendPacket();
			sp.AddType(101, 253);
			sp.AddString(CustomerListClass.DATA.UserInfo.mName);
			sp.AddString(CustomerListClass.DATA.UserInfo.ccName);
			sp.AddString(gbn);
			sp.AddString(Build.MODEL.toString());
			sp.AddString(Build.VERSION.SDK_INT + "/" + Build.VERSION.RELEASE);
			sp.AddString("센타모바일");
			sp.AddString(menuName);
			sp.AddString("ElbisTab.apk");
			sp.AddString("ELBISTAB");
			sp.Commit();
			service.DataSend(sp, "");
		}
		catch(Exception ex) {}
	}

	/**
	 * 시스템 종료 로그 전송 (단말기 모델, 전화번호 뒤 4자리)
	 */
	public void PST_SET_SYSTEMINOUT_IN_SEND()
	{
		try
		{
			SendPacket sp = new SendPacket();
			sp.AddType(101, 254);
			sp.AddString(Build.MODEL.toString());
			try
			{
				String phoneNumber = "";
				String lineNumber = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number().trim();
				if(lineNumber != null) phoneNumber = lineNumber.replace("+82", "0");
				sp.AddString(phoneNumber.substring(phoneNumber.length() - 4));
			}
			catch(Exception ex)
			{
				sp.AddString(Build.VERSION.SDK_INT + "/" + Build.VERSION.RELEASE);
			}
			sp.Commit();
			service.DataSend(sp, MADTAB);
		}
		catch(Exception ex) {}
	}

	/**
	 * Wires the main tabs and sub-buttons to their listeners; a long press on the close button
	 * opens the volume dialog instead of closing.
	 */
	private void InitButton()
	{
		((Button)findViewById(R.id.btnOrder)).setOnClickListener(mMainBtnClickListener);
		((Button)findViewById(R.id.btnMoneyReport)).setOnClickListener(mMainBtnClickListener);
		((Button)findViewById(R.id.btnUser)).setOnClickListener(mMainBtnClickListener);
		((Button)findViewById(R.id.btnCustomer)).setOnClickListener(mMainBtnClickListener);
		((Button)findViewById(R.id.btnRider)).setOnClickListener(mMainBtnClickListener);
		((Button)findViewById(R.id.btnStatistic)).setOnClickListener(mMainBtnClickListener);
		Button btn = (Button)findViewById(R.id.btnClose);
		btn.setOnClickListener(mMainBtnClickListener);
		btn.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                ShowSetSound();
                return true;
            }
        });

		((Button)findViewById(R.id.btnSendMessage)).setOnClickListener(mMainBtnClickListener);
		
		Button btnOrderSearch = (Button)findViewById(R.id.btnOrderSearch);
		btnOrderSearch.setOnClickListener(mOrderClickListener);
		btnOrderSearch.getLayoutParams().width = btn.getLayoutParams().width * 10;
		((Button)findViewById(R.id.btnOrderReceipt)).setOnClickListener(mOrderClickListener);
		
		((Button)findViewById(R.id.btnCenterTransferLog)).setOnClickListener(mAccountClickListener);
		((Button)findViewById(R.id.btnCenterLogList)).setOnClickListener(mAccountClickListener);
		
		((Button)findViewById(R.id.btnRiderInformation)).setOnClickListener(mUserClickListener);
		((Button)findViewById(R.id.Button12)).setOnClickListener(mUserClickListener);
		
		((Button)findViewById(R.id.btnSearchCustomer)).setOnClickListener(mCustomerClickListener);
		((Button)findViewById(R.id.btnCustomerAC)).setOnClickListener(mCustomerClickListener);
		((Button)findViewById(R.id.btnCompanyAC)).setOnClickListener(mCustomerClickListener);
		
		((Button)findViewById(R.id.btnRiderLogList)).setOnClickListener(mRiderClickListener);
		((Button)findViewById(R.id.btnRiderAccurate)).setOnClickListener(mRiderClickListener);
		((Button)findViewById(R.id.btnShareOrder)).setOnClickListener(mRiderClickListener);
		((Button)findViewById(R.id.btnRiderControl)).setOnClickListener(mMainBtnClickListener);

		((Button)findViewById(R.id.Button16)).setOnClickListener(mStatusClickListener);

		((Button)findViewById(R.id.btnCallcenterInfo)).setOnClickListener(mMainBtnClickListener);
	}

	/**
	 * Sizes each main button to a quarter of the screen width and a sixteenth of its height; on a
	 * 1080 x 1920 screen that is 270 x 120 pixels.
	 */
	private void InitButtonSize()
	{
		Button btnOrder = (Button)findViewById(R.id.btnOrder);
		btnOrder.getLayoutParams().width = dm.widthPixels/4;
		btnOrder.getLayoutParams().height = dm.heightPixels/16;
		
		Button btnMoneyReport = (Button)findViewById(R.id.btnMoneyReport);
		btnMoneyReport.getLayoutParams().width = dm.widthPixels/4;
		btnMoneyReport.getLayoutParams().height = dm.heightPixels/16;
		
		Button btnUser = (Button)findViewById(R.id.btnUser);
		btnUser.getLayoutParams().width = dm.widthPixels/4;
		btnUser.getLayoutParams().height = dm.heightPixels/16;
		
		Button btnCustomer = (Button)findViewById(R.id.btnCustomer);
		btnCustomer.getLayoutParams().width = dm.widthPixels/4;
		btnCustomer.getLayoutParams().height = dm.heightPixels/16;
		
		Button btnRider = (Button)findViewById(R.id.btnRider);
		btnRider.getLayoutParams().width = dm.widthPixels/4;
		btnRider.getLayoutParams().height = dm.heightPixels/16;

		Button btnStatistic = (Button)findViewById(R.id.btnStatistic);
		btnStatistic.getLayoutParams().width = dm.widthPixels/4;
		btnStatistic.getLayoutParams().height = dm.heightPixels/16;

		Button btnCallcenterInfo = (Button)findViewById(R.id.btnCallcenterInfo);
		btnCallcenterInfo.getLayoutParams().width = dm.widthPixels/4;
		btnCallcenterInfo.getLayoutParams().height = dm.heightPixels/16;

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.getLayoutParams().width = dm.widthPixels/4; 
		btnClose.getLayoutParams().height = dm.heightPixels/16;

		Button btnSendMessage = (Button)findViewById(R.id.btnSendMessage);
		btnClose.getLayoutParams().width = dm.widthPixels/4;
		btnClose.getLayoutParams().height = dm.heightPixels/16;

		btnSendMessage.getLayoutParams().width = dm.widthPixels/4;
		btnSendMessage.getLayoutParams().height = dm.heightPixels/16;
	}

    /**
     * Sizes the sub-menu buttons to the same quarter-width and sixteenth-height cell as the main
     * buttons. Because it runs after InitButton, this width overrides the one InitButton gave
     * btnOrderSearch.
     */
    private void InitSubButtonSize()
    {
    	Button btnOrderSearch = (Button)findViewById(R.id.btnOrderSearch);
    	Button btnOrderReceipt = (Button)findViewById(R.id.btnOrderReceipt);
    	Button btnCenterLogList = (Button)findViewById(R.id.btnCenterLogList);
    	Button btnCenterTransferLog = (Button)findViewById(R.id.btnCenterTransferLog);
    	Button btnRiderInformation = (Button)findViewById(R.id.btnRiderInformation);
    	Button btnUserList = (Button)findViewById(R.id.Button12);
    	Button btnRiderLog = (Button)findViewById(R.id.btnRiderLogList);
    	
		Button btnRiderAccurate = (Button)findViewById(R.id.btnRiderAccurate);
		Button btnShareOrder = (Button)findViewById(R.id.btnShareOrder);
		
		Button btnSearchCustomer = (Button)findViewById(R.id.btnSearchCustomer);
		Button btnCustomerAC = (Button)findViewById(R.id.btnCustomerAC);
		Button btnCompanyAC = (Button)findViewById(R.id.btnCompanyAC);
		Button btnStatus = (Button)findViewById(R.id.Button16);
		Button btnStatics = (Button)findViewById(R.id.Button07);

		Button btnRiderControl = (Button)findViewById(R.id.btnRiderControl);

		btnOrderSearch.getLayoutParams().width = dm.widthPixels/4;
		btnOrderSearch.getLayoutParams().height = dm.heightPixels/16;
		
		btnOrderReceipt.getLayoutParams().width = dm.widthPixels/4;
		btnOrderReceipt.getLayoutParams().height = dm.heightPixels/16;
		
    	btnCenterLogList.getLayoutParams().width = dm.widthPixels/4;
    	btnCenterLogList.getLayoutParams().height = dm.heightPixels/16;
    	
    	btnCenterTransferLog.getLayoutParams().width = dm.widthPixels/4;
    	btnCenterTransferLog.getLayoutParams().height = dm.heightPixels/16;    	
    	
    	btnRiderInformation.getLayoutParams().width = dm.widthPixels/4;
		btnRiderInformation.getLayoutParams().height = dm.heightPixels/16;

    	btnUserList.getLayoutParams().width = dm.widthPixels/4;
		btnUserList.getLayoutParams().height = dm.heightPixels/16;

    	btnRiderLog.getLayoutParams().width = dm.widthPixels/4;
		btnRiderLog.getLayoutParams().height = dm.heightPixels/16;
		
    	btnRiderAccurate.getLayoutParams().width = dm.widthPixels/4;
		btnRiderAccurate.getLayoutParams().height = dm.heightPixels/16;
		
    	btnShareOrder.getLayoutParams().width = dm.widthPixels/4;
		btnShareOrder.getLayoutParams().height = dm.heightPixels/16;
		
    	btnSearchCustomer.getLayoutParams().width = dm.widthPixels/4;
		btnSearchCustomer.getLayoutParams().height = dm.heightPixels/16;

    	btnCustomerAC.getLayoutParams().width = dm.widthPixels/4;
		btnCustomerAC.getLayoutParams().height = dm.heightPixels/16;

    	btnCompanyAC.getLayoutParams().width = dm.widthPixels/4;
		btnCompanyAC.getLayoutParams().height = dm.heightPixels/16;
		
		btnStatus.getLayoutParams().width = dm.widthPixels/4;
		btnStatus.getLayoutParams().height = dm.heightPixels/16;

		btnStatics.getLayoutParams().width = dm.widthPixels/4;
		btnStatics.getLayoutParams().height = dm.heightPixels/16;

		// 기사 제어
		btnRiderControl.getLayoutParams().width = dm.widthPixels/4;
		btnRiderControl.getLayoutParams().height = dm.heightPixels/16;
		btnRiderControl.getLayoutParams().width = dm.widthPixels/4;
		btnRiderControl.getLayoutParams().height = dm.heightPixels/16;


	}
    
	/**
	 * Tab buttons switch panels through SetMenu. The close button only sends the system-out
	 * packet, and the app exits when the 254 reply arrives. The call-center button asks for
	 * account information.
	 */
	private View.OnClickListener mMainBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnOrder : SetMenu(1); break;
			case R.id.btnMoneyReport : SetMenu(2); break;
			case R.id.btnUser : SetMenu(3); break;
			case R.id.btnCustomer : SetMenu(4); break;
			case R.id.btnRider : SetMenu(5); break;
			case R.id.btnRiderControl: // 기사 제어
				Intent intent1 = new Intent(ElbisTab.this,_RiderControl.class);
				startActivity(intent1);
				break;
			case R.id.btnSendMessage: // 기사 메시지
				// Logs the visit and hides every panel before opening the rider-message screen;
				// request code 40012 logs the return.
				PST_SET_SECURITYLOG_IN_SEND("40", "기사메시지");
				SetMenu(0);
				Intent intent2 = new Intent(ElbisTab.this,SendMsgToRider.class);
				startActivityForResult(intent2, 40012);
				break;
			case R.id.btnClose : PST_SET_SYSTEMINOUT_IN_SEND();	break;
			case R.id.btnCallcenterInfo : PST_GET_CALLCENTER_INFO_SEND();	break;
			case R.id.btnStatistic : SetMenu(6); break; // 통계
			}
		}
	};
	
	/**
	 * Each button logs a "40" visit and opens its screen for a result; the request code lets
	 * onActivityResult log the matching "50" return.
	 */
	private View.OnClickListener mRiderClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = null;
			
			switch(v.getId())
			{
				case R.id.btnRiderLogList :
					PST_SET_SECURITYLOG_IN_SEND("40", "적립금입출내역");
					intent = new Intent(ElbisTab.this,RiderLogList.class);
					startActivityForResult(intent, 4008);
					break; // 기사 적립금 리스트
				case R.id.btnRiderAccurate :
					PST_SET_SECURITYLOG_IN_SEND("40", "라이더정산");
					intent = new Intent(ElbisTab.this, AccurateRider.class);
					startActivityForResult(intent, 4009);
					break; // 기사정산내역/기사적립금 내역
				case R.id.btnShareOrder :
					PST_SET_SECURITYLOG_IN_SEND("40", "지난공유오더변경내역");
					intent = new Intent(ElbisTab.this, ShareOrderChangeLog.class);
					startActivityForResult(intent, 40010);
					break; // 지난 공유오더 변경 내역
			}
		}
	};
	
	private View.OnClickListener mCustomerClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.btnSearchCustomer :
					PST_SET_SECURITYLOG_IN_SEND("40", "고객등록/조회");
					Intent intent1 = new Intent(ElbisTab.this,InsertCustomerLog.class);
					startActivityForResult(intent1, 4005);
					break; // 고객등록/조회
				case R.id.btnCustomerAC :
					PST_SET_SECURITYLOG_IN_SEND("40", "고객정산");
					Intent intent2 = new Intent(ElbisTab.this, CustomerAcList.class);
					startActivityForResult(intent2, 4006);
					break; // 고객 정산
				case R.id.btnCompanyAC :
					PST_SET_SECURITYLOG_IN_SEND("40", "거래처정산");
					Intent intent3 = new Intent(ElbisTab.this, CompanyAcList.class);
					startActivityForResult(intent3, 4007);
					break; // 거래처 정산
			}
		}
	};
	
	private View.OnClickListener mUserClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.Button12 :
				PST_SET_SECURITYLOG_IN_SEND("40", "사용자조회");
				Intent intent = new Intent(ElbisTab.this, RiderList.class);
				startActivityForResult(intent, 4004);
				break; // 사용자 조회
			// The rider-information screen is opened without a result and without a security log.
			case R.id.btnRiderInformation : 
				intent = new Intent(ElbisTab.this,RiderInformationNew.class);
				startActivity(intent);
				break;
			}
		}
	};

	private View.OnClickListener mStatusClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v.getId() == R.id.Button16)
			{
				PST_SET_SECURITYLOG_IN_SEND("40", "통계분석");
				Intent intent = new Intent(ElbisTab.this, StatusSellingLog.class);
				startActivityForResult(intent, 40011);
			}
		}
	};
	
	private View.OnClickListener mAccountClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnCenterLogList :
				PST_SET_SECURITYLOG_IN_SEND("40", "적립금입출내역");
				Intent intent2 = new Intent(ElbisTab.this, CenterLogList.class);
				startActivityForResult(intent2, 4002);
				break; // 적립금 입출내역
			case R.id.btnCenterTransferLog :
				PST_SET_SECURITYLOG_IN_SEND("40", "적립금이체");
				Intent intent = new Intent(ElbisTab.this, CenterTransferLog.class);
				startActivityForResult(intent, 4003);
				break; // 적립금 이체
			}
		}
	};
	
	private View.OnClickListener mOrderClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int	viewID	= v.getId();
			
			switch(viewID)
			{
				case R.id.btnOrderSearch :
					PST_SET_SECURITYLOG_IN_SEND("40", "오더조회");
					Intent intent = new Intent(ElbisTab.this,SearchOrder.class);
					startActivityForResult(intent, 4001);
					break;
				case R.id.btnOrderReceipt :
					// When Util.BlockOrder returns true, new-order entry is not opened.
					if (Util.BlockOrder(ElbisTab.this)) return;
					Intent intent2 = new Intent(ElbisTab.this,NewOrder.class);
					startActivityForResult(intent2, 999);
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 999: // 오더 입력
				// -1 is Activity.RESULT_OK. An errorMessage from the order screen is shown with
				// the shared-cargo prefix when orderGbn is "O", and with the short-order prefix
				// otherwise.
				if(resultCode == -1) {
					String errorMessage = data.getStringExtra("errorMessage");
					String orderGbn = data.getStringExtra("orderGbn");

					if (errorMessage != null) {
						if("O".equals(orderGbn)) {
							new NoticeDialog(this)
									.setMessage(getString(R.string.cargo_share_register_error_message) + errorMessage)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}else {
							new NoticeDialog(this)
									.setMessage(getString(R.string.short_register_error_message) + errorMessage)
									.setNoticeCancelable(false)
									.setShowNegativeButton(false)
									.show();
						}
					}
				}
				break;

			case 4001: // 오더 조회
				PST_SET_SECURITYLOG_IN_SEND("50", "오더조회");
				break;
			case 4002: // 적립금 입출내역
				PST_SET_SECURITYLOG_IN_SEND("50", "적립금입출내역");
				break;
			case 4003: // 적립금 이체
				PST_SET_SECURITYLOG_IN_SEND("50", "적립금이체");
				break;
			case 4004: // 사용자 조회
				PST_SET_SECURITYLOG_IN_SEND("50", "사용자조회");
				break;
			case 4005: // 고객등록/조회
				PST_SET_SECURITYLOG_IN_SEND("50", "고객등록/조회");
				break;
			case 4006: // 고객 정산
				PST_SET_SECURITYLOG_IN_SEND("50", "고객정산");
				break;
			case 4007: // 거래처 정산
				PST_SET_SECURITYLOG_IN_SEND("50", "거래처정산");
				break;
			case 4008: // 기사 적립금 리스트
				PST_SET_SECURITYLOG_IN_SEND("50", "적립금입출내역");
				break;
			case 4009: // 라이더 정산
				PST_SET_SECURITYLOG_IN_SEND("50", "라이더정산");
				break;
			case 40010: // 지난공유오더변경내역
				PST_SET_SECURITYLOG_IN_SEND("50", "지난공유오더변경내역");
				break;
			case 40011: // 통계분석
				PST_SET_SECURITYLOG_IN_SEND("50", "통계분석");
				break;
			case 40012: // 기사 메시지
				PST_SET_SECURITYLOG_IN_SEND("50", "기사메시지");
				break;
			default:
				break;
		}
	}

	/**
	 * The seek bar runs from 0 to the music stream's maximum and starts at the current level. Each
	 * move sets the volume at once with no flags, so no system volume panel appears; the OK button
	 * only closes the dialog.
	 */
	public void ShowSetSound()
	{
		LayoutInflater	inflaterSound	= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View		soundView		= inflaterSound.inflate(R.layout.setsound, null);

		LinearLayout llsoundLayout = (LinearLayout)soundView.findViewById(R.id.linearLayout2);
		llsoundLayout.getLayoutParams().width = dm.widthPixels - 100;
		
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SeekBar soundSeekBar = (SeekBar)soundView.findViewById(R.id.sbSound);
		
		soundSeekBar.setMax(maxVolume);
		soundSeekBar.setProgress(currentVolume);
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		
		new AlertDialog.Builder(this)
		.setMessage("음량 설정")
		.setView(soundView)
		.setCancelable(false)
		.setNeutralButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
	}
	
	/**
	 * True when the package manager knows the remote-support package; NameNotFoundException means
	 * it is not installed.
	 */
	private boolean existEzHelpApp() {
		PackageManager pm = ElbisTab.this.getPackageManager();

		try {
			PackageInfo pi = pm.getPackageInfo("com.midassoft.ezmobileandroid", PackageManager.GET_SIGNATURES);
			if(pi != null) return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return false;
	}

	/**
	 * Offers to open the remote-support app's store page in a new task; declining does nothing.
	 */
	private void InstallEzMobileDialog() {
		new NoticeDialog(this)
		.setTitle("원격지원 다운로드")
		.setMessage("원격지원 앱이 없습니다. 설치 페이지로 이동 하시겠습니까?")
		.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
			@Override public void positive() {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.midassoft.ezmobileandroid"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			@Override public void negative() {}
			@Override public void natural() {}
		}).show();
	}

	/**
	 * Action name shared by the SocketRecv filter and by every DataSend call that expects its
	 * reply to reach this activity.
	 */
	private static final String MADTAB = "pririmex.elbistab.MAIN";

	private CheckBox chkHidePass;

	/**
	 * 시스템 점검 여부를 확인해 점검 페이지 또는 로그인 창을 띄운다
	 */
	private void getSystemCheck(){
		new ThreadTask<String, String>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String strUrl) {
				return HttpClient.httpGet(strUrl);
			}

			@SuppressLint("WrongThread")
			@Override
			protected void onPostExecute(String result) {
				if(result != null){
					SystemCheck systemCheck = new Gson().fromJson(result,SystemCheck.class);
					if(systemCheck.contentUrl != null){
						Intent intent = new Intent(ElbisTab.this, WebViewActivity.class);
						intent.putExtra("url","http://" + DEFINE.host("203.0.113.10") + ":11510/"+systemCheck.contentUrl);
						startActivity(intent);
						finish();
					}else{
						StartLoginDialog();
					}
				}else{
					StartLoginDialog();
				}
			}
		}.execute("http://" + DEFINE.host("203.0.113.10") + ":11510/api/Emergency");
	}

	/**
	 * 공지사항 알려주는  다이얼로그
	 * @param url 공지사항 url
	 */
	private void showUpdateNoticeDialog(String url) {
		AlertDialog.Builder noticeDialog = new AlertDialog.Builder(this);
		noticeDialog.setTitle("업데이트 안내");

		@SuppressLint("SetJavaScriptEnabled") WebView webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);					// 로컬 저장소 허용 여부
		webSettings.setJavaScriptEnabled(true);					// Java script 허용
		webSettings.setLoadsImagesAutomatically(true);			//웹뷰 이미지 리소스 로드시 자동 로드
		webSettings.setAllowFileAccess(true);					// 파일 접근 허용 여부
		webSettings.setAllowContentAccess(true);				// Content 에 접근 허용 여부
		webSettings.setBuiltInZoomControls(true);				// 줌인아웃


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		webView.setWebViewClient(new WebViewClient()); //클릭시 새창 안뜨게

		webView.loadUrl(url);
		noticeDialog.setView(webView);

		noticeDialog.setPositiveButton("오늘 하루 보지 않기", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ElbisTab.this);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("todayNotShow",getDateTodayNotShow());
				edit.apply();

			}
		});
		noticeDialog.setNegativeButton("닫기", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		noticeDialog.show();
	}

	/**
	 * @return 오늘 날짜 dd
	 */
	private String getDateTodayNotShow(){
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		// Formats only the two-digit day of the month in the default time zone; for example, the
		// fifth gives "05", which the login check parses as 5.
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(date);
	}
}
