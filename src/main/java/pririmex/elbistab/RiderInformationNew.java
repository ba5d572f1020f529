/*
 * Registers a new driver account through a bound socket service. The screen gathers identity,
 * login, vehicle and dispatch settings and validates them locally. It then sends fixed-order
 * packets of type 101, and each reply comes back as a broadcast with action RIDERINFORMATION.
 * SocketRecv routes every reply by sub type to its _RECV method, which picks the next request:
 * Save runs a CID check (158) and then the insert (162), while the resident-number path runs 159,
 * an HTTP identity lookup, 160, and then 158 or 162. Sending needs the service binding, and
 * onServiceConnected first asks for the group share settings (135).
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
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

public class RiderInformationNew extends Activity {	
	Button btnSave, btnClose, btnRecharge;
	EditText  etRiderName, etCellphone
	,etID, etPassword, etHireDate
	,etJuminNumber, etJuminName
	,etTruck, etNormal, etShareNormal, etShareTruck
	,etAllocMinute, etAllocCount, etShareMinute, etShareCount
	,etJiibAmt, etRemainAmt, etJiibDate, etIDCard, etCallerID;
	/**
	 * rdgShareGBN's checked button becomes the Y/N share-completion field of the insert packet,
	 * via GetRadioButton.
	 */
	RadioGroup rdgType, rdgWorking, rdgShareGBN;
	/**
	 * Each checkbox is sent as a Y/N field through GetChecked. The driver-type, weight and
	 * flex-type listeners enable, gray and uncheck them to keep only the combinations allowed for
	 * the chosen vehicle.
	 */
	CheckBox chkAuto, chkDamas, chkVan, chkLabo, chkTruck, chkCard, chkSubway, chkInvoice, chkInsu,chkNotIndividual,chkFlex;
	Spinner spNormal, spShareNormal, spTruck, spShareTruck,spWorkGBN,spDriverType,spDriverWeight,spAutoJim,spFlexType,spCarJonge;
	
	TextView tvToday, tvFrday;
	
    /**
     * Month is kept 1-based here. onCreateDialog subtracts 1 for the picker, and onDateSet adds 1
     * back.
     */
    private int mYear,mMonth,mDay;
    /**
     * Picks which TextView updateDayDisplay writes: tvFrday when true, tvToday otherwise.
     */
    private boolean bFrGbn;

    /**
     * Set only by onServiceConnected and cleared on disconnect. Every PST_ sender calls DataSend
     * on it inside a try with an empty catch.
     */
    private ISocketAidl service;
    /**
     * Created in onCreate and registered for the RIDERINFORMATION action; onDestroy unregisters it
     * when it is not null.
     */
    private SocketRecv receiver;
    /**
     * Guards bindService in onCreate and unbindService in onDestroy, so the connection is undone
     * at most once per bind.
     */
    private boolean bound;
    
	/**
	 * Filled from the last record of the group share reply (sub type 135).
	 */
	String GroupShareTime = "";
	String GroupShareCount = "";
	
	String[] sTmp = new String[9];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.riderinfomation);
		// The receiver is registered before the service is bound, so the reply to the group
		// request sent from onServiceConnected can be delivered.
		receiver = new SocketRecv();

        // From API level 31 (S), registerReceiver is given RECEIVER_NOT_EXPORTED, so only this
        // app's own broadcasts reach the receiver. Older levels use the two-argument overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            registerReceiver(receiver, new IntentFilter("RIDERINFORMATION"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, new IntentFilter("RIDERINFORMATION"));
        
        // bound is still false on a fresh activity, so this binds the socket service with
        // BIND_AUTO_CREATE. The connection callback then sets service and sends the first request.
        if(!bound)
        	bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
        
	    ArrayAdapter<CharSequence> adapterSpUserLevel = ArrayAdapter.createFromResource(this, R.array.spUserLevel, android.R.layout.simple_spinner_item);
	    adapterSpUserLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<CharSequence> adapterDriverType = ArrayAdapter.createFromResource(this, R.array.spStringCarKindNew, android.R.layout.simple_spinner_item);
	    adapterDriverType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<CharSequence> adapterSpInCustomer = ArrayAdapter.createFromResource(this, R.array.spInsertCustomerGBN, android.R.layout.simple_spinner_item);
	    adapterSpInCustomer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<CharSequence> adapterWeight = ArrayAdapter.createFromResource(this, R.array.spStringDriverWeight, android.R.layout.simple_spinner_item);
	    adapterWeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<CharSequence> adapterWeightType = ArrayAdapter.createFromResource(this, R.array.spStringWeightType, android.R.layout.simple_spinner_item);
	    adapterWeightType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<CharSequence> adapterAutoJim = ArrayAdapter.createFromResource(this, R.array.spAutoJim, android.R.layout.simple_spinner_item);
	    adapterAutoJim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    // Which flex list is shown depends on the call center's receptionFlex flag. The spFlexType
	    // listener reads the same flag, because the positions that allow Damas differ between the
	    // two lists: 2 or 5 for the expanded list, 2 or 3 otherwise.
	    ArrayAdapter<CharSequence> adapterFlex;
	    if(CustomerListClass.DATA.CC.receptionFlex.equals("Y"))
	    {
	    	adapterFlex = ArrayAdapter.createFromResource(this, R.array.spFlexExpand, android.R.layout.simple_spinner_item);
	    }
	    else
	    {
	    	adapterFlex = ArrayAdapter.createFromResource(this, R.array.spFlex, android.R.layout.simple_spinner_item);
	    }
	    adapterFlex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
		spWorkGBN = (Spinner)findViewById(R.id.spWorkGBN);		
		etRiderName = (EditText)findViewById(R.id.etRiderName);
		etJuminName = (EditText)findViewById(R.id.etJuminName);
		etJuminNumber = (EditText)findViewById(R.id.etJuminNumber);
		etIDCard = (EditText)findViewById(R.id.etIDCard);
		spDriverType = (Spinner)findViewById(R.id.spDriverType);
		spDriverWeight = (Spinner)findViewById(R.id.spDriverWeight);
		spCarJonge = (Spinner)findViewById(R.id.spCarJonge);
		
		spAutoJim= (Spinner)findViewById(R.id.spAutoJim);
		spFlexType= (Spinner)findViewById(R.id.spFlexType);
		etID = (EditText)findViewById(R.id.etID);
		etPassword = (EditText)findViewById(R.id.etPassword);
		etHireDate = (EditText)findViewById(R.id.etHireDate);
		etCellphone = (EditText)findViewById(R.id.etCellphone);
		etCallerID = (EditText)findViewById(R.id.etCallerID);
		rdgType = (RadioGroup)findViewById(R.id.rdgType);
		rdgWorking = (RadioGroup)findViewById(R.id.rdgWorking);
		chkAuto = (CheckBox)findViewById(R.id.chkAuto);
		chkDamas = (CheckBox)findViewById(R.id.chkDamas);
		chkVan = (CheckBox)findViewById(R.id.chkVan);
		chkLabo = (CheckBox)findViewById(R.id.chkLabo);
		chkTruck = (CheckBox)findViewById(R.id.chkTruck);
		chkCard = (CheckBox)findViewById(R.id.chkCard);
		chkSubway = (CheckBox)findViewById(R.id.chkSubway);
		chkFlex = (CheckBox)findViewById(R.id.chkFlex);
		chkInvoice = (CheckBox)findViewById(R.id.chkInvoice);
		chkInsu = (CheckBox)findViewById(R.id.chkInsu);
		chkNotIndividual = (CheckBox)findViewById(R.id.chkNotIndividual);
		etNormal = (EditText)findViewById(R.id.etNormal);
		etShareNormal = (EditText)findViewById(R.id.etShareNormal);
		etTruck = (EditText)findViewById(R.id.etTruck);
		etShareTruck = (EditText)findViewById(R.id.etShareTruck);
		spNormal = (Spinner)findViewById(R.id.Spinner01);
		spShareNormal = (Spinner)findViewById(R.id.Spinner02);
		spTruck = (Spinner)findViewById(R.id.Spinner03);
		spShareTruck = (Spinner)findViewById(R.id.Spinner04);

		spWorkGBN.setAdapter(adapterSpUserLevel);
		spDriverType.setAdapter(adapterDriverType);
		spDriverWeight.setAdapter(adapterWeight);
		spCarJonge.setAdapter(adapterWeightType);
		// The four premium spinners share one adapter. GetGBN only tests whether their position is
		// 0, sending "1" for position 0 and the default "3" for anything else.
		spNormal.setAdapter(adapterSpInCustomer);
		spShareNormal.setAdapter(adapterSpInCustomer);
		spTruck.setAdapter(adapterSpInCustomer);
		spShareTruck.setAdapter(adapterSpInCustomer);
		
		spAutoJim.setAdapter(adapterAutoJim);
		
		spFlexType.setAdapter(adapterFlex);
		
		rdgShareGBN = (RadioGroup)findViewById(R.id.rdgShareGBN);		
		etAllocMinute = (EditText)findViewById(R.id.etAllocMinute);
		etAllocCount = (EditText)findViewById(R.id.etAllocCount);
		etShareMinute = (EditText)findViewById(R.id.etShareMinute);
		etShareCount = (EditText)findViewById(R.id.etShareCount);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnClose = (Button)findViewById(R.id.btnClose);
		btnRecharge = (Button)findViewById(R.id.btnRecharge);
		etRemainAmt = (EditText)findViewById(R.id.etRemainAmt);
		etJiibDate = (EditText)findViewById(R.id.etJiibDate);
		etJiibAmt = (EditText)findViewById(R.id.etJiibAmt);
		
		// The insurance button and the agreement and account layouts are hidden here. The bank
		// fields sent in the insert packet come from shared DATA, which InitContent clears.
		Button btnInsurance = (Button)findViewById(R.id.btnInsureInfo);
		btnInsurance.setVisibility(View.GONE);
		
		LinearLayout lay = (LinearLayout)findViewById(R.id.layAgree);
		lay.setVisibility(View.GONE);
		
		lay = (LinearLayout)findViewById(R.id.layAgree2);
		lay.setVisibility(View.GONE);
		
		lay = (LinearLayout)findViewById(R.id.layAcc);
		lay.setVisibility(View.GONE);
		
		// Driver-type positions are used as fixed codes: 0 shows the auto-load spinner, 4 enables
		// weight and car-kind, 6 shows the flex-type spinner, and every other position shows the
		// weight spinner but disables it. Hidden spinners are reset to position 0, so a stale
		// choice cannot reach GetGBN.
		spDriverType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position==4)
				{
					spDriverWeight.setEnabled(true);
					spCarJonge.setEnabled(true);
					spDriverWeight.setVisibility(View.VISIBLE);
					spAutoJim.setVisibility(View.GONE);
					spAutoJim.setSelection(0);
					spFlexType.setVisibility(View.GONE);
					spFlexType.setSelection(0);
					// For position 4, a weight already at 2 or above 4 re-enables the
					// non-individual box. The weight listener applies the same rule when the
					// weight changes.
					if(spDriverWeight.getSelectedItemPosition()==2 || spDriverWeight.getSelectedItemPosition()>4)
					{
						chkNotIndividual.setEnabled(true);
					}
				}else if(position == 0){
					spDriverWeight.setEnabled(false);
					spCarJonge.setEnabled(false);
					spDriverWeight.setVisibility(View.GONE);
					spDriverWeight.setSelection(0);
					spAutoJim.setVisibility(View.VISIBLE);
					spFlexType.setVisibility(View.GONE);
					spFlexType.setSelection(0);
					chkNotIndividual.setEnabled(false);
					chkNotIndividual.setChecked(false);
				}
				else if(position==6)
				{
					spDriverWeight.setEnabled(false);
					spCarJonge.setEnabled(false);
					spDriverWeight.setVisibility(View.GONE);
					spDriverWeight.setSelection(0);
					spAutoJim.setVisibility(View.GONE);
					spAutoJim.setSelection(0);
					spFlexType.setVisibility(View.VISIBLE);
					chkNotIndividual.setEnabled(false);
					chkNotIndividual.setChecked(false);
				}
				else
				{
					spAutoJim.setVisibility(View.GONE);
					spAutoJim.setSelection(0);
					spFlexType.setVisibility(View.GONE);
					spFlexType.setSelection(0);
					spDriverWeight.setVisibility(View.VISIBLE);
					spDriverWeight.setEnabled(false);
					spCarJonge.setEnabled(false);
					chkNotIndividual.setEnabled(false);
					chkNotIndividual.setChecked(false);

				}
				
				// Choosing position 6 checks Auto and Flex. Any other position clears Auto, Damas
				// and Flex before setOrderVisibleCheckBox applies the per-type enable rules.
				if(position==6)
				{
					chkAuto.setChecked(true);
					chkFlex.setChecked(true);
				}
				else
				{
					chkAuto.setChecked(false);
					chkDamas.setChecked(false);
					chkFlex.setChecked(false);
				}
				
				setOrderVisibleCheckBox(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// The non-individual box is enabled only when type position is 4 and weight position is 2
		// or above 4. For example, type 4 with weight 5 enables it, while weight 3 disables and
		// unchecks it.
		spDriverWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position==2||position>4)
				{
					if(spDriverType.getSelectedItemPosition()==4)
					{
						chkNotIndividual.setEnabled(true);
					}
					else
					{
						chkNotIndividual.setEnabled(false);
						chkNotIndividual.setChecked(false);
					}
				}
				else
				{
					chkNotIndividual.setEnabled(false);
					chkNotIndividual.setChecked(false);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Acts only while driver type is position 6. The Damas box follows the flex selection:
		// checked and enabled at the allowed positions, otherwise unchecked, disabled and drawn in
		// the light color.
		spFlexType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(spDriverType.getSelectedItemPosition()==6)
				{
					if(CustomerListClass.DATA.CC.receptionFlex.equals("Y"))
					{
						if(position==2 || position==5) 
						{
							chkDamas.setChecked(true);
							chkDamas.setEnabled(true);
							chkDamas.setTextColor(getResources().getColor(R.color.black));
						}	
						else 
						{
							chkDamas.setChecked(false);
							chkDamas.setEnabled(false);
							chkDamas.setTextColor(getResources().getColor(R.color.black_light_50));
						}	
					}
					else
					{
						if(position==2 || position==3) 
						{
							chkDamas.setChecked(true);
							chkDamas.setEnabled(true);
							chkDamas.setTextColor(getResources().getColor(R.color.black));
						}	
						else 
						{
							chkDamas.setChecked(false);
							chkDamas.setEnabled(false);
							chkDamas.setTextColor(getResources().getColor(R.color.black_light_50));
						}	
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// All three buttons share mClickListener, which switches on the view ID.
		btnSave.setOnClickListener(mClickListener);
		btnClose.setOnClickListener(mClickListener);
		btnRecharge.setOnClickListener(mClickListener);
		
		Button cidInit = (Button)findViewById(R.id.btnCidInit);
		cidInit.setVisibility(View.INVISIBLE);
		
		// InitContent runs after the listeners are attached, so its spinner selections reach the
		// listeners registered above.
		InitContent();
		
	     
	    // CallcenterList is a flat array with 13 entries per center. Position idx therefore starts
	    // at idx*13; for example, the third center (idx 2) starts at 26.
	    Spinner spCallcenterList = (Spinner)findViewById(R.id.spCallcenterList);
		spCallcenterList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int idx = parent.getSelectedItemPosition();
				Util.getCenter(idx*13);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Called after the selection listener is set, so selecting the current center here is also
		// passed to Util.getCenter.
		SpCallCenterNameUpdate();
		
		// While driver type is position 4, any change in rdgType snaps the group back to
		// RadioButton01, so that type always sends code "1" from GetRadioButton.
		rdgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rbtn  = (RadioButton)findViewById(R.id.RadioButton01);
				if(spDriverType.getSelectedItemPosition()==4)
				{
					rbtn.setChecked(true);
				}
			}
		});
		
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btnSave:
				// Save is blocked for an auto driver (position 0) if any box other than Auto or
				// Card is checked, and for a flex driver (position 6) with no flex type chosen.
				// Otherwise the CID check starts the registration chain.
				if(spDriverType.getSelectedItemPosition()==0 &&( chkDamas.isChecked() ||chkVan.isChecked() ||chkLabo.isChecked() ||chkTruck.isChecked() ||chkSubway.isChecked()) )
				{
					Util.NotifyMessage(RiderInformationNew.this, "알림", "오토기사는 오더보임 여부를(오토/카드)만 설정 가능 합니다.");
					return;
				}
				else if(spDriverType.getSelectedItemPosition()==6 && spFlexType.getSelectedItemPosition()==0  )
				{
					Util.NotifyMessage(RiderInformationNew.this, "알림", "기사 타입이 기타(플렉스) 기사일 경우 차중량을 선택하셔야 합니다.");
					return;
				}
				PST_USER_CID_CHECK();
				break;
				
			case R.id.btnClose:
				finish();
				break;
			}
		}
	};
	
	/**
	 * Default form: work position 4, driver type 0, all premium spinners at position 1, and the
	 * first button of each radio group checked. clearCheck comes before check so each group starts
	 * from a known state.
	 */
	private void InitContent() {
		spWorkGBN.setSelection(4);
		spDriverType.setSelection(0);

		spNormal.setSelection(1);
		spShareNormal.setSelection(1);
		spTruck.setSelection(1);
		spShareTruck.setSelection(1);
		
		rdgType.clearCheck();
		rdgWorking.clearCheck();
		rdgShareGBN.clearCheck();
		rdgType.check(R.id.RadioButton01);
		rdgWorking.check(R.id.RadioButton05);
		rdgShareGBN.check(R.id.RadioButton09);
		
		// The bank, account-number and account-holder fields in shared DATA are emptied, so a new
		// registration does not carry values left by earlier use.
		CustomerListClass.DATA.sBank_name = "";
		CustomerListClass.DATA.sAccount_no = "";
		CustomerListClass.DATA.sAcc_name = "";
	}
	
	/**
	 * Turns a spinner's selected position into the code the insert packet expects. Any position
	 * without a branch returns "3"; for example, spWorkGBN at position 2 or spDriverType at
	 * position 4 both send "3".
	 */
	private String GetGBN(View v) {
		String result = "3"; // 아무것도 체크되지 않았을 경우 그외라고 보면 됨
		
		switch (v.getId()) {
			case R.id.spWorkGBN:
				if (spWorkGBN.getSelectedItemPosition() == 0)
					result = "1"; // 총판
				else if (spWorkGBN.getSelectedItemPosition() == 1)
					result = "2"; // 지사
				else if (spWorkGBN.getSelectedItemPosition() == 3)
					result = "4";
				else if (spWorkGBN.getSelectedItemPosition() == 4)
					result = "5"; // 기사
				break;
			case R.id.spDriverType:
				if (spDriverType.getSelectedItemPosition() == 0)
					result = "1"; // 오토
				else if (spDriverType.getSelectedItemPosition() == 1)
					result = "2"; // 다마스
				else if (spDriverType.getSelectedItemPosition() == 2)
					result = "4"; // 트럭
				else if (spDriverType.getSelectedItemPosition() == 3)
					result = "5"; // 라보
				else if (spDriverType.getSelectedItemPosition() == 5)
					result = "6"; // 벤
				else if (spDriverType.getSelectedItemPosition() == 6)
					result = "7"; // 기타
				break;
			// Weight, auto-load and flex-type spinners send the displayed item text itself rather
			// than a mapped code.
			case R.id.spDriverWeight:
				result = spDriverWeight.getSelectedItem().toString();
				break;	
			case R.id.spAutoJim:
				result = spAutoJim.getSelectedItem().toString();
				break;
			case R.id.spFlexType:
				result = spFlexType.getSelectedItem().toString();
				break;
			// Car-kind positions map to codes that are not sequential. Position 0 sends an empty
			// string, position 4 sends "09", position 5 starts the "01" to "08" run, and position
			// 13 jumps to "11".
			case R.id.spCarJonge:
				if (spCarJonge.getSelectedItemPosition() == 0)
					result = "";
				else if (spCarJonge.getSelectedItemPosition() == 1)
					result = "10";
				else if (spCarJonge.getSelectedItemPosition() == 2)
					result = "15";
				else if (spCarJonge.getSelectedItemPosition() == 3)
					result = "20";
				else if (spCarJonge.getSelectedItemPosition() == 4)
					result = "09";
				else if (spCarJonge.getSelectedItemPosition() == 5)
					result = "01"; // 카고1/2톤
				else if (spCarJonge.getSelectedItemPosition() == 6)
					result = "02"; // 카고3/4톤
				else if (spCarJonge.getSelectedItemPosition() == 7)
					result = "03"; // 카고5톤
				else if (spCarJonge.getSelectedItemPosition() == 8)
					result = "04"; // 카고8톤
				else if (spCarJonge.getSelectedItemPosition() == 9)
					result = "05"; // 카고11톤
				else if (spCarJonge.getSelectedItemPosition() == 10)
					result = "06"; // 카고14톤
				else if (spCarJonge.getSelectedItemPosition() == 11)
					result = "07"; // 카고17톤
				else if (spCarJonge.getSelectedItemPosition() == 12)
					result = "08"; // 카고18톤 이상

				else if (spCarJonge.getSelectedItemPosition() == 13)
					result = "11"; // 윙바디 1.4톤
				else if (spCarJonge.getSelectedItemPosition() == 14)
					result = "12"; // 윙바디 2.5톤  
				else if (spCarJonge.getSelectedItemPosition() == 15)
					result = "14"; // 윙바디 5.0톤 
				else if (spCarJonge.getSelectedItemPosition() == 16)
					result = "16"; // 윙바디 8.0톤 
				else if (spCarJonge.getSelectedItemPosition() == 17)
					result = "17"; // 윙바디 11.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 18)
					result = "18"; // 윙바디 18.0톤

				else if (spCarJonge.getSelectedItemPosition() == 19)
					result = "19"; // 리어/윙 1.4톤
				else if (spCarJonge.getSelectedItemPosition() == 20)
					result = "21"; // 리어/윙 2.5톤  
				else if (spCarJonge.getSelectedItemPosition() == 21)
					result = "22"; // 리어/윙 5.0톤 
				else if (spCarJonge.getSelectedItemPosition() == 22)
					result = "23"; // 리어/윙 8.0톤 
				else if (spCarJonge.getSelectedItemPosition() == 23)
					result = "24"; // 리어/윙 11.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 24)
					result = "25"; // 리어/윙 18.0톤  

				else if (spCarJonge.getSelectedItemPosition() == 25)
					result = "26"; // 냉장 1.4톤  
				else if (spCarJonge.getSelectedItemPosition() == 26)
					result = "27"; // 냉장 2.5톤  
				else if (spCarJonge.getSelectedItemPosition() == 27)
					result = "28"; // 냉장 5.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 28)
					result = "29"; // 냉장 8.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 29)
					result = "30"; // 냉장 11.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 30)
					result = "31"; // 냉장 14.0톤  
				else if (spCarJonge.getSelectedItemPosition() == 31)
					result = "32"; // 냉장 합카

				else if (spCarJonge.getSelectedItemPosition() == 32)
					result = "33"; // 카톨릭 돌핀
				else if (spCarJonge.getSelectedItemPosition() == 33)
					result = "34"; // 카톨릭 화물 
				break;			
				
			case R.id.Spinner01:
				if (spNormal.getSelectedItemPosition() == 0)
					result = "1";
				break;
				
			case R.id.Spinner02:
				if (spShareNormal.getSelectedItemPosition() == 0)
					result = "1";
				break;
				
			case R.id.Spinner03:
				if (spTruck.getSelectedItemPosition() == 0)
					result = "1";
				break;
			
			case R.id.Spinner04:
				if (spShareTruck.getSelectedItemPosition() == 0)
					result = "1";
				break;				
		} 

		return result;
	}
	
	/**
	 * Returns "Y" only when the given checkbox is one of the handled IDs and is checked. Any other
	 * view returns "N".
	 */
	private String GetChecked(View v) {
		String result = "N";
		
		switch (v.getId()) {
			case R.id.chkAuto:
				if (chkAuto.isChecked())
					result = "Y";			
				break;
			
			case R.id.chkDamas:				
				if (chkDamas.isChecked())
					result = "Y";
				break;
				
			case R.id.chkVan:				
				if (chkVan.isChecked())
					result = "Y";
				break;
				
			case R.id.chkLabo:				
				if (chkLabo.isChecked())
					result = "Y";
				break;
				
			case R.id.chkTruck:				
				if (chkTruck.isChecked())
					result = "Y";
				break;
				
			case R.id.chkCard:				
				if (chkCard.isChecked())
					result = "Y";
				break;
				
			case R.id.chkSubway:				
				if (chkSubway.isChecked())
					result = "Y";
				break;
			case R.id.chkFlex:				
				if (chkFlex.isChecked())
					result = "Y";
				break;				
			case R.id.chkInvoice:				
				if (chkInvoice.isChecked())
					result = "Y";
				break;
			case R.id.chkInsu:				
				if (chkInsu.isChecked())
					result = "Y";
				break;
			case R.id.chkNotIndividual:				
				if (chkNotIndividual.isChecked())
					result = "Y";
				break;				
		}
		return result;
	}
	
	/**
	 * Radio button IDs from all three groups share one switch. A group with nothing checked passes
	 * -1, which falls through to "99"; buttons 01 and 05 both give "1", 02 and 08 both give "5".
	 */
	private String GetRadioButton(int value) {
		String result = "99";
		switch (value) {
		case R.id.RadioButton01:
	    	result = "1";
	    	break;
	    case R.id.RadioButton02:
	    	result = "5";
	    	break;
	    case R.id.RadioButton03:
	    	result = "3";
	    	break;
	    case R.id.RadioButton04:
	    	result = "7";
	    	break;
	    case R.id.RadioButton05:
	    	result = "1";
	    	break;
	    case R.id.RadioButton06:
	    	result = "3";
	    	break;	    
	    case R.id.RadioButton08:
	    	result = "5";
	    	break;
	    case R.id.RadioButton09:
	    	result = "Y";
	    	break;
	    case R.id.RadioButton10:
	    	result = "N";
	    	break;
	    	
		}
		return result;
	}
	
	/**
	 * The service is unbound only while bound, and bound is cleared first so the connection is not
	 * unbound twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(bound)
		{
			bound = false;
			unbindService(connection);
		}
		if(receiver != null)
		{
			unregisterReceiver(receiver);
		}
	}	
	
	/**
	 * Starts the resident-number path: after both local checks pass, it sends sub type 159 with
	 * the number and the name. The reply goes to PST_GET_USER_JUMIN_CHECK_RECV.
	 */
	private void PST_GET_USER_JUMIN_CHECK() {

		if (DataCheck() == false)
			return;	
		if (ShareConfigCheck() == false)
			return;			
		// processingOn is called before each send. In this class, only the group share reply calls
		// processingOff.
		CustomerListClass.DATA.processingOn();
		try {
            SendPacket pkt = new SendPacket();

            pkt.AddType(101, 159);
            pkt.AddString(etJuminNumber.getText().toString());
            pkt.AddString(etJuminName.getText().toString());
            pkt.AddRowDelimiter();
            pkt.Commit();

            service.DataSend(pkt, "RIDERINFORMATION");
		} catch(Exception e) {

		}
	}
	
	private void PST_GET_USER_JUMIN_CHECK_RECV(RecvPacket pkt) {

        // Split with limit -1 keeps empty trailing fields, so recv[0] exists even for an empty
        // command.
        String[] recv = pkt.COMMAND.split("\u0018", -1);
		// "N" leads to the HTTP identity lookup; any other reply goes straight to the CID check.
		if(recv[0].compareTo("N") == 0){
			String str = "";
			String urlStr = "";

			try {
				// The name is URL-encoded as EUC-KR. If encoding throws, str stays empty and the
				// name parameter is sent blank. The number is appended without encoding.
				str = URLEncoder.encode(etJuminName.getText().toString(), "euc-kr");
			} catch (Exception e) {

			}

			urlStr = "http://" + DEFINE.host("nc.auth.example") + "/nc.php?";
			urlStr += "name="+str+"&jumin="+etJuminNumber.getText().toString();

			Run_UserAuth(urlStr);
		} else {
			PST_USER_CID_CHECK();
		}
	}
	
	/**
	 * Sends sub type 160 with number, name, center code and user name. Only ShareConfigCheck runs
	 * here, because DataCheck already passed at the start of this path.
	 */
	private void PST_INSERT_USER_JUMIN_NO() {
		if (ShareConfigCheck() == false)
			return;
		CustomerListClass.DATA.processingOn();
		try {
            SendPacket pkt = new SendPacket();

            pkt.AddType(101, 160);
            pkt.AddString(etJuminNumber.getText().toString());
            pkt.AddString(etJuminName.getText().toString());
            pkt.AddString(CustomerListClass.DATA.CC.ccCode);
            pkt.AddString(CustomerListClass.DATA.UserInfo.UserName);
            pkt.AddRowDelimiter();
            pkt.Commit();

            service.DataSend(pkt, "RIDERINFORMATION");
		} catch(Exception e) {

		}
	}
	
	private void PST_INSERT_USER_JUMIN_NO_RECV(RecvPacket pkt) {
		String[] recv = pkt.COMMAND.split("\u0018", -1);
		// On "Y" the chain continues: an empty caller ID goes straight to the insert, and a
		// non-empty one is checked first. Any other reply text is shown to the user.
		if(recv[0].compareTo("Y") == 0) {
			if(etCallerID.getText().toString().equals("")) {
				PST_GET_RIDER_INSERT();
			} else {
				PST_USER_CID_CHECK();
			}
		} else {
			Util.DisplayString(RiderInformationNew.this, recv[0]);
		}
	}
	
	/**
	 * Sends sub type 158 with the caller ID, even an empty one. It re-runs both local checks
	 * because Save and the resident-number path both enter here.
	 */
	private void PST_USER_CID_CHECK() {		
		if (DataCheck() == false)
			return;		
		if (ShareConfigCheck() == false)
			return;			
		CustomerListClass.DATA.processingOn();
		try {
            SendPacket pkt = new SendPacket();

            pkt.AddType(101, 158);
            pkt.AddString(etCallerID.getText().toString());
            pkt.AddRowDelimiter();
            pkt.Commit();

            service.DataSend(pkt, "RIDERINFORMATION");
		} catch(Exception e) {

		}
	}
	
	private void PST_GET_USER_CID_CHECK_RECV(RecvPacket pkt) {

        String[] recv = pkt.COMMAND.split("\u0018", -1);
		// "N" means no existing record for the caller ID, so registration proceeds. Otherwise the
		// server's first field is displayed.
		if(recv[0].compareTo("N") == 0){
			// CID 없음, 기사등록 진행
			PST_GET_RIDER_INSERT();
		} else {
			Util.DisplayString(RiderInformationNew.this, recv[0]);
		}
	}
	
	/**
	 * Builds the insert packet (sub type 162). The server reads fields by position, so their
	 * order, including the empty and "N" fillers, must stay as written; inserting or removing a
	 * field shifts every field after it.
	 */
	private void PST_GET_RIDER_INSERT() {
		if (DataCheck() == false)
			return;
		if (ShareConfigCheck() == false)
			return;			
		CustomerListClass.DATA.processingOn();
		try {
            SendPacket pkt = new SendPacket();

            pkt.AddType(101, 162);
            pkt.AddString(CustomerListClass.DATA.UserInfo.mCode);
            pkt.AddString(CustomerListClass.DATA.CC.ccCode);
            pkt.AddString(GetGBN(spWorkGBN)); //근무자구분
            pkt.AddString(etID.getText().toString()); //아이디
            pkt.AddString(etPassword.getText().toString()); //비번
            pkt.AddString(etRiderName.getText().toString()); //성명
            pkt.AddString(etCellphone.getText().toString()); //핸드폰
            pkt.AddString(etCallerID.getText().toString()); //CID
            pkt.AddString(GetRadioButton(rdgType.getCheckedRadioButtonId()));
            pkt.AddString(GetRadioButton(rdgWorking.getCheckedRadioButtonId()));
            pkt.AddString(GetGBN(spDriverType)); //차종
            pkt.AddString("");
            pkt.AddString(GetChecked(chkAuto)); //자동 ? Y N
            pkt.AddString(GetChecked(chkDamas)); //다마스 ? Y N
            pkt.AddString(GetChecked(chkVan)); //벤 ? Y N
            pkt.AddString(GetChecked(chkLabo)); //라보 ? Y N
            pkt.AddString(GetChecked(chkTruck)); //트럭 ? Y N
            pkt.AddString(GetChecked(chkCard)); //카드 ? Y N
            pkt.AddString(GetChecked(chkSubway)); //지하철 ? Y N
            pkt.AddString(etNormal.getText().toString()); //일반배차 프리미엄값
            pkt.AddString(GetGBN(spNormal)); //일반배차 프리미엄선택
            pkt.AddString(etShareNormal.getText().toString()); //공유배차 프리미엄값
            pkt.AddString(GetGBN(spShareNormal)); //공유배차 프리미엄선택
            pkt.AddString(etTruck.getText().toString()); //트럭 프리미엄
            pkt.AddString(GetGBN(spTruck)); //트럭 프리미엄선택
            pkt.AddString(etShareTruck.getText().toString()); //공유트럭 프리미엄
            pkt.AddString(GetGBN(spShareTruck)); //공유트럭 프리미엄선택
            pkt.AddString(etAllocMinute.getText().toString()); //일명시간
            pkt.AddString(etAllocCount.getText().toString()); //일명건수
            pkt.AddString(etShareMinute.getText().toString()); //공유시간
            pkt.AddString(etShareCount.getText().toString()); //공유건수
            pkt.AddString(GetRadioButton(rdgShareGBN.getCheckedRadioButtonId())); //공유완료 선택
            pkt.AddString(CustomerListClass.DATA.UserInfo.uCode);
            pkt.AddString(etJiibAmt.getText().toString()); // 지입금
            pkt.AddString(etJiibDate.getText().toString()); // 계약일
            pkt.AddString(etJuminName.getText().toString());
            pkt.AddString(etJuminNumber.getText().toString());
            // Only one size field is sent, chosen by driver type. Position 0 sends the auto-load
            // item, 6 sends the flex item, and any other position sends the weight item; the
            // hidden spinners were reset to 0 by the type listener.
            if(spDriverType.getSelectedItemPosition()==0)	pkt.AddString(GetGBN(spAutoJim));	// 오토짐 크기
            else if(spDriverType.getSelectedItemPosition()==6)	pkt.AddString(GetGBN(spFlexType));	// 플렉스 타입
            else	pkt.AddString(GetGBN(spDriverWeight));	// 차 중량
            pkt.AddString(GetGBN(spCarJonge));	// 지입사용시 지입 차량 종류
            pkt.AddString(GetChecked(chkNotIndividual));	// 비개인차량
            pkt.AddString("N");
            pkt.AddString("N");
            pkt.AddString("N");
            pkt.AddString("N");
            pkt.AddString(CustomerListClass.DATA.sBank_name); //은행
            pkt.AddString(CustomerListClass.DATA.sAccount_no); //계좌번호
            pkt.AddString(CustomerListClass.DATA.sAcc_name); //예금주
            pkt.AddString("N");
            pkt.AddString("N");
            pkt.AddString(GetChecked(chkFlex));
            pkt.AddRowDelimiter();
            pkt.Commit();

            service.DataSend(pkt, "RIDERINFORMATION");
        } catch(Exception e) {

        }
	}
	
	/**
	 * Result codes from the first field: "0" registered (closes the screen), "3" duplicate user
	 * ID, "4" duplicate CID, and anything else is a generic failure.
	 */
	private void PST_GET_USER_INSERT_RECV(RecvPacket pkt) {

        String[] recv = pkt.COMMAND.split("\u0018", -1);
		if(recv[0].compareTo("0") == 0) {
			Util.DisplayString(RiderInformationNew.this, "등록 완료하였습니다");
			finish();
		} else if(recv[0].compareTo("3") == 0) {
			Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "사용자 ID 중복 입니다");
		} else if(recv[0].compareTo("4") == 0) {
			Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "사용자 CID 중복입니다");
		} else {
			Util.DisplayString(RiderInformationNew.this, "등록 실패하였습니다");
		}
	}	
	
	/**
	 * Opens the RiderRecharge activity on top of this screen.
	 */
	private void DisplayRechargeWindow()
	{
        Intent intent = new Intent(this, RiderRecharge.class);
        startActivity(intent);
	}
	
	/**
	 * Sends sub type 135 with the user's group ID. It is called from onServiceConnected, so it is
	 * the first request once the service is available.
	 */
	private void PST_GET_GROUP_SHARE_ENV() {
		CustomerListClass.DATA.processingOn();
		try {
            SendPacket pkt = new SendPacket();

            pkt.AddType(101, 135);
            pkt.AddString(CustomerListClass.DATA.UserInfo.Group_ID);
            pkt.AddRowDelimiter();
            pkt.Commit();

            service.DataSend(pkt, "RIDERINFORMATION");
		} catch(Exception e) {

		}
	}
	
	private void PST_GET_GROUP_SHARE_ENV_RECV(RecvPacket pkt) {

		CustomerListClass.DATA.processingOff();
        String[] recv = pkt.COMMAND.split("##\u0018");
		if(recv.length < 1 || recv[0].length() < 1) {
			Util.DisplayString(RiderInformationNew.this, "그룹 환경 설정을 가져오지 못 했습니다");
			finish();
			return;
		}
		

		for(int nIndex = 0; nIndex < recv.length; nIndex++) {
			String[] inf = recv[nIndex].split("\u0018", -1);
			GroupShareTime = inf[0];
			GroupShareCount = inf[1];
		}
	}

	/**
	 * ID (trimmed, so spaces alone fail) and name are always required. Cellphone and resident
	 * number are required only when work position is 4; focus moves to the first missing field.
	 */
	private boolean DataCheck()
	{
		int nPos = spWorkGBN.getSelectedItemPosition();		
		if(etID.getText().toString().trim().length() < 1) {
			Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "필수 입력 항목이 누락되었습니다");
			etID.requestFocus();
			return false;
		}	
		
		if(etRiderName.getText().toString().length() <1)
		{
			Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "필수 입력 항목이 누락되었습니다");
			etRiderName.requestFocus();
			return false;
		}

		if(nPos == 4)
		{			
			if(etCellphone.getText().toString().length() <1)
			{
				Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "필수 입력 항목이 누락되었습니다");
				etCellphone.requestFocus();
				return false;
			}
			
			if(etJuminNumber.getText().toString().length() <1)
			{
				Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "필수 입력 항목이 누락되었습니다");
				etJuminNumber.requestFocus();
				return false;
			}
		}			
		return true;
	}
	/**
	 * Return codes: 2 if shorter than 6, 3 if longer than 20, 5 if every character parses as a
	 * digit, 4 if every character equals the first, and 0 otherwise. Digits are checked first, so
	 * "111111" gives 5 and "aaaaaa" gives 4.
	 */
	private int Check_Password(String pwd) { //비밀번호 자리수 체크
		int err = 0;
		int error_type = 0;
		int max_same_char = 0;

		if (pwd.length() < 6)  return 2;
		if (pwd.length() > 20) return 3;


		for (int index = 0; index < pwd.length(); index++) {
			try {
				Integer.parseInt(pwd.charAt(index)+"");
			} catch (Exception e) {
				err++;
			}

			// Counts characters equal to the first one; the first character counts itself. A count
			// equal to the length means the whole password is one repeated character.
			if (pwd.charAt(0) == pwd.charAt(index)) max_same_char += 1;
		}

		if (err==0) error_type = 5; //숫자로만 된 문자열인 경우
		else if(pwd.length() == max_same_char)	error_type = 4;
		else	error_type = 0;
		return error_type;

	}
	/**
	 * Returns false only from the password rules. A password equal to the ID is always rejected;
	 * length and content rules apply only when work position is not 4, so that position accepts
	 * any other password.
	 */
	private boolean ShareConfigCheck()
	{
		if(etPassword.getText().toString().equals(etID.getText().toString()))
		{
			Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "아이디와 비밀번호는 동일하게 사용할수 없습니다!!!.");
			return false;
		}
		
		if(etPassword.getText().toString().length()<6)
		{
			if(spWorkGBN.getSelectedItemPosition() != 4)
			{
				Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "비밀번호를 6자리 이상 입력 해주세요.");
				etPassword.requestFocus();
				return false;
			}
		}
		else
		{
			if(spWorkGBN.getSelectedItemPosition() != 4)
			{
				// 3 = 비밀번호 20자 초과, 4 = 같은 문자로만 된 비밀번호 ex) 33333333, aaaaa, 5 = 숫자로만 된 비밀번호 ex) 111111111111
				int err_num = Check_Password(etPassword.getText().toString());
				if(err_num==3)
				{
					Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "비밀번호를 20자이하로 입력하십시요!!!.");
					return false;
				}
				else if(err_num==4)
				{
					Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "비밀번호를 동일한문자로 설정할수 없습니다.!!!.");
					return false;
				}
				else if(err_num==5)
				{
					Util.NotifyMessage(RiderInformationNew.this, "등록 오류", "문자를 포함하여 설정하십시요!!!.");
					return false;
				}
			}

		}

		if(CustomerListClass.DATA.UserInfo.Group_ID.compareTo("WOORI") == 0
				|| CustomerListClass.DATA.UserInfo.Group_ID.compareTo("PRIRIMEX") == 0
				|| CustomerListClass.DATA.UserInfo.Group_ID.compareTo("MP") == 0
				|| CustomerListClass.DATA.UserInfo.Group_ID.compareTo("HANA") == 0 ){
			try {
				Util.ParseInt(etShareMinute.getText().toString(), 0);
			} catch(Exception e) {

			}

			try {
				Util.ParseInt(etShareCount.getText().toString(), 0);
			} catch(Exception e) {

			}
		}		
		return true;
	}
	
	/**
	 * Performs the HTTP identity lookup. A body of "1" (after removing newlines) continues to the
	 * resident-number insert; anything else shows an auth-failure dialog. It returns true whenever
	 * a body was read, whether or not auth succeeded.
	 */
	public boolean Run_UserAuth(String urlStr)
	{
		String[] temp = new String[1];		
		boolean ok = Response(urlStr, temp);
		if(ok)
		{
			String authcode = temp[0];
			// convertStreamToString adds "\n" after every line, so a one-line reply "1" arrives as
			// "1\n" and must be stripped before comparing.
			authcode = authcode.replaceAll("\n", "");
			
			if(authcode.equals("1")) { //인증성공	
				PST_INSERT_USER_JUMIN_NO();
			} else { //인증실패
				Util.NotifyMessage(RiderInformationNew.this, "인증 실패", "사용자 인증 실패하였습니다. 이름 및 주민번호를 확인해 주십시오.");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Runs synchronously in the caller. Spaces become %20, then each non-loopback address of each
	 * network interface is tried as the local bind address until one request returns an entity.
	 */
	public boolean Response(String urlStr, String[] temp)
	{
		String encode = urlStr.replaceAll(" ", "%20");
		int timeoutConnection = 2500;
        int timeoutSocket = 2500;
        
        try
        {
	        Enumeration enumInterface = NetworkInterface.getNetworkInterfaces(); //네트워크 인터페이스 목록
		    while(enumInterface.hasMoreElements())
		    {
		    	NetworkInterface nif = (NetworkInterface) enumInterface.nextElement();
		    	Enumeration enumIpAddress = nif.getInetAddresses();
		    	while(enumIpAddress.hasMoreElements())
		    	{
		    		InetAddress localAddress = (InetAddress) enumIpAddress.nextElement();
		    		if(!localAddress.isLoopbackAddress())
		    		{
		    			try{
				            // A fresh client is built per address with 2500 ms connect and read
				            // timeouts, HTTP/1.1, and no Expect-continue. The local address is set
				            // on both the client and the request so the route leaves from that
				            // address.
				            HttpClient httpClient = new DefaultHttpClient();
		    			    httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		    			    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutConnection);
		    			    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);
		    			    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		    			    httpClient.getConnectionManager().closeIdleConnections(timeoutSocket, TimeUnit.MILLISECONDS);
		    			    httpClient.getParams().setParameter(ConnRoutePNames.LOCAL_ADDRESS, localAddress); //로컬 주소 바인드                   
		
			            	HttpGet httpRequest = new HttpGet(encode);
			            	httpRequest.getParams().setParameter(ConnRoutePNames.LOCAL_ADDRESS, localAddress);
			            										            	
			            	HttpResponse httpResponse = httpClient.execute(httpRequest);
			            	HttpEntity httpEntity = httpResponse.getEntity();
		
			            	// The first response with a body fills temp[0] and returns true. A
			            	// response without an entity, or an exception, moves on to the next
			            	// address; if every address fails, the method returns false.
			            	if(httpEntity != null) {
			            	    InputStream instream = httpEntity.getContent();
			            	    temp[0] = convertStreamToString(instream);
			            	    instream.close();
	
			            	    return true;
			            	}
	
			        	} catch(Exception e)
			        	{
			        		System.out.println("catch error");
			        	}
            		}
            	}
            }
        }catch(Exception e) 
        {
        	
        }

		return false;
	}
	
	public String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the BufferedReader.readLine()
         * method. We iterate until the BufferedReader return null which means
         * there's no more data to read. Each line will appended to a StringBuilder
         * and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // No charset is given to the reader, so the platform default decodes the body.
        StringBuilder sb = new StringBuilder();
 
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
        	System.out.println("catch error");
        } finally {
            try {
                // The stream is always closed in finally, even after a read error; text read
                // before the error is still returned.
                is.close();
            } catch (IOException e) {
            	System.out.println("catch error");
            }
        }        
        return sb.toString();
    }

	
	/**
	 * Builds the center list for the spinner. The code in the first of each 13-entry record is
	 * compared with the current center code to choose the default; a trailing partial record is
	 * ignored by the integer division.
	 */
	private void SpCallCenterNameUpdate() {
		int nDefaultCC = 0;
		int nIndex = 0;
		// For example, a list of 39 entries gives 3 centers whose codes sit at 0, 13 and 26. If
		// none matches, position 0 is selected.
		String[] arCenter = new String[CustomerListClass.DATA.CallcenterList.length/13];
		for(nIndex = 0; nIndex < CustomerListClass.DATA.CallcenterList.length/13; nIndex++) {
			arCenter[nIndex] = CustomerListClass.DATA.CallcenterList[nIndex*13];
			
			if(arCenter[nIndex].compareTo(CustomerListClass.DATA.CC.ccCode) == 0)
				nDefaultCC = nIndex;
		}
		
		Spinner SpCallcenterList = (Spinner)findViewById(R.id.spCallcenterList);
		// Displayed names come from CallcenterNameList, so its order must match the 13-entry
		// records that the selection listener indexes by idx*13.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				CustomerListClass.DATA.CallcenterNameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpCallcenterList.setAdapter(adapter);
		SpCallcenterList.setPrompt("콜센터");
		SpCallcenterList.setSelection(nDefaultCC);		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {		
		switch(id) {
		   // Dialog 6 is the date picker, opened at the stored date. The picker takes a 0-based
		   // month, so 1 is subtracted from the 1-based mMonth.
		   case 6:
			   return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mDateSetListener, mYear, mMonth-1, mDay);
			   
		   default:
			   return null;
		}
	}
	
	/**
	 * Stores the picked date with the month made 1-based. Picking March gives monthOfYear 2, which
	 * is stored as 3.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() { 
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {			 
			mYear = year;  
		   mMonth = monthOfYear + 1;  
		   mDay = dayOfMonth;
		   
		   updateDayDisplay();
		}
	};
	
	/**
	 * Writes the date as year-month-day joined with "-", with month and day passed through
	 * Util.pad.
	 */
	private void updateDayDisplay() {
		if(bFrGbn) {
			tvFrday.setText(new StringBuilder().append(mYear).append("-").append(Util.pad(mMonth)).append("-").append(Util.pad(mDay)));
		} else {
			tvToday.setText(new StringBuilder().append(mYear).append("-").append(Util.pad(mMonth)).append("-").append(Util.pad(mDay)));
		}
	}

	/**
	 * Dispatches each reply by SUB_TYPE to the handler for the request that was sent; sub types
	 * without a case are ignored. The packet is read from the "DATA" extra.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Util.isEquals(intent.getAction(), "RIDERINFORMATION")) {
				RecvPacket pkt = intent.getExtras().getParcelable("DATA");

                switch(pkt.SUB_TYPE) {
                    case 135:   //그룹의 공유환경 데이터 가져오기
                        PST_GET_GROUP_SHARE_ENV_RECV(pkt);
                        break;

                    case 158:   //CID 체크
                        PST_GET_USER_CID_CHECK_RECV(pkt);
                        break;

                    case 159:   //주민번호 체크
                        PST_GET_USER_JUMIN_CHECK_RECV(pkt);
                        break;

                    case 160:   //주민번호 등록
                        PST_INSERT_USER_JUMIN_NO_RECV(pkt);
                        break;

                    case 162:   //기사 등록
                        PST_GET_USER_INSERT_RECV(pkt);
                        break;
                }
			}
		}
	}
	
	/**
	 * Enables or disables the order-visibility boxes for a driver-type position. Disabled boxes
	 * are also unchecked and drawn in the light color, so nothing hidden is sent as "Y"; position
	 * 5 has no case and keeps the previous state.
	 */
	private void setOrderVisibleCheckBox(int nPos){		
		switch(nPos)
		{
			case 0:
				//오토
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				chkDamas.setEnabled(false);
				chkDamas.setChecked(false);
				chkDamas.setTextColor(getResources().getColor(R.color.black_light_50));
				chkVan.setEnabled(false);
				chkVan.setChecked(false);
				chkVan.setTextColor(getResources().getColor(R.color.black_light_50));
				chkLabo.setEnabled(false);
				chkLabo.setChecked(false);
				chkLabo.setTextColor(getResources().getColor(R.color.black_light_50));
				chkTruck.setEnabled(false);
				chkTruck.setChecked(false);
				chkTruck.setTextColor(getResources().getColor(R.color.black_light_50));
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				break;
			case 1:
				//다마스
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				chkDamas.setEnabled(true);
				chkDamas.setTextColor(getResources().getColor(R.color.black));
				// For one specific group ID, the Damas type may also enable the Van box; other
				// groups have it disabled and unchecked.
				if(CustomerListClass.DATA.UserInfo.Group_ID.equals("DGS")){
					chkVan.setEnabled(true);
					chkVan.setTextColor(getResources().getColor(R.color.black));
				}else{
					chkVan.setEnabled(false);
					chkVan.setChecked(false);
					chkVan.setTextColor(getResources().getColor(R.color.black_light_50));
				}
				chkLabo.setEnabled(false);
				chkLabo.setChecked(false);
				chkLabo.setTextColor(getResources().getColor(R.color.black_light_50));
				chkTruck.setEnabled(false);
				chkTruck.setChecked(false);
				chkTruck.setTextColor(getResources().getColor(R.color.black_light_50));
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				break;
			case 2:
				//트럭
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				chkDamas.setEnabled(true);
				chkDamas.setTextColor(getResources().getColor(R.color.black));
				chkVan.setEnabled(true);
				chkVan.setTextColor(getResources().getColor(R.color.black));
				chkLabo.setEnabled(true);
				chkLabo.setTextColor(getResources().getColor(R.color.black));
				chkTruck.setEnabled(false);
				chkTruck.setChecked(false);
				chkTruck.setTextColor(getResources().getColor(R.color.black_light_50));
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				break;
			case 3:
				//라보
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				chkDamas.setEnabled(true);
				chkDamas.setTextColor(getResources().getColor(R.color.black));
				chkLabo.setEnabled(true);
				chkLabo.setTextColor(getResources().getColor(R.color.black));
				chkVan.setEnabled(false);
				chkVan.setChecked(false);
				chkVan.setTextColor(getResources().getColor(R.color.black_light_50));
				chkTruck.setEnabled(false);
				chkTruck.setChecked(false);
				chkTruck.setTextColor(getResources().getColor(R.color.black_light_50));
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				break;
			case 4:
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				chkDamas.setEnabled(true);
				chkDamas.setTextColor(getResources().getColor(R.color.black));
				chkLabo.setEnabled(true);
				chkLabo.setTextColor(getResources().getColor(R.color.black));
				chkVan.setEnabled(true);
				chkVan.setTextColor(getResources().getColor(R.color.black));
				chkTruck.setEnabled(true);
				chkTruck.setTextColor(getResources().getColor(R.color.black));	
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				break;
			case 6:
				//기타
				chkAuto.setEnabled(true);
				chkAuto.setTextColor(getResources().getColor(R.color.black));
				// Damas stays enabled but drawn light here; the flex-type listener sets its
				// checked and enabled state from the flex selection.
				chkDamas.setEnabled(true);
				chkDamas.setTextColor(getResources().getColor(R.color.black_light_50));
				chkVan.setEnabled(false);
				chkVan.setChecked(false);
				chkVan.setTextColor(getResources().getColor(R.color.black_light_50));
				chkLabo.setEnabled(false);
				chkLabo.setChecked(false);
				chkLabo.setTextColor(getResources().getColor(R.color.black_light_50));
				chkTruck.setEnabled(false);
				chkTruck.setChecked(false);
				chkTruck.setTextColor(getResources().getColor(R.color.black_light_50));
				chkCard.setEnabled(true);
				chkCard.setTextColor(getResources().getColor(R.color.black));			
				chkSubway.setEnabled(false);
				chkSubway.setChecked(false);
				chkSubway.setTextColor(getResources().getColor(R.color.black_light_50));
				break;
		}		
	}
	
	/**
	 * Binding completes asynchronously. Once connected, the binder is wrapped as the AIDL
	 * interface, bound is set, and the group share request is sent; on disconnect both are
	 * cleared.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
            bound = true;

            PST_GET_GROUP_SHARE_ENV();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
		}
	};
}
