/*
 * Shows the description and optional photo of one medical centre, fetched from a web service. On
 * start, if the shared Model holds fewer than three clinic names, the Hospital task loads the
 * clinic list first and then calls setHospital; otherwise setHospital runs at once with
 * model.currentHospital. setHospital and the picker dialog both set selectedHospid, which
 * AboutHospital reads on its background thread to request the description. Both tasks share the
 * static response and parserResp fields and the single pDialog field. Each task replaces itself
 * with a fresh instance when done, because an AsyncTask instance can execute only once.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

public class AboutUs extends Activity {

	EditText  hospital;

	Model model;
	ProgressDialog pDialog;
	
	ImageLoader imageLoader;
	TextView description,HospName;
	ImageView hospImage;
	/**
	 * These are static, so they are shared by every instance of this screen; selectedHospid is
	 * written on the UI thread before AboutHospital starts and read in its background step.
	 */
	static String selectedhosp, abtdes,abtphoto,abtusstatus,response, parserResp = "",hspid,imageshow ,abterror,selectedHospid;
	static String clincname[], hpid[];
	
	/**
	 * Set by Hospital's background step when no network is found, and read in its onPostExecute to
	 * choose the connectivity message over the parser's error.
	 */
	private boolean neterror = false;
	
	/** Dialog id of the medical centre picker. */
	private final int HOSP = 1;
	
	

	/**
	 * Each field holds the next instance to run; onPostExecute swaps in a new one, so the RUNNING
	 * checks below only ever see a pending or running task.
	 */
	Hospital hospitalTask ;
	AboutHospital aboutHospitalTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		TextView head= (TextView) findViewById(R.id.hp3).findViewById(R.id.htext);
		head.setText("About Us");

		ImageButton dashButton = (ImageButton) findViewById(R.id.fp3).findViewById(R.id.dashboard);
		dashButton.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		
		hospital = (EditText) findViewById(R.id.hospitallist);
		description = (TextView) findViewById(R.id.AbtText1);
		hospImage= (ImageView) findViewById(R.id.hspimage);
		HospName = (TextView) findViewById(R.id.hospitalname);
		hospitalTask = new Hospital();
		aboutHospitalTask = new AboutHospital();
		
		//splited the String
		String text="Hello I'm your String";
		String[] splited = text.split(" ");
		System.out.println("splited string"+splited[0]);
		
		model = (Model) getApplicationContext();

		// clincname must already be non-null here. With 2 names the list is fetched and Hospital's
		// onPostExecute calls setHospital; with 3 or more the stored list is used directly.
		if (model.hospitalDetails.clincname.length < 3) {
			if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
				System.out.println("reached inside follower ");
				hospitalTask.execute("");
			}
		} else {
			setHospital(model.currentHospital);
		}

		// Returning false lets the EditText go on handling the touch; the picker is a managed
		// dialog, so onCreateDialog builds it only once.
		hospital.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				showDialog(HOSP);
				return false;
			}
		});
	}
	
	
	
	/**
	 * The Activity caches the dialog after the first call, so the item names are those held in the
	 * model when the picker is first shown.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");
			builder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {
						// item indexes both clincname and hpid, so the two arrays must stay
						// parallel; a choice made while AboutHospital is running starts no new
						// request.
						public void onClick(DialogInterface dialog, int item) { 
							hospital.setText(model.hospitalDetails.clincname[item]);
							selectedhosp=model.hospitalDetails.clincname[item];
							selectedHospid=model.hospitalDetails.hpid[item];
							System.out.println("selectedstateid="+selectedHospid);
							if (aboutHospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
								aboutHospitalTask.execute("");
								
							}
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	
	
	@SuppressWarnings("deprecation")
	public void footerClick(View button) {

		// Any view routed here whose id has no case makes the default branch throw.
		switch (button.getId()) {
		case R.id.website:
			Model state = (Model) getApplicationContext();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(state.getURL()));
			startActivity(i);
			break;
		case R.id.settings:
			AppUtils utilsNew = new AppUtils(AboutUs.this);
			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
			// An empty login user id means no one is signed in, so Signin opens instead of
			// EditProfile.
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(this, EditProfile.class);
				startActivity(n);
			} else {
				Intent i1 = new Intent(this, Signin.class);
				startActivity(i1);
			}
			
			break;
		case R.id.callbutton:
	
			// currentHospital must be a valid index into emergncyno; a null or empty number shows
			// a toast instead of dialling, and a missing dialer is only logged.
			String selectedHospno = model.hospitalDetails.emergncyno[model.currentHospital];
				if (selectedHospno != null && selectedHospno.length() > 0) {
					String telNo = selectedHospno;
					
					try {
						System.out.println("telNo======"+telNo);
						Intent callIntent = new Intent(Intent.ACTION_CALL);
					    callIntent.setData(Uri.parse("tel:"+telNo));
					    startActivity(callIntent);
					} catch (ActivityNotFoundException ex) {
					    Log.e("dialing-example", "Call failed", ex);
					}
					
				}
				else
				{
					Toast.makeText(AboutUs.this, "No phone number found...", Toast.LENGTH_SHORT).show();
				}
			
			break;
		case R.id.dashboard:
		Intent i01 = new Intent(this, Dashboard.class);
		startActivity(i01);
			
			break;
		case R.id.info:
			Intent in = new Intent(this, Info.class);
			startActivity(in);
				break;
		default:
			throw new RuntimeException("Unknow button ID");
		}
	}
	
	public void settings(View view)
	{
		AppUtils utilsNew = new AppUtils(AboutUs.this);
		System.out.println("check sign about us ="+utilsNew.getLoginuserid());
		if (!utilsNew.getLoginuserid().equals("")) {
			System.out.println("check sign2");
			Intent n = new Intent(this, EditProfile.class);
			startActivity(n);
		} else {
			Intent i1 = new Intent(this, Signin.class);
			startActivity(i1);
		}
	}
	
	/**
	 * Unlike settings, this navigates only when a user is signed in and does nothing otherwise.
	 */
	public void checkSignInStatus()
	{
		AppUtils utilsNew = new AppUtils(AboutUs.this);
		System.out.println("check sign ="+utilsNew.getLoginuserid());
		if (!utilsNew.getLoginuserid().equals("")) {
			System.out.println("check sign2");
			Intent n = new Intent(this, EditProfile.class);
			startActivity(n);
		}
	}
	
	
	
	public void onBackPressed() {
		finish();
	}

	/**
	 * Needs the clinic arrays loaded; an empty name shows a prompt and sends no request. Any
	 * exception, such as an index past the arrays' end, ends the method silently after whatever
	 * text was already set.
	 */
	public void  setHospital(int item){
		 try{
			 hospital.setText(model.hospitalDetails.clincname[item]);
			 selectedhosp=model.hospitalDetails.clincname[item];
			 selectedHospid=model.hospitalDetails.hpid[item];
			 if(hospital.getText().toString().equals(""))
			 {
				Toast.makeText(this,"Please select hospital",Toast.LENGTH_LONG).show();	 
			 }
			 else
			 {
				 if (aboutHospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
						System.out.println("reached inside follower ");
						aboutHospitalTask.execute("");
					}
			 }
		
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fetches the about-us details for selectedHospid behind a progress dialog the user cannot
	 * cancel.
	 */
	private class AboutHospital extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(AboutUs.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Reset first so that no network, an empty response or an exception all return ""
			// instead of a stale result.
			parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(AboutUs.this)) {
					response = WebServices.aboutHospital(selectedHospid);
					
					System.out.println("responsee about us==="+response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.aboutusResponse(response);
					}
				} else {
					Toast.makeText(AboutUs.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return parserResp;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
		
			// "1" marks a parse that succeeded; the Parser getters then return the values that
			// aboutusResponse stored.
			if (result.equals("1")) {
				pDialog.dismiss();
				hspid=Parser.getAbtHspId();
				abtdes=Parser.getAbtDescription();
				abtphoto=Parser.getAbtPhoto();
				imageshow=Parser.getAbtImageShow();
				description.setVisibility(View.VISIBLE);
				hospImage.setVisibility(View.VISIBLE);
				
				description.setText(abtdes);
				// The heading comes from model.currenthospname, not from the centre picked in the
				// dialog.
				HospName.setText(model.currenthospname);
				// Only "Y" loads the photo through Picasso; any other value hides the image view.
				if(imageshow.equals("Y"))
				{
					Picasso.with(AboutUs.this).load(abtphoto).into(hospImage);
					System.out.println("abtdes name="+abtdes);
				}
				else
				{
					hospImage.setVisibility(View.GONE);
				}
			
				
		
			} else if (result.equals("")) {
				pDialog.dismiss();
				Toast.makeText(AboutUs.this, "Network Error", Toast.LENGTH_LONG).show();
			} else {
				pDialog.dismiss();
				Toast.makeText(AboutUs.this, Parser.getAbtError(), Toast.LENGTH_LONG).show();
			}
			aboutHospitalTask = new AboutHospital();
		}
}

	/**
	 * Loads the clinic ids, names and emergency numbers into the shared Model, then chains into
	 * the about-us request.
	 */
	private class Hospital extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(AboutUs.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(AboutUs.this)) {
					response = WebServices.clinicList();
					System.out.println("responsee of clinic list"+response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.clinicResponse(response);
					}
				} else {
					neterror = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return parserResp;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
		
			if (result.equals("1")) {
				// pDialog is dismissed before setHospital, because AboutHospital's onPreExecute
				// replaces pDialog with a new dialog and this one could no longer be reached.
				pDialog.dismiss();
				// These three arrays are stored in parallel, one entry per clinic, in Parser's
				// order.
				model.hospitalDetails.hpid= Parser.getClinicId();
				model.hospitalDetails.clincname=Parser.getClinicName();
				model.hospitalDetails.emergncyno=Parser.getCliniENo();
				setHospital(model.currentHospital);
				
		
			} else if (neterror) {
				Toast.makeText(AboutUs.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
			pDialog.dismiss();
			// Errors from the clinic list are read through getRegError.
			String error = Parser.getRegError();
			Toast.makeText(AboutUs.this, error, Toast.LENGTH_LONG).show();
			}
			hospitalTask = new Hospital();
		}
   }

}
