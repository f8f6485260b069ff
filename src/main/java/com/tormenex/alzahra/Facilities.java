/*
 * Shows the facilities of a medical centre in a list and opens a detail screen for the row tapped.
 * The centre list is cached in the application's Model: when it holds fewer than three names a
 * Hospital task fetches it into model.hospitalDetails, otherwise the cached arrays are used, and
 * in both cases setHospital selects model.currentHospital. Selecting a centre, through setHospital
 * or the dialog, sets the static selectedHospid and starts FacilitiesList, which fetches that
 * centre's facilities into five parallel static arrays and binds the ids and names to the list.
 * The footer can also dial the emergency number of model.currentHospital.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.FacilitiesAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class Facilities extends Activity implements AdapterView.OnItemClickListener {
	EditText hospital;                                                     
	private ImageButton dash;
	private View head, footer;

	static String response;
	static String[] clincname, hpid;

	// Progress Dialog
	ProgressDialog pDialog;
	/**
	 * Starts true and is set by each doInBackground before its request; onPostExecute reads it to
	 * decide whether to show the network message.
	 */
	private Boolean neterror = true;
	private final int HOSP = 1;
	// Hospital asyncclass object
	Hospital hospitalTask;
	FacilitiesList facilitiesTask;
	ListView facilitieslist;

	/**
	 * Reset to "" at the start of each doInBackground and returned as the task result; "1" means
	 * the parse succeeded.
	 */
	static String parserResp = "";
	FacilitiesAdapter adapter;
	/**
	 * Parallel arrays filled together by FacilitiesList: index i of each describes the same
	 * facility, which is row i of the list.
	 */
	static String[] facid, facname,facdescription,facimage,facfee;
	/**
	 * Index-matched picks from model.hospitalDetails; selectedHospid drives the facility request,
	 * and selectedHospno is handed to the model on item click.
	 */
	static String selectedHospid, selectedhosp,selectedHospno;
	Model model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facilities);

		head = findViewById(R.id.hp2);
		TextView htext = (TextView) head.findViewById(R.id.htext);
		htext.setText("Facilities");
		footer = findViewById(R.id.fp2);
		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);

		hospital = (EditText) findViewById(R.id.hosplist);
		hospitalTask = new Hospital();
		facilitiesTask = new FacilitiesList();
		facilitieslist = (ListView) findViewById(R.id.facList);
		// The activity itself handles row taps, in onItemClick.
		facilitieslist.setOnItemClickListener(this);

		model = (Model) getApplicationContext();
		// Fewer than three cached names is treated as not loaded: with 2 entries the list is
		// fetched again, and with 3 or more setHospital uses the cache at once.
		if (model.hospitalDetails.clincname.length < 3) {
			// asyntask execute
			if (hospitalTask.getStatus() == AsyncTask.Status.RUNNING) {
			} else {
				System.out.println("reached inside follower ");
				hospitalTask.execute("");
			}
		} else {
			setHospital(model.currentHospital);
		}

		// Edittext On touch listener
		hospital.setOnTouchListener(new View.OnTouchListener() {

			// Every touch reopens the centre dialog; returning false lets the field handle the
			// event too.
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				showDialog(HOSP);
				return false;
			}
		});
	}

	/**
	 * showDialog builds this dialog once per id and reuses it, so its items are
	 * model.hospitalDetails.clincname as it stood at the first call.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Build hospital list for popup

		switch (id) {
		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");
			builder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								final int item) {
							hospital.setText(model.hospitalDetails.clincname[item]);
							selectedhosp = model.hospitalDetails.clincname[item];
							// The three arrays are index-matched, so item i selects clincname[i],
							// hpid[i] and emergncyno[i]; model.currentHospital is not changed
							// here.
							selectedHospid = model.hospitalDetails.hpid[item];
							selectedHospno = model.hospitalDetails.emergncyno[item];
							System.out
									.println("selectedhosono="+selectedHospno);

							// If a facility request is still RUNNING it is left to finish and this
							// pick starts none; otherwise the list is fetched for the new
							// selectedHospid.
							if (facilitiesTask.getStatus() == AsyncTask.Status.RUNNING) {

							} else {
								System.out.println("reached inside follower ");
								facilitiesTask.execute("");
							}
						}
					});
			dialog = builder.create();
		}
		return dialog;

	}

	/**
	 * Fetches the centre list, stores it in the Model, then selects model.currentHospital, which
	 * also starts the facility request.
	 */
	private class Hospital extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The new ProgressDialog replaces the shared pDialog; it cannot be cancelled by the
			// user.
			pDialog = new ProgressDialog(Facilities.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);

			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) {
			// Cleared first so that a missing network or an exception returns "" and onPostExecute
			// takes the error branch.
			parserResp = "";
			// Get the hospital list
			try {
				if (NetworkInformation.isNetworkAvailable(Facilities.this)) {
					neterror = false;
					response = WebServices.clinicList();
					System.out.println("responsee ofe register===" + response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.clinicResponse(response);
					}
				} else {
					// If network is not available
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
				pDialog.dismiss();
				// All three arrays come from the same parse, which keeps their indexes aligned for
				// setHospital and the dialog.
				model.hospitalDetails.hpid = Parser.getClinicId();
				model.hospitalDetails.clincname = Parser.getClinicName();
				model.hospitalDetails.emergncyno = Parser.getCliniENo();
				System.out.println("no=in parser====="+model.hospitalDetails.emergncyno.length);
				// The hospital progress dialog has already been dismissed, and setHospital starts
				// FacilitiesList with its own.
				setHospital(model.currentHospital);
			} else {
				if (neterror) {
					Toast.makeText(Facilities.this,
							"No Internet Connectivity", Toast.LENGTH_LONG)
							.show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					Parser.getRegError();
				}

			}
			// A finished AsyncTask cannot run again, so a fresh one waits for the next fetch.
			hospitalTask = new Hospital();
		}
	}
	//Facility list
		private class FacilitiesList extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(Facilities.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(false);
				pDialog.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... s) {
				parserResp = "";
				// Get the facilities of the selected hospital
				try {
					if (NetworkInformation.isNetworkAvailable(Facilities.this)) {
						neterror = false;
						// selectedHospid is set by setHospital or by the dialog just before
						// execute.
						response = WebServices.findFacility(selectedHospid);

						System.out.println("responsee dep===" + response);
						if (response != null && response.length() > 0) {
							parserResp = Parser.facilityResponse(response);
						}
					} else {

						neterror = true;
						Toast.makeText(Facilities.this, "No Internet Connectivity",
								Toast.LENGTH_LONG).show();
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

				// On success the parsed arrays are kept for onItemClick, while the adapter
				// receives only the ids and names.
				if (result.equals("1")) {
					pDialog.dismiss();
					facid = Parser.getFacId();
					facname = Parser.getFacName();
					facdescription = Parser.getFacDes();
					facimage = Parser.getFacImage();
					facfee = Parser.getFacFee();
					
					facilitieslist.setVisibility(View.VISIBLE);

					
					adapter = new FacilitiesAdapter(Facilities.this,
							facid, facname);
					facilitieslist.setAdapter(adapter);



				} else {
					if (neterror) {
						Toast.makeText(Facilities.this,
								"No Internet Connectivity", Toast.LENGTH_LONG)
								.show();
						pDialog.dismiss();
					} else {

						pDialog.dismiss();
						Parser.getDepError();
						
						// On a failure that is not a network error, the list is hidden and a "No
						// Facilities Found" alert is shown that the back key cannot dismiss; its
						// Ok button only closes it.
						facilitieslist.setVisibility(View.GONE);
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Facilities.this);
						alertDialogBuilder.setMessage("No Facilities Found").setCancelable(false).setPositiveButton("Ok",
								  new DialogInterface.OnClickListener() {
								     @Override
								     public void onClick(DialogInterface dialog,int id) {
								          dialog.cancel();
								     }
								   }
								);
								
								AlertDialog alertDialog = alertDialogBuilder.create();

								alertDialog.show();

					}

				}
				// Replaced so that the next centre pick can start another request.
				facilitiesTask = new FacilitiesList();

			}
}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			
					 // position indexes all five facility arrays, so they must stay the same
					 // length as facid, which the adapter shows; selectedHospno is passed to the
					 // detail screen through the model.
					 model.hospnofmfacilities=selectedHospno;
					 Intent n = new Intent(Facilities.this, FacilityDetail.class);
					 Bundle b1 = new Bundle();
					 b1.putString("FacId", facid[position]);
					 b1.putString("FacName", facname[position]);
					 b1.putString("FacDes", facdescription[position]);
					 b1.putString("FacImage", facimage[position]);
					 b1.putString("FacFee", facfee[position]);
					 n.putExtras(b1);
					 startActivity(n);
		
			
		}
		
		
		
		/**
		 * Handles the footer buttons by view id; an id not listed here throws a RuntimeException.
		 */
		public void footerClick(View v) {
			switch (v.getId()) {

			case R.id.dashboard:
 			Intent i = new Intent(Facilities.this, Dashboard.class);
			startActivity(i);
			break;
		case R.id.info:
 			Intent i1 = new Intent(Facilities.this, Info.class);
			startActivity(i1);
			break;
		case R.id.settings:
 			AppUtils utilsNew = new AppUtils(Facilities.this);
 			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
			// A non-empty stored login id counts as signed in and opens EditProfile; an empty one
			// opens Signin.
			if(!(utilsNew.getLoginuserid().equals(""))){
				System.out.println("check sign2");
	 			Intent n = new Intent(Facilities.this, EditProfile.class);
				startActivity(n);
			}else{

	 			Intent n = new Intent(Facilities.this, Signin.class);
				startActivity(n);
				
			}
			break;
		case R.id.website:
 			Model state = (Model) getApplicationContext();
 			Intent i5 = new Intent(Intent.ACTION_VIEW, Uri.parse(state.getURL()));
 			startActivity(i5);
			break;
		case R.id.callbutton:
			// Dials the number at model.currentHospital rather than selectedHospno, so 12345 is
			// dialled as tel:12345; a null or empty number shows a toast instead.
			String hspno=model.hospitalDetails.emergncyno[model.currentHospital];
			if(!(hspno==null || hspno.length()==0))
			{
				 String telNo = hspno;
				 try {
					System.out.println("telNo======" + telNo);
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + telNo));
					startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {
					Log.e("dialing-example", "Call failed", activityException);
					}
					
				
			}
			else {
				Toast.makeText(Facilities.this, "No phone number found...", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			throw new RuntimeException("Unknow button ID");
		}
	}

	public void settings(View view) {
		Intent i1 = new Intent(Facilities.this, Signin.class);
		startActivity(i1);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Selects centre item from the Model's arrays, then starts FacilitiesList unless it is
	 * RUNNING; any exception, such as item lying outside the arrays, is caught and ignored, and
	 * nothing further happens.
	 */
	public void setHospital(int item) {
		try {
			hospital.setText(model.hospitalDetails.clincname[item]);
			selectedhosp = model.hospitalDetails.clincname[item];
			selectedHospid = model.hospitalDetails.hpid[item];
			selectedHospno = model.hospitalDetails.emergncyno[item];
			System.out
			.println("no======"+model.hospitalDetails.emergncyno[item]);

			// An empty name at that index counts as no selection, so the user is asked to pick a
			// centre and no facilities are requested.
			if (hospital.getText().toString().equals("")) {
				Toast.makeText(Facilities.this, "Please select hospital",
						Toast.LENGTH_LONG).show();
			} else {
				if (facilitiesTask.getStatus() == AsyncTask.Status.RUNNING) {

				} else {
					System.out.println("reached inside follower ");
					facilitiesTask.execute("");
				}
				}

		} catch (Exception e) {
		}
	}
}
