/*
 * Shows a paged, searchable list of customer records for the selected call center, fetched through
 * a bound socket service. Each search, page change, call-center pick or company pick builds a
 * request packet (type 101, sub-type 142) from the text filters and nNowPage and hands it to the
 * service. The reply arrives as an INSERTCUSTOMERLOG broadcast, which SocketRecv routes to the
 * parser that refills the adapter's list and the page label. Requests need the service bound:
 * binding fills the call-center spinner, and its first selection sends the first query. Tapping a
 * row opens the customer form for that record's code.
 */
package pririmex.elbistab;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InsertCustomerLog extends Activity {

    EditText etCustName;
    EditText etDeptName;
    EditText etChargeName;
    EditText etTelno;
    EditText etInternetID;
    EditText etCompname;
    Button btnSearch;
    Button btnPrev, btnNext;
    Button btnSearchComp;
    Button btnNew;

    /**
     * Pages are 1-based. nTotalPage comes from the last reply and caps the Next button; nNowPage
     * is sent in every request and reset to 1 whenever the filters, company or call center change.
     */
    private int nTotalPage = 1;
    private int nNowPage = 1;
    /**
     * Company number from the last company pick. It is empty until then, and the no-argument
     * request sends it only while the company text field is non-empty.
     */
    private String compNo = "";

    /**
     * This same list object is the adapter's backing store, so sorting it reorders what the list
     * view shows.
     */
    private ArrayList<LISTCUSTOMERLOGLIST> m_custList = null;
    private ListAdapter m_adapter;

    private SocketRecv receiver;
    private ISocketAidl service;
    /**
     * True only between onServiceConnected and either onServiceDisconnected or onDestroy; it
     * guards the unbind.
     */
    private boolean bound;

    /**
     * Orders rows by custName with String.compareTo, which is case-sensitive UTF-16 code unit
     * order; a null custName would throw.
     */
    private static final Comparator<LISTCUSTOMERLOGLIST> myComparatorHangle = new Comparator<LISTCUSTOMERLOGLIST>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(LISTCUSTOMERLOGLIST lhs, LISTCUSTOMERLOGLIST rhs) {
            return lhs.custName.compareTo(rhs.custName);
        }
    };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the AIDL proxy that every request uses; until this runs the
            // field is null and a send fails inside the request's try block.
            InsertCustomerLog.this.service = ISocketAidl.Stub.asInterface(service);
            bound = true;
            // The spinner's first selection sends the first request, so it is filled once bound.
            SpCallCenterNameUpdate();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insertcustomerlog);

        // Registered before binding, so the reply to the first request (sent once binding
        // completes) already has a receiver waiting.
        this.receiver = new SocketRecv();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            registerReceiver(receiver, new IntentFilter("INSERTCUSTOMERLOG"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, new IntentFilter("INSERTCUSTOMERLOG"));

        if (!bound)
            bindService(new Intent(this, SocketService.class) , connection,  Context.BIND_AUTO_CREATE);

        etCustName		= (EditText)findViewById(R.id.etCustname);
        etDeptName = (EditText)findViewById(R.id.etDeptname);
        etChargeName = (EditText)findViewById(R.id.etChargename);
        etTelno = (EditText)findViewById(R.id.etTelno);
        etInternetID	= (EditText)findViewById(R.id.etInternetID);
        etCompname	= (EditText)findViewById(R.id.etCompname);

        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnPrev = (Button)findViewById(R.id.btnPrev);
        btnNext = (Button)findViewById(R.id.btnNext);
        btnSearchComp = (Button)findViewById(R.id.btnSearchComp);
        btnNew = (Button)findViewById(R.id.btnNew);

        btnSearch.setOnClickListener(mClickListener);
        btnPrev.setOnClickListener(mClickListener);
        btnNext.setOnClickListener(mClickListener);
        btnSearchComp.setOnClickListener(mClickListener);
        btnNew.setOnClickListener(mClickListener);

        m_custList = new ArrayList<LISTCUSTOMERLOGLIST>();
        this.m_adapter = new ListAdapter(this, R.layout.insertcustomerloglist, m_custList);
        ListView list = (ListView)findViewById(R.id.list);
        list.setAdapter(this.m_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap on a position the list no longer holds, for example just
                // after a reply has cleared it.
                if( m_custList.size() > position ) {
                    Intent i = new Intent( InsertCustomerLog.this, InsertCustomer.class);
                    // cCode, the first field of each reply row, identifies the record for the
                    // customer form.
                    i.putExtra("CCODE", m_custList.get(position).cCode);
                    // Request code 100 is shared with the company search; the customer form sets
                    // no result, so it is never taken for a company pick in onActivityResult.
                    startActivityForResult(i, 100);
                }
            }
        });

        Spinner spn = (Spinner)findViewById(R.id.spCallcenterList);
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                // A new call center selection restarts paging at 1 before reloading.
                // CallcenterList is flat, with 13 entries per call center, so the spinner position
                // is turned into the start offset of that record, e.g. position 2 gives offset 26.
                Util.getCenter(parent.getSelectedItemPosition() * 13);
                nNowPage = 1;
                PST_GET_INSERT_CUSTOMER_LIST();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bound is cleared here because onServiceDisconnected is not called for an explicit
        // unbind.
        if( this.bound) {
            this.bound = false;
            unbindService(this.connection);
        }
        if( this.receiver != null )
            unregisterReceiver(receiver);
    }


    private void PST_GET_INSERT_CUSTOMER_LIST()
    {
        // Marks a request in progress; the reply parser turns it off again.
        CustomerListClass.DATA.processingOn();

        // Any exception while building or sending, such as service still being null before
        // binding, is caught and dropped, and no request goes out.
        try {
            SendPacket Packet;

            Packet = new SendPacket();
            // Main type 101, sub-type 142; SocketRecv passes on only replies with sub-type 142.
            Packet.AddType(101, 142);

            // Field order is fixed: user code, call center code, company number, customer,
            // department, person in charge, phone, internet ID, then page number.
            Packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
            Packet.AddString(CustomerListClass.DATA.CC.ccCode);

            // The company shown in 거래처 is the filter here too; with 거래처 emptied there is none.
            Packet.AddString(etCompname.getText().length() == 0 ? "" : compNo); //companyNo

            Packet.AddString(etCustName.getText().toString());
            Packet.AddString(etDeptName.getText().toString());
            Packet.AddString(etChargeName.getText().toString());
            Packet.AddString(etTelno.getText().toString());
            Packet.AddString(etInternetID.getText().toString());
            // The page number travels as a decimal string, e.g. page 3 as "3".
            Packet.AddString("" + nNowPage);

            Packet.AddRowDelimiter();
            Packet.Commit();
            // The second argument matches the action SocketRecv is registered for in onCreate.
            this.service.DataSend(Packet, "INSERTCUSTOMERLOG");
        } catch (Exception e) {}
    }

    /**
     * Same request as the overload above, but the company number comes from the argument and is
     * not gated on the company text field; it is used right after a company pick.
     */
    private void PST_GET_INSERT_CUSTOMER_LIST(String companyNo)
    {

        CustomerListClass.DATA.processingOn();
        try {
            SendPacket Packet;

            Packet = new SendPacket();
            Packet.AddType(101, 142);

            Packet.AddString(CustomerListClass.DATA.UserInfo.mCode);
            Packet.AddString(CustomerListClass.DATA.CC.ccCode);

            Packet.AddString(companyNo); //companyNo

            Packet.AddString(etCustName.getText().toString());
            Packet.AddString(etDeptName.getText().toString());
            Packet.AddString(etChargeName.getText().toString());
            Packet.AddString(etTelno.getText().toString());
            Packet.AddString(etInternetID.getText().toString());
            Packet.AddString("" + nNowPage);

            Packet.AddRowDelimiter();
            Packet.Commit();
            this.service.DataSend(Packet, "INSERTCUSTOMERLOG");
        } catch (Exception e) {}
    }


    private void PST_GET_INSERT_CUSTOMER_LIST_RECV( RecvPacket packet ) {
        // Clears the in-progress state set when the request was sent, before any early return.
        CustomerListClass.DATA.processingOff();

        String[] items = packet.COMMAND.split("##\u0018");
        // The old page is cleared even when the reply is empty. An empty result therefore shows an
        // empty list, while nTotalPage and the page label keep their previous values.
        if( m_adapter.isEmpty() == false )
            m_adapter.clear();
        if( items.length < 1 || items[0].length() < 1 )
        {
            return;
        }
        LISTCUSTOMERLOGLIST custData = new LISTCUSTOMERLOGLIST();
        int index = 0;
        // The loop stops before the last item, leaving index on the page row. With a single
        // non-empty item, no records are added and that item is read as the page row.
        for( index = 0; index < items.length - 1; index++ ) {
            // The -1 limit keeps trailing empty fields so the later columns still exist; each
            // record row needs at least 21 fields or the indexing throws.
            String[] value = items[index].split("\u0018", -1);
            custData = new LISTCUSTOMERLOGLIST();
            custData.cCode = value[0];
            custData.mCode = value[1];
            custData.ccCode = value[2];
            custData.compNo = value[3];
            custData.custName = value[4];
            custData.deptName = value[5];
            custData.chargeName = value[6];
            custData.Lon = value[7];
            custData.Lat = value[8];
            custData.Telno = value[9];
            custData.basDong = value[10];
            custData.credit = value[11];
            custData.insertDate = value[12];
            custData.custID = value[13];    // 스팩과 동일한지.
            custData.Telno1 = value[14];
            custData.compName = value[15];
            custData.insertUserName = value[16];
            custData.OK_QTY = value[17];
            custData.lastUseDate = value[18];
            custData.useGBN = value[19];
            custData.donknow = value[20];
            // Each add goes through the adapter onto m_custList, its backing list.
            this.m_adapter.add(custData);
        }
        // The last row carries the total page count
        String[] value = items[index].split("\u0018");
        // Reads the second field of the last row, passing 1 as the fallback value.
        nTotalPage = Util.ParseInt(value[1], 1 );

        // Sorting runs after all adds, so rows appear by customer name rather than in server
        // order.
        Collections.sort(m_custList, myComparatorHangle);

        TextView page = (TextView)findViewById(R.id.tvPage);
        // Shown as e.g. "2 / 5".
        page.setText(nNowPage + " / "	+ nTotalPage);
    }

    /**
     * Moving focus to the search button takes it off the text fields; that button's window token
     * is then used to close the soft keyboard.
     */
    private void hideKeypad() {
        btnSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
    }

    private void RefreshOrder(int nNewPage) {
        // The request reads the page number from nNowPage and the company from 거래처.
        PST_GET_INSERT_CUSTOMER_LIST();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btnSearch:
                    // A new search starts from page 1 with the current text filters.
                    nNowPage = 1;
                    PST_GET_INSERT_CUSTOMER_LIST();
                    hideKeypad();
                    break;
                case R.id.btnPrev  :
                    // Prev and Next keep the page within 1..nTotalPage. The label is updated at
                    // once and again when the reply arrives.
                    if( nNowPage - 1 >= 1 ) {
                        RefreshOrder( -- nNowPage );
                        TextView page = (TextView) findViewById(R.id.tvPage);
                        page.setText(nNowPage + " / " + nTotalPage);
                    }
                    break;
                case R.id.btnNext:
                    // nTotalPage comes from the latest reply, so before any reply it is 1 and Next
                    // does nothing.
                    if( nNowPage + 1 <= nTotalPage ) {
                        RefreshOrder( ++ nNowPage );
                        TextView page = (TextView) findViewById(R.id.tvPage);
                        page.setText(nNowPage + " / " + nTotalPage);
                    }
                    break;
                case R.id.btnSearchComp:
                    Intent i = new Intent( InsertCustomerLog.this, InsertCustomerComp.class);
                    // Uses request code 100; a RESULT_OK reply is handled in onActivityResult.
                    startActivityForResult(i, 100);
                    break;
                case R.id.btnNew:
                    i = new Intent( InsertCustomerLog.this, InsertCustomer.class);
                    // Opens an empty customer form with no result expected, so the list is not
                    // reloaded on return.
                    startActivity(i);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // InsertCustomerComp's spinner may have moved the centre: this list's spinner gives it back.
        Util.getCenter(((Spinner)findViewById(R.id.spCallcenterList)).getSelectedItemPosition() * 13);
        // On RESULT_OK this expects COMPNAME and COMPNO extras and reloads the list filtered by
        // that company from page 1.
        if( requestCode == 100 && resultCode == Activity.RESULT_OK ) {
            String compName = data.getStringExtra("COMPNAME");
            etCompname.setText(compName);
            compNo = data.getStringExtra("COMPNO");

            nNowPage = 1;
            PST_GET_INSERT_CUSTOMER_LIST(compNo);
        }
    }

    /**
     * Binds each LISTCUSTOMERLOGLIST to a row of the insertcustomerloglist layout. items refers to
     * the same list passed to the superclass, so both see every add, clear and sort.
     */
    private class ListAdapter extends ArrayAdapter<LISTCUSTOMERLOGLIST> {

        private ArrayList<LISTCUSTOMERLOGLIST> items = new ArrayList<LISTCUSTOMERLOGLIST>();

        public ListAdapter(Context context, int textViewResourceId, ArrayList<LISTCUSTOMERLOGLIST> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused; only a missing view is inflated, and it gets no parent.
            if(view == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.insertcustomerloglist, null);
            }
            // A position past the end of items shows a blank record instead of throwing.
            LISTCUSTOMERLOGLIST p = new LISTCUSTOMERLOGLIST();
            if( position < items.size() )
                p = items.get(position);

            if(p != null) {
                TextView tvCustName = (TextView)view.findViewById(R.id.textView1);
                TextView tvCompName = (TextView)view.findViewById(R.id.textView2);
                TextView tvBasDong = (TextView)view.findViewById(R.id.textView3);
                TextView tvInsertUser = (TextView)view.findViewById(R.id.textView4);
                TextView tvInsertDate = (TextView)view.findViewById(R.id.textView5);
                TextView tvLastUseDate = (TextView)view.findViewById(R.id.textView6);
                TextView tvDeptName = (TextView)view.findViewById(R.id.textView7);
                TextView tvChargeName = (TextView)view.findViewById(R.id.textView8);
                TextView tvTelno = (TextView)view.findViewById(R.id.textView9);
                TextView tvTelno1 = (TextView)view.findViewById(R.id.textView10);
                TextView tvCredit = (TextView)view.findViewById(R.id.textView11);
                TextView tvOkQty = (TextView)view.findViewById(R.id.textView12);

                tvCustName.setText(p.custName);
                tvCompName.setText(p.compName);
                tvBasDong.setText(p.basDong);
                tvInsertUser.setText(p.insertUserName);
                tvInsertDate.setText(Util.DisplayDayTime(p.insertDate));
                tvLastUseDate.setText(Util.DisplayDayTime(p.lastUseDate));
                tvDeptName.setText(p.deptName);
                tvChargeName.setText(p.chargeName);
                tvTelno.setText(Util.PhoneFormat(p.Telno));
                tvTelno1.setText(Util.PhoneFormat(p.Telno1));
                // Credit code "3" shows a fixed label and any other value leaves the field empty;
                // a null credit would throw.
                if( p.credit.compareTo("3") == 0 )
                    tvCredit.setText("신용");
                else
                    tvCredit.setText("");
                tvOkQty.setText(p.OK_QTY);
            }
            return view;
        }
    }

    /**
     * Accepts only INSERTCUSTOMERLOG broadcasts. It takes the packet from the "DATA" parcelable
     * extra and hands sub-type 142 packets to the reply parser.
     */
    public class SocketRecv extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isEquals(intent.getAction(), "INSERTCUSTOMERLOG")) {
                RecvPacket packet = intent.getExtras().getParcelable("DATA");
                if (packet.SUB_TYPE == 142) {
                    InsertCustomerLog.this.PST_GET_INSERT_CUSTOMER_LIST_RECV(packet);
                }
            }
        }
    }

    /**
     * Fills the call-center spinner from CallcenterNameList and preselects the entry whose
     * 13-field record starts with the current ccCode, defaulting to 0 when none matches. For
     * example, a 39-entry CallcenterList has three records starting at 0, 13 and 26; if ccCode
     * equals entry 26, index 2 is selected. That selection fires onItemSelected, which sends the
     * list request.
     */
    private void SpCallCenterNameUpdate()
    {
        int CallCenterIndex = 0;		// 콜센터명 스피너에서 사용할 기본 인덱스(콜센터명씀)
        // This array serves only to find the index, while the spinner shows CallcenterNameList.
        // Positions line up only if that list has one name per 13-field record, in the same order.
        String[] item = new String[CustomerListClass.DATA.CallcenterList.length/13];

        for( int i = 0; i < CustomerListClass.DATA.CallcenterList.length/13; i++ ) {
            item[i] = CustomerListClass.DATA.CallcenterList[i*13];
            if( item[i].compareTo( CustomerListClass.DATA.CC.ccCode ) == 0 )
            {
                CallCenterIndex = i;
            }
        }

        Spinner spinner = (Spinner)findViewById(R.id.spCallcenterList);
        ArrayAdapter<String> adpCall = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CustomerListClass.DATA.CallcenterNameList );

        adpCall
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
        spinner.setAdapter(adpCall);
        spinner.setPrompt("콜센터");
        spinner.setSelection( CallCenterIndex );
    }



}
