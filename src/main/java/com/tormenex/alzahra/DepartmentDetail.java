/*
 * Shows one speciality passed in by Department: its name as text and its description as HTML in a
 * WebView styled with a bundled font. The footer handles navigation, sign-in or profile, the
 * centre website, and calling the centre number that Department stored in the shared Model before
 * launching this screen.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.values.AppUtils;

public class DepartmentDetail extends Activity {
	WebView facDes;
	TextView facName;
	ImageLoader imageLoader;
	ImageView facimg;

	/**
	 * Static fields holding the values read from the launching intent.
	 */
	static String facid, facname, facimage, facdes, facfee;
	Model model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.departmentdetail);
		ImageButton dash;
		View footer;
		View head;

		Bundle bundle = getIntent().getExtras();
		model = (Model) getApplicationContext();

		// Keys must match those written by Department.onItemClick.
		facid = bundle.getString("DepId");
		facname = bundle.getString("DepName");
		facdes = bundle.getString("Depdetail");

		facName = (TextView) findViewById(R.id.offername);

		facDes = (WebView) findViewById(R.id.offerdesc);
		facimg = (ImageView) findViewById(R.id.facImage);
		// The image view is hidden, so only the name and description are shown.
		facimg.setVisibility(View.GONE);
		facName.setText(facname);

		facimg.setTag(facimage);

		// Wrap the description in a page that uses the bundled font
		String PAGE_HTML1 = "<?xml version='1.0' encoding='utf-8'?><html>\n"
				+" <style type=\"text/css\"> \n"
				   +" @font-face { \n"
					      +" font-family: MyFont; \n"
					      +" src: url(\"file:///android_asset/bariol-regular.ttf\") \n"
					   +" } \n"
					+" body { \n"
					  +" font-family: MyFont; \n"
					   +" text-align: justify; \n"
					   +" } \n"
					+" </style> \n"
				+" <body>\n" + facdes + " </body>\n" + "</html>";
		facDes.loadDataWithBaseURL("file:///android_asset/", PAGE_HTML1,
				"text/html", "UTF-8", "null");

		// A transparent WebView lets the layout's own background show behind the text.
		facDes.setBackgroundColor(Color.TRANSPARENT);

		head = findViewById(R.id.hp2);
		TextView title = (TextView) head.findViewById(R.id.htext);

		title.setText("Specialities");

		footer = findViewById(R.id.fp2);
		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
	}

	public void footerClick(View v) {
		switch (v.getId()) {
		case R.id.dashboard:
			Intent i = new Intent(this, Dashboard.class);
			startActivity(i);
			break;

		case R.id.settings:
			AppUtils utilsNew = new AppUtils(this);
			System.out.println("check sign about us ="
					+ utilsNew.getLoginuserid());
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(this, EditProfile.class);
				startActivity(n);
			} else {
				Intent in = new Intent(this, Signin.class);
				startActivity(in);
			}
			break;

		case R.id.callbutton:
			String selectedHospno;
			// Reads the number Department saved in the Model when the speciality was tapped.
			selectedHospno = model.hospnofmdep;
			if (selectedHospno != null && selectedHospno.length() > 0) {
				String telNo = selectedHospno;
				try {
					System.out.println("telNnewo======" + telNo);
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + telNo));
					startActivity(callIntent);
				} catch (ActivityNotFoundException ex) {
					System.out.println("activity error" + ex);
				}
			} else {
				Toast.makeText(this, "No phone number found...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.website:
			Model state = (Model) getApplicationContext();
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(state.getURL()));
			startActivity(intent);
			break;

		case R.id.info:
			Intent infor = new Intent(this, Info.class);
			startActivity(infor);

			break;

		default:
			// Any footer view id not handled above throws.
			throw new RuntimeException("Unknow button ID");
		}

	}

	public void settings(View view) {
		Intent intent = new Intent(this, Signin.class);
		startActivity(intent);
	}

	public void onBackPressed() {
		finish();
	}
}
