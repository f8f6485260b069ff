/*
 * A splash screen that loads hospital and doctor data and registers the device for push messages.
 * When the network is up and the shared model holds fewer than three clinic names, NetworkChecker
 * starts the Hospital task. That task fetches and parses the hospital list, copies the parsed
 * fields into the application-wide Model, and then starts the Doctors task, which stores the
 * doctor names and ids the same way. Both tasks share the static response and parserResp fields
 * and the neterror flag, so only one should run at a time. In parallel, onCreate registers with
 * GCM, and the buttons pick a hospital and open Dashboard.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

import javax.xml.parsers.FactoryConfigurationError;

public class SplashNew extends Activity {
	/**
	 * An AsyncTask instance can execute only once, so each task's onPostExecute replaces its own
	 * field with a fresh instance for the next run.
	 */
	Hospital hospAsyc;
	Doctors doctorsTask;
	Model model;
	static String response;
	/**
	 * Holds the parser's result code, where "1" means success; each task resets it to "" in
	 * onPreExecute before fetching.
	 */
	static String parserResp = "";
	public static String UDID;
	/**
	 * Set on the background thread and read in onPostExecute to choose between the "No Internet
	 * Connectivity" and "Network Error" toasts.
	 */
	boolean neterror = false;

	ConnectionDetector cd;//GCM
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	public static String name;
	public static String email1;
	String regId;
	String regIdsaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashnew);
		hospAsyc = new Hospital();
		doctorsTask = new Doctors();

		// Model is the Application object, so the hospital data written here is shared with
		// Dashboard and later screens.
		model = (Model) getApplicationContext();
		// May start the Hospital fetch; the GCM setup below runs whether or not this finds a
		// network.
		NetworkChecker();

		new AppUtils(SplashNew.this);
		AppUtils utils = new AppUtils(SplashNew.this);
		utils.setSplashBool("true");

		// The ANDROID_ID value is kept in the public static UDID field and also saved through
		// AppUtils.
		UDID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		utils.setDeviceID(UDID);
		
		cd = new ConnectionDetector(SplashNew.this);

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(SplashNew.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			
		} else {

			name = "demo_user";
			email1 = "user@mail.example";

			// checkDevice and checkManifest throw when GCM is unusable. Both exceptions and
			// FactoryConfigurationError, which is an Error, are caught and ignored so that
			// registration is still attempted.
			try
			{
			 // Make sure the device has the proper dependencies.
			  GCMRegistrar.checkDevice(SplashNew.this);
	 
			  // Make sure the manifest was properly set.
			  GCMRegistrar.checkManifest(SplashNew.this);
			}
			catch(Exception | FactoryConfigurationError fce)
			{
				
			}
			
			// The receiver is registered only in this connected branch; onDestroy's try/catch
			// handles the case where it was never registered, because unregisterReceiver then
			// throws.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					CommonUtilities.DISPLAY_MESSAGE_ACTION));
			regIdsaved = utils.getGCMId();

			System.out.println("regIdsaved=" + regIdsaved);

			// Returns an empty string when the device has no GCM id yet, which sends control to
			// GCMRegistrar.register below.
			regId = GCMRegistrar.getRegistrationId(SplashNew.this);
			System.out.println("regId  getting first===" + regId);

			if (regId != null && !regId.equals("")) {

				// Device is already registered on GCM, check server.
				if (!GCMRegistrar.isRegisteredOnServer(SplashNew.this)) {

					// Try to register again, but not in the UI thread.
					// It's also necessary to cancel the thread onDestroy(),
					// hence the use of AsyncTask instead of a raw thread.
					final Context context = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							System.out.println("regId in async============="
									+ regId);
							// Register on our server
							ServerUtilities.register(context, name, email1,
									regId);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Clearing the field means onDestroy does not cancel a task that has
							// already finished.
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			} else {
				// Registration runs asynchronously, so the new id is not available when this call
				// returns.
				GCMRegistrar.register(SplashNew.this, CommonUtilities.SENDER_ID);
			}
		}
	}

	/**
	 * Receives DISPLAY_MESSAGE_ACTION broadcasts while this activity is alive; it logs the message
	 * and briefly takes and releases a wake lock.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the "com.tormenex.alzahra.DISPLAY_MESSAGE" broadcast, which is expected
			// to carry a "message" extra.
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			System.out.println("newMessage================="+newMessage);
			WakeLocker.acquire(getApplicationContext());
			System.out.println("inside if");
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the server registration if it is still running.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
       try
       {
    	   unregisterReceiver(mHandleMessageReceiver);   
    	   GCMRegistrar.onDestroy(this);
       }
       catch(Exception e)
       {
    	   Log.e("UnRegister Receiver Error", "> " + e.getMessage());
       }
		super.onDestroy();
	}

	/**
	 * Returns true only when a network is available. When offline, it shows a non-cancelable
	 * dialog whose Ok button only dismisses it. When online, it starts the Hospital task only if
	 * fewer than three clinic names are loaded and the task is not already running. For example, a
	 * length of 2 starts the fetch and a length of 3 skips it. The method returns true even when
	 * no task is started.
	 */
	private boolean NetworkChecker() {
		boolean st = false;
		if (!NetworkInformation.isNetworkAvailable(SplashNew.this)) // if
																	// connection
																	// is not
																	// available
																	// then
																	// dialog box
																	// will
		// show

		{

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					SplashNew.this); // this is the dialog box

			// Click event handler
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					return;
				}
			};

			alertDialogBuilder.setMessage("No Internet Connection")
					.setCancelable(false)
					.setPositiveButton("Ok", listener);

			// show it
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {

			if (model.hospitalDetails.clincname.length < 3) // to avoid
															// AsyncTask
															// executes when its
															// running state
				if (hospAsyc.getStatus() != AsyncTask.Status.RUNNING) {
					System.out.println("reached inside follower ");
					hospAsyc.execute("");
				}

			st = true;
		}

		return st;
	}

	/**
	 * Acts only when NetworkChecker reports a network. Buttons 1 to 3 set currentHospital to 0, 1
	 * or 2 with a matching hospid and name before opening Dashboard. Any other view id does
	 * nothing.
	 */
	public void OnClickHospital(View v) {
		if (NetworkChecker()) {
			switch (v.getId()) {
			case R.id.button1:
				model.currentHospital = 0;
				model.hospid = "115";
				model.currenthospname = "AlZahra Hospital Dubai";
				Intent i = new Intent(SplashNew.this, Dashboard.class);
				startActivity(i);
				break;
			case R.id.button2:
				model.currentHospital = 1;
				model.hospid = "112";
				model.currenthospname = "AlZahra Hospital Sharjah";
				i = new Intent(SplashNew.this, Dashboard.class);
				startActivity(i);
				break;
			case R.id.button3:
				model.currentHospital = 2;
				model.hospid = "114";
				model.currenthospname = "AlZahra Medical Centre";
				i = new Intent(SplashNew.this, Dashboard.class);
				startActivity(i);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Killing the process after finishing discards the Model and all static fields, so the
		// next launch fetches everything again.
		SplashNew.this.finish();
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Started only by a successful Hospital run. It fetches and parses the doctor list, and on
	 * success exposes Parser's static doctor lists through the Model.
	 */
	private class Doctors extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			parserResp = "";
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (NetworkInformation.isNetworkAvailable(SplashNew.this)) {
					neterror = false;
					response = WebServices.docnameList();
					System.out.println("responsee of doc name===" + response);

					// A null or empty response leaves parserResp at "", so with neterror false
					// onPostExecute shows "Network Error".
					if (response != null && response.length() > 0) {
						parserResp = Parser.docresponse(response);
					}

				} else {
					neterror = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return parserResp;
		}

		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String Userid) {

			// Reads the shared field rather than the parameter; the two hold the same value, since
			// doInBackground returns parserResp.
			if (parserResp.equals("1")) {
				model.hospitalDetails.docnamelist = Parser.doctrname;
				model.hospitalDetails.docidlist = Parser.doctrclinicid;
				model.doclistflag = true;
			} else {

				if (neterror)
				{
					Toast.makeText(SplashNew.this, "No Internet Connectivity",
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(SplashNew.this, "Network Error",
							Toast.LENGTH_LONG).show();
				}

			}

			doctorsTask = new Doctors();

		}

	}

	/**
	 * Fetches the hospital list by calling searchHospital with five empty criteria. On a "1"
	 * result it copies each parsed attribute into model.hospitalDetails, marks HospitalFetched and
	 * chains the Doctors task.
	 */
	private class Hospital extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			parserResp = "";
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (NetworkInformation.isNetworkAvailable(SplashNew.this)) {
					neterror = false;

					response = WebServices.searchHospital("", "", "", "", "");
					System.out.println("responsee ofe register===" + response);
					if (response != null && response.length() > 0) {
						parserResp = Parser
								.hospitalResponse2(response);
					}

				} else {
					neterror = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return parserResp;
		}

		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String Userid) {
			// Any exception while copying fields is ignored, and the line after the try still
			// runs, so a fresh Hospital instance is always ready for the next NetworkChecker call.
			try {
				if (parserResp.equals("1")) {
					model.hospitalDetails.hpid = Parser.getClinicId();

					model.hospitalDetails.cusid = Parser.getHospCusId();
					model.hospitalDetails.uid = Parser.getHospUid();
					model.hospitalDetails.clincflag = Parser.getHospClincFlag();
					model.hospitalDetails.countryy = Parser.getHospCountry();
					model.hospitalDetails.cityy = Parser.getHospCity();
					model.hospitalDetails.state = Parser.getHospState();
					model.hospitalDetails.area = Parser.getHospArea();
					model.hospitalDetails.fid = Parser.getHospFid();
					model.hospitalDetails.dep = Parser.getHospDep();
					model.hospitalDetails.photo = Parser.getHospPhoto();
					model.hospitalDetails.aboutclinic = Parser
							.getHospAboutClinic();
					model.hospitalDetails.contact = Parser.getHospContact();// hospital
																			// contact
																			// number
					model.hospitalDetails.emergncyno = Parser.getCliniENo();// emergency
																			// contact
																			// number
					model.hospitalDetails.emaill = Parser.getHospEmail();
					model.hospitalDetails.url = Parser.getHospUrl();
					model.hospitalDetails.latitude = Parser.getHospLatitude();
					model.hospitalDetails.longitude = Parser.getHospLongitude();
					model.hospitalDetails.udate = Parser.getHospUdate();
					model.hospitalDetails.distance = Parser.getDistance();

					model.hospitalDetails.address1 = Parser.getAddress1();
					model.hospitalDetails.address2 = Parser.getAddress2();
					model.hospitalDetails.facebooklink = Parser.getFacebook();
					model.hospitalDetails.twitterlink = Parser.getTwitter();
					model.hospitalDetails.googlelink = Parser.getGoogle();
					model.hospitalDetails.hpimageshow = Parser.getImageShow();

					model.HospitalFetched = true;
					// Prevents starting Doctors while an earlier run is active; a finished
					// instance has already been replaced by its own onPostExecute.
					if (doctorsTask.getStatus() != AsyncTask.Status.RUNNING) {
						System.out.println("reached inside follower ");
						doctorsTask.execute("");
					}

				} else {

					if (neterror)
					{
						Toast.makeText(SplashNew.this,
								"No Internet Connectivity", Toast.LENGTH_LONG)
								.show();

					} else {
						Toast.makeText(SplashNew.this, "Network Error",
								Toast.LENGTH_LONG).show();
					}

				}
			} catch (Exception e) {

			}
			hospAsyc = new Hospital();

		}

	}

}
