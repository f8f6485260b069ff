/*
 * Shows one offer in the facilitydetail layout. Its id, title, description and image URL come from
 * the OfferId, OfferTitle, OfferDes and OfferImg extras of the starting intent. The image is
 * passed through ImageLoader after its URL is set as the view's tag. The title and description are
 * set as plain text. The header reads Offers, and the footer and back handling match the news
 * detail screen.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import com.values.AppUtils;

public class OfferDetails extends Activity{
	
	/**
	 * Static copies of the offer extras, overwritten each time the screen is created.
	 */
	static String offrid;
	static String offrhsid;
	static String offrtitle;
	static String offrdes;
	static String offrimg;
	
	TextView OffName,OffDes;
	ImageView Offrimg;
	ImageLoader imageLoader;
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         setContentView(R.layout.facilitydetail);

        
         // getExtras returns null when the intent has no extras, so the starter must supply these
         // strings.
         Bundle bun = getIntent().getExtras();
         offrid =  bun.getString("OfferId");
         offrtitle =  bun.getString("OfferTitle");
         offrdes =  bun.getString("OfferDes");
         offrimg =  bun.getString("OfferImg");
         
         
         OffName = (TextView) findViewById(R.id.offername);
         OffDes = (TextView) findViewById(R.id.offerdesc);
         Offrimg= (ImageView) findViewById(R.id.facImage);
         
         
         System.out.println("offer image"+offrimg);
          Offrimg.setTag(offrimg);
          // The loader is built with the application context and is given the activity separately
          // in DisplayImage.
          imageLoader=new ImageLoader(getApplicationContext());

          imageLoader.DisplayImage(offrimg,OfferDetails.this, Offrimg);
          	
            
                  
         OffName.setText(offrtitle);
         System.out.println("clinic name="+offrtitle);
         System.out.println("clinic des="+offrdes);
 

                 
 	String htmlString = "<?xml version='1.0' encoding='utf-8'?><html>\n"
 	+ " <style type=\"text/css\"> \n"
 	+	 " @font-face { \n"
 	+	 " font-family: MyFont; \n"
 	+	 " src: url(\"file:///android_asset/bariol-regular.ttf\") \n"
 	+	 " } \n"
 	+	 " body { \n"
 	+	 " font-family: MyFont; \n"
 	+    " text-align: justify; \n"
 	+	 " } \n"
 	+	 " </style> \n"
 	+	 " <body>\n" + offrdes + " </body>\n"
 	+	 "</html>";
 	
 	// The description is set as plain text, so any markup in it shows as is.
 	OffDes.setText(offrdes);
 	
        
       View head2    = findViewById(R.id.hp2);
       TextView title = (TextView)head2.findViewById(R.id.htext);
       
        // The header layout is shared, and only its title text changes per screen.
        title.setText("Offers");
        
        
        View foot2    = findViewById(R.id.fp2);
        ImageButton dash2 = (ImageButton) foot2.findViewById(R.id.dashboard);
       
         dash2.setBackgroundResource(R.drawable.dashbuttonselecterselected);

       

	}	
/**
 * Footer buttons are handled by view id. An id not listed throws a RuntimeException, and the call
 * button uses the Model's current clinic.
 */
public void footerClick(View v) {
	switch (v.getId()) {

	case R.id.website: {
		Model state = (Model) getApplicationContext();
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse(state.getURL()));
		startActivity(i);
		break;
	}
	case R.id.settings: {
		AppUtils utilsNew = new AppUtils(this);
		System.out.println("check sign about us ="
				+ utilsNew.getLoginuserid());
		// A non-empty login user id counts as signed in and opens the profile editor; otherwise
		// the sign-in screen opens.
		if (!utilsNew.getLoginuserid().equals("")) {
			System.out.println("check sign2");
			Intent n = new Intent(this, EditProfile.class);
			startActivity(n);

		} else {
			Intent i = new Intent(this, Signin.class);
			startActivity(i);
		}
		break;
	}
	case R.id.callbutton: {
		Model model = (Model) getApplicationContext();
		// This needs the Model's clinic arrays already loaded, with currentHospital as a valid
		// index into them.
		String selectedHospno = model.hospitalDetails.emergncyno[model.currentHospital];
		if (selectedHospno != null && selectedHospno.length() > 0) {
			String telNo = selectedHospno;
			try {
				System.out.println("telNo======" + telNo);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + telNo));
				startActivity(callIntent);

			} catch (ActivityNotFoundException activityException) {
				Log.e("dialing-example", "Call failed", activityException);
			}
		} else {

			Toast.makeText(this, "No phone number found...",
					Toast.LENGTH_SHORT).show();
		}

		break;
	}

	case R.id.dashboard: {
		Intent i = new Intent(this, Dashboard.class);
		startActivity(i);

		break;
	}
	case R.id.info: {
		Intent i = new Intent(this, Info.class);
		startActivity(i);

		break;
	}

	default:
		throw new RuntimeException("Unknow button ID");

	}
}

/**
 * Opens sign-in with no check of the stored login, unlike the settings case above.
 */
public void settings(View view) {

	Intent i = new Intent(this, Signin.class);
	startActivity(i);

}
@Override
public void onBackPressed() {
finish();  // code to dismiss the activity
}

}
