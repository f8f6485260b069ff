/*
 * Shows one facility's name, description and image, taken from strings in the launching intent,
 * and sends the footer buttons to other screens, the browser or the phone dialler. onCreate copies
 * the extras into static fields and fills the views, with Picasso loading the image from the URL
 * string. It also keeps the application object as Model, which footerClick later reads for the
 * website URL and the phone number to call.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.squareup.picasso.Picasso;
import com.values.AppUtils;

public class FacilityDetail extends Activity {

	TextView facName,  facDes;
	/**
	 * Set from the intent extras in onCreate; being static, they are shared by every instance of
	 * this activity and keep the values of the latest launch.
	 */
	static String facid, facname, facdes, facimage, facfee;
	ImageLoader imageLoader;
	ImageView facimg;
	Model model;
	String selectedHospno;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facilitydetail);
		
		// The launching intent must carry extras, or getExtras returns null; any key missing from
		// the bundle leaves its field null.
		Bundle bun = getIntent().getExtras();

		facid = bun.getString("FacId");
		facname = bun.getString("FacName");
		facdes = bun.getString("FacDes");
		facimage = bun.getString("FacImage");
		facfee = bun.getString("FacFee");
		
		facName = (TextView) findViewById(R.id.offername);
		facDes = (TextView) findViewById(R.id.offerdesc);
		facimg = (ImageView) findViewById(R.id.facImage);
		
		
		
		facName.setText(facname);
		
		Picasso.with(this).load(facimage).into(facimg);
		
		// The application object is cast to Model, so the app must declare Model as its
		// application class or this cast throws ClassCastException.
		model = (Model) getApplicationContext();
		
		

		String text = "<?xml version='1.0' encoding='utf-8'?><html>\n <style type=\"text/css\"> \n @font-face { \n font-family: MyFont; \n src: url(\"file:///android_asset/bariol-regular.ttf\") \n } \n body { \n font-family: MyFont; \n text-align: justify; \n } \n </style> \n <body>\n"
				+ facdes + " </body>\n</html>";
		
		facDes.setText(facdes);
		
		View head = findViewById(R.id.hp2);
		TextView htext = (TextView) head.findViewById(R.id.htext);
		
		htext.setText("Facilities");
		
		View footer = findViewById(R.id.fp2);
		ImageButton dash = (ImageButton) footer.findViewById(R.id.dashboard);
		// Gives the dashboard button in the shared footer its selected background.
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
	
	
	}
	
	/**
	 * Handles the five footer buttons by view id; any other id reaching this method throws a
	 * RuntimeException.
	 */
	public void footerClick(View v) {
		switch (v.getId()) {
		case R.id.dashboard:
			Intent i = new Intent(FacilityDetail.this, Dashboard.class);
			startActivity(i);
			
			break;

		

		case R.id.website:
			
			Model state = (Model) getApplicationContext();
			Intent intenty = new Intent(Intent.ACTION_VIEW,
					Uri.parse(state.getURL()));
			startActivity(intenty);
			break;
			
		case R.id.info:
			Intent intent = new Intent(FacilityDetail.this, Info.class);
			startActivity(intent);
			break;
		case R.id.settings:
			
			
			AppUtils utilsNew = new AppUtils(FacilityDetail.this);
			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
			// An empty stored login id means nobody is signed in, so the user goes to sign-in;
			// otherwise the profile editor opens.
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(FacilityDetail.this,
						EditProfile.class);
				startActivity(n);
			} else {
				intent = new Intent(FacilityDetail.this,
						Signin.class);
				startActivity(intent);

			}
			break;
		case R.id.callbutton:
			

			// The number is the one of the hospital picked in Facilities, which it keeps in Model
			// for this screen. A null or empty entry shows a toast instead of dialling.
			String telNo = model.hospnofmfacilities;
			if(telNo!=null && telNo.length()>0)
			{
			
			try {

				System.out.println("telNo======" + telNo);
				// ACTION_CALL places the call at once rather than just opening the dialler; if no
				// activity handles it, the failure is logged instead of crashing the screen.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + telNo));
				startActivity(callIntent);
			} catch (android.content.ActivityNotFoundException activityException) {
				Log.e("dialing-example", "Call failed", activityException);
			}
			}
			else
			{
				Toast.makeText(this, "No phone number found...", Toast.LENGTH_SHORT).show();
			}

			
			break;
		default:
			throw new RuntimeException("Unknow button ID");
		}
	}
	/**
	 * Always opens sign-in, whatever the login state, unlike the settings case of footerClick.
	 */
	public void settings(View view)
	{
		Intent intent = new Intent(FacilityDetail.this,Signin.class);
		startActivity(intent);
	}
    @Override
    public void onBackPressed() {
    	// Ends this screen, so back returns to whatever activity started it.
    	finish();
    }
}
