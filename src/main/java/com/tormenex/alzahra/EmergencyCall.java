/*
 * Lets the user pick a medical centre and dial its emergency number. On creation a background
 * Hospital task loads centre names and ids into the static clincname and hpid arrays, and touching
 * the hospital field opens a list dialog built from them. Choosing a centre stores its id in
 * selectedHospid and starts EmergencyNoList, which looks up that centre's number and puts it in
 * hspno and the number field. Touching the number field or the call button then dials hspno, and
 * each AsyncTask is replaced by a fresh instance when it finishes so that it can run again.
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

import com.Adapter.FacilitiesAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class EmergencyCall extends Activity{
	/**
	 * hospital shows the chosen centre name and emno shows the number fetched for it; both react
	 * to touch rather than to typing.
	 */
	EditText hospital,emno;                                                     
	private ImageButton dash;
	
	private View head,footer;
	/**
	 * These statics are shared by the activity and both tasks. parserResp is "1" after a
	 * successful parse, and both onPostExecute methods test the value their task returned.
	 */
	static String parserResp="",hspidd,hspno,selectedHospid;
	// Progress Dialog
	ProgressDialog pDialog;
	/**
	 * response holds the raw reply of whichever task ran last, since both tasks write it.
	 */
	static String response, noerror, nostatus;
	/**
	 * Set in doInBackground and read in onPostExecute to tell a missing network apart from a
	 * server or parse error.
	 */
	private boolean neterror = false;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int HOSP = 1;
	//Hospital asyncclass object
	Hospital hospitalTask;
	ImageView Call;
	Toast t;
	static String[] clincname, hpid;
	/**
	 * Becomes true once a centre is picked in the dialog and is not reset in this class, so both
	 * dial paths check it first.
	 */
	private Boolean selectHosValid = false;
	//Emergency number asyncclass object
	EmergencyNoList emergencyNoTask;
	static String selectedhosp;
	FacilitiesAdapter adapter;
	



	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergencycall);
		
		hospital=(EditText) findViewById(R.id.hosplist);
		emno=(EditText) findViewById(R.id.callnum);
		Call=(ImageView)findViewById(R.id.callbutton);
		t = new Toast(EmergencyCall.this);
		
		
		
		head=findViewById(R.id.hp2);
		TextView htext = (TextView) head.findViewById(R.id.htext);
		htext.setText("Emergency Call/Home Visit");
		footer = findViewById(R.id.fp2);
		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		// An AsyncTask instance can run only once, so the tasks are created here and each
		// onPostExecute makes a new one for the next run.
		hospitalTask = new Hospital();
		emergencyNoTask = new EmergencyNoList();
		
		//asyntask execute
		if (hospitalTask.getStatus() == AsyncTask.Status.RUNNING) {
		} else {
			// Starts loading the centre list at once so the dialog has names to show; the RUNNING
			// check skips a second start.
			System.out.println("reached inside follower ");
			hospitalTask.execute("");
		}
		
		//Edittext On touch listener
				hospital.setOnTouchListener(new View.OnTouchListener() {

					// Opens the centre dialog on every touch event; returning false lets the field
					// handle the touch as well.
					public boolean onTouch(View v, MotionEvent event) {
						System.out.println("reached state");
						showDialog(HOSP);
						return false;
					}
				});
				emno.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						System.out.println("reached state");
						// One tap sends a press and a release: only the press acts, so it dials once.
						if (event.getAction() != MotionEvent.ACTION_DOWN) {
							return false;
						}
						// With no centre chosen there is nothing to dial; the toast is shown only
						// when its view is not already on screen.
						if (selectHosValid==false) {
							t = Toast.makeText(
									EmergencyCall.this,
									"Please select a Hospital",
									Toast.LENGTH_SHORT);
							if (t.getView().isShown()) {
							} else {
								t.show();
							}}
						else if(hspno != null && !(hspno.equals("")))
						{
							Call.setBackgroundResource(R.drawable.call1);
							System.out.println("phone="+hspno);
							try {
							// Dials hspno unchanged with a tel: URI, so a fetched 12345 becomes
							// "tel:12345"; ACTION_CALL places the call directly rather than
							// opening the dialler.
							String telNo = hspno;
							System.out.println("telNo======" + telNo);
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + telNo));
							startActivity(callIntent);
							} catch (ActivityNotFoundException activityException) {
							// If no activity handles ACTION_CALL, the failure is only logged and
							// the user sees no message.
							Log.e("dialing-example", "Call failed", activityException);
							}
						}
						else{
							Toast.makeText(EmergencyCall.this, 
									    "No phone number found...", 
									    Toast.LENGTH_SHORT).show();
						}
						return false;
					}
				});
		
		
		
		
		
	}
	/**
	 * Opens the same centre dialog as touching the hospital field.
	 */
	public void CallButtonClicked(View v) {
		showDialog(HOSP);
}
	/**
	 * showDialog builds this dialog once per id and reuses it afterwards, so its items are the
	 * clincname array as it stood at the first call.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Build hospital list for popup
		
		switch (id) {
		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");
			builder.setItems(clincname, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, final int item) {
					hospital.setText(clincname[item]);
					selectedhosp = clincname[item];
					// hpid and clincname are parallel arrays from the same parse, so the picked
					// index gives the matching id; item 2 selects clincname[2] and hpid[2].
					selectedHospid= hpid[item];
					System.out.println("selectedstateid="+selectedHospid);
					selectHosValid=true;
					// The last centre's number is dropped, so a failed lookup leaves none to dial.
					hspno = null;
					emno.setText("");

					// A lookup that is still RUNNING is left alone, so a second quick pick starts
					// no lookup of its own.
					if (emergencyNoTask.getStatus() == AsyncTask.Status.RUNNING) {

					} else {
						System.out.println("reached inside follower ");
						emergencyNoTask.execute("");
					}
				}
			});
			dialog = builder.create();
		}
		return dialog;

	}
	
	/**
	 * Dial path for the call button: unlike the number field, it prepends "+91" and treats "Not
	 * Available!" as no number, so hspno 12345 becomes tel:+9112345.
	 */
	public void callButtonClicked(View view) {
		
		if (selectHosValid==false) {
			t = Toast.makeText(
					EmergencyCall.this,
					"Please select a Hospital",
					Toast.LENGTH_SHORT);
			if (t.getView().isShown()) {
			} else {
				t.show();
			}} else if(hspno != null && !(hspno.equals("Not Available!")))
		{
			Call.setBackgroundResource(R.drawable.call1);
			System.out.println("phone="+hspno);
			try {
			String telNo = "tel:+91"+hspno;
			System.out.println("telNo======" + telNo);
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse(telNo));
			startActivity(callIntent);
			} catch (ActivityNotFoundException activityException) {
			Log.e("dialing-example", "Call failed", activityException);
			}
		}
		else{
			Toast.makeText(EmergencyCall.this, 
					    "No phone number found...", 
					    Toast.LENGTH_SHORT).show();
		}
		}
	/**
	 * Handles the footer buttons by view id; an id not listed here throws a RuntimeException.
	 */
	public void footerClick(View v){
			switch (v.getId()) {
			case R.id.dashboard:
	 			Intent i1 = new Intent(EmergencyCall.this, Dashboard.class);
				startActivity(i1);
				break;
			case R.id.info:
	 			Intent i3 = new Intent(EmergencyCall.this, Info.class);
				startActivity(i3);
				break;
			case R.id.settings:
	 			AppUtils utilsNew = new AppUtils(EmergencyCall.this);
	 			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
				// A non-empty stored login id counts as signed in and opens EditProfile; an empty
				// one sends the user to Signin.
				if(!(utilsNew.getLoginuserid().equals(""))){
					System.out.println("check sign2");
		 			Intent n = new Intent(EmergencyCall.this, EditProfile.class);
					startActivity(n);
				}else{

		 			Intent n = new Intent(EmergencyCall.this, Signin.class);
					startActivity(n);
					
				}
				break;
			case R.id.website:
	 			// The application object is the Model, which supplies the website URL.
	 			Model state = (Model) getApplicationContext();
	 			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(state.getURL()));
	 			startActivity(i);
				break;
			default:
				throw new RuntimeException("Unknow button ID");
			}
		}
	public void settings(View view){
			Intent i1 = new Intent(EmergencyCall.this, Signin.class);
			startActivity(i1);
			}
	@Override
    public void onBackPressed() 
    {
        finish();
    }
	
	/**
	 * Loads the centre list; it returns "1" only when Parser.clinicResponse reports success, after
	 * which the ids and names are read back from Parser.
	 */
	private class Hospital extends
		AsyncTask<String, Void, String> {
			
	@Override
	protected void onPreExecute() {
		// Each task makes its own ProgressDialog and stores it in the shared pDialog for its
		// onPostExecute to dismiss; it cannot be cancelled, so the screen stays blocked until the
		// task ends.
		pDialog = new ProgressDialog(EmergencyCall.this);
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
			if (NetworkInformation.isNetworkAvailable(EmergencyCall.this)) {
				neterror = false;
				response = WebServices.clinicList();
				System.out.println("responsee ofe register===" + response);
				// On a null or empty response, parserResp stays empty.
				if (response != null && response.length() > 0) {
					parserResp = Parser.clinicResponse(response);
				}
			} else {
				// If network is not available
				neterror = true;
			}

		} catch (Exception e) {
			// Exceptions from the request or the parse are only printed; the task still returns
			// whatever parserResp holds.
			e.printStackTrace();
		}
		// onPostExecute reads this return value: another task may reset parserResp before it runs.
		return parserResp;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		
				// Only "1" counts as success; any other result shows either the network message or
				// the parser's error text.
				if (result.equals("1")) {
					pDialog.dismiss();
					hpid = Parser.getClinicId();
					clincname=Parser.getClinicName();
				} else {
					if (neterror) {
						Toast.makeText(EmergencyCall.this,
								"No Internet Connectivity", Toast.LENGTH_LONG)
								.show();
						pDialog.dismiss();
					} else {
						pDialog.dismiss();
						Toast.makeText(EmergencyCall.this, Parser.getRegError(), Toast.LENGTH_LONG).show();
					}

				}
			// A finished AsyncTask cannot be executed again, so a fresh one replaces it.
			hospitalTask = new Hospital();
			}
		}
	
	//to get emergency number
	private class EmergencyNoList extends
	AsyncTask<String, Void, String> {
	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(EmergencyCall.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... s) {
		parserResp = "";
		// Get the emergency number
		try {
			if (NetworkInformation.isNetworkAvailable(EmergencyCall.this)) {
				neterror = false;
				// Uses selectedHospid as set by the dialog click just before execute.
				response = WebServices.findEmergencyNo(selectedHospid);

				System.out.println("responsee dep===" + response);
				if (response != null && response.length() > 0) {
					parserResp = Parser.numberResponse(response);
				}
			} else {
				// onPostExecute tells the user, on the main thread.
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

				// On success the number is kept in hspno for both dial paths and shown in the emno
				// field.
				if (result.equals("1")) {
					pDialog.dismiss();
					hspidd = Parser.getEmHspId();
					hspno=Parser.getEmHspNo();
					emno.setText(hspno);
					System.out.println("clinic name=" + hspno);
				} else if (neterror) {
					Toast.makeText(EmergencyCall.this, "No Internet Connectivity",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					String error = Parser.getEmHspError();
					Toast.makeText(EmergencyCall.this, error,
							Toast.LENGTH_LONG).show();

				}

			// Same replacement as for the hospital task, so the next centre pick can start a
			// lookup.
			emergencyNoTask = new EmergencyNoList();

			}
		}

}
