/*
 * Binds parallel string arrays to doctor_row views for a list, reusing recycled rows. getCount
 * comes from ids, so every other array must be at least that long or getView throws for the later
 * rows. Each bind sets every field again, because a recycled row still carries the previous
 * doctor's texts, visibility and image.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormenex.alzahra.R;

/**
 * One row per doctor: photo, name, specialisation and centre, plus the address when addressfield
 * is "Y" and the department when departmentflag is "Y". All arrays are indexed by position.
 */
public class DoctorListAdapter extends BaseAdapter {
	Context context;
	String[] ids, names, specialisations, addresses, images, clinicNames, departments;
	String addressfield, departmentflag;

	public DoctorListAdapter(Context context, String[] ids, String[] names, String[] specialisations,
			String[] addresses, String[] images, String[] clinicNames, String addressfield,
			String[] departments, String departmentflag) {
		this.context = context;
		this.ids = ids;
		this.names = names;
		this.specialisations = specialisations;
		this.addresses = addresses;
		this.images = images;
		this.clinicNames = clinicNames;
		this.addressfield = addressfield;
		this.departments = departments;
		this.departmentflag = departmentflag;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.doctor_row, parent, false);
		}
		((TextView) row.findViewById(R.id.drname)).setText(names[position]);
		((TextView) row.findViewById(R.id.drspec)).setText(specialisations[position]);
		((TextView) row.findViewById(R.id.drclinic)).setText(clinicNames[position]);
		TextView address = (TextView) row.findViewById(R.id.draddress);
		address.setText(addresses[position]);
		// Only the exact string "Y" shows the address; null or any other value hides it, and GONE
		// also removes the space it took. Resetting visibility on every bind stops a recycled row
		// from keeping an older state.
		address.setVisibility("Y".equals(addressfield) ? View.VISIBLE : View.GONE);
		TextView dept = (TextView) row.findViewById(R.id.drdept);
		dept.setText(departments[position]);
		dept.setVisibility("Y".equals(departmentflag) ? View.VISIBLE : View.GONE);
		// Picasso fetches the image asynchronously; calling into on a reused ImageView replaces
		// the request that view had before.
		Picasso.with(context).load(images[position]).into((ImageView) row.findViewById(R.id.drimage));
		return row;
	}
}
