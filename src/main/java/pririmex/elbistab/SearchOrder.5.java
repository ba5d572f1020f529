package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Arrays;

public class SearchOrder extends Activity {
	
	// 통신용 서비스
	private ISocketAidl service;
	
	private ListAdapter m_adapter;
	
	Spinner spOrderSearch;
	
	/**
	 * The order the actions below work on. The status, copy and SMS paths all dereference it, so
	 * it must be set first.
	 */
	private LISTORDER m_SelectedList = null;
	
	private int nTotalPage = 1;
	private int nNowPage = 1;
	
	private boolean bAutoGbn = true;
	
	private String sRiderMobile;
	
	private Handler handler;
	
	public void PST_SET_DRIVER_PANELTY_RECV(RecvPacket ob) {
		// TYPE 105 means the order changed in the meantime, so the current page is reloaded
		// instead of sending the status change.
		if (ob.TYPE == 105) {
			
			Util.NotifyMessage(SearchOrder.this, "알림",  "오더가 변경된 상태입니다.");
			RefreshOrder(nNowPage);
		} else {
			ob.COMMAND.split("\u0018");
			
			// Sends status "10" along with the selected order's current status.
			PST_SEND_SETSTATUS(m_SelectedList.seq , "10", m_SelectedList.status);
		}
	}
	
	private void PST_INSERT_DORDERTODAY_COPY_SEND() {
		try {
			SendPacket ob = new SendPacket();
			ob.AddType(101, 172);
			ob.AddString(m_SelectedList.seq.toString());
			// Declared further down, this field must be set before the send.
			ob.AddString(sCopyStatus);
			ob.AddRowDelimiter();
			ob.Commit();
			
			service.DataSend(ob, "SEARCHORDER");
		} catch (Exception ex) {
			
		}
	}
	
	public void PST_INSERT_DORDERTODAY_COPY_RECV(RecvPacket ob) {
		Toast.makeText(this, "오더가 복사되었습니다.", Toast.LENGTH_SHORT).show();
		
		// The list filter and search text are reset only when a filter other than the first entry
		// is selected.
		if(spOrderSearch.getSelectedItemPosition() != 0) {
			spOrderSearch.setSelection(0);
			EditText etSearch = (EditText)findViewById(R.id.etSearch);
			etSearch.setText("");
		}
	}
	
	private String sCopyStatus = "";
	
	private void PST_GET_ALLOC_SEND_SMS_DATA_SEMD() {
		CustomerListClass.DATA.processingOn();
		
		try {
			SendPacket ob = new SendPacket();
			ob.AddType(101, 245);
			ob.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			ob.AddRowDelimiter();
			ob.Commit();
			
			service.DataSend(ob, "SEARCHORDER");
			
		} catch (Exception ex) {
			
		}
	}
	
	private void PST_GET_ALLOC_SEND_SMS_DATA_RECV(RecvPacket ob) {
		String[] sendData;
		String tempData = ob.COMMAND;
		sendData = tempData.split("\u0018");
		
		// The first field is the remaining SMS count. An unparsable value counts as 0 and stops
		// the send.
		int nValidCount = Util.ParseInt(sendData[0], 0);
		
		if(nValidCount <= 0) {
			Util.NotifyMessage(SearchOrder.this, "SMS 충전수량 부족", "SMS 충전수량이 부족하여 SMS 배차문자를 전송하지 못하였습니다");
			return;
		} else {
			// Because at least 7 characters are required, the three-character prefix check below
			// can always take its substring.
			if(sRiderMobile.length() < 7) {
				Util.NotifyMessage(SearchOrder.this, "휴대전화 정보 오류", "기사님의 휴대전화 정보가 없어서 배차 SMS를 전송하지 못하였습니다!!!");
				return;
			} else {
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
				
				// When auto mode is off, any pending 3001 message is dropped before the SMS list
				// opens.
				if(bAutoGbn == false) {
					handler.removeMessages(3001);
				}
				
				Intent intsms = new Intent(SearchOrder.this, SmsList.class);
				intsms.putExtra("RIDERMOBILE", sRiderMobile);
				intsms.putExtra("ORDERSEQ", m_SelectedList.seq);
				startActivityForResult(intsms, 0);
			}
		}
	}
	
