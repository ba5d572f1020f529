package pririmex.elbistab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Arrays;

public class SearchOrder extends Activity
{
	private boolean SetOrderSearchAuto = false;
	private boolean isCargoShareDriveCancel;

	private Handler handler;

	private void InvalidateList()
	{
		m_adapter.notifyDataSetChanged();
	};

	private void PST_SET_STATUS_RECV(RecvPacket pk){
		String divide="\u0018";
		String[] Result = pk.COMMAND.split(divide);
		// "0" in the first field means success; any other value is shown as the failure text.
		if(Result[0].compareTo("0")==0){
			Util.DisplayString(this, "처리 완료 되었습니다");

			// The follow-up request depends on the selected order's StatusCode and on the status
			// just requested ("10", or "20"/"40").
			if(m_SelectedList.StatusCode.equals("5")){
				if(m_CurrentRequestStatus.equals("10")){
					requestOrderDetail(m_SelectedList.seq);
				}
				else if(m_CurrentRequestStatus.equals("20") || m_CurrentRequestStatus.equals("40")){
					requestShortCancel(m_SelectedList.seq);
				}
			}
			else if(m_SelectedList.StatusCode.equals("O")){
				if(m_CurrentRequestStatus.equals("10")){
					if(isCargoShareDriveCancel){
						// The flag is cleared before sending, so a delivery cancel is sent once
						// per set flag. Otherwise the reopen or cancel request is sent.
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

		// The current page is reloaded whether the request succeeded or failed.
		RefreshOrder(nNowPage);
		InvalidateList();

		CustomerListClass.DATA.processingOff();
	}

	private RIDERDETAIL rd;
	private void PST_GET_RIDER_INFO_RECV(RecvPacket pk){
		String starToken="\u0018";
		String[] Result=null;
		Result=pk.COMMAND.split(starToken);

		rd=new RIDERDETAIL();
		// Reads ten fields, indexes 0 to 9. Otherwise every field is blank, so riderType matches
		// neither "3" nor "7" and the weight row is hidden.
		if(Result.length > 2){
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

		// Types "3" and "7" show the weight and car type row. Type "7" also hides car_type_layout.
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
						// Returning false leaves the long click unconsumed.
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
				// Pending 3001 messages are dropped before dialing, the same as in doActionCall.
				// This button has no length check.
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

	private void doActionCall(String telno){
		// Numbers shorter than 7 characters are ignored, and no dialer opens.
		if(telno.length()<7) return;

		Uri uri = Uri.parse("tel:" + telno);
		if(!bAutoGbn) handler.removeMessages(3001);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivityForResult(it, 0);
	}

	public void PST_GET_ORDER_LIST(RecvPacket pk){
		Log.d("on", pk.COMMAND);
		sData = pk.COMMAND.split("\u0018");
		Log.d("on", " Size " + sData.length);

		if(!m_adapter.isEmpty()) m_adapter.clear();

		// An empty first field means no orders. The adapter was already cleared, and BeforeSeq and
		// BeforeStatus keep their previous values.
		if(sData[0].compareTo("")==0){
			Util.DisplayNoData(this);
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
				// Offset 20 is skipped, and offsets 26 and 27 are never read; each record still
				// advances by 28.
				order.riderMCode = sData[idx+21];
				order.mpshare = sData[idx+22];
				order.taxGbn = sData[idx+23];
				order.riderMoney = sData[idx+24];
				order.StatusCode = sData[idx+25];
				idx += 28;

				m_adapter.add(order);

				if(order.status.compareTo("대기")==0 || order.status.compareTo("G대기")==0)
					nStatusCount[0]++;
				else if(order.status.compareTo("접수")==0 || order.status.compareTo("G접수")==0)
					nStatusCount[1]++;
				else if(order.status.compareTo("예약")==0)
					nStatusCount[2]++;
			}

			// After the loop, idx points at the summary fields. With two orders, the loop reads
			// records at 0 and 28 and stops at 56 because 56 + 27 > 61, so total through page
			// count are sData[56] to sData[61].
			String total = sData[idx];
			String accept = sData[idx+1];
			String run = sData[idx+2];
			String complete = sData[idx+3];
			String cancel = sData[idx+4];
			String countText = String.format("접:%s\t\t운:%s\n취:%s\t\t완:%s\t\t총:%s\t", accept, run, cancel, complete, total);
			((TextView)findViewById(R.id.tvOrderCount)).setText(countText);

			// A page count that doesn't parse becomes 1. The current page is pulled back when the
			// result has fewer pages than before.
			nTotalPage = Util.ParseInt(sData[idx+5], 1);
			if(nTotalPage < nNowPage) nNowPage = nTotalPage;
			((TextView)findViewById(R.id.tvPage)).setText(nNowPage + " / " + nTotalPage);
		}

		// notify when a new order appears or the status counts change
		boolean bChanged;
		if(BeforeSeq != null){
			// Sorting is required because binarySearch gives undefined results on an unsorted
			// array. BeforeSeq is rebuilt unsorted in adapter order below, so it must be sorted
			// again on every call.
			Arrays.sort(BeforeSeq);
			bChanged = false;
			for(int j = 0; j < m_adapter.getCount(); j++){
				if(Arrays.binarySearch(BeforeSeq, ((LISTORDER)m_adapter.getItem(j)).seq) < 0){
					bChanged = true;
					break;
				}
			}
			// A count change with an empty list does not count as a change, but a new seq does.
			if((BeforeStatus[0] != nStatusCount[0] || BeforeStatus[1] != nStatusCount[1] || BeforeStatus[2] != nStatusCount[2])
					&& m_adapter.getCount() > 0)
				bChanged = true;
		}
		else{
			// The first list after start always counts as changed.
			bChanged = true;
		}

		if(bChanged) handler.sendEmptyMessage(14000);

		// The list and counts are stored after the check so the next response is compared with
		// this one.
		BeforeSeq = new String[m_adapter.getCount()];
		for(int j = 0; j < m_adapter.getCount(); j++){
			BeforeSeq[j] = ((LISTORDER)m_adapter.getItem(j)).seq;
		}
		BeforeStatus[0] = nStatusCount[0];
		BeforeStatus[1] = nStatusCount[1];
		BeforeStatus[2] = nStatusCount[2];

		CustomerListClass.DATA.processingOff();
	}

	private boolean IsAvailable(String status){
		// Status "30" is the only value refused here.
		if(status.compareTo("30")==0){
			Util.DisplayString(this, "완료 오더는 변경 불가합니다");
			return false;
		}
		return true;
	}

	private void PST_SEND_SEARCH_ORDER(String date,String refreshSEQ,String type,String status,int pageNo){
		CustomerListClass.DATA.processingOn();

		try{
			SendPacket packet=new SendPacket();
			packet.AddType(101, 262);
			packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
			packet.AddString(GetCenterCode());
			packet.AddString(date);
			packet.AddString(refreshSEQ);
			packet.AddString(type);
			packet.AddString(status);
			packet.AddInt(pageNo);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, "SEARCHORDER");
		}catch (Exception e){ }
	}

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

	private LISTORDER m_SelectedList=null;
	private int selector=-1;

	private int nTotalPage=1;
	private int nNowPage=1;

	private void RefreshOrder(int pageNo){
		EditText etSearch=(EditText)findViewById(R.id.etSearch);
		Spinner spinnerOrderSearch=(Spinner)findViewById(R.id.spOrderSearch);
		Spinner spinnerOrderType=(Spinner)findViewById(R.id.spOrderType);

		// Resets the selection so no row index carries over into the reloaded list.
		selector=-1;

		// The date string is mYear followed by mMonth and mDay passed through Util.GetTwoByte.
		PST_SEND_SEARCH_ORDER(mYear + Util.GetTwoByte(mMonth) + Util.GetTwoByte(mDay),etSearch.getText().toString(),GetType(spinnerOrderType.getSelectedItemPosition()),GetGBN(spinnerOrderSearch.getSelectedItemPosition()),pageNo);
	}

	private SocketRecv receiver = new SocketRecv();
	private ISocketAidl service;
	private boolean bound;
	private ServiceConnection connection;
	private ListAdapter m_adapter;
	private String[] sData;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(SetOrderSearchAuto)
			handler.removeMessages(3000);

		// These are the same conditions under which the handlers above remove 3000 and 3001.
		if(!bAutoGbn)
			handler.removeMessages(3001);

		if (bound)
		{
			// The flag is cleared before unbinding so the unbind runs at most once.
			bound = false;
			unbindService(connection);
		}

	    // unregister our receiver
	    if(receiver != null)	unregisterReceiver(receiver);
	}

	private String m_CurrentRequestStatus = "";
	private int[] BeforeStatus = new int[3];

	private String[] BeforeSeq = null;
	private boolean bAutoGbn = true;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 6:
			// DatePickerDialog takes a zero-based month, and mMonth is stored one-based, so a
			// stored 3 opens on index 2.
			return new DatePickerDialog(this, R.style.MyAlertDialogStyle, mDateSetListener, mYear, mMonth-1, mDay);
		}
		return null;
	}

	private void updateDayDisplay() {
		tvToday.setText(new StringBuilder()
			.append(mYear).append("-")
			.append(Util.pad(mMonth))
			.append("-")
			.append(Util.pad(mDay)));

		// CallcenterList is flat, with 13 fields per center and the name at offset 1. Slot 0 holds
		// the "전체" entry, so 26 entries give 3 slots with names from indexes 1 and 14.
		String[] cc_temp = new String[CustomerListClass.DATA.CallcenterList.length/13+1];
		cc_temp[0] = "전체";
		int temp_index = 0;
		for(int i = 1;i < (CustomerListClass.DATA.CallcenterList.length/13)+1;i++){
			cc_temp[i] = CustomerListClass.DATA.CallcenterList[temp_index+1];
			temp_index += 13;
		}
		ShowCallcenter(cc_temp);
	}

	private TextView tvToday;
	private DatePickerDialog.OnDateSetListener mDateSetListener;

	private int mYear;
	private int mMonth;
	private int mDay;
}
