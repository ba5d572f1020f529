package pririmex.elbistab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.elbistab.model.CargoShareDeliveryCancelResponse;
import pririmex.elbistab.model.CargoShareReopenResponse;
import pririmex.elbistab.model.ShortCancelResponse;
import pririmex.elbistab.model.ShortCommonRequest;
import pririmex.elbistab.model.ShortStateQueryItem;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

/**
 * SearchOrder Class
 *
 * Manage Order Information.
 *
 */
public class SearchOrder extends Activity {
	/**
	 * Every cargo-share request below reads mCode, ccCode and status from this row, so it must be
	 * set before any of them is called.
	 */
	private LISTORDER m_SelectedList = null;
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int selector = -1;

	private ShortStateQueryItem shortStateQueryItem;
	private String m_CurrentRequestStatus = "";

	/**
	 * Sends a cargo-share cancel for the selected order. Passing "0" leaves orderNumber unset. On
	 * code "1000" the share update is sent with an empty flag, where reopen and delivery-cancel
	 * send "Z".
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
				                    // Requests unbounded demand, so every emission reaches onNext
				                    // without further request calls.
				                    s.request(Long.MAX_VALUE);
			                    }

			                    @Override
			                    public void onNext(ShortCancelResponse response) {
				                    // Only the first result and its first item are read. If either
				                    // list is empty, nothing happens and no dialog is shown.
				                    if (!response.result.isEmpty() && !response.result.get(0).resultItem.isEmpty()) {
					                    if (response.result.get(0).resultItem.get(0).code.equals("1000")) {
						                    requestUpdateLogiallShare("");
					                    } else {
						                    // 운송중(퀵 M,배)+요청(화물M,배) 상태에서 화물 운송중 + 요청 시 에러 무시
						                    if (m_SelectedList.status.contains("운행") && (shortStateQueryItem.apiState.equals("2") || shortStateQueryItem.apiState.equals("3")) && m_CurrentRequestStatus.equals("40")) { 
						                    } else {
						                    	// With the quick order waiting or cancelled and
						                    	// cargo state "5", the failure is only logged and no
						                    	// dialog is shown.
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
							                    // Every failure not matched by the status and
							                    // apiState cases above is shown to the user as the
							                    // server message.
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
				                    // getCause() may be null, in which case the dialog's first
				                    // line reads "null".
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
	 * Same request shape as the cancel call. On code "1000" the share update is sent with "Z", and
	 * any other code shows the server message.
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
	 * Same request shape and result handling as reopen, including the "Z" flag on code "1000".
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
	 * items is the same list passed to the superclass, so changes to it are visible to both, and
	 * getCount follows it.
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
				// Inflates only when there is no convertView to reuse. Every field below is
				// therefore reassigned on each bind so a recycled row shows no stale data.
				v = li.inflate(R.layout.searchorder, null);
			}

			// A position past the end of items binds an empty LISTORDER instead of throwing.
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
				// Codes "6" and "8" get a "P" prefix, except the "콜패스" status under code "8".
				if(list.StatusCode.compareTo("6") == 0)
					tvStatus.setText("P" + list.status);
				else if(list.StatusCode.compareTo("8") == 0) {
					if(!list.status.equals("콜패스"))
						tvStatus.setText("P" + list.status);
					else tvStatus.setText(list.status);
				}
				else tvStatus.setText(list.status);
				
				// This runs after the block above, so code "0" always ends up with "F" plus the
				// raw status.
				if(list.StatusCode.equals("0"))
					tvStatus.setText("F" + list.status);

			    // The background is chosen from the raw status, not the prefixed text. Each status
			    // and its "G"-prefixed form share a color, "콜패스" gets its own, and anything else
			    // gets white.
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
			    			    
				// Orders whose mCode differs from the logged-in user's show a fixed marker instead
				// of the customer name.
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
				tvMoney.setText(Util.MoneyFormat(list.riderMoney));			
				
				// Only an exact "Y" shows the label; any other value clears the field.
				if(list.mpshare.compareTo("Y") == 0)
					tvMpShare.setText("공유");
				else tvMpShare.setText(""); 
				
				tvRiderMoney.setText(list.total);
				
				if(list.taxGbn.compareTo("Y") == 0)
					tvTaxGbn.setText("발행");
				else tvTaxGbn.setText("");
				
				// Text colors are reset to black on every bind. Without this, a recycled view that
				// was last the selected row would keep white text.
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
				
				// This must stay after the status background and the black reset, because it
				// overrides both for the selected row.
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

				// These views are only ever made visible here. For other sub-group IDs they keep
				// whatever visibility the layout or an earlier bind gave them.
				if(CustomerListClass.DATA.sSubGroupID.compareTo("JUSUN7_LM") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("MP_LOGI") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("BLUE_LG") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB") == 0 || CustomerListClass.DATA.sSubGroupID.compareTo("KJ_SUB2") == 0) {
					tvMpShare.setVisibility(View.VISIBLE);
					LinearLayout16.setVisibility(View.VISIBLE);
				}
			}
			
			return v;
		}
	}

	/**
	 * Maps menu positions 1–8 to status codes, and any other value returns "%". Case 1 returns the
	 * quoted list "'10','20','90'", the same three codes that 2, 7 and 8 return one at a time.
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
	 * Maps positions 1–7 to codes; the numbers skip, so 3 gives "4" and 7 gives "10". Any other
	 * value returns "%".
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


	/**
	 * Routes socket replies to this screen by SUB_TYPE. Sub types not listed are dropped silently.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with any other action are ignored before the extras are read.
			if(Util.isEquals(intent.getAction(), "SEARCHORDER") == false) return;
			// Assumes the intent carries extras with a RecvPacket under "DATA"; no check is made.
			RecvPacket recvPacket = (RecvPacket) intent.getExtras().getParcelable("DATA");
			// Dispatch the received packet by its sub type.
			switch (recvPacket.SUB_TYPE) {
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
				// 116 and 258 share a handler, as do 223 and 272 below.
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
				case 223:
				case 272:
					responseOrderDetail(recvPacket);
					break;
			}
		}
	}
}
