package pririmex.elbistab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

// 기간 목록 화면: 시작일/종료일 (today at first, picked in dialogs 8/9) and 검색 (btnSearch → search()) of the
// date-range list screens; the screen sends the dates as DayText(cFr, "") / DayText(cTo, "") (yyyyMMdd),
// most with PST_GET_DATE_LIST.
public abstract class DateListActivity extends SocketActivity {

	TextView tvFrDate;
	TextView tvToDate;

	protected Calendar cFr = Calendar.getInstance();
	protected Calendar cTo = Calendar.getInstance();

	/** After setContentView: the two date views (by id) and btnSearch. */
	protected void initDates(int frId, int toId) {
		tvFrDate = (TextView)findViewById(frId);
		tvToDate = (TextView)findViewById(toId);
		tvFrDate.setOnClickListener(mClickListener);
		tvToDate.setOnClickListener(mClickListener);
		findViewById(R.id.btnSearch).setOnClickListener(mClickListener);
		updateDayDisplay();
	}

	protected abstract void search();

	/** The date-range list request: mCode, ccCode, 시작일, 종료일, then the extra fields (the reply comes to sAction). */
	protected void PST_GET_DATE_LIST(int nSubType, String sAction, String... extra) {
		CustomerListClass.DATA.processingOn();
		try {
			SendPacket sPacket = new SendPacket();
			sPacket.AddType(101, nSubType);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.mCode);
			sPacket.AddString(CustomerListClass.DATA.UserInfo.ccCode);
			sPacket.AddString(DayText(cFr, ""));
			sPacket.AddString(DayText(cTo, ""));
			for (String field : extra)
				sPacket.AddString(field);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			service.DataSend(sPacket, sAction);
		}
		catch (Exception e){

		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			if (v == tvFrDate) showDialog(8);
			else if (v == tvToDate) showDialog(9);
			else search();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = (id == 8) ? cFr : cTo;	// 8 시작일, 9 종료일
		return new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				updateDayDisplay();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private void updateDayDisplay() {
		tvFrDate.setText(DayText(cFr, " - "));
		tvToDate.setText(DayText(cTo, " - "));
	}

	protected String DayText(Calendar c, String sep) {
		return c.get(Calendar.YEAR) + sep + Util.pad(c.get(Calendar.MONTH) + 1) + sep + Util.pad(c.get(Calendar.DAY_OF_MONTH));
	}
}
