/*
 * Shows one name per facility_row view, reusing recycled rows; the row count and getItem both come
 * from names, so ids, kept beside them, does not set the count.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormenex.alzahra.R;

/**
 * One name per row (facilities, departments). The screens handle the taps.
 */
public class FacilitiesAdapter extends BaseAdapter {
	Context context;
	String[] ids, names;

	public FacilitiesAdapter(Context context, String[] ids, String[] names) {
		this.context = context;
		this.ids = ids;
		this.names = names;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is replaced, so the layout is
		// inflated once per visible row.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.facility_row, parent, false);
		((TextView) convertView.findViewById(R.id.facrowname)).setText(names[position]);
		return convertView;
	}
}