	private void requestSetStatus(String status) {
		CustomerListClass.DATA.processingOn();
		// The server gets both the new status and the converted current status, in that order.
		String oriStatus = Util.convertStatusCode(m_SelectedList.status);
		try {
			SendPacket ob = new SendPacket();
			ob.AddType(101, 258);
			ob.AddString(m_SelectedList.seq);
			ob.AddString(status);
			ob.AddString(oriStatus);
			ob.AddString(CustomerListClass.DATA.UserInfo.UserName);
			ob.AddString(m_SelectedList.needReceipt);
			ob.AddRowDelimiter();
			ob.Commit();
			
			service.DataSend(ob, "SEARCHORDER");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
 	}
	
	private String[] BeforeSeq = null;
	private int[] BeforeStatus = new int[3];
	
	private String[] sData;
	
	/**
	 * Same parsing as PST_GET_ORDER_LIST_NEW. Changes to the field layout must be made in both.
	 */
	private void PST_GET_ORDER_LIST_NEW_1(RecvPacket ob) {
		Log.d("on", ob.COMMAND);
		
		sData = ob.COMMAND.split("\u0018");
		
		Log.d("on", " Size " + sData.length);
		
		if (!m_adapter.isEmpty()) {
			m_adapter.clear();
		}
		
		// An empty reply returns before processingOff and before the snapshot update. The next
		// non-empty list is then compared with the last non-empty one.
		if(sData[0].compareTo("") == 0) {
			Util.DisplayNoData(SearchOrder.this);
			return;
		}
		
		int[] iCount = new int[3];
		
		if(sData != null) {
			if(sData.length > 0) {
				int index = 0;
				
				// Each record uses 32 fields: 29 are stored and three are skipped (one after
				// riderCCCode, two at the end). The loop runs while at least 28 fields remain.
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
					
					// StatusCode "5" gets a "G" prefix. The counts below treat "G" statuses the
					// same as plain ones.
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
				
				// After the records come a trailer of six fields: total, reserve, accept, wait,
				// the count shown under 취, and the page count.
				String total = sData[index++];
				String reserve = sData[index++];
				String accept = sData[index++];
				String wait = sData[index++];
				
				// The order of the arguments matches the labels, not the variable names. For
				// example, reserve fills 접 and wait fills 완.
				String str = String.format("접:%s\t\t운:%s\n취:%s\t\t완:%s\t\t총:%s\t", 
						reserve, accept, sData[index++], wait, total);
				
				((TextView)findViewById(R.id.tvOrderCount)).setText(str);
				
				// Defaults to 1 when unparsable. The current page is clamped so it never passes
				// the total.
				nTotalPage = Util.ParseInt(sData[index++], 1);
				
				if(nTotalPage < nNowPage)
					nNowPage = nTotalPage;
				
				((TextView)findViewById(R.id.tvPage)).setText(String.valueOf(nNowPage) + " / " + nTotalPage);
			}
		}
		
		boolean bRefrash = false;
		if(BeforeSeq != null) {
			// binarySearch needs a sorted array. The snapshot is built in list order, so it is
			// sorted here.
			Arrays.sort(BeforeSeq);
			for (int i= 0 ; i < m_adapter.getCount(); i++) {
				int nSearch = Arrays.binarySearch(BeforeSeq, m_adapter.getItem(i).seq);
				
				if(nSearch < 0) {
					bRefrash = true;
					break;
				}
			}

			// A count change triggers a refresh only when the new list has rows. A list that only
			// got shorter, with the same counts and no new seq, triggers none.
			if((BeforeStatus[0] != iCount[0] || BeforeStatus[1] != iCount[1] || BeforeStatus[2] != iCount[2]) 
					&& m_adapter.getCount() > 0) {
				
				bRefrash = true;
			}
		} else {
			// The first load always sends 14000.
			bRefrash = true;
		}
		
		if(bRefrash == true) {
			handler.sendEmptyMessage(14000);
		}
		
		// Snapshot of this list's seqs and status counts, compared on the next reply.
		BeforeSeq = new String[m_adapter.getCount()];
		
		for (int i= 0 ; i < m_adapter.getCount(); i++) {
			BeforeSeq[i] = m_adapter.getItem(i).seq;
		}
		
		BeforeStatus[0] = iCount[0];
		BeforeStatus[1] = iCount[1];
		BeforeStatus[2] = iCount[2];
		
		CustomerListClass.DATA.processingOff();
	}
	
	private void PST_GET_ORDER_LIST_NEW(RecvPacket ob) {
		Log.d("on", ob.COMMAND);
		
		sData = ob.COMMAND.split("\u0018");
		
		Log.d("on", " Size " + sData.length);
		
		if (!m_adapter.isEmpty()) {
			m_adapter.clear();
		}
		
		if(sData[0].compareTo("") == 0) {
			Util.DisplayNoData(SearchOrder.this);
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
}
