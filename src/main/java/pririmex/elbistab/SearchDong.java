/*
 * Turns the flat string array from the caller into dong rows of nine entries each and returns the
 * chosen row's fields on the same intent it was started with. It opens no socket. If the array is
 * missing or holds fewer than nine entries, it shows the no-data notice and closes without setting
 * a result, so the caller receives a cancel.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Dong picker of NewOrder (request 1003 start / 1004 destination). In: STARTGBN (int), DONGNAME
 * (the typed name) and SEARCHDATA (reply 113 split on \u0018: 9 fields a dong, code, sido, gungu,
 * dong, ri, -, lon, lat, jobGbn). Out: SIDO, GUNGU, DONGNAME, RI, JIBUN (""), LON, LAT of the
 * picked row.
 */
public class SearchDong extends Activity {
	private ArrayList<LISTDONGLIST> m_dongList = new ArrayList<LISTDONGLIST>();
	private RowAdapter<LISTDONGLIST> m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdong);

		Intent intCurrent = getIntent();
		String[] sData = intCurrent.getStringArrayExtra("SEARCHDATA");

		TextView tvDongName = (TextView) findViewById(R.id.tvDongName);
		tvDongName.setText(intCurrent.getStringExtra("DONGNAME"));

		if (sData != null) {
			int i = 0;
			// The loop runs only while a full row remains: with 20 entries it reads rows at 0 and
			// 9, then stops at 18 because 26 is past the end, dropping the two leftover entries.
			while (i + 8 < sData.length) {
				LISTDONGLIST dong = new LISTDONGLIST();
				dong.sCode = sData[i];
				dong.sSido = sData[i + 1];
				dong.sGungu = sData[i + 2];
				dong.sDong = sData[i + 3];
				// Only the ri field is trimmed, and the entry at offset five is never read.
				dong.sRi = sData[i + 4].trim();
				dong.sLon = sData[i + 6];
				dong.sLat = sData[i + 7];
				dong.sJobGbn = sData[i + 8];
				m_dongList.add(dong);

				i = i + 9;
			}
		}

		// Returning right after finish() keeps the adapter and listeners from being set up on a
		// closing activity.
		if (m_dongList.size() < 1) {
			Util.DisplayNoData(this);
			finish();
			return;
		}

		m_adapter = new RowAdapter<LISTDONGLIST>(this, R.layout.dongsearch, m_dongList) {
			@Override
			protected void fill(View v, LISTDONGLIST cmd) {
				((TextView) v.findViewById(R.id.tvSido)).setText(cmd.sSido);
				((TextView) v.findViewById(R.id.tvGungu)).setText(cmd.sGungu);
				((TextView) v.findViewById(R.id.tvDong)).setText(cmd.sDong);
				((TextView) v.findViewById(R.id.tvRi)).setText(cmd.sRi);
			}
		};

		ListView list = (ListView) findViewById(R.id.donglist);
		list.setAdapter(m_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_dongList.size() > position) {
					LISTDONGLIST dong = m_dongList.get(position);

					// Reusing the incoming intent sends the caller's own extras, such as STARTGBN,
					// back along with the picked values.
					Intent intent = getIntent();
					intent.putExtra("SIDO", dong.sSido);
					intent.putExtra("GUNGU", dong.sGungu);
					intent.putExtra("DONGNAME", dong.sDong);
					intent.putExtra("RI", dong.sRi);
					intent.putExtra("JIBUN", dong.lotNumber);
					intent.putExtra("LON", dong.sLon);
					intent.putExtra("LAT", dong.sLat);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing here sets no result, so the caller sees a cancel.
				finish();
			}
		});
	}
}
