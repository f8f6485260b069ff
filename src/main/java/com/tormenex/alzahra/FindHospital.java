/*
 * Shows one medical centre's address, contacts and map position, first from the launching intent
 * and then from any centre the user picks from a list loaded over the network. onCreate starts the
 * Hospital task at once; it parses the list into static parallel arrays and sets allSet.
 * selectHospitalClick either opens the list dialog or shows a progress dialog and sets waiting, so
 * onPostExecute opens the list when it arrives. Picking an item updates the text views, lat and
 * lng, and the map marker, which directionClick then routes to. The footer and social-link buttons
 * start other activities or view intents.
 */
package com.tormenex.alzahra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class FindHospital extends FragmentActivity {

	ProgressDialog pDialog;
	EditText hospital;
	RelativeLayout HospitalDetailContainer;
	ImageView Location, clinicImage;
	TextView Location1, Location2, Location3, addresstext1, addresstext2,
			addresstext3, emailid, website1, facilities1, phone1;
	/**
	 * Parallel arrays filled in onPostExecute, one element per centre; the list dialog reads the
	 * same index from each, so every array must be at least as long as clincname.
	 */
	static String[] photo, clincflag, gmap, url, aboutclinic, contact, udate,
			emergncyno, emaill, hpid, cusid, uid, countryy, cityy, state, area,
			dep, address1, address2, latitude, longitude, fid;
	/**
	 * Non-null before the list is loaded; onPostExecute replaces it with the parsed names.
	 */
	static String[] clincname = {""};

	static String selectedhosp, add1, add2, image, hpimageshow, cname;
	private double lat, lng;
	Bundle bun;
	static String response;

	ImageLoader imageLoader;
	private Boolean neterror = false;

	Model model;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int HOSP = 1;
	private ImageButton dash;
	private View footer;
	private View head;
	static String selectedHospid;
	/**
	 * Becomes true only when the list was parsed successfully; it decides whether a tap opens the
	 * list or waits for it.
	 */
	private boolean allSet = false;
	/**
	 * Set when the user asked for the list before it was ready, so onPostExecute opens it on
	 * arrival.
	 */
	private boolean waiting = false;
	private GoogleMap mMap;
	/**
	 * The device position read from Model in onCreate; it is the start point in directionClick.
	 */
	private double latitudeorginal = 0.0;
	private double longitudeorginal = 0.0;
	static String parserResp = "";
	Hospital hospitalTask;
	static String facebooklink = "";
	static String twitterlink = "";
	static String googlelink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findhospital);

		head = findViewById(R.id.hp2);
		TextView htext = (TextView) head.findViewById(R.id.htext);

		footer = findViewById(R.id.fp2);
		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		// Loading starts right away, so the list may be ready by the user's first tap.
		hospitalTask = new Hospital();
		hospitalTask.execute("");

		HospitalDetailContainer = (RelativeLayout) findViewById(R.id.HospitalDetailContainer);
		hospital = (EditText) findViewById(R.id.hosplist);

		model = (Model) getApplicationContext();
		addresstext1 = (TextView) findViewById(R.id.addresstext1);
		addresstext2 = (TextView) findViewById(R.id.addresstext2);
		addresstext3 = (TextView) findViewById(R.id.addresstext3);
		phone1 = (TextView) findViewById(R.id.phone1);
		emailid = (TextView) findViewById(R.id.emailid);
		website1 = (TextView) findViewById(R.id.website1);
		facilities1 = (TextView) findViewById(R.id.facilities1);
		Location1 = (TextView) findViewById(R.id.location1);
		Location2 = (TextView) findViewById(R.id.location2);
		Location3 = (TextView) findViewById(R.id.location3);
		clinicImage = (ImageView) findViewById(R.id.hspimage);

		// The extras describe the centre shown first; cityy, ImageShow, latitude and longitude
		// must be present, because equals and parseDouble are called on them below.
		bun = getIntent().getExtras();
		add2 = bun.getString("address2");
		add1 = bun.getString("address1");
		facebooklink = bun.getString("facebooklink");
		twitterlink = bun.getString("twitterlink");
		googlelink = bun.getString("googlelink");
		hpimageshow = bun.getString("ImageShow");
		image = bun.getString("Image");

		System.out.println("add fm bundleeee" + add2);
		System.out.println("state fm bundleeee" + bun.getString("state"));

		addresstext1.setText(add1);
		addresstext2.setText(add2);
		phone1.setText(bun.getString("contact"));
		emailid.setText(bun.getString("emaill"));
		website1.setText(bun.getString("url"));
		// When the city and state are the same string, the state line is hidden so the name does
		// not appear twice.
		if (bun.getString("cityy").equals(bun.getString("state"))) {

			Location2.setVisibility(View.GONE);
			Location1.setText(bun.getString("cityy"));

		} else {

			Location1.setVisibility(View.VISIBLE);
			Location2.setVisibility(View.VISIBLE);
			Location1.setText(bun.getString("cityy"));
			Location2.setText(bun.getString("state"));

		}

		Location1.setText(bun.getString("cityy"));
		Location2.setText(bun.getString("state"));
		Location3.setText(bun.getString("countryy"));
		cname = bun.getString("clincname");
		System.out.println("nameeee" + cname);

		htext.setText(bun.getString("clincname"));
		// Model holds the current position as strings; parseDouble throws on null or non-numeric
		// text, so Model must be set before this screen opens.
		latitudeorginal = Double.parseDouble(model.m_currentLatitude);
		longitudeorginal = Double.parseDouble(model.m_currentLongitude);
		// The image is loaded only when the flag is exactly "Y"; any other value hides the image
		// view.
		if (hpimageshow.equals("Y")) {
			clinicImage.setTag(image);
			imageLoader = new ImageLoader(getApplicationContext());
			imageLoader.DisplayImage(image, this, clinicImage);
		} else {
			clinicImage.setVisibility(View.GONE);
		}

		// The coordinates are parsed before the map is set up, because the ready-map branch reads
		// lat and lng directly.
		lat = Double.parseDouble(bun.getString("latitude"));
		lng = Double.parseDouble(bun.getString("longitude"));
		System.out.println("latitudeeeee=====" + lat);
		System.out.println("longitudeee=====" + lng);

		// Created here, shown by selectHospitalClick and dismissed in onPostExecute.
		pDialog = new ProgressDialog(FindHospital.this);
		// A failure while setting up the map is printed and does not stop the screen from opening.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * getMap returns null while the fragment's map is unavailable. In that case it asks once more
	 * and, if the Maps app is missing, opens its store page. A non-null map gets a marker at lat,
	 * lng with camera zoom 15.
	 */
	private void initilizeMap() {
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Without the Maps app installed, the user is sent to its store listing instead of a
			// map.
			if (isGoogleMapsInstalled()) {

				if (mMap != null) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mMap.clear();
					try {

						lat = Double.parseDouble(bun.getString("latitude"));
						lng = Double.parseDouble(bun.getString("longitude"));
						System.out.println("latitudeeeee=====" + lat);
						System.out.println("longitudeee=====" + lng);

						LatLng clinicPosition = new LatLng(lat, lng);
						mMap.moveCamera(CameraUpdateFactory.newLatLng(clinicPosition));
						mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

						mMap.addMarker(new MarkerOptions()
								.position(clinicPosition).title(bun.getString("clincname")));
					} catch (Exception e) {
						mMap.clear();
					}
				}

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.google.android.apps.maps"));
				startActivity(intent);
			}

		}
		else{
			// This branch uses the coordinates parsed in onCreate and runs again on every
			// onResume, so the marker it added before is cleared first.
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMap.clear();
			LatLng clinicPosition = new LatLng(lat, lng);
			mMap.moveCamera(CameraUpdateFactory.newLatLng(clinicPosition));
			mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

			mMap.addMarker(new MarkerOptions()
					.position(clinicPosition).title(bun.getString("clincname")));
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every resume, so the map and marker are redrawn, for example after returning
		// from the store or the full map screen.
		initilizeMap();
	}

	/**
	 * Looks up the Maps package; NameNotFoundException means it is not installed, so the result
	 * stays false.
	 */
	public boolean isGoogleMapsInstalled() {
		boolean test = false;
		try {
			getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
			test=true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return test;
	}

	public void selectHospitalClick(View v) {

		// Until the list is loaded, a non-cancelable progress dialog is shown. The waiting flag
		// tells onPostExecute to open the list once the data arrives; a load that ended without
		// the list is started again, so one is always on its way.
		if (!allSet) {
			// An AsyncTask instance may be executed only once, so only a task still PENDING is
			// started; a running one is left to finish.
			if (hospitalTask.getStatus() == AsyncTask.Status.PENDING)
				hospitalTask.execute("");
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			waiting = true;
		} else
			showDialog(HOSP);

	}

	/**
	 * With showDialog, Android calls this once per id and reuses the created dialog, so the item
	 * list is the clincname array held when the list was first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {

		case HOSP:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");
			builder.setItems(clincname, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					// For a tapped index, say 2, the details come from address1[2], address2[2],
					// contact[2], emaill[2] and url[2], and the id from hpid[2].
					HospitalDetailContainer.setVisibility(View.VISIBLE);

					hospital.setText(clincname[item]);
					selectedhosp = clincname[item];
					selectedHospid = hpid[item];
					System.out.println("selectedstateid=" + selectedHospid);
					System.out.println("reached state dialog");
					addresstext1.setText(address1[item]);
					addresstext2.setText(address2[item]);
					phone1.setText(contact[item]);
					emailid.setText(emaill[item]);
					website1.setText(url[item]);
					System.out.println("adresssssssssssss" + address2[item]);
					mMap.clear();
					try {

						// Overwrites lat and lng, so directionClick then routes to the picked
						// centre.
						lat = Double.parseDouble(latitude[item]);
						lng = Double.parseDouble(longitude[item]);
						
						LatLng clinicPosition = new LatLng(lat, lng);
						mMap.moveCamera(CameraUpdateFactory.newLatLng(clinicPosition));
						mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

						mMap.addMarker(new MarkerOptions()
								.position(clinicPosition).title(clincname[item]));
					} catch (Exception e) {
						mMap.clear();
					}

				}
			});
			dialog = builder.create();

			break;

		}
		return dialog;
	}

	public void facebookClick(View view) {

		// Any string URLUtil does not accept as a URL, including null or empty, shows a "No Link
		// available" alert instead of opening a browser.
		boolean fbflag = URLUtil.isValidUrl(facebooklink);
		if (!fbflag) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setMessage("No Link available")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			Uri uri = Uri.parse(facebooklink);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Same check and alert as facebookClick, applied to the Twitter link from the intent.
	 */
	public void twitterClick(View view) {

		boolean twitterflag = URLUtil.isValidUrl(twitterlink);
		if (!twitterflag) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setMessage("No Link available")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			Uri uri = Uri.parse(twitterlink);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Same check and alert as facebookClick, applied to the Google link from the intent.
	 */
	public void googleClick(View view) {

		boolean googleflag = URLUtil.isValidUrl(googlelink);
		System.out.println("google flag===" + googleflag);
		if (!googleflag) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setMessage("No Link available")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			Uri uri = Uri.parse(googlelink);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Loads and parses the centre list off the main thread; doInBackground returns the parser's
	 * result string and onPostExecute treats only "1" as success.
	 */
	private class Hospital extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * When offline, neterror makes onPostExecute report no connectivity. parserResp is cleared
		 * first, so it stays "" if the request fails or returns nothing.
		 */
		@Override
		protected String doInBackground(String... params) {
			parserResp = "";
			

		

				try {
					if (NetworkInformation.isNetworkAvailable(FindHospital.this)) {
						neterror = false;
						// The raw response is parsed only when it is non-null and non-empty;
						// otherwise parserResp stays "".
						response = WebServices.findHospital();

						System.out.println("responsee ofe register===" + response);
						if (response != null && response.length() > 0) {
							parserResp = Parser.hospitalResponse(response);
						}
					} else {

						neterror = true;
						Toast.makeText(FindHospital.this,
								"No Internet Connectivity", Toast.LENGTH_LONG).show();
						allSet = false;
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
			// A failed or empty request leaves "", which skips this branch and lands in one of the
			// two below.
			if (result.equals("1")) {
				allSet = true;
				if(pDialog.isShowing()){
					pDialog.dismiss();
					
				}
				// The Parser getters return what hospitalResponse parsed; they are copied into the
				// static arrays that the list dialog indexes.
				hpid = Parser.getHospId();
				cusid = Parser.getHospCusId();
				uid = Parser.getHospUid();
				clincflag = Parser.getHospClincFlag();
				clincname = Parser.getHospClincName();
				countryy = Parser.getHospCountry();
				cityy = Parser.getHospCity();
				state = Parser.getHospState();
				area = Parser.getHospArea();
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
				address1 = Parser.getAddress1();
				address2 = Parser.getAddress2();
				System.out.println("clinic name=" + clincname.length);
				System.out.println("add1" + address1);
				System.out.println("add2=" + address2);

				// The user has already tapped and is looking at the progress dialog, so the list
				// opens now.
				if (waiting)
					showDialog(HOSP);
			} else if (neterror) {
				// Offline: the progress dialog closes and allSet stays false, so the next tap
				// starts a new load.
				pDialog.dismiss();
				Toast.makeText(FindHospital.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				allSet = false;

			} else {
				allSet = false;
				if(pDialog.isShowing()){
					pDialog.dismiss();
					
				}
				
				Parser.getRegError();

			}
			// A finished task cannot run again, so a fresh PENDING instance is left for
			// selectHospitalClick to start.
			hospitalTask = new Hospital();
		}

	}

	/**
	 * Handles four footer buttons by view id; any other id throws a RuntimeException.
	 */
	public void footerClick(View v) {
		switch (v.getId()) {

	
		case R.id.website:
			Model state = (Model) getApplicationContext();
			Intent intentyy = new Intent(Intent.ACTION_VIEW,
					Uri.parse(state.getURL()));
			startActivity(intentyy);
			
			break;

		case R.id.settings:
			
			AppUtils utilsNew = new AppUtils(FindHospital.this);
			System.out.println("check sign about us ="+utilsNew.getLoginuserid());
			// An empty stored login id sends the user to sign-in; otherwise the profile editor
			// opens.
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");
				Intent n = new Intent(FindHospital.this,
						EditProfile.class);
				startActivity(n);
			} else {
				Intent intent = new Intent(FindHospital.this,
						Signin.class);
				startActivity(intent);

			}
		
			break;
		case R.id.dashboard:
			Intent inte = new Intent(FindHospital.this, Dashboard.class);
			startActivity(inte);
			break;

		case R.id.info:
			inte = new Intent(FindHospital.this, Info.class);
			startActivity(inte);
			break;

		default:
			throw new RuntimeException("Unknow button ID");
		}
	}
	public void settings(View view)
	{
		Intent intent = new Intent(FindHospital.this,Signin.class);
		startActivity(intent);
	}
    @Override
    public void onBackPressed() {
    	finish();
    }
	/**
	 * Passes the coordinates from the launching intent and the name read in onCreate to
	 * HospitalLocation, even when another centre has since been picked from the list.
	 */
	public void mapClicked(View view)
	{
		Intent intent = new Intent(FindHospital.this,HospitalLocation.class);
		Bundle bundle = new Bundle();
		    bundle.putString("latitude",bun.getString("latitude"));
		    bundle.putString("longitude",bun.getString("longitude"));
		    bundle.putString("clinicname",cname);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * The origin is the device position read in onCreate. The destination is lat, lng, which is
	 * the intent's clinic or the one picked from the list. With an origin of 25.2, 55.3 and a
	 * clinic at 25.1, 55.2, the URL ends in saddr=25.2,55.3&daddr=25.1,55.2&mode=driving.
	 */
	public void directionClick(View view)
	{
		// Driving directions from the current position to the clinic
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			      Uri.parse("http://maps.google.com/maps?saddr="+latitudeorginal+","+longitudeorginal+"&daddr="+lat+","+lng+"&mode=driving"));
			startActivity(intent);
	}
}
