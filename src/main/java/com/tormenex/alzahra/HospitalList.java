/*
 * Shows the search results a caller passed as parallel bundle arrays and opens FindHospital for a
 * tapped row. onCreate binds the clincname array through an ArrayAdapter and draws the address and
 * distance from the same index. onItemClick copies index position of sixteen arrays into single
 * extras. title and linkKeys are fields so that PharmacyList can replace them before onCreate
 * runs.
 */
package com.tormenex.alzahra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


/**
 * Lists the hospitals that Dashboard's search found (the bundle arrays it puts), in the order
 * sent: name, address and distance per row. A row opens FindHospital with that hospital's values.
 */
public class HospitalList extends FooterActivity implements AdapterView.OnItemClickListener {

	/**
	 * Read in onCreate, so a subclass must set it before calling super.onCreate.
	 */
	String title = "Hospitals Near Me";
	// Bundle keys of the facebook, twitter and google links; PharmacyList's differ.
	String[] linkKeys = {"Facebook", "Twitter", "Google"};
	/**
	 * Kept so that onItemClick reads the same arrays the list was drawn from.
	 */
	Bundle bun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitallist);
		View head = findViewById(R.id.hp2);
		((TextView) head.findViewById(R.id.htext)).setText(title);

		bun = getIntent().getExtras();
		final String[] address1 = bun.getStringArray("Address1");
		final String[] address2 = bun.getStringArray("Address2");
		final String[] dis = bun.getStringArray("dis");
		ListView list = (ListView) findViewById(R.id.hospitalList);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.hospital_row, R.id.rowname, bun.getStringArray("clincname")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses hospital_row and puts clincname[position] into
				// rowname; the lines below fill the other two fields from the same index.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.rowaddress)).setText(address1[position] + " " + address2[position]);
				((TextView) row.findViewById(R.id.rowdistance)).setText(dis[position]);
				return row;
			}
		});
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// FindHospital's extra names, and the bundle keys they come from.
		String[] names = {"address1", "address2", "facebooklink", "twitterlink", "googlelink", "ImageShow", "Image",
				"contact", "emaill", "url", "cityy", "state", "countryy", "clincname", "latitude", "longitude"};
		String[] keys = {"Address1", "Address2", linkKeys[0], linkKeys[1], linkKeys[2], "ImageShow", "Image",
				"contact", "emaill", "url", "cityy", "state", "countryy", "clincname", "latitude", "longitude"};
		Intent i = new Intent(this, FindHospital.class);
		// names and keys pair up by index; for example, tapping row 2 sends the bundle's
		// clincname[2] as the clincname extra and Address1[2] as address1.
		for (int k = 0; k < names.length; k++)
			i.putExtra(names[k], bun.getStringArray(keys[k])[position]);
		startActivity(i);
	}
}
