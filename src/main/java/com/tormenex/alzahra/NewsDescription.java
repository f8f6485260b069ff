/*
 * Shows one news item whose heading, description and image URL arrive as the NewsHead, NewsDes and
 * NewsImage extras of the starting intent. The heading and description are set as plain text, and
 * Picasso loads the image URL into the image view. The footer buttons act as on the news list
 * screen, and back finishes the activity.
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
import com.squareup.picasso.Picasso;
import com.values.AppUtils;

public class NewsDescription extends Activity{
	
	/**
	 * These fields are static, so they keep the last item's values and are overwritten on each
	 * onCreate.
	 */
	static String newshead;
	static String newsdes;
	static String newsimage;
	TextView NewsHeading,NwsDes;
	ImageLoader imageLoader;
	ImageView image;
	
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         setContentView(R.layout.newsdescription);

        
         // getExtras returns null when the intent carries no extras, so this screen must be
         // started with the three strings set.
         Bundle bun = getIntent().getExtras();
         newshead =  bun.getString("NewsHead");
         newsdes =  bun.getString("NewsDes");
         newsimage = bun.getString("NewsImage");
         

         NewsHeading = (TextView) findViewById(R.id.newsnamee);
         NwsDes = (TextView) findViewById(R.id.newsdesc);
         image = (ImageView) findViewById(R.id.newsimage);
         
         NewsHeading.setText(newshead);
         
         
         // Picasso fetches the image off the main thread and sets it on the view when it arrives.
         Picasso.with(NewsDescription.this).load(newsimage).into(image);
     
         
         String htmlString ="<?xml version='1.0' encoding='utf-8'?><html>\n"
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
     	+	 " <body>\n" + newsdes + " </body>\n"
     	+	 "</html>";
          
          // setText with a String shows any markup in the description literally.
          NwsDes.setText(newsdes);
          
         // find views and change text style
         View head2    = findViewById(R.id.hp2);
         TextView title = (TextView)head2.findViewById(R.id.htext);
         
          title.setText("News");
          
          
          View foot2    = findViewById(R.id.fp2);
          ImageButton dash2 = (ImageButton) foot2.findViewById(R.id.dashboard);
         
           dash2.setBackgroundResource(R.drawable.dashbuttonselecterselected);
	}
/**
 * Handles the shared footer buttons by view id, as the news list screen does. Any other id throws,
 * so every view wired to this method needs one of the ids listed.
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
		// A non-empty stored login user id counts as signed in and opens the profile editor;
		// otherwise the sign-in screen opens.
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
		// This needs the clinic list already loaded into the Model, with currentHospital inside
		// its bounds.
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
 * Opens sign-in directly, without the login check done by the settings case of footerClick.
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
