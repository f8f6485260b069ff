/*
 * Shows the info screen: it sets the header title, turns on a share button that sends a fixed
 * plain-text message through a chooser, highlights the footer info button, and loads the image
 * whose URL is stored in Model.infoimage with Picasso. footerClick sends footer taps to other
 * screens or dials the current hospital's emergency number. InfoDetails, when executed, fetches
 * and parses the info data, then stores the image URL and the clinic and pharmacy listings in
 * static fields and shows the image through ImageLoader.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.squareup.picasso.Picasso;
import com.values.AppUtils;

public class Info extends Activity {
	
	/**
	 * These fields are static, so every Info instance shares them, and each background run
	 * overwrites them.
	 */
	static String response;
	static String parserResp = "";
	
	/**
	 * onCreate sets this from Model.infoimage, and a successful InfoDetails run replaces it with
	 * the parsed image URL.
	 */
	static String image;
	Model model;
	ProgressDialog pDialog;
	InfoDetails infoTask;
	ImageView Image;
	static String cliniclist;
	static String pharmacylist;
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		View head = findViewById(R.id.hp3);
		TextView htab =(TextView)head.findViewById(R.id.htext);
		htab.setText("Info");
		
		ImageView shareButton = (ImageView)head.findViewById(R.id.shareButton);
		shareButton.setVisibility(View.VISIBLE);
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_TEXT,"Crescent hospital and medical centre is dedicated to providing high-quality, cost-effective healthcare in Dubai and Sharjah in United Arab Emirates. Download From : https://play.google.com/store/apps/details?id=com.tormenex.alzahra");
				
				startActivity(Intent.createChooser(i,"Share"));
			}
		});
		
		
		ImageButton dash1;
		View footer = findViewById(R.id.fp3);
		dash1=(ImageButton)footer.findViewById(R.id.info);
		dash1.setBackgroundResource(R.drawable.infobuttonselecterselected);
		
		
		// The cast succeeds only when Model is the application class; otherwise it throws
		// ClassCastException.
		model = (Model)getApplicationContext();
		
		image = model.infoimage;
        
		
		Image = (ImageView)findViewById(R.id.image);
		infoTask = new InfoDetails();
		
		
		Picasso.with(this)
       .load(image)
       .into(Image);
		
	}

	public void footerClick(View v) {
		
		switch (v.getId()) {
		case R.id.dashboard:
			Intent i = new Intent(Info.this, Dashboard.class);
			startActivity(i);
			break;
		case R.id.callbutton:
			Model model = (Model) getApplicationContext();
			// The index currentHospital must be within emergncyno, or an
			// ArrayIndexOutOfBoundsException escapes this handler.
			String telNo = model.hospitalDetails.emergncyno[model.currentHospital];
			
			if (telNo != null && telNo.length() > 0) {
				try {
					System.out.println("telNo======" + telNo);

					// ACTION_CALL places the call directly without opening the dialer, and it
					// needs the CALL_PHONE permission; only ActivityNotFoundException is caught
					// here.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + telNo));
					startActivity(callIntent);
				}

				catch (android.content.ActivityNotFoundException activityException) {

					Log.e("dialing-example", "Call failed", activityException);

				}

			} else {

				Toast.makeText(Info.this,
						"No phone number found...", Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.settings:
			AppUtils utilsNew = new AppUtils(Info.this);
			System.out.println("check sign about us ="
					+ utilsNew.getLoginuserid());

			// A non-empty stored user id counts as signed in and opens EditProfile; an empty one
			// opens Signin.
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(Info.this, EditProfile.class);
				startActivity(n);
			} else {
				Intent i1 = new Intent(Info.this, Signin.class);
				startActivity(i1);
			}
			break;
			
		case R.id.website:
			Model state = (Model)getApplicationContext();
			Intent i2 = new Intent(Intent.ACTION_VIEW,Uri.parse(state.getURL()));
			startActivity(i2);
			break;
			
		// This is already the info screen, so its own footer button does nothing.
		case R.id.info:
			
			break;
		default:
			// Every footer view wired to footerClick must have a case above, or the tap crashes
			// the activity.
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
	

	
	/**
	 * The result string is read in onPostExecute: "1" means parsed successfully, "" means no
	 * network, an empty response or an exception, and any other value is a parser error.
	 */
	private class InfoDetails extends AsyncTask<String, Void, String>
	
	{
		@Override
		protected void onPreExecute()
		{
			pDialog = new ProgressDialog(Info.this);
			pDialog.setMessage("Loading...");
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings)
		{
			parserResp = "";
			try 
			{
				if(NetworkInformation.isNetworkAvailable(Info.this))
					{

					  response = WebServices.infoDetails();
			          System.out.println("responsee about us==="+response);
			          
			          if (response != null && response.length() > 0) 
			          	{
				            parserResp = Parser.infoResponse(response);
			          	}
			         } 
			    else 
			    	{
				              Toast.makeText(Info.this,"No Internet Connectivity", Toast.LENGTH_LONG).show();
				              pDialog.dismiss();
			    	}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// parserResp is static and cleared first. It stays "" when there is no network, the
			// response is empty, or an exception is caught.
			return parserResp;
		}

		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Dismissing first means each of the three branches below leaves no dialog on screen.
			pDialog.dismiss();
			
			if (result.equals("1")) 
				{
					pDialog.dismiss();
					
		            image = Parser.getInfoImage();
		            
		            cliniclist = Parser.getClinicListing();
		            
		            pharmacylist = Parser.getPharmacyListing();
		            
		            System.out.println("image====="+image);
		            
		         
		            
		            Image.setTag(image);
					imageLoader = new ImageLoader(getApplicationContext());
					imageLoader.DisplayImage(image,Info.this, Image);
					
					
				} 
			else if (result.equals(""))
				{

					Toast.makeText(Info.this,"Network Error", Toast.LENGTH_LONG).show();
				} 
			else 
				{
					pDialog.dismiss();
					Parser.getAbtError();
					
				}
			// An AsyncTask instance can execute only once, so a fresh one replaces it for the next
			// run.
			infoTask = new InfoDetails();
			
		}
	}
	
}
