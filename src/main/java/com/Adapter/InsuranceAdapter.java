/*
 * Lists insurance entries held as parallel arrays; each insurance_row shows the company and
 * contact, and tapping it starts InsuranceDetail for that entry. The count comes from companies,
 * so ids, contacts and remarks must be at least as long.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormenex.alzahra.InsuranceDetail;
import com.tormenex.alzahra.R;

/**
 * Company and contact per row; a row tap opens InsuranceDetail.
 */
public class InsuranceAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	String[] ids, companies, contacts, remarks;

	public InsuranceAdapter(Activity activity, Context context, String[] ids, String[] companies,
			String[] contacts, String[] remarks) {
		this.activity = activity;
		this.context = context;
		this.ids = ids;
		this.companies = companies;
		this.contacts = contacts;
		this.remarks = remarks;
	}

	public int getCount() {
		return companies.length;
	}

	public Object getItem(int position) {
		return companies[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.insurance_row, parent, false);
		((TextView) convertView.findViewById(R.id.insrowcompany)).setText(companies[position]);
		((TextView) convertView.findViewById(R.id.insrowcontact)).setText(contacts[position]);
		// The listener is set again on every bind so a recycled row opens the entry it now shows;
		// position is final so the anonymous class can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The activity, not the context, starts the screen; the entry's id, company,
				// remarks and contact travel as string extras under these keys.
				Intent i = new Intent(activity, InsuranceDetail.class);
				i.putExtra("insId", ids[position]);
				i.putExtra("insName", companies[position]);
				i.putExtra("insDes", remarks[position]);
				i.putExtra("insContact", contacts[position]);
				activity.startActivity(i);
			}
		});
		return convertView;
	}
}
