/*
 * Lists the insurance affiliates of a selected medical centre. If Model holds fewer than three
 * clinic names, onCreate runs Hospital to fetch the clinic list into model.hospitalDetails;
 * otherwise it selects model.currentHospital right away. setHospital, or a pick from the HOSP
 * dialog that opens when the centre field is touched, stores the chosen centre's name, id and
 * number and runs InsuranceList. InsuranceList fetches that centre's insurers by selectedHospid,
 * fills the static arrays and binds them to an InsuranceAdapter. Both tasks share pDialog,
 * neterror, response and parserResp, and each one replaces itself with a new instance when it
 * finishes.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.InsuranceAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class Insurance extends Activity {

	static String[] hpid;
	static String[] clincname;
	Model model;
	ProgressDialog pDialog;
	/**
	 * The tasks set this during their background work; onPostExecute reads it to tell a missing
	 * network apart from a failed parse.
	 */
	private Boolean neterror =false;
	
	static String response;
	static String parserResp = "";
	private View footer;
	private ImageButton dash;
	private View head;
	EditText hospital;
	/**
	 * The dialog handler and setHospital write these three fields together; selectedHospid is the
	 * argument InsuranceList passes to findInsurance.
	 */
	static String selectedhosp;
	static String selectedHospno;
	static String selectedHospid;
	InsuranceAdapter adapter;
	Hospital hospitalTask;
	
    ListView insurancelist;
    
    
    
    /**
     * This id is passed to showDialog and matched in onCreateDialog.
     */
    private final int HOSP = 1;
    
    /**
     * Parser fills all seven arrays after each successful insurance fetch; only insid, inscompany,
     * inscontact and insremarks go to the adapter.
     */
    static String[] insid;
    static String[] insuid;
    static String[] inscusid;
    static String[] inscid;
    static String[] inscompany;
    static String[] inscontact;
    static String[] insremarks;
    InsuranceList insuranceTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance);
        head = findViewById(R.id.hp2);
        TextView htab =(TextView)head.findViewById(R.id.htext);
		htab.setText("Insurance Affiliates");
		
		footer = findViewById(R.id.fp2);
        dash=(ImageButton)footer.findViewById(R.id.dashboard);
        dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		

        
        
        
        hospital = (EditText) findViewById(R.id.hosplist);
        
		model = (Model) getApplicationContext();
		hospitalTask = new Hospital();
		insuranceTask = new InsuranceList();
		insurancelist=(ListView)findViewById(R.id.insurancList);
		
		// Fetch the clinic list first when it has not been loaded yet
		if(model.hospitalDetails.clincname.length <3)
		{  

             // A newly built task is PENDING, so this check passes on first entry; for example,
             // with 2 cached names the fetch runs, and with 3 it does not.
             if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING)
             {
               System.out.println("reached inside follower ");
                	 hospitalTask.execute("");
               
             }
		}
		else{
			
		    // currentHospital is used as an index into the cached arrays; an index out of range is
		    // swallowed inside setHospital.
		    setHospital(model.currentHospital);
		   
	        
		}
		
		// onTouch fires for each touch event, and returning false lets the EditText handle the
		// touch as well.
		hospital.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				// onCreateDialog runs only on the first showDialog(HOSP); later calls reuse that
				// dialog and the item list it was built with.
				Insurance.this.showDialog(HOSP);
				return false;
			}
		});
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog dialog;

		switch (id) {

		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Select Medical Centre");


			// The picked item index is used in clincname, hpid and emergncyno, so those arrays
			// must line up index by index.
			builder.setItems(model.hospitalDetails.clincname, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					hospital.setText(model.hospitalDetails.clincname[item]);
					selectedhosp = model.hospitalDetails.clincname[item];
					selectedHospid = model.hospitalDetails.hpid[item];
					selectedHospno = model.hospitalDetails.emergncyno[item];
			        model.hospnofminsurance = selectedHospno;
					

					System.out.println("selectedstateid=" + selectedHospid);
					
					
					// At the end of onPostExecute the field is replaced with a new task, so here
					// it is PENDING or RUNNING; while it is running, the new selection is stored
					// but no second fetch starts.
					if (insuranceTask.getStatus() != AsyncTask.Status.RUNNING)
                    {
                      System.out.println("reached inside follower ");
                       insuranceTask.execute("");
                      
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
    
    public void footerClick(View v) {
    	
    	switch (v.getId()) {
    	case R.id.dashboard:
    		Intent i = new Intent(Insurance.this, Dashboard.class);
    		startActivity(i);
    		break;
    	case R.id.callbutton:
    		Model model = (Model) getApplicationContext();
    		// currentHospital must be a valid index into emergncyno, or this tap throws.
    		String telNo = model.hospitalDetails.emergncyno[model.currentHospital];
    		if (telNo != null && telNo.length() > 0) {
    			try {
    				System.out.println("telNo======" + telNo);

    				Intent callIntent = new Intent(Intent.ACTION_CALL);
    				callIntent.setData(Uri.parse("tel:" + telNo));
    				startActivity(callIntent);
    			}

    			catch (android.content.ActivityNotFoundException activityException) {

    				Log.e("dialing-example", "Call failed", activityException);

    			}

    		} else {

    			Toast.makeText(Insurance.this,
    					"No phone number found...", Toast.LENGTH_SHORT).show();

    		}
    		break;
    	case R.id.settings:
    		AppUtils utilsNew = new AppUtils(Insurance.this);
    		System.out.println("check sign about us ="
    				+ utilsNew.getLoginuserid());

    		// A non-empty stored user id opens EditProfile; an empty one opens Signin.
    		if (!utilsNew.getLoginuserid().equals("")) {
    			System.out.println("check sign2");
    			Intent n = new Intent(Insurance.this, EditProfile.class);
    			startActivity(n);
    		} else {
    			Intent i1 = new Intent(Insurance.this, Signin.class);
    			startActivity(i1);
    		}
    		break;
    		
    	case R.id.website:
			Model state = (Model)getApplicationContext();
			Intent i2 = new Intent(Intent.ACTION_VIEW,Uri.parse(state.getURL()));
			startActivity(i2);
			break;
			
    	case R.id.info:
    		Intent i3 = new Intent(Insurance.this, Info.class);
    		startActivity(i3);
			break;
    	default:
    		// Any footer view wired here without a matching case crashes the activity.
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
	 * Fetches the clinic list; on "1" it copies the ids, names and emergency numbers into
	 * model.hospitalDetails, so later screens reuse them instead of fetching again.
	 */
	private class Hospital extends AsyncTask<String, Void, String>
	
	{
		@Override
		protected void onPreExecute()
		{
			pDialog = new ProgressDialog(Insurance.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings)
		{
			// Clearing the shared static first stops a "1" left over from an earlier run from
			// being read as success.
			parserResp = "";
			try 
			{
				if(NetworkInformation.isNetworkAvailable(Insurance.this))
					{
					  neterror=false;
					  response = WebServices.clinicList();
			          System.out.println("responsee ofe register==="+response);
			          
			          if (response != null && response.length() > 0) 
			          	{
				            parserResp = Parser.clinicResponse(response);
			          	}
			         } 
			    else {
				              neterror=true;
			   
			    	}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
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
			
			if (result.equals("1")) 
				{
					pDialog.dismiss();
					
					model.hospitalDetails.hpid = Parser.getClinicId();
					model.hospitalDetails.clincname = Parser.getClinicName();
					model.hospitalDetails.emergncyno = Parser.getCliniENo();
					// The progress dialog is already dismissed, so the insurance fetch this starts
					// opens its own new dialog in pDialog.
					setHospital(model.currentHospital);
					
				} 
			else if (neterror)
				{

					Toast.makeText(Insurance.this,"No Internet Connectivity", Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} 
			else 
				{
					pDialog.dismiss();
					Parser.getRegError();
					
				}
			// An AsyncTask instance runs only once, so a fresh one waits for the next fetch.
			hospitalTask = new Hospital();
			
		}
	}
	
	/**
	 * Selects the centre at item and fetches its insurance list. Any exception, such as
	 * an index out of range, is caught and ignored.
	 */
	public void setHospital(int item) {
		try {
			
			
			
			hospital.setText(model.hospitalDetails.clincname[item]);
			selectedhosp = model.hospitalDetails.clincname[item];
			selectedHospid = model.hospitalDetails.hpid[item];
			selectedHospno = model.hospitalDetails.emergncyno[item];
			model.hospnofminsurance = selectedHospno;

			// If the centre name at item is "", a toast asks for a selection and no fetch starts.
			if (hospital.getText().toString().equals("")) {

				Toast.makeText(Insurance.this, "Please select hospital",
						Toast.LENGTH_LONG).show();

			} else {
				
				
				// The same guard as in the dialog: an insurance fetch already running is not
				// restarted.
				if (insuranceTask.getStatus() != AsyncTask.Status.RUNNING) {
					System.out.println("reached inside follower ");
					insuranceTask.execute("");
					  
				}
			}
		} catch (Exception e) {

		}
	}
	
	private class InsuranceList extends AsyncTask<String, Void, String>
	
	{
		@Override
		protected void onPreExecute()
		{
			pDialog = new ProgressDialog(Insurance.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings)
		{
			// This is reset on each run so the result reflects only this fetch.
			parserResp = "";
			try 
			{
				if(NetworkInformation.isNetworkAvailable(Insurance.this))
					{
					  neterror=false;
					  // selectedHospid is read here, on the background thread, so it must be set
					  // before execute is called.
					  response = WebServices.findInsurance(selectedHospid);
			          System.out.println("responsee dep==="+response);
			          
			          if (response != null && response.length() > 0) 
			          	{
				            parserResp = Parser.insuranceResponse(response);
			          	}
			         } 
			    else 
			    	{
				              neterror=true;
				              Toast.makeText(Insurance.this,"No Internet Connectivity", Toast.LENGTH_LONG).show();
				              pDialog.dismiss();
			    	}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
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
			
			// On "1" the static arrays are refreshed and bound to a new adapter; otherwise a
			// missing network shows a toast, and any other result hides the list and shows the
			// parser's error message in an alert.
			if (result.equals("1")) 
				{
					pDialog.dismiss();
					
		        insid = Parser.getInsId();
	            insuid = Parser.getInsUid();
	            inscusid = Parser.getInsCusid();
	            inscid = Parser.getInsCid();
	            inscompany= Parser.getInsCompany();
	            inscontact = Parser.getInsContact();
	            insremarks = Parser.getInsRemarks();
	         
	            insurancelist.setVisibility(View.VISIBLE);
	            adapter = new InsuranceAdapter(Insurance.this, Insurance.this,insid,inscompany,inscontact,insremarks);
	            insurancelist.setAdapter(adapter);
					
				} 
			else if (neterror)
				{

					Toast.makeText(Insurance.this,"No Internet Connectivity", Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} 
			else 
				{
					pDialog.dismiss();
					String error=Parser.getInsError();
					// Hiding the list keeps an earlier centre's insurers from showing under the
					// error.
					insurancelist.setVisibility(View.GONE);
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( Insurance.this);
					alertDialogBuilder
						.setMessage(error)
						.setCancelable(false)
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						  });

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();
					
				}
			// A fresh instance is needed because an AsyncTask cannot execute twice.
			insuranceTask = new InsuranceList();
			
		}
	}
  
}
