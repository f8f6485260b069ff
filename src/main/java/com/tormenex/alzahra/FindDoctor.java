/*
 * Lets the user pick a medical centre and a department, type a doctor name, and search a web
 * service, then opens DoctorList with the matching doctors. onCreate starts two loads. The
 * Hospital task runs when the model holds fewer than three clinic names, and setHospital then
 * starts the Department task. The Doctors task caches all doctor names in the model, and setvalues
 * filters them by the chosen hospital id into the name field's suggestions. Every task shares the
 * static response, parserResp and neterror fields, and each one replaces itself with a fresh
 * instance in onPostExecute because an AsyncTask instance can execute only once.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

import java.util.ArrayList;

public class FindDoctor extends Activity implements TextWatcher{
	EditText hospital, department;
	AutoCompleteTextView doctorname;
	Model model;
	/**
	 * Hospital name, id and emergency number chosen by the HOSP dialog or setHospital, plus the
	 * chosen department name; the Department and DoctorSubmit tasks read them on a background
	 * thread.
	 */
	static String selecteddep, selectedhosp, selectedHospid, selectedHospno;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int HOSP = 1, DEP = 3;
	/**
	 * Raw web-service reply, overwritten by whichever task ran last.
	 */
	static String response;
	/**
	 * Set in each doInBackground and read in onPostExecute to choose the "No Internet
	 * Connectivity" branch over the server-error branch.
	 */
	private Boolean neterror =false;
	/**
	 * Parser result code shared by all tasks; "1" means the reply parsed successfully.
	 */
	static String parserResp = "";
	Hospital hospitalTask;
	Department departmentTask;
	DoctorSubmit doctorSubmitTask;
	AllDepartment allDepartmentTask;
	ProgressDialog pDialog;
	/**
	 * submitClicked copies the search inputs into these statics on the UI thread, so
	 * DoctorSubmit's background thread does not read the views for them.
	 */
	static String drname="", drhosp="", drdep="",selecteddepid="";
	/**
	 * Parallel arrays, one entry per doctor at the same index, filled from the Parser after a
	 * successful search and passed to DoctorList in a Bundle.
	 */
	static String[] drid, dname, specilization, draddress, drimage, drinformation, dremail, drcontactnum, drdept, dreducation, dreducationtext, drclinicid, dreducationflag,drclinicname;
	/**
	 * depname/depid hold the departments of the selected hospital (Department task);
	 * alldep/alldepid hold every department (AllDepartment task); each pair is index-aligned.
	 */
	static String[] depname,depid,alldep,alldepid;
	Doctors doctorsTask;
	/**
	 * Replaced by setvalues with the model's clinic-id list and the filtered name array handed to
	 * the adapter.
	 */
	static String[] docids = { "" };
    static String[] finaldocnamearray = { "" };
	/**
	 * Names matching the current hospital; cleared at the start of every setvalues call.
	 */
	ArrayList<String> NameList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddoctor);
		// selecteddepid is static and outlives earlier instances, so it is reset to keep an old
		// department id out of a new search.
		selecteddepid="";
		TextView headerTitle = (TextView) findViewById(R.id.hfindDoc).findViewById(R.id.htext);
		headerTitle.setText("Sample Clinic");

		ImageButton footerFindDoctor = (ImageButton) findViewById(R.id.ffindDoc).findViewById(R.id.dashboard);
		footerFindDoctor.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		
		hospital = (EditText) findViewById(R.id.selecthospital);
		department = (EditText) findViewById(R.id.selectdepartment);
		doctorname = (AutoCompleteTextView) findViewById(R.id.selectdoc);
		hospitalTask = new Hospital();
		departmentTask = new Department();
		doctorSubmitTask = new DoctorSubmit();
		allDepartmentTask = new AllDepartment();
		doctorsTask  = new Doctors();
		model = (Model) getApplicationContext();
		// Fewer than three clinic names counts as "not loaded yet", so the list is fetched;
		// otherwise the fields are filled straight from model.currentHospital.
		if (model.hospitalDetails.clincname.length<3 )
		{
			// The status check keeps a second execute from being issued while the task is still
			// running.
			if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
				 System.out.println("reached inside follower ");
				 hospitalTask.execute("");
			}
		} else {
				setHospital(model.currentHospital);
		}
		
		// doclistflag is set by the Doctors task once the name list is cached in the model, so
		// later visits skip the download.
		if(!model.doclistflag){
			System.out.println("ethiiiiii");
			if (doctorsTask
                    .getStatus() != AsyncTask.Status.RUNNING) {
                doctorsTask
                        .execute("");
	            
			}
		}else{
			setvalues();
		}
		
		// Any touch opens the hospital picker; returning false lets the EditText handle the event
		// normally too.
		hospital.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				showDialog(HOSP);
				return false;
			}
		});

		department.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("hospital text="+hospital.getText());
				// name is the static field declared below onCreate.
				name = hospital.getText().toString().trim();
					
				// With a hospital entered, the DEP dialog lists that hospital's departments; with
				// none, all departments are fetched first and AllDepartment's onPostExecute opens
				// the dialog.
				if (name != null && name.length() > 0) {
					showDialog(DEP);
				}else {
					if (allDepartmentTask.getStatus() != AsyncTask.Status.RUNNING){
					 System.out.println("reached inside follower ");
					 allDepartmentTask.execute("");
					 }
				}
				return false;
				
			}
		});
		// Shows the name suggestions as soon as the field is touched, before anything is typed.
		doctorname.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				doctorname.showDropDown();
				return false;
			}
		});
	}

	static String name;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case HOSP:
			AlertDialog.Builder hospitalBuilder = new AlertDialog.Builder(this);
			hospitalBuilder.setTitle("Select Medical Centre");
			// The clicked index selects matching entries from the parallel clincname, hpid and
			// emergncyno arrays.
			hospitalBuilder.setItems(model.hospitalDetails.clincname, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					hospital.setText(model.hospitalDetails.clincname[item]);
					hospital.getText().toString();
					selectedhosp = model.hospitalDetails.clincname[item];
					selectedHospid = model.hospitalDetails.hpid[item];
					selectedHospno = model.hospitalDetails.emergncyno[item];
					model.hospid = selectedHospid;
					System.out.println("selectedstateid="+selectedHospid);
					AppUtils apputils = new AppUtils(FindDoctor.this);
					// The chosen hospital id is also saved through AppUtils, besides the model and
					// the static field.
					apputils.setHospId(selectedHospid);
					System.out.println("reached state dialog");
					// Drops the cached department dialog, so the next showDialog(DEP) rebuilds it
					// from the departments loaded for this hospital.
					removeDialog(DEP);
					department.setText("");
					// Re-filters the doctor-name suggestions with the new model.hospid.
					setvalues();
					if (departmentTask.getStatus() != AsyncTask.Status.RUNNING) {
				 		 System.out.println("reached inside follower ");
						 departmentTask.execute("");
					}
				}
			});
			return hospitalBuilder.create();

		case DEP:
			// The branch is fixed when the dialog is built: an empty hospital field lists alldep,
			// otherwise depname. Because of the cache, the choice holds until removeDialog(DEP).
			String hspname = hospital.getText().toString();
			if (hspname.equals("")) {
				System.out.println("reachedd1");
				AlertDialog.Builder departmentBuilder = new AlertDialog.Builder(this);
				departmentBuilder.setTitle("Select Deparment");
				departmentBuilder.setItems(alldep,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								System.out.println("hospital===="+ hospital.getText().toString());
								hospital.getText().toString();
								department.setText(alldep[item]);
								selecteddep = alldep[item];
								selecteddepid = alldepid[item];
							}
						});
				return departmentBuilder.create();

			} else if (!hspname.equals("")) {
				System.out.println("reachedd2");
				AlertDialog.Builder departmentBuilder = new AlertDialog.Builder(this);
				departmentBuilder.setTitle("Select Deparment");
				System.out.println("reachedd2");
				departmentBuilder.setItems(depname,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								department.setText(depname[item]);
								selecteddep = depname[item];
								selecteddepid = depid[item];
								System.out.println("hospital===="+ hospital.getText().toString());
								
							}
						});
				return departmentBuilder.create();
			}
		}
		// Unknown ids yield no dialog.
		return null;
	}
	
	public void submitClicked(View view) {
		// Inputs are trimmed so surrounding spaces are not sent to the search.
		drname = doctorname.getEditableText().toString().trim();
		drhosp = hospital.getText().toString().trim();
		drdep = department.getText().toString().trim();
		if (doctorSubmitTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			 System.out.println("reached inside follower ");
			 doctorSubmitTask.execute("");
		}
	}
	
	/**
	 * Each known button starts its screen and then finish() closes this one; an unknown id throws
	 * before finish is reached.
	 */
	public void footerClick(View v) {
		switch (v.getId()) {

		case R.id.website:
			Model state = (Model) getApplicationContext();
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(state.getURL()));
			startActivity(i);
			break;

		case R.id.settings:
			AppUtils userdetails = new AppUtils(this);
			System.out.println("check sign about us ="+ userdetails.getLoginuserid());
			// An empty stored login id means no one is signed in, so Signin opens instead of
			// EditProfile.
			if (!(userdetails.getLoginuserid().equals(""))) {
				System.out.println("check sign2");
				Intent n = new Intent(this, EditProfile.class);
				startActivity(n);
			} else {
				Intent k = new Intent(this, Signin.class);
				startActivity(k);
			}
			break;
			
		case R.id.callbutton:
			// Uses the emergency number of model.currentHospital, not the number picked in the
			// dialog.
			String callNo = model.hospitalDetails.emergncyno[model.currentHospital];
			if (callNo != null && callNo.length() > 0) {
				String telNo = callNo;
				try{
				System.out.println("telNo======" + telNo);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + telNo));
				startActivity(callIntent);
				}
				catch (ActivityNotFoundException ex) {
					Log.e("dialing-example", "Call failed", ex);
				}
			}
			else {
				Toast.makeText(FindDoctor.this, "No phone number found...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dashboard:
			Intent m = new Intent(this, Dashboard.class);
			startActivity(m);
			break;
		case R.id.info:
			Intent n = new Intent(this, Info.class);
			startActivity(n);
			break;
		default:
			throw new RuntimeException("Unknow button ID");
		}
		finish();
		return;
	}
	
	public void settings(View view) {
		Intent i = new Intent(this, Signin.class);
		startActivity(i);
	}
	
	@Override
	public void onBackPressed(){
		    finish();
	}
	/*--------------setting hospital-----------------*/
	public void setHospital(int pos){
		System.out.println("the total number " + pos);
		hospital.setText(model.hospitalDetails.clincname[pos]);
		hospital.getText().toString();
		selectedhosp = model.hospitalDetails.clincname[pos];
		selectedHospid = model.hospitalDetails.hpid[pos];
		selectedHospno = model.hospitalDetails.emergncyno[pos];
		model.hospid = selectedHospid;
		AppUtils apputils = new AppUtils(FindDoctor.this);
		apputils.setHospId(selectedHospid);
		// Discards any cached department dialog built for a previous hospital.
		removeDialog(DEP);
		department.setText("");
		// Loads the departments for the hospital just set; the DEP dialog uses them once it is
		// rebuilt.
		if (departmentTask.getStatus() != AsyncTask.Status.RUNNING) {
	 		 System.out.println("reached inside follower ");
			 departmentTask.execute("");
		}
	}

	/* ------All Doctor list----------------*/
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * The TextWatcher callbacks are empty; setvalues registers this activity as the watcher, but
	 * no typing triggers any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Keeps each docnamelist entry whose docidlist entry equals model.hospid. For example, ids
	 * {"4","7","4"}, names {"A","B","C"} and hospid "4" give {"A","C"}. docnamelist must be at
	 * least as long as docidlist.
	 */
	public void setvalues()
	{
		NameList.clear();
		doctorname.addTextChangedListener(this);
		docids=model.hospitalDetails.docidlist;
		for (int i = 0; i < docids.length; i++) {
            if (docids[i].equals(model.hospid)) {
                NameList.add(model.hospitalDetails.docnamelist[i]);
            }

        }
        finaldocnamearray = new String[NameList.size()];
        // The array is pre-sized to NameList's size, so toArray fills it in place.
        finaldocnamearray = NameList.toArray(finaldocnamearray);
        doctorname.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, finaldocnamearray));
	}
	/*-----------------------------------------------AsyncTask integration starts here-----------------------------------------------*/
	/*----------------------Hospital Details---------------------------*/

	private class Hospital extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Modal, non-cancelable progress dialog shown while the hospital list downloads.
			pDialog = new ProgressDialog(FindDoctor.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) {
			parserResp = "";
			// parserResp is cleared first and set only when a non-empty response arrives, so an
			// empty reply or a failure returns "".
			try {
				if (NetworkInformation.isNetworkAvailable(FindDoctor.this)) {
					neterror = false;
					response = WebServices.findHospital();
					System.out.println("responsee ofe register===" + response);
					if (response != null && response.length() > 0) {
						// Parser keeps the parsed hospital fields itself; the returned code only
						// reports success.
						parserResp = Parser.hospitalResponse(response);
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
			// "1" is the success code from the Parser; an empty string means no reply or an
			// exception.
			if (result.equals("1")) {
				pDialog.dismiss();
				// The parsed hospital arrays are copied into the model, where they are
				// index-aligned with clincname.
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
				// HospitalFetched marks the model as loaded for other screens.
				model.HospitalFetched = true;
				// Fills the fields for model.currentHospital and starts the Department task.
				setHospital(model.currentHospital);
			} else if (neterror) {
				Toast.makeText(FindDoctor.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
				Intent i = new Intent(FindDoctor.this,Dashboard.class);
				startActivity(i);
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				Toast.makeText(FindDoctor.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
				Intent i = new Intent(FindDoctor.this,Dashboard.class);
				startActivity(i);
			}
			// A fresh instance is needed because this one cannot be executed again.
			hospitalTask = new Hospital();
		}
	}

	/* ------------------Department Details--------------------------- */

	private class Department extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(FindDoctor.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) {
			parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(FindDoctor.this)) {
					neterror = false;
					AppUtils apputils= new AppUtils(FindDoctor.this);
					apputils.getHospId();
					// Requests the departments of selectedHospid, the static set by setHospital or
					// the HOSP dialog.
					response = WebServices.findDepartment(selectedHospid);
					System.out.println("responsee dep===" + response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.depResponse(response);
					}
				} else {
					neterror = true;
					Toast.makeText(FindDoctor.this,
							"No Internet Connectivity", Toast.LENGTH_LONG)
							.show();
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
			// On success, depname and depid become the source of the DEP dialog for a chosen
			// hospital.
			if (result.equals("1")) {
				pDialog.dismiss();
				depname = Parser.getDepName();
				depid = Parser.getDepId();
					System.out.println("clinic name="+model.hospitalDetails.clincname.length);
				
			} else if (neterror) {
				Toast.makeText(FindDoctor.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				// The Parser supplies the server's error text, which is shown as is.
				String error = Parser.getDepError();
				Toast.makeText(FindDoctor.this, error, Toast.LENGTH_LONG).show();
			}
			// Replaced so the next hospital selection can run a new department load.
			departmentTask = new Department();
		}
	}

	/*-------------------------------Find doctor submit-------------------------------*/

	private class DoctorSubmit extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(FindDoctor.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) {
			parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(FindDoctor.this)) {
					neterror = false;
					// An empty department field sends an empty id rather than the last chosen one.
					if (department.getText().toString().equals("")) {
						selecteddepid = "";
					}
					// The hospital is sent by its field text (drhosp), not by its id; the
					// department is sent by id.
					response = WebServices.findDoctor(drname, selecteddepid, drhosp);
					System.out.println("responsee find doctor===" + response);
					if (response != null && response.length() > 0) {
						parserResp = Parser.parseDoctorList(response);
					}
				} else {
					neterror = true;
					Toast.makeText(FindDoctor.this,
							"No Internet Connectivity", Toast.LENGTH_LONG)
							.show();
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
			// On success, the parsed arrays are sent under fixed Bundle keys, which DoctorList
			// must read with the same names.
			if (result.equals("1")) {
				pDialog.dismiss();
				drid = Parser.getDoctorId();
				dname = Parser.getDoctorName();
				specilization = Parser.getDoctorSpecialization();
				draddress = Parser.getDoctorAddress();
				drimage = Parser.getDoctorImage();
				drinformation = Parser.getDoctorInformation();
				dremail = Parser.getDoctorEmail();
				drcontactnum = Parser.getDoctorCoontactNum();
				drdept = Parser.getDoctorDept();
				dreducation = Parser.getDoctorEducation();
				drclinicid = Parser.getDoctorClinicId();
				dreducationtext = Parser.getDoctorEduText();
				dreducationflag = Parser.getDoctorEduFlag();
				drclinicname = Parser.getDoctorClinicName();
				// Stores the selected emergency number in the shared model along with the search.
				model.hospnofmfinddoctor = selectedHospno;
				System.out.println("doctor id="+drid);
				Intent i = new Intent(FindDoctor.this, DoctorList.class);
				Bundle b = new Bundle();
				// Clears docListLabelFlag in the shared model before DoctorList starts.
				model.docListLabelFlag=false;
				b.putStringArray("DrId", drid);
				b.putStringArray("DrName", dname);
				b.putStringArray("DrSpec", specilization);
				b.putStringArray("DrAddress", draddress);
				b.putStringArray("DrImage", drimage);
				b.putStringArray("DrInfo", drinformation);
				b.putStringArray("DrEmail", dremail);
				b.putStringArray("DrContact", drcontactnum);
				b.putStringArray("DrDept", drdept);
				b.putStringArray("DrEdu", dreducation);
				b.putStringArray("DrCId", drclinicid);
				b.putStringArray("Dreduflag", dreducationflag);
				b.putStringArray("Dredutext", dreducationtext);
				b.putStringArray("DrClinicName", drclinicname);

				i.putExtras(b);
				startActivity(i);
			} else if (neterror) {
				Toast.makeText(FindDoctor.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				// On a server error the name, department and department id are cleared, so the
				// next search starts from the hospital alone.
				selecteddepid = "";
				doctorname.setText("");
				department.setText("");
				String error = Parser.getDoctorError();
				// The error text is shown in a non-cancelable dialog that only its Ok button
				// closes.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						FindDoctor.this);
				// set dialog message
				alertDialogBuilder
						.setMessage(error)
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
			// Recreated so the Submit button can run another search.
			doctorSubmitTask = new DoctorSubmit();
		}
	}

//All department
private class AllDepartment extends AsyncTask<String, Void, String> {
	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(FindDoctor.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... s) {
		parserResp = "";
		try {
			if (NetworkInformation.isNetworkAvailable(FindDoctor.this)) {
				neterror = false;
				AppUtils apputils= new AppUtils(FindDoctor.this);
				apputils.getHospId();
				// Fetches every department, independent of any hospital.
				response = WebServices.getAllDepartments();
				System.out.println("responsee dep===" + response);
				if (response != null && response.length() > 0) {
					parserResp = Parser.AllDepResponse(response);
				}
			} else {
				neterror = true;
				Toast.makeText(FindDoctor.this,
						"No Internet Connectivity", Toast.LENGTH_LONG)
						.show();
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
		if (result.equals("1")) {
			pDialog.dismiss();
			alldep = Parser.getAllDepName();
			alldepid = Parser.getAllDepId();
			System.out.println("dep len="+alldep.length);
			System.out.println("allsep"+alldep[0]);
			// Opens the department picker; with the hospital field empty, onCreateDialog builds it
			// from alldep.
			showDialog(DEP);
		} else if (neterror) {
			Toast.makeText(FindDoctor.this, "No Internet Connectivity",
					Toast.LENGTH_LONG).show();
			pDialog.dismiss();
		} else {
			pDialog.dismiss();
			String error = Parser.getDepError();
			Toast.makeText(FindDoctor.this, error, Toast.LENGTH_LONG).show();
		}
		// Recreated so a later touch on the department field can fetch again.
		allDepartmentTask = new AllDepartment();
	}
}
/*--------------------------Doctor name list------------------------------*/
	private class Doctors extends AsyncTask<String, Void, String> {
		/**
		 * Shows no progress dialog, so the name list loads while the user works on the form.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parserResp = "";
		}
		@Override
		protected String doInBackground(String... s) {
			parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(FindDoctor.this)) {
					neterror = false;
					response = WebServices.docnameList();
					System.out.println("responseegfhgfcvg of doc name===" + response);
					if (response != null && response.length() > 0)
						parserResp = Parser.docresponse(response);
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
				// Stores the names with their clinic ids, index-aligned, and sets doclistflag so
				// later FindDoctor screens reuse them.
				model.hospitalDetails.docnamelist=Parser.doctrname;
				model.hospitalDetails.docidlist=Parser.doctrclinicid;
				model.doclistflag=true;
				// Builds the suggestions for whichever hospital id the model holds at this moment.
				setvalues();
			} else if (neterror) {
				Toast.makeText(FindDoctor.this,
						"No Internet Connectivity",
						Toast.LENGTH_LONG)
						.show();
			} else {
				// Failures here leave doclistflag false, so the next onCreate tries the download
				// again.
				Toast.makeText(FindDoctor.this, "Network Error",Toast.LENGTH_LONG).show();
			}
			// A fresh instance replaces this one, which cannot be executed twice.
			doctorsTask = new Doctors();
		}
	}
}
