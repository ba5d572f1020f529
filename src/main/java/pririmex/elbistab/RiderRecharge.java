/*
 * Runs a screen that records a balance recharge for one rider and shows that rider's charge
 * history from today onward. It binds to SocketService and listens for "RIDERRECHARGE" broadcasts,
 * and requests and replies are matched by subtype. Once the service connects, it requests the
 * deposit account list (133). That reply fills the spinner and then triggers the history request
 * (134), whose reply fills the list and the running total. The Save button asks for confirmation
 * and sends the recharge (132). A reply whose first field is "0" closes the screen with RESULT_OK.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class RiderRecharge extends Activity {
    /**
     * Built by the account list reply in the same loop as the spinner's names, so index i here
     * matches spinner position i.
     */
    LISTACCOUNTLIST []CL;
    /**
     * Set true only in onServiceConnected; onDestroy reads it to decide whether to unbind.
     */
    private boolean bound;
    Button btnClose,btnNew,btnSave;
    EditText etAmt,etMemo,etCharge_ucode,etChargeMethod;
    Spinner spChargeAcc;
    TextView tvUser,tvDate1,tvDate2;
    String recvUcode,recvName,recvID,recvUSERLEVEL;
    /**
     * Captured once in onCreate; mMonth is Calendar's zero-based month, so March is stored as 2
     * and written as "03" after the +1 in the date text and the request.
     */
    private int mYear,mMonth,mDay;

    private ListAdapter m_adapter;
    private ArrayList<LISTRIDERRECHARGE> m_custList = null;
    private ArrayList<LISTACCOUNTLIST> mChargeList = null;
    private ISocketAidl service;
    private SocketRecv receiver;

    /**
     * Sum of the Amount fields of the last non-empty history reply; getView writes it to the total
     * label.
     */
    int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        total = 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        receiver = new SocketRecv();
        // On these SDK levels the receiver is registered as not exported, so only broadcasts from
        // inside this app reach it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            registerReceiver(this.receiver,new IntentFilter("RIDERRECHARGE"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(this.receiver,new IntentFilter("RIDERRECHARGE"));
        // Binding is asynchronous: service stays null until onServiceConnected, which is why the
        // first request is sent from there and not from here.
        if(!bound)
            bindService(new Intent(this, SocketService.class), connection, Service.BIND_AUTO_CREATE);

        Intent intent=getIntent();
        recvUcode=intent.getStringExtra("UCODE");
        recvName=intent.getStringExtra("NAME");
        recvID=intent.getStringExtra("ID");
        recvUSERLEVEL=intent.getStringExtra("USERLEVEL");

        final Calendar c=Calendar.getInstance();
        mYear=c.get(Calendar.YEAR);mMonth=c.get(Calendar.MONTH);mDay=c.get(Calendar.DAY_OF_MONTH);

        m_custList = new ArrayList<LISTRIDERRECHARGE>();
        // The adapter wraps m_custList itself, so its add and clear calls change that same list.
        this.m_adapter = new ListAdapter(this, R.layout.rechargelist, m_custList);

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(this.m_adapter);
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The handler returns on an empty list and otherwise does nothing.
                if(m_custList.size()==0)    return;
            }
        });
        // Must run before the setText calls below, because it is what assigns tvUser, tvDate1 and
        // the edit fields.
        Initialize();

        tvUser.setText(recvName + " ["+recvID+"] "+recvUSERLEVEL+"님");
        tvDate1.setText(mYear+"-"+Util.pad(mMonth+1)+"-"+Util.pad(mDay));
        etCharge_ucode.setText(CustomerListClass.DATA.UserInfo.UserName);
        // This label and etCharge_ucode are display only; neither value is put into the recharge
        // packet.
        etChargeMethod.setText("사입");

        btnNew.setOnClickListener(mClickListener);
        btnSave.setOnClickListener(mClickListener);
        btnClose.setOnClickListener(mClickListener);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind only if the connection was made, since unbinding a connection that never bound
        // throws.
        if(bound)
        {
            bound = false;
            unbindService(connection);
        }
        if(receiver!=null)
            unregisterReceiver(receiver);
    }
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btnSave :
                    // Only the positive button sends the recharge; negative and natural close the
                    // dialog without a request.
                    NoticeDialog dialog = new NoticeDialog(RiderRecharge.this);
                    dialog.setMessage("충전 하시겠습니까?");
                    dialog.setShowNegativeButton(true);
                    dialog.setNoticeDialogCallbackListener(new NoticeDialog.NoticeDialogCallbackListener() {
                        @Override
                        public void negative() {

                        }
                        @Override
                        public void positive() {
                            PST_SEND_INSERT_USERAMT();
                        }
                        @Override
                        public void natural() {}
                    }).show();
                    break;
                case R.id.btnNew :
                    // Only moves focus to the amount field; no field is cleared.
                    etAmt.requestFocus();
                    break;
                case R.id.btnClose :
                    finish();
                    break;
            }
        };
    };

    private void Initialize() {
        tvUser=(TextView) findViewById(R.id.tvUser);            //입력담당자
        tvDate1=(TextView) findViewById(R.id.tvDate1);          //시작일
        tvDate2=(TextView) findViewById(R.id.tvDate2);          //종료일
        etAmt=(EditText) findViewById(R.id.etAmt);              //충전금액
        etCharge_ucode=(EditText) findViewById(R.id.etChargeUcode);
        etChargeMethod=(EditText) findViewById(R.id.etChargeMethod);
        etMemo=(EditText) findViewById(R.id.etMemo);            //비고
        spChargeAcc=(Spinner) findViewById(R.id.spCharge_acc);  //입금계좌
        btnNew=(Button) findViewById(R.id.btnNew);
        btnSave=(Button) findViewById(R.id.btnSave);
        btnClose=(Button) findViewById(R.id.btnClose);

        LinearLayout llTitle=(LinearLayout) findViewById(R.id.LIstTitle);
        // The title row, result row and list all have their layout width doubled, so the three
        // stay the same width as each other.
        llTitle.getLayoutParams().width=llTitle.getLayoutParams().width*2;
        LinearLayout llResult=(LinearLayout) findViewById(R.id.ListResult);
        llResult.getLayoutParams().width=llResult.getLayoutParams().width*2;
        ListView lv=(ListView) findViewById(R.id.list);
        lv.getLayoutParams().width=lv.getLayoutParams().width*2;
    }
    private String GetChargeAccount() {
        // Maps the selected spinner position to the account code through CL, relying on both being
        // built in the same order.
        return CL[spChargeAcc.getSelectedItemPosition()].AccCode;
    }

    //충전
    private void PST_SEND_INSERT_USERAMT() {
        // Turns the busy state on; it is turned off either in the catch below or in
        // PST_INSERT_USERAMT_RECV when the reply arrives.
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket sPacket = new SendPacket();
            // Subtype 132 is the value SocketRecv uses to send this reply to
            // PST_INSERT_USERAMT_RECV.
            sPacket.AddType(101, 132);                                              //Type/Subtype 101:APK / 132: AMT전송(충전)
            sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);               //회사코드
            sPacket.AddString(CustomerListClass.DATA.CC.ccCode);                    //회계사업소코드
            sPacket.AddString(recvUcode);                                           //충전대상 기사코드
            // The amount is sent as the raw text typed in; nothing here checks that it is a
            // number.
            sPacket.AddString(etAmt.getText().toString());                          //충전금액
            sPacket.AddString(GetChargeAccount());     //충전입금계좌
            sPacket.AddString(CustomerListClass.DATA.UserInfo.uCode);               //입력담당자(로그인한 사용자코드)
            sPacket.AddString(etMemo.getText().toString());                         //비고
            sPacket.AddRowDelimiter();
            sPacket.Commit();
            // The tag "RIDERRECHARGE" is the broadcast action this screen's receiver listens for,
            // which is how the reply returns here.
            service.DataSend(sPacket, "RIDERRECHARGE");
        }catch (Exception e){
            CustomerListClass.DATA.processingOff();
            Util.DisplayString(this, "충전 실패 하였습니다");
        }
    }

    //충전
    private void PST_INSERT_USERAMT_RECV(RecvPacket pk) {
        String []recvData;
        CustomerListClass.DATA.processingOff();
        // The history list is emptied on every recharge reply, whether it succeeded or failed.
        if(!m_adapter.isEmpty())
            m_adapter.clear();
        recvData=pk.COMMAND.split("\u0018");
        if(recvData.length<1) {
            Util.DisplayString(this, "충전 실패 하였습니다");
            return;
        }
        if(recvData[0].compareTo("0")==0) {
            Util.DisplayString(this, "충전 완료 되었습니다");
            // Hands the launching intent back with RESULT_OK so the caller can tell a recharge was
            // saved.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
        else {
            Util.DisplayString(this, "충전 실패 하였습니다");
        }
    }

    //충전계좌정보
    private void PST_GET_ACCOUNT_LIST() {
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket sPacket = new SendPacket();
            // Subtype 133 asks for the deposit accounts and carries only the company code.
            sPacket.AddType(101, 133);
            sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);               //회사코드
            sPacket.AddRowDelimiter();
            sPacket.Commit();
            service.DataSend(sPacket, "RIDERRECHARGE");
        }catch (Exception e){}
    }
    private void PST_GET_ACCOUNT_LIST_RECV(RecvPacket pk) {
        CustomerListClass.DATA.processingOff();
        String []recvRow;
        recvRow=pk.COMMAND.split("##\u0018");
        // An empty reply still splits into one empty row, so it is caught by the length check;
        // then the spinner stays empty and no history is requested.
        if(recvRow.length<1 || recvRow[0].length()<1) {
            Util.DisplayNoData(this);
            return;
        }
        CL=new LISTACCOUNTLIST[recvRow.length];
        String []Account=new String[recvRow.length];
        for(int i=0;i<recvRow.length;i++) {
            String []recvData=recvRow[i].split("\u0018");
            CL[i]=new LISTACCOUNTLIST();
            CL[i].AccCode=recvData[0];
            CL[i].AccName=recvData[1];
            CL[i].SortSequence=recvData[2];
            Account[i]=new String(CL[i].AccName);
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Account);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChargeAcc.setAdapter(adapter);
        spChargeAcc.setPrompt("적립구분");
        // Chaining here fixes the request order: 133, then 134 only after the accounts have
        // arrived.
        PST_GET_CHARGE_LIST();      //충전내역
    }

    //충전내역
    private void PST_GET_CHARGE_LIST() {
        CustomerListClass.DATA.processingOn();
        try {
            SendPacket sPacket = new SendPacket();
            sPacket.AddType(101, 134);                                          //Type/Subtype 101:APK / 134: 기사충전내역 전송
            sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);               //회사코드
            // Start date as year, two-digit month and two-digit day with no separators, built from
            // the date captured in onCreate.
            sPacket.AddString(mYear+Util.pad(mMonth+1)+Util.pad(mDay));           //조회 시작년월일
            sPacket.AddString(recvUcode);                                    //충전대상 기사코드
            sPacket.AddRowDelimiter();
            sPacket.Commit();
            service.DataSend(sPacket, "RIDERRECHARGE");
        }catch (Exception e){}
    }

    private void PST_GET_CHARGE_LIST_RECV(RecvPacket pk) {
        CustomerListClass.DATA.processingOff();
        String []recvData,recvRow;
        recvRow=pk.COMMAND.split("##\u0018");
        // An empty reply counts as no data; the list and total then keep their earlier contents.
        if(recvRow.length<1 || recvRow[0].length()<1) {
            Util.DisplayNoData(this);
            return;
        }
        // The total is reset before summing, but rows are appended to the list as they are; only a
        // recharge reply clears the list.
        total = 0;
        LISTRIDERRECHARGE lrr=new LISTRIDERRECHARGE();
        for(int i=0;i< recvRow.length;i++)
        {
            // The limit -1 keeps trailing empty fields, so index 9 still exists when the last
            // fields are blank; each row needs at least ten fields.
            recvData= recvRow[i].split("\u0018", -1);
            lrr=new LISTRIDERRECHARGE();
            lrr.date=recvData[3];       //입금일자
            lrr.Amount=recvData[5];     //금액
            lrr.method=recvData[2];     //방법
            lrr.GBN=recvData[4];        //구분
            lrr.modifier=recvData[9];
            lrr.memo=recvData[6];       //비고
            // Util.ParseInt with default 0 makes an unreadable amount add nothing. For example,
            // amounts "10000" and "5000" give a total of 15000.
            total += Util.ParseInt(lrr.Amount,0);
            m_adapter.add(lrr);
        }
    }

    private class ListAdapter extends ArrayAdapter<LISTRIDERRECHARGE> {

        /**
         * Replaced in the constructor by the list passed to super, so it is the same list the
         * adapter's add and clear change.
         */
        private ArrayList<LISTRIDERRECHARGE> items=new ArrayList<LISTRIDERRECHARGE>();

        public ListAdapter(Context context, int rowResId, ArrayList<LISTRIDERRECHARGE> objects){
            super(context, rowResId, objects);
            items = objects;
        }

        public int getCount() {
            return super.getCount();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater myInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = myInflater.inflate(R.layout.rechargelist, null);
            }

            // A position past the end of items gets a blank entry instead of an index error.
            LISTRIDERRECHARGE p = (position < items.size()) ? items.get(position) : new LISTRIDERRECHARGE();
            if(p!=null){
                TextView oDate= (TextView)view.findViewById(R.id.tv1);      //입금일자
                TextView oAmount= (TextView)view.findViewById(R.id.tv2);       //금액
                TextView oKind= (TextView)view.findViewById(R.id.tv3);      //방법
                TextView oGBN=(TextView)view.findViewById(R.id.tv4);      //충전구분
                TextView oModifier=(TextView)view.findViewById(R.id.tv5);    //입력담당자
                TextView memo=(TextView)view.findViewById(R.id.tv6);        //비고
                oDate.setText(p.date);
                oAmount.setText(Util.MoneyFormat(p.Amount));
                oKind.setText(p.method);
                try {
                    // Code "1" is shown as the fixed label and any other code as it is; the catch
                    // covers a null GBN, which then shows as set.
                    if(p.GBN.compareTo("1")==0)
                        oGBN.setText("사입");
                    else
                        oGBN.setText(p.GBN);
                }catch(Exception e){
                    oGBN.setText(p.GBN);
                }
                oModifier.setText(p.modifier);
                memo.setText(p.memo);
            }

            // The total label is looked up in the activity and rewritten each time a row is drawn,
            // so it shows total as of the last redraw.
            TextView tot = (TextView)findViewById(R.id.textView17);
            tot.setText(Util.MoneyFormat(total+""));

            return view;
        }
    }

    public class SocketRecv extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (Util.isEquals(intent.getAction(), "RIDERRECHARGE")) {
                Bundle b = intent.getExtras();
                RecvPacket pk = b.getParcelable("DATA");
                // Dispatches by the packet's subtype to the handler of the matching request; any
                // other subtype is ignored.
                switch (pk.SUB_TYPE) {
                    case 132:
                        PST_INSERT_USERAMT_RECV(pk);
                        break;
                    case 133:
                        PST_GET_ACCOUNT_LIST_RECV(pk);
                        break;
                    case 134:                                           //충전내역
                        PST_GET_CHARGE_LIST_RECV(pk);
                        break;
                }
            }
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder iservice) {
            // Every request method uses this field, so no request can be sent before this point.
            service = ISocketAidl.Stub.asInterface(iservice);
            bound = true;
            PST_GET_ACCOUNT_LIST();     //충전계좌정보
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // With service null, a later recharge attempt throws inside its try, and the catch
            // turns off the busy state and shows the failure message.
            service = null;
            bound = false;
        }
    };

}
