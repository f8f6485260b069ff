/*
 * Displays the specialities of one medical centre and lets the user open a speciality's detail
 * screen. On creation it either runs the Hospital task to fetch and cache the centre list in the
 * shared Model, or reuses the cached list and goes straight to setHospital. setHospital, and a
 * pick from the centre dialog, record the chosen centre's id and number in static fields and start
 * DepartmentAsync. DepartmentAsync fills the parallel depid/depname/depDesc arrays, which back the
 * list and are indexed by onItemClick. Each task builds a fresh instance of itself in
 * onPostExecute so it can run again.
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

/**
 * The activity is its own list click listener, so onItemClick receives taps on the specialities
 * list.
 */
public class Department extends Activity implements
		AdapterView.OnItemClickListener {
	private ImageButton dash;
	EditText hospital;
	private View footer;
	private View head;
	FacilitiesAdapter adapter;
	Model model;
	ListView insurancelist;
	private final int HOSP = 1;
	ProgressDialog pDialog;
	/**
	 * Shared by both tasks: response holds the raw service reply and parserResp the parser's
	 * status string, reset to empty at the start of each background run.
	 */
	static String response, parserResp = "";
	/**
	 * Set by whichever task ran last; onPostExecute reads it to choose between the no-connectivity
	 * toast and the parser's error text.
	 */
	private Boolean neterror = false;
	static String name;
	/**
	 * The selected centre's name, id and phone number, all taken from the same index of the
	 * Model's parallel arrays.
	 */
	static String selectedhosp, selecteddep;
	static String selecteddepid = "", selectedHospid,selectedHospno;
	static String[] depname;
	static String[] insid;
	static String[] insuid;
	static String[] insremarks;
	/**
	 * Not read in this activity; the arrays start empty rather than null.
	 */
	static String[] inscusid = new String[0];
	static String[] inscid = new String[0];
	static String[] inscompany = new String[0];
	static String[] inscontact = new String[0];
	static String[] alldep;
	/**
	 * depid and depDesc are index-aligned with depname, so one list position selects all three.
	 */
	static String[] alldepid, depid,depDesc;
	
	/**
	 * An AsyncTask instance can run only once, so these fields are replaced with new instances
	 * after each run completes.
	 */
	Hospital hospitalTask;
	DepartmentAsync departmentTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance);
		// The application object is cast to Model, which holds the cached centre details and the
		// current centre index shared across screens.
		model = (Model) getApplicationContext();
		head = findViewById(R.id.hp2);
		TextView title = (TextView) head.findViewById(R.id.htext);
		title.setText("Specialities");
		footer = findViewById(R.id.fp2);
		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		hospital = (EditText) findViewById(R.id.hosplist);

		hospitalTask = new Hospital();
		departmentTask = new DepartmentAsync();
		insurancelist = (ListView) findViewById(R.id.insurancList);
	
		insurancelist.setOnItemClickListener(this);

		// Fetch the hospital list first if it has not been loaded yet
		if (model.hospitalDetails.clincname.length < 3) {
			if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
				System.out.println("reached inside follower ");
				hospitalTask.execute("");

			}
		} else {
			setHospital(model.currentHospital);

		}

		// Any touch on the centre field opens the selection dialog instead of editing text;
		// returning false still lets the field process the event.
		hospital.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				showDialog(HOSP);
				return false;
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");

			builder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {
						// Picking item 2, for example, takes name, id and phone number from index
						// 2 of clincname, hpid and emergncyno, then loads that centre's
						// specialities.
						public void onClick(DialogInterface dialog, int item) {
							hospital.setText(model.hospitalDetails.clincname[item]);
							selectedhosp = model.hospitalDetails.clincname[item];
							selectedHospid = model.hospitalDetails.hpid[item];
							selectedHospno = model.hospitalDetails.emergncyno[item];

							System.out.println("selectedstateid="
									+ selectedHospid);
							

							// A load already in progress is not restarted; the tap then only
							// updates the selection.
							if (departmentTask.getStatus() != AsyncTask.Status.RUNNING) {

								System.out.println("reached inside follower ");

								departmentTask.execute("");

							}
							}
					});

			
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	
	/**
	 * position indexes the arrays filled by DepartmentAsync, so the detail screen receives the
	 * matching id, name and description.
	 */
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		System.out.println("check newest");
		// Stored in the Model because the detail screen dials this number from its own call
		// button.
		model.hospnofmdep=selectedHospno;

		// getting values from selected ListItem
		 Intent n = new Intent(this,DepartmentDetail.class);
		 Bundle bundle = new Bundle();
			bundle.putString("DepId", depid[position]);
			bundle.putString("DepName", depname[position]);
			bundle.putString("Depdetail", depDesc[position]);
			n.putExtras(bundle);

		 
		  
		 startActivity(n);


	}
	/**
	 * Handles every footer button by view id; an id not listed here throws.
	 */
	public void footerClick(View v) {
		switch (v.getId()) {
		case R.id.dashboard:
			Intent i = new Intent(this, Dashboard.class);
			startActivity(i);
			break;

		case R.id.settings:
			AppUtils utilsNew = new AppUtils(this);
			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
			// An empty stored login id sends the user to sign in; otherwise the profile editor
			// opens.
			if(!utilsNew.getLoginuserid().equals("")){
				System.out.println("check sign2");
			 Intent n = new Intent(this, EditProfile.class);
			startActivity(n);
			}
			else{
			
			
			Intent in = new Intent(this, Signin.class);
			startActivity(in);
			}
			break;
		case R.id.callbutton:
			System.out.println("selectedhosonoads="+selectedHospno );
			// Dials only when a centre with a non-empty number has been chosen; otherwise a toast
			// reports that there is no number.
			if(selectedHospno!=null && selectedHospno.length()>0 ){
			 try{
		    	  String telNo=selectedHospno;
		    	  System.out.println("telNo======"+telNo);
		    	  Intent callIntent = new Intent(Intent.ACTION_CALL); 
		    	  callIntent.setData(Uri.parse("tel:"+telNo));
		           startActivity(callIntent);
			    	  
		    	 }catch (ActivityNotFoundException ex){

		    	    Log.e("dialing-example", "Call failed", ex);
		    	 }
			}
			else {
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
/**
 * Selects the centre at index item and starts the speciality load for it; any exception, including
 * an index past the cached arrays, is caught and ignored.
 */
public void setHospital(int item) {
		
		
		try {
			System.out.println("the total number " + item);
			hospital.setText(model.hospitalDetails.clincname[item]);
			hospital.getText().toString();
			selectedhosp = model.hospitalDetails.clincname[item];
			selectedHospid = model.hospitalDetails.hpid[item];
			selectedHospno=model.hospitalDetails.emergncyno[item];
			AppUtils utils = new AppUtils(this);
			// Persists the chosen centre id through AppUtils as well as in the static field.
			utils.setHospId(selectedHospid);

			// selectedHospid must be set before execute, since DepartmentAsync reads it on the
			// background thread.
			if (departmentTask.getStatus() != AsyncTask.Status.RUNNING) {

				System.out.println("reached inside follower ");

				departmentTask.execute("");

			}
		} catch (Exception e) {
		}

		
	}
	
/**
 * Fetches and parses the centre list off the UI thread, then copies the parsed arrays into the
 * Model.
 */
private class Hospital extends AsyncTask<String, Void, String> {

		/**
		 * pDialog is shared with DepartmentAsync; each task replaces it when it starts.
		 */
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Department.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			parserResp = "";
			try {
				if (NetworkInformation
						.isNetworkAvailable(Department.this)) {
					neterror = false;
					response = WebServices.findHospital();
					System.out.println("responsee ofe register=sdfsdf=="
							+ response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.hospitalResponse(response);

					}
				} else {
					neterror = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays empty when there is no network or the reply is empty, which onPostExecute
			// treats as failure.
			return parserResp;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// A parser result of "1" means success; anything else shows either the connectivity
			// message or the parser's error.
			if (result.equals("1")) {

				pDialog.dismiss();

				model.hospitalDetails.hpid = Parser.getHospId();
				model.hospitalDetails.cusid = Parser.getHospCusId();
				model.hospitalDetails.uid = Parser.getHospUid();
				model.hospitalDetails.clincflag = Parser.getHospClincFlag();
				model.hospitalDetails.clincname = Parser.getHospClincName();
				model.hospitalDetails.countryy = Parser.getHospCountry();
				model.hospitalDetails.cityy = Parser.getHospCity();
				model.hospitalDetails.state = Parser.getHospState();
				model.hospitalDetails.area = Parser.getHospArea();
				model.hospitalDetails.fid = Parser.getHospFid();
				model.hospitalDetails.dep = Parser.getHospDep();
				model.hospitalDetails.photo = Parser.getHospPhoto();
				model.hospitalDetails.aboutclinic = Parser.getHospAboutClinic();
				model.hospitalDetails.contact = Parser.getHospContact();
				model.hospitalDetails.emergncyno = Parser.getHospENo();
				model.hospitalDetails.emaill = Parser.getHospEmail();
				model.hospitalDetails.url = Parser.getHospUrl();
				model.hospitalDetails.latitude = Parser.getHospLatitude();
				model.hospitalDetails.longitude = Parser.getHospLongitude();
				model.hospitalDetails.udate = Parser.getHospUdate();
				// Marks the cache as filled, then selects model.currentHospital, which starts the
				// speciality load.
				model.HospitalFetched = true;
				

				setHospital(model.currentHospital);

			} else {
				if (neterror) {
					Toast.makeText(Department.this, "No Internet Connectivity",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					Toast.makeText(Department.this, Parser.getRegError(), Toast.LENGTH_LONG).show();

				}
			}

			hospitalTask = new Hospital();

		}
	}

/**
 * Loads the specialities of the centre in selectedHospid and binds them to the list.
 */
private class DepartmentAsync extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
		pDialog = new ProgressDialog(Department.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		parserResp = "";
		try {
			if (NetworkInformation
					.isNetworkAvailable(Department.this)) {
				neterror = false;
				AppUtils utils = new AppUtils(Department.this);
				utils.getHospId();
				// The centre id comes from the static field set by setHospital or the dialog.
				response = WebServices.findDepartment(selectedHospid);
				System.out.println("responsee dep===" + response);
				if (response != null && response.length() > 0) {
					parserResp = Parser.depResponse(response);

				}
			} else {
				neterror = true;
				Toast.makeText(Department.this, "No Internet Connectivity",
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
		// On success the three parallel arrays are replaced together, so list positions stay
		// aligned with ids and descriptions.
		if (result.equals("1")) {
			pDialog.dismiss();
			depname = Parser.getDepName();
			depid=Parser.getDepId();
			depDesc=Parser.getDepDesc();
			
			System.out.println("Just checking"+depname.length);
			
			insurancelist.setVisibility(View.VISIBLE);
			// The adapter receives the id and name arrays; item positions match those used in
			// onItemClick.
			adapter = new FacilitiesAdapter(Department.this,depid,depname);
			insurancelist.setAdapter(adapter);
			
		} else {
			if (neterror) {
				Toast.makeText(Department.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				String error = Parser.getDepError();
				Toast.makeText(Department.this, error,
						Toast.LENGTH_LONG).show();
				
			}
		}
		// Dismisses the dialog on every path, including those that already dismissed it.
		pDialog.dismiss();

		departmentTask = new DepartmentAsync();

	}
}
}
