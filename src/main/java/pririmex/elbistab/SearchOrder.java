package pririmex.elbistab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import pririmex.elbistab.model.ShortStateQueryItem;

import java.util.ArrayList;

public class SearchOrder extends Activity {

    SharedPreferences OptionFile;

    Button btnSearch;

    private ISocketAidl service;
    private boolean bound;
    private TextView tvToday;
    private int mYear,mMonth,mDay;

    private ListAdapter m_adapter;
    private ListView orderList;
    private ArrayList<LISTORDER> m_custList = null;
    private LISTORDER m_SelectedList = null;
    private RIDERDETAIL rd = null;
    private ShortStateQueryItem shortStateQueryItem = null;

    private int selector = -1;

    private int nTotalPage = 1;
    private int nNowPage = 1;

    private String m_CurrentRequestStatus = "";

    Spinner spCenter;
    Spinner spOrderSearch;

    private boolean SetOrderSearchAuto = false;
    private boolean bAutoGbn = true;
    private String[] sData;
    private String[] BeforeSeq = null;
    private int[] BeforeStatus = new int[3];
    MediaPlayer mp = null;
    boolean bIsCopy = false;
    private String sCopyStatus = "";
    private boolean nDateDialog = false;
    private SocketRecv receiver = new SocketRecv();

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // Date picks are ignored until the HANDLER_MESSAGE_FIRST_DELAY message sets
                    // nDateDialog, so changes made before that leave the date untouched.
                    if(nDateDialog){
                        mYear = year;
                        // DatePicker months are 0-based; stored 1-based, so picking March gives
                        // monthOfYear 2 and mMonth 3.
                        mMonth = monthOfYear+1;
                        mDay = dayOfMonth;
                        updateDayDisplay();
                    }
                }
            };

    private final int HANDLER_MESSAGE_FIRST_DELAY= 3;

    private String sRiderMobile = "";
    private String statusBackend = "";
    private String orderGbn = "";
    private String orderConn = "";
    private String orderDoc = "";
    private String orderKindEtc = "";
    private boolean isCargoShareDriveCancel = false;

    /**
     * With no Looper given, this Handler runs on the thread that builds the Activity, so its
     * callbacks may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_FIRST_DELAY:
                    nDateDialog = true;
                    break;
                case 14000:
                    playSound(0);
                    break;
                case 15000:
                    playSound(1);
                    break;
                case 16000:
                    playSound(2);
                    break;
                case 3000:  // auto search, repeats every 10 seconds
                    ORDERSEARCH();
                    Toast.makeText(SearchOrder.this,"자동 검색 중 입니다",Toast.LENGTH_SHORT).show();
                    // Clearing pending copies before re-posting keeps exactly one 3000 loop alive;
                    // otherwise each extra send would add another parallel 10-second cycle.
                    handler.removeMessages(3000);
                    handler.sendEmptyMessageDelayed(3000, 10000);
                    break;
                case 3001:  // auto search, repeats every 10 seconds
                    ORDERSEARCH();
                    Toast.makeText(SearchOrder.this,"자동 검색 중 입니다",Toast.LENGTH_SHORT).show();
                    // Each code reschedules only itself, so stopping a loop needs removeMessages
                    // with that same code.
                    handler.removeMessages(3001);
                    handler.sendEmptyMessageDelayed(3001, 10000);
                    break;
            }
        }
    };

    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            SearchOrder.this.service = ISocketAidl.Stub.asInterface(service);
            bound = true;

            // Runs only here because service is null until the bind completes.
            PST_GET_TODAY_TIME();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Callers must check bound or null before using service, since it is dropped on
            // disconnect.
            SearchOrder.this.service = null;
            bound = false;
        }
    };
}
