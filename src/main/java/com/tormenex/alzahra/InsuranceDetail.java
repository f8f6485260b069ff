/*
 * Shows one insurance entry whose name, description and contact number come from the starting
 * intent's extras "insName", "insDes" and "insContact" ("insId" is read too). The header and
 * footer are set up like the insurance list screen, and footerClick routes footer taps the same
 * way the other screens do.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.values.AppUtils;

public class InsuranceDetail  extends Activity{
	
	TextView facName;
	TextView facDes;
	TextView insContactTV;
	static String insuid;
	static String insname;
	static String insdes;
	static String insContact;
	String selectedHospno;
	
	ImageLoader imageLoader;
	Model model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurancedetail);
		
		// getExtras returns null when the intent has no extras, so starting this screen without
		// them throws on the next line; the key names must match the sender's.
		Bundle bun = getIntent().getExtras();
		insuid = bun.getString("insId");
		insname = bun.getString("insName");
		insdes = bun.getString("insDes");
		insContact = bun.getString("insContact");
		
		facName = (TextView) findViewById(R.id.offername);
		facDes = (TextView) findViewById(R.id.offerdesc);
		
		facName.setText(insname);
		
		insContactTV = (TextView) findViewById(R.id.contactNumber);
		insContactTV.setText(insContact);
		

		String text = "<?xml version='1.0' encoding='utf-8'?><html>\n" + " <style type=\"text/css\"> \n"
				+ " @font-face { \n" + " font-family: MyFont; \n" + " src: url(\"file:///android_asset/bariol-regular.ttf\") \n"
				+ " } \n" + " body { \n" + " font-family: MyFont; \n" + " text-align: justify; \n" + " } \n"
				+ " </style> \n" + " <body>\n" + insdes + " </body>\n" + "</html>";

		// The description is shown as plain text, and the transparent background lets the layout
		// show through.
		facDes.setText(insdes);
		facDes.setBackgroundColor(Color.TRANSPARENT);
		
		
		View head = findViewById(R.id.hp2);
		TextView htab =(TextView)head.findViewById(R.id.htext);
		htab.setText("Insurance");
		
		View footer = findViewById(R.id.fp2);
		ImageButton dash=(ImageButton)footer.findViewById(R.id.dashboard);
        dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		
	}
	
	public void footerClick(View v) {
		
		switch (v.getId()) {
		case R.id.dashboard:
			Intent i = new Intent(InsuranceDetail.this, Dashboard.class);
			startActivity(i);
			break;
		case R.id.callbutton:
			Model model = (Model) getApplicationContext();
			// currentHospital must be a valid index into emergncyno, or this handler throws.
			String telNo = model.hospitalDetails.emergncyno[model.currentHospital];
			if (telNo != null && telNo.length() > 0) {
				try {
					System.out.println("telNo======" + telNo);
					// ACTION_CALL dials directly and needs the CALL_PHONE permission; only
					// ActivityNotFoundException is caught.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + telNo));
					startActivity(callIntent);
				}
				catch (android.content.ActivityNotFoundException activityException) {
					Log.e("dialing-example", "Call failed", activityException);
				}
			} else {

				Toast.makeText(InsuranceDetail.this,
						"No phone number found...", Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.settings:
			AppUtils utilsNew = new AppUtils(InsuranceDetail.this);
			System.out.println("check sign about us ="
					+ utilsNew.getLoginuserid());

			// A non-empty stored user id opens EditProfile; an empty one opens Signin.
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(InsuranceDetail.this, EditProfile.class);
				startActivity(n);
			} else {
				Intent i1 = new Intent(InsuranceDetail.this, Signin.class);
				startActivity(i1);
			}
			break;
			
		case R.id.website:
			Model state = (Model)getApplicationContext();
			Intent i2 = new Intent(Intent.ACTION_VIEW,Uri.parse(state.getURL()));
			startActivity(i2);
			break;
			
		case R.id.info:
			Intent i3 = new Intent(InsuranceDetail.this, Info.class);
			startActivity(i3);
			break;
		default:
			// Every footer view routed here needs a case, or the tap crashes the activity.
			throw new RuntimeException("Unknow button ID");
		}

	}
	
	public void settings(View view)
	{
		Intent i = new Intent(this, Signin.class);
		startActivity(i);
	}
	
	
	
	public void onBackPressed(){

		
		
		 finish();
	}

}
