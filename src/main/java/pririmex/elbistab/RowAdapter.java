package pririmex.elbistab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// 리스트 아답터: each row of the list in the one row layout, its views set by the screen (fill).
public abstract class RowAdapter<T> extends ArrayAdapter<T> {
	private int rowLayout;

	public RowAdapter(Context context, int rowLayout, ArrayList<T> items) {
		super(context, rowLayout, items);
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(rowLayout, null);
		}
		fill(view, getItem(position));
		return view;
	}

	protected abstract void fill(View view, T mList);
}
