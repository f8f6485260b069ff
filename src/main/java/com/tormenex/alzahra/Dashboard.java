/*
 * Home screen activity that sends menu and footer taps to other screens and runs four background
 * fetches: clinic info, the doctor list, nearby hospitals and nearby pharmacies. Each fetch parses
 * its reply through Parser, copies the results into static arrays (and for hospitals into the
 * application-wide Model too), then hands them on as Intent extras. getLocation writes the current
 * coordinates into the Model, and when a nearby-hospital or nearby-pharmacy tap has set a flag it
 * then starts that search. The tasks share pDialog, response, parserResp and neterror. Because an
 * AsyncTask runs only once, each onPostExecute replaces its own task field with a new instance.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class Dashboard extends Activity 
{

	DoctorSubmit doctorSubmitTask;
	Hospital hospitalTask;
	/**
	 * Hospital.onPostExecute fills this group from Parser's hospital getters and passes it to
	 * HospitalList as extras; the arrays are static, so they outlast this activity instance.
	 */
	static String[] hpid;
	static String[] cusid;
	static String[] uid;
	static String[] clincflag;
	/**
	 * Starts as a one-element array rather than null, before any hospital search has replaced it.
	 */
	static String[] clincname={""};
	static String[] countryy;
	static String[] cityy;
	static String[] state;
	static String[] area;
	static String[] fid;
	static String[] dep;
	static String[] photo;
	static String[] aboutclinic;
	static String[] contact;
	static String[] emaill;
	static String[] emergncyno;
	static String[] url;
	static String[] latitude;
	static String[] longitude;
	static String[] udate;
	static String[] distance;
	/**
	 * The p-prefixed group holds pharmacy results from the same Parser getters, so a pharmacy
	 * search leaves the hospital arrays untouched.
	 */
	static String[] phpid;
	static String[] pcusid;
	static String[] puid;
	static String[] pclincflag;
	static String[] pclincname={""};
	static String[] pcountryy;
	static String[] pcityy;
	static String[] pstate;
	static String[] parea;
	static String[] pfid;
	static String[] pdep;
	static String[] pphoto;
	static String[] paboutclinic;
	static String[] pcontact;
	static String[] pemaill;
	static String[] pemergncyno;
	static String[] purl;
	static String[] platitude;
	static String[] plongitude;
	static String[] pudate;
	static String[] pdistance;
	static String[] paddress1;
	static String[] paddress2;
	static String[] pfacebooklink;
	static String[] ptwitterlink;
	static String[] pgooglelink;
	static String[] phpimageshow;
	/**
	 * Tells Hospital.onPostExecute what to do after a fetch: "H" opens the hospital list and "C"
	 * dials the current hospital's emergency number; getLocation sets "H", footerClick sets "C".
	 */
	String action="H";
	
	static String image = "";
	/**
	 * Raw reply of the latest web service call; each doInBackground overwrites it.
	 */
	static String response;
	/**
	 * Shared by all four tasks. Each doInBackground clears it first and returns what it parsed, so
	 * an empty or failed reply returns "" and each onPostExecute reads its own result.
	 */
	static String parserResp = "";
	/**
	 * Doctor arrays filled by DoctorSubmit.onPostExecute and forwarded to DoctorList.
	 */
	static String[] drid;
	static String[] dname;
	static String specilization[];
	static String[] drimage;
	static String[] draddress;
	static String[] drinformation;
	static String[] dremail;
	static String[] drcontactnum;
	static String drdep;
	static String drhosp;
	static String[] drdept;
	static String[] dreducation;
	static String[] drclinicid;
	static String[] drclinicname;
	static String[] dreducationflag;
	static String[] dreducationtext;
	/**
	 * "Y" or "N" flags stored by InfoDetails. While info has not loaded they stay "", so Hospital
	 * opens nothing and shows no toast, and Pharmacy shows "Network Error".
	 */
	static String cliniclist = "";
	static String pharmacylist = "";
	static String[] address1;
	static String[] address2;
   	static String[] facebooklink;
   	static String[] twitterlink;
   	static String[] googlelink;
   	static String[] hpimageshow;
   	static String selectedHospid;
   	static String selectedhosp;
   	static String docdepflag;
   	static String docaddress;
	/**
	 * Location filters passed to both search calls; this class only reads them.
	 */
	static String countryname = "";
	static String statename = "";
	static String cityname = "";
   	String selectedHospno;
   	/**
   	 * Set by the DoctorSubmit, Hospital and Pharmacy background steps and read in their
   	 * onPostExecute to choose the connectivity message; InfoDetails never touches it.
   	 */
   	private boolean neterror = false;
   	/**
   	 * One dialog field shared by all tasks; each onPreExecute replaces it, so later dismiss calls
   	 * reach the newest dialog.
   	 */
   	ProgressDialog pDialog;
	/**
	 * Last fix read here, 0 until one arrives, mirrored as strings in model.m_currentLatitude and
	 * model.m_currentLongitude.
	 */
	private double latitudeorginal = 0;
	private double longitudeorginal = 0;
	private String currentLatitude = "";
	private String currentLongitude = "";
	/**
	 * While true, the next getLocation call only sets the Model's gpsFlag and starts no search.
	 */
	boolean fromOnCreate =true;
	private static LocationManager locManager;
	Location location,locationN;
	Model model;
	/**
	 * Set by dashClick, then read and cleared by getLocation, which starts the hospital or
	 * pharmacy search.
	 */
	boolean fromhospital = false; 
	boolean frompharmacy = false; 
	InfoDetails infoTask;
	Pharmacy pharmacyTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		// Reset before getLocation so the first location read from onCreate starts no search.
		fromOnCreate = true;
		model = (Model)getApplicationContext();
		View headermnu = findViewById(R.id.hDash);
		TextView labeltextview = (TextView)headermnu.findViewById(R.id.htext);
		labeltextview.setText("Home");
		ImageView exit = (ImageView)headermnu.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		
		//for initializing the first footer button
		View footermnu = findViewById(R.id.fDash);
		final ImageButton dashButton = (ImageButton)footermnu.findViewById(R.id.dashboard);
		dashButton.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		
		// getLocation runs before the task fields are assigned, which works only because
		// fromOnCreate keeps it out of the branches that execute them.
		getLocation();
		
		doctorSubmitTask = new DoctorSubmit();
		hospitalTask =  new Hospital ();
		pharmacyTask = new Pharmacy ();

		infoTask = new  InfoDetails ();
		// The new task is never RUNNING, so only the clinic-name count decides: with two or fewer
		// names in the Model the info fetch runs, and with three or more (after a hospital search
		// stored them) it is skipped. model.hospitalDetails.clincname must not be null here.
		if(infoTask.getStatus() != AsyncTask.Status.RUNNING && !(model.hospitalDetails.clincname.length >2) )
		{
			System.out.println("reached inside follower ");
			infoTask.execute("");
		}	
	}
	
	/**
	 * Asks for confirmation. Yes finishes the activity, moves the task back and kills the process,
	 * so the static arrays and the Model state are lost.
	 */
	public void ExitFromApp(View v)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set dialog message
		alertDialogBuilder
		.setMessage("Do you want to exit?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				
				finish();
				
				moveTaskToBack(true);
		        android.os.Process.killProcess(android.os.Process.myPid());
			}
		  })
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			    dialog.cancel();
			}
		  });
		
			// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
			// show it
		alertDialog.show();
	}
	
	//for navigating to other pages by clicking the header menu
	public void dashClick(View v)
	{
		// Most buttons open a screen directly. fixapp runs DoctorSubmit, and the two nearby
		// buttons set a flag and refresh the location, after which getLocation starts the matching
		// search.
		switch(v.getId())
		{
			case R.id.finddocs:
				Intent i = new Intent(this, FindDoctor.class);
				startActivity(i);
				break;
			
			case R.id.specialities:
				Intent d = new Intent(this, Department.class);
				startActivity(d);
				break;	
			 
			case R.id.fixapp:
				if(doctorSubmitTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					System.out.println("reached inside follower ");
					doctorSubmitTask.execute("");
				}	
				break;	
		
			case R.id.news:
				Intent n = new Intent(this, News.class);
				startActivity(n);
				break;
				
			case R.id.virtualtour:
				System.out.println("clicked news");
				Intent vt = new Intent(this, VirtualTour.class);
				startActivity(vt);
				break;
			case R.id.insurance:
				System.out.println("clicked news");
				Intent in = new Intent(this, Insurance.class);
				startActivity(in);
				break;
			case R.id.aboutus:
				Intent a = new Intent(this, AboutUs.class);
				startActivity(a);
				break;
			case R.id.facilities:
				Intent fa = new Intent(this, Facilities.class);
				startActivity(fa);
				break;
			case R.id.nearhospital:
				// The flag must be set before getLocation, which reads and clears it in the same
				// call.
				fromhospital = true;
				getLocation();
				break;
			case R.id.nearpharmacy:
				frompharmacy = true;
				getLocation();
				break;
			case R.id.emergencycall:
				Intent ec = new Intent(this, EmergencyCall.class);
				startActivity(ec);
				break;
		}
	}
	
	/**
	 * Back opens SplashNew and finishes this screen instead of leaving the default back stack
	 * behaviour in place.
	 */
	public void onBackPressed() 
	{
	  	 Intent i = new Intent(this, SplashNew.class);
	  	 startActivity(i);
	  	 finish();
	}
	
	/**
	 * Stops the location updates that getLocation and onActivityResult registered for this screen.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		locManager.removeUpdates(locationListener);
	}
	
	/**
	 * Same effect as the fixapp menu button; the RUNNING check keeps a second tap from
	 * re-executing a task that is still in progress.
	 */
	public void submitClicked(View view)
	{
		if(doctorSubmitTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			System.out.println("reached inside follower ");
			doctorSubmitTask.execute("");
		}	
	}
	
	/**
	 * Fetches the doctors of the currently selected hospital and opens DoctorList with the parsed
	 * arrays.
	 */
	private class DoctorSubmit extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() 
		{	
			pDialog=new ProgressDialog(Dashboard.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) 
		{	
			parserResp = "";
			try
			{
				if (NetworkInformation.isNetworkAvailable(Dashboard.this))
				{
					neterror = false;
					// With more than two names loaded, the name comes from index
					// model.currentHospital. An index outside the array throws, the catch below
					// leaves the result "", and the user sees "No Doctors Found".
					if(model.hospitalDetails.clincname.length > 2)
					{
						response = WebServices.findDoctor("","",model.hospitalDetails.clincname[model.currentHospital]);
					}
					else
					{
						// hospital list not loaded yet: fall back to the fixed clinic names
						if(model.currentHospital == 0)
						{
							response = WebServices.findDoctor("","","Al Zahra Hospital Dubai");
						}
						else if(model.currentHospital == 1)
						{
							response = WebServices.findDoctor("","","Al Zahra Hospital Sharjah");
						}
						else if(model.currentHospital == 2)
						{
							response = WebServices.findDoctor("","","Al Zahra Medical Centre");
						}
						else
						{
							// Any index other than 0, 1 or 2 searches with an empty clinic name.
							response = WebServices.findDoctor("","","");
						}
					}
					System.out.println("responsee find doctor==" + response);
					// A null or empty reply skips parsing, leaving parserResp empty.
					if(response!=null&&response.length()>0)
					{
						parserResp = Parser.parseDoctorList(response);
					}					
				}
				else
				{
					neterror = true;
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
			try
			{
				// Only a result of "1" reads the doctor getters, right after parseDoctorList ran
				// in doInBackground.
				if(result.equals("1"))
				{
					pDialog.dismiss();
					drid =  Parser.getDoctorId();
					dname =  Parser.getDoctorName();
					specilization= Parser.getDoctorSpecialization();
					draddress= Parser.getDoctorAddress();
					drimage= Parser.getDoctorImage();
					drinformation = Parser.getDoctorInformation();
					dremail = Parser.getDoctorEmail();
					drcontactnum = Parser.getDoctorCoontactNum();
					drdept = Parser.getDoctorDept();
					dreducation = Parser.getDoctorEducation();
					drclinicid = Parser.getDoctorClinicId();
					drclinicname = Parser.getDoctorClinicName();
					dreducationflag = Parser.getDoctorEduFlag();
					dreducationtext = Parser.getDoctorEduText();
					System.out.println("doctor id=" + drid);
					Intent i = new Intent(Dashboard.this, DoctorList.class);
					Bundle bundle = new Bundle();
					model.docListLabelFlag = true;
					bundle.putStringArray("DrId", drid);
					bundle.putStringArray("DrName", dname);
					bundle.putStringArray("DrSpec", specilization);
					bundle.putStringArray("DrAddress", draddress);
					bundle.putStringArray("DrImage", drimage);
					bundle.putStringArray("DrInfo", drinformation);
					bundle.putStringArray("DrEmail",dremail);
					bundle.putStringArray("DrContact",drcontactnum);
					bundle.putStringArray("DrDept",drdept);
					bundle.putStringArray("DrEdu",dreducation);
					bundle.putStringArray("DrCId",drclinicid);
					bundle.putStringArray("DrClinicName",drclinicname);
					bundle.putStringArray("Dreduflag",dreducationflag);
					bundle.putStringArray("Dredutext",dreducationtext);
					i.putExtras(bundle);
					startActivity(i);
				}
				else if(neterror)
				{
					Toast.makeText(Dashboard.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				}
				else
				{
					pDialog.dismiss();
					// Its return value is not used; only the toast reaches the user.
					Parser.getDoctorError();
					Toast.makeText(Dashboard.this,"No Doctors Found", Toast.LENGTH_LONG).show();					
				}
			}
			catch (Exception e)
			{
				// Any exception while reading the Parser or starting DoctorList still closes the
				// dialog.
				pDialog.dismiss();
			}
			// A finished AsyncTask cannot run again, so the next tap needs this new instance.
			doctorSubmitTask =  new DoctorSubmit();
		}	
	}
	
	/**
	 * Searches hospitals near the Model's coordinates, stores the results, then either opens the
	 * list or places a call, depending on action.
	 */
	private class Hospital extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			pDialog=new ProgressDialog(Dashboard.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... s) 
		{	
			parserResp = "";
			try
			{
				if (NetworkInformation.isNetworkAvailable(Dashboard.this))
				{
					neterror = false;
					// The coordinates are the strings that getLocation and updateWithNewLocation
					// last wrote into the Model.
					response = WebServices.searchHospital(countryname, statename, cityname,model.m_currentLatitude,model.m_currentLongitude);
					if(response!=null&&response.length()>0)
					{
						parserResp = Parser.hospitalResponse2(response);						
					}					
				}
				else
				{
					neterror = true;
					Toast.makeText(Dashboard.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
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
			if(result.equals("1"))
			{
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				// The results are copied twice. The static arrays feed the bundle below, and
				// model.hospitalDetails is where footerClick and DoctorSubmit look up entries by
				// model.currentHospital. The Model copy leaves out the distance, address, social
				// link and image-show arrays.
				hpid = Parser.getHospId();
				cusid = Parser.getHospCusId();
				uid = Parser.getHospUid();
				clincflag = Parser.getHospClincFlag();
				clincname = Parser.getHospClincName();
				
				countryy = Parser.getHospCountry();
				cityy = Parser.getHospCity();
				state = Parser.getHospState();
				area = Parser.getHospArea();
				fid = Parser.getHospFid();
				dep = Parser.getHospDep();
				photo = Parser.getHospPhoto();
				aboutclinic = Parser.getHospAboutClinic();
				contact = Parser.getHospContact();
				emergncyno = Parser.getHospENo();
				emaill = Parser.getHospEmail();
				url = Parser.getHospUrl();
				latitude = Parser.getHospLatitude();
				longitude = Parser.getHospLongitude();
				udate = Parser.getHospUdate();
				distance = Parser.getDistance();
				address1 = Parser.getAddress1();
				address2 =Parser.getAddress2();
				facebooklink = Parser.getFacebook();
				twitterlink = Parser.getTwitter();
				googlelink = Parser.getGoogle();
				hpimageshow = Parser.getImageShow();
				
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
				model.HospitalFetched = true; 
				System.out.println("address2=========" + address2[0]);
				
				// After a call tap, action is "C"; every search started from getLocation uses "H".
				if(action.equals("H"))
				{
					// "Y" opens the list and "N" shows a toast. While cliniclist is still "" (info
					// not loaded) neither branch runs.
					if(cliniclist.equals("Y"))
					{
						Intent i = new Intent(Dashboard.this, HospitalList.class);
						Bundle bundle = new Bundle();
						bundle.putStringArray("hpid", hpid);
						bundle.putStringArray("cusid", cusid);
						bundle.putStringArray("uid", uid);
						bundle.putStringArray("clincflag", clincflag);
						bundle.putStringArray("clincname", clincname);
						bundle.putStringArray("countryy", countryy);
						bundle.putStringArray("cityy", cityy);
						bundle.putStringArray("state", state);
						bundle.putStringArray("area", area);
						bundle.putStringArray("latitude",latitude);
						bundle.putStringArray("longitude",longitude);
						bundle.putStringArray("contact",contact);
						bundle.putStringArray("emaill",emaill);
						bundle.putStringArray("url", url);
						bundle.putStringArray("dis", distance);
						bundle.putStringArray("Address1", address1);
						bundle.putStringArray("Address2", address2);
						bundle.putStringArray("Facebook", facebooklink);
						bundle.putStringArray("Twitter", twitterlink);
						bundle.putStringArray("Google", googlelink);
						bundle.putStringArray("ImageShow", hpimageshow);
						bundle.putStringArray("Image", photo);
						i.putExtras(bundle);
						startActivity(i);
					}
					else if(cliniclist.equals("N"))
					{
						Toast.makeText(Dashboard.this, "Network Error",Toast.LENGTH_LONG).show();
					}
				}
				else if(action.equals("C"))
				{
					// Same lookup footerClick does once the list is loaded, done here now that the
					// fetch has filled it; currentHospital must lie within emergncyno's bounds.
					selectedHospno = model.hospitalDetails.emergncyno[model.currentHospital];
					System.out.println("selectedhosonoads="+ selectedHospno);
					if(selectedHospno!=null &&(selectedHospno.length() >0))
					{
						try
						{
							 String telNo = selectedHospno;
							 System.out.println("telNo======" + telNo);
							 // ACTION_CALL dials straight away without showing the dialer, which
							 // needs the CALL_PHONE permission.
							 Intent callIntent = new Intent(Intent.ACTION_CALL);
							 callIntent.setData(Uri.parse("tel:"+telNo));					
							 startActivity(callIntent);
						}
						catch (android.content.ActivityNotFoundException ex)
						{
								Log.e("dialing-example", "Call failed", ex);
						}
					}
					else
					{
							Toast.makeText(Dashboard.this, "No phone number found...",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if(neterror)
			{			
				Toast.makeText(Dashboard.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
			}
			else
			{
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				Parser.getRegError();
				Toast.makeText(Dashboard.this, "No Hospitals Found",Toast.LENGTH_LONG).show();
			}
			pDialog.dismiss();
			// Fresh instance so the next hospital search or call tap can execute.
			hospitalTask =  new Hospital();
		}	
	}
	

	/**
	 * Every requestLocationUpdates call in this class registers this listener, so each fix updates
	 * the Model through updateWithNewLocation.
	 */
	private final LocationListener locationListener = new LocationListener() 
	{  
		public void onLocationChanged(Location location) { 
			updateWithNewLocation(location);	
		}        
		// A disabled provider passes null, which updateWithNewLocation ignores, so the last
		// coordinates stay in place.
		public void onProviderDisabled(String provider){ 
			updateWithNewLocation(null);

		}  
		public void onProviderEnabled(String provider){}  
		public void onStatusChanged(String provider, int status, Bundle extras){} 
	}; 
	private final LocationListener locationListener2 = new LocationListener() 
	{  
		public void onLocationChanged(Location location) { 
			updateWithNewLocation(location);
			System.out.println("Location Listener");
		}        
		public void onProviderDisabled(String provider){ 
			updateWithNewLocation(null);   
		}  
		public void onProviderEnabled(String provider){}  
		public void onStatusChanged(String provider, int status, Bundle extras){} 
	}; 

	private void updateWithNewLocation(Location location) 
	{  
		// A null location changes nothing; otherwise both the double fields and the Model strings
		// are updated together.
		if (location != null) 
		{
			latitudeorginal = location.getLatitude();
			longitudeorginal = location.getLongitude();
			model.m_currentLatitude = String.valueOf(latitudeorginal);
			model.m_currentLongitude =String.valueOf(longitudeorginal);
		}
	}
	
	/**
	 * Reads the current position and, depending on the flags set by onCreate or dashClick, ends by
	 * starting a search. Each of the two try blocks swallows its exceptions, so a failure in one
	 * (for example a missing location permission) does not stop the other or the flag handling at
	 * the end.
	 */
	public void getLocation()
	{
		locManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		try
		{
			// The network-only first pass runs only until a network fix has set locationFetched.
			if(!model.locationFetched)
			{
				// Zero time and distance ask for every update. Registering the same listener again
				// replaces its earlier request instead of adding a second one.
				locManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER,	0,	0, locationListener);
				locationN = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
				if(locationN!=null)
				{
					latitudeorginal = locationN.getLatitude();
					longitudeorginal = locationN.getLongitude();
					model.m_currentLatitude = String.valueOf(latitudeorginal);
					model.m_currentLongitude = String.valueOf(longitudeorginal);
					// String.valueOf of a double is never empty, so locationFetched becomes true
					// whenever a last-known network location exists.
					if(!model.m_currentLatitude.equals(""))
					{
						model.locationFetched = true;
					}
					System.out.println("current latitudenet==="+ model.m_currentLatitude);
				}
			}
		}
		catch(Exception ex)
		{}
		try
		{
			System.out.println("here 1" + model.m_currentLatitude);
			// Prefers GPS when it is enabled and falls back to the network provider. The GPS path
			// never sets locationFetched.
			if(locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,	0,	0, locationListener);
				location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				System.out.println("here 2" + model.m_currentLatitude);
				// The last known fix may be null; then the coordinates from the first pass, or
				// older ones, stay in the Model.
				if( location!=null) 
				{
					latitudeorginal = location.getLatitude();
					longitudeorginal = location.getLongitude();
					model.m_currentLatitude = String.valueOf(latitudeorginal);
					model.m_currentLongitude =String.valueOf(longitudeorginal);
					System.out.println("current latitudegps==="+ model.m_currentLatitude);
					System.out.println("current longitudegps==="+ model.m_currentLongitude);
				}
			}
			else
			{
				locManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER,	0,	0, locationListener);
				locationN = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
				if(locationN!=null)
				{
					latitudeorginal = locationN.getLatitude();
					longitudeorginal = locationN.getLongitude();
					model.m_currentLatitude = String.valueOf(latitudeorginal);
					model.m_currentLongitude = String.valueOf(longitudeorginal);
					if(!model.m_currentLatitude.equals(""))
					{
						model.locationFetched = true;
					}
					System.out.println("current latitudenet==="+ model.m_currentLatitude);
				}
			}
		}
		catch(Exception ex)
		{}
		// Only one of the three flags acts per call, checked in this order. The search uses the
		// coordinates present now, because listener updates arrive later.
		if(fromOnCreate) 
		{	
			Model state = ((Model)getApplicationContext());
			if (!state.gpsFlag)
			{
				state.gpsFlag = true;
			}
			fromOnCreate = false;
		}
		else if(fromhospital)
		{
			// Forces "H" so a nearby-hospital search opens the list even if an earlier call tap
			// left "C".
			action = "H" ;
			if(hospitalTask.getStatus() != AsyncTask.Status.RUNNING)
			{
				hospitalTask.execute("");
			}	
			// Clearing the flag stops later getLocation calls from running the search again.
			fromhospital = false ;
		}
		else if(frompharmacy)
		{
			if(pharmacyTask.getStatus() != AsyncTask.Status.RUNNING)
			{
				pharmacyTask.execute("");
			}
			frompharmacy = false ;
		}
	}
	
	/**
	 * Asks the user to open the location settings; ALLOW starts the settings screen with request
	 * code 1, which onActivityResult handles.
	 */
	private void buildAlertMessageNoGps() 
	{		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Allow Cedar Clinic App To Access Your Location").setCancelable(false).setPositiveButton("ALLOW",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(final DialogInterface dialog, final int id) 
					{
						System.out.println("Reached inside allow click");
						final Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(in,1);
					}
				}).setNegativeButton("DENY",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(final DialogInterface dialog,	final int id)
					{
						dialog.cancel();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{   
	    super.onActivityResult(requestCode, resultCode, data);
	    // Acts only when both the result code and the request code are 1; it then registers GPS
	    // updates and takes the last GPS fix.
	    if (resultCode == 1) 
	    {
	        switch (requestCode) 
	       {
	        case (1) :
				{
					locManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
					locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,	0,	0, locationListener);
					Location	location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if( location!=null) 
					{
						latitudeorginal = location.getLatitude();
						longitudeorginal = location.getLongitude();
						model.m_currentLatitude = String.valueOf(latitudeorginal);
						model.m_currentLongitude =String.valueOf(longitudeorginal);
						System.out.println("current latitude==="+ model.m_currentLatitude);
						System.out.println("current longitude==="+ model.m_currentLongitude);
				
					}
				}  
	        	break;
	        }
	    }
	}
	
	//for navigating to other pages by clicking the footer menu
		public void footerClick(View v)
		{
			// The dashboard button does nothing because this screen is already open; any id not
			// listed throws.
			switch(v.getId())
			{
			case R.id.dashboard:
				break;
			case R.id.callbutton : 
				// Two or fewer clinic names count as not loaded. Setting action to "C" makes
				// Hospital.onPostExecute dial once the list arrives.
				if(!(model.hospitalDetails.clincname.length > 2))
				{
					// hospital list not loaded yet: fetch it, then place the call
					action = "C";
					if(hospitalTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						hospitalTask.execute("");
					}
				}
				else
				{
					// Dials at once from the Model copy; currentHospital must be a valid index
					// into emergncyno.
					selectedHospno = model.hospitalDetails.emergncyno[model.currentHospital];
					System.out.println("selectedhosonoads="+ selectedHospno);
					if(selectedHospno!=null &&(selectedHospno.length() >0))
					{
						try
						{
							 String telNo = selectedHospno;
							 System.out.println("telNo======" + telNo);
							 Intent callIntent = new Intent(Intent.ACTION_CALL);
							 callIntent.setData(Uri.parse("tel:"+telNo));					
							 startActivity(callIntent);
						}
						catch (android.content.ActivityNotFoundException ex)
						{
								Log.e("dialing-example", "Call failed", ex);
						}
					}
					else
					{
							Toast.makeText(Dashboard.this, "No phone number found...",Toast.LENGTH_SHORT).show();
					}
				}
					
				break;
			case R.id.info:
				Intent in = new Intent(this, Info.class);
				startActivity(in);
				break;
				
			case R.id.website:
				Model state = ((Model)getApplicationContext());
				// Opens whatever URL the Model returns in a browser-capable activity.
				Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(state.getURL()));
				startActivity(i);
				break;			
				
			case R.id.settings:	
				AppUtils utilsNew =new AppUtils(Dashboard.this);
				System.out.println("check sign about us ="+ utilsNew.getLoginuserid());
				// An empty login id means nobody is signed in, so Signin opens; any other id opens
				// EditProfile. getLoginuserid must not return null.
				if(!utilsNew.getLoginuserid().equals(""))
				{
					System.out.println("check sign2");
					Intent setin = new Intent(this, EditProfile.class);
					startActivity(setin);
				}
				else
				{
					Intent signin = new Intent(this, Signin.class);
					startActivity(signin);
				}
				break;
				
			default:
				throw new RuntimeException("Unknow button ID");
			}			
		}
		
		/**
		 * Same sign-in check as the footer's settings button, for views that call this method
		 * directly.
		 */
		public void settings(View view)
		{
			AppUtils utilsNew =new AppUtils(Dashboard.this);
			System.out.println("check sign ="+ utilsNew.getLoginuserid());
			if(!utilsNew.getLoginuserid().equals(""))
			{
				System.out.println("check sign2");
				Intent n = new Intent(this, EditProfile.class);
				startActivity(n);
			}
			else
			{
				Intent i = new Intent(this, Signin.class);
				startActivity(i);
			}
		}
		
		/**
		 * Loads clinic info once at startup and stores the listing flags that the hospital and
		 * pharmacy searches later check.
		 */
		private class InfoDetails extends AsyncTask<String, Void, String>
		{
			@Override
			protected void onPreExecute() {
				// The dialog is created but never shown, so this startup fetch runs without
				// visible progress.
				pDialog=new ProgressDialog(Dashboard.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(false);
				super.onPreExecute();
			}
			
		
			@Override
			protected String doInBackground(String... s) 
			{	
				parserResp = "";
				try
				{
					if (NetworkInformation.isNetworkAvailable(Dashboard.this))
					{
						response = WebServices.infoDetails();
						System.out.println("responsee about us===" + response);
						if(response!=null&&response.length()>0)
						{
								 parserResp = Parser.infoResponse(response);
						}				
					}
					else
					{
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
				// An empty result, meaning no reply was parsed, just closes the dialog without
				// reporting an error.
				if(result.equals("1"))
				{
					pDialog.dismiss();
					// Stores the "Y"/"N" listing flags as statics and copies the address,
					// department flag and image into the Model; model.listing marks the info as
					// loaded.
					cliniclist = Parser.getClinicListing();
					pharmacylist = Parser.getPharmacyListing();
					docdepflag = Parser.getDocDepFlag();
					docaddress = Parser.getDocAddress();
					image = Parser.getInfoImage();
					model.address = docaddress;
					model.depflag = docdepflag;
					model.infoimage = image;
					model.listing = true;
					System.out.println("doc address==" + docaddress);
				}
				else if(result.equals(""))
				{
					pDialog.dismiss();
				}
				else
				{	
					pDialog.dismiss();
					// Its return value is unused; a non-"1", non-empty result only closes the
					// dialog.
					Parser.getAbtError();
				}
				// Fresh instance in case info has to be fetched again.
				infoTask =  new InfoDetails();
			}
		}
		
		/**
		 * Mirrors Hospital for pharmacies: it calls searchPharmacy, stores the results in the
		 * p-prefixed arrays and writes nothing into the Model.
		 */
		private class Pharmacy extends AsyncTask<String, Void, String>
		{
			@Override
			protected void onPreExecute() {
				pDialog=new ProgressDialog(Dashboard.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(false);
				pDialog.show();
				super.onPreExecute();
			}


			@Override
			protected String doInBackground(String... s) 
			{	
				parserResp = "";
				try
				{
					if (NetworkInformation.isNetworkAvailable(Dashboard.this))
					{
						neterror = false;
						response = WebServices.searchPharmacy(countryname, statename, cityname,model.m_currentLatitude,model.m_currentLongitude);
						if(response!=null&&response.length()>0)
						{
							// Uses the hospital reply parser, so pharmacy results come back
							// through the same getHosp getters read below.
							parserResp = Parser.hospitalResponse2(response);					
						}				
					}
					else
					{
						neterror = true;
						Toast.makeText(Dashboard.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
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
				if(result.equals("1"))
				{
					if(pDialog.isShowing())
					{
						pDialog.dismiss();
					}
					phpid = Parser.getHospId();
					pcusid = Parser.getHospCusId();
					puid = Parser.getHospUid();
					pclincflag = Parser.getHospClincFlag();
					pclincname = Parser.getHospClincName();
					
					pcountryy = Parser.getHospCountry();
					pcityy = Parser.getHospCity();
					pstate = Parser.getHospState();
					parea = Parser.getHospArea();
					pfid = Parser.getHospFid();
					pdep = Parser.getHospDep();
					pphoto = Parser.getHospPhoto();
					paboutclinic = Parser.getHospAboutClinic();
					pcontact = Parser.getHospContact();
					pemergncyno = Parser.getHospENo();
					pemaill = Parser.getHospEmail();
					purl = Parser.getHospUrl();
					platitude = Parser.getHospLatitude();
					plongitude = Parser.getHospLongitude();
					pudate = Parser.getHospUdate();
					pdistance= Parser.getDistance();
					paddress1 = Parser.getAddress1();
					paddress2 =Parser.getAddress2();
					pfacebooklink = Parser.getFacebook();
					ptwitterlink = Parser.getTwitter();
					pgooglelink = Parser.getGoogle();
					phpimageshow = Parser.getImageShow();
					// Any value other than "Y", including "" before info has loaded, gives
					// "Network Error" instead of the list.
					if(pharmacylist.equals("Y"))
					{
						Intent i = new Intent(Dashboard.this, PharmacyList.class);
						Bundle bundle = new Bundle();
						bundle.putStringArray("hpid", phpid);
						bundle.putStringArray("cusid", pcusid);
						bundle.putStringArray("uid", puid);
						bundle.putStringArray("clincflag", pclincflag);
						bundle.putStringArray("clincname", pclincname);
						bundle.putStringArray("countryy", pcountryy);
						bundle.putStringArray("cityy", pcityy);
						bundle.putStringArray("state", pstate);
						bundle.putStringArray("area", parea);
						bundle.putStringArray("latitude",platitude);
						bundle.putStringArray("longitude",plongitude);
						bundle.putStringArray("contact",pcontact);
						bundle.putStringArray("emaill",pemaill);
						bundle.putStringArray("url", purl);
						bundle.putStringArray("dis", pdistance);
						bundle.putStringArray("Address1", paddress1);
						bundle.putStringArray("Address2", paddress2);
						// These social link keys differ from the Facebook, Twitter and Google keys
						// Hospital sends, so the receiving screen has to read these names.
						bundle.putStringArray("facebooklink", pfacebooklink);
						bundle.putStringArray("twitterlink", ptwitterlink);
						bundle.putStringArray("googlelink", pgooglelink);
						bundle.putStringArray("ImageShow", phpimageshow);
						bundle.putStringArray("Image", pphoto);
						i.putExtras(bundle);
						startActivity(i);
					}
					else
					{
						Toast.makeText(Dashboard.this, "Network Error",Toast.LENGTH_LONG).show();
					}
				}
				else if(neterror)
				{			
					Toast.makeText(Dashboard.this, "No Internet Connectivity",Toast.LENGTH_LONG).show();
				}
				else
				{
					if(pDialog.isShowing())
					{
						pDialog.dismiss();
					}
					Parser.getRegError();
					Toast.makeText(Dashboard.this, "No Hospitals Found",Toast.LENGTH_LONG).show();
				}
				// Closes the dialog in every branch, including the offline one.
				pDialog.dismiss();
				// Fresh instance so the next pharmacy tap can execute.
				pharmacyTask =  new Pharmacy();
			}	
		}
}
