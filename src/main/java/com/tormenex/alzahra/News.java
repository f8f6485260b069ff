/*
 * Shows announcements for a chosen medical centre. On creation it fetches the clinic list with the
 * Hospital task when the shared Model holds fewer than three clinic names; otherwise it selects
 * Model.currentHospital at once. Either path reaches setHospital, which starts the NewsList task
 * for the selected clinic id. Touching the clinic field or the btn1 image opens a picker dialog
 * that makes the same selection. Both tasks share the static response and parserResp fields and
 * the one pDialog, and each replaces itself with a fresh instance in onPostExecute.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.NewsAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

public class News extends Activity {
	Hospital hospitalTask;
	NewsList newsTask;


	/**
	 * Either task's doInBackground sets this on the worker thread, resetting it to false when the
	 * network is available. onPostExecute reads it to choose the no-connectivity branch.
	 */
	private Boolean neterror = false;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog to build the clinic picker.
	 */
	private final int HOSP =1;
	static String response;
	/**
	 * Result code of the latest task from the Parser, shared by both tasks. onPostExecute takes
	 * "1" as the success branch.
	 */
	static String parserResp = "";
	/**
	 * Parallel arrays filled from the Parser after a successful news load, where one index means
	 * the same item in each. nwsid, nwshead, news and nwsimage are handed to NewsAdapter.
	 */
	static String[] nwsid;
	static String[] nwsupadaterid;
	static String[] nwsupadaterdate;
	static String[] nwsdate;
	static String[] nwsimage;
	static String[] news;
	static String[] nwshead;
	static String[] nwcusid;
	static String[] nwuid;

	ProgressDialog pDialog;
	EditText hospital;
	ListView newslist;
	ImageView NewsButton;
	ImageView Btn1;
	String selectedHospno;
	/**
	 * Clinic id stored by the picker or by setHospital. NewsList.doInBackground sends it to
	 * WebServices.findNews.
	 */
	static String selectedHospid1;
	static String selectedHospno1;
	static String selectedhosp1;
	private ImageButton dash;
	RelativeLayout layout;
	Model model;
	private View head, footer;
	NewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.news);
		hospital = (EditText) findViewById(R.id.hosplist);
		newslist = (ListView)findViewById(R.id.newsList);
		Btn1 = (ImageView) findViewById(R.id.btn1);
		layout = (RelativeLayout) findViewById(R.id.rellay02);


		hospitalTask = new Hospital();
		newsTask = new NewsList();
		// The application object is a Model, which holds the clinic arrays and currentHospital
		// that the other screens also read.
		model  = (Model)getApplicationContext();

		// A list of fewer than three names leads to a server fetch, and the task's onPostExecute
		// calls setHospital only on success. Otherwise the cached arrays are reused and the stored
		// clinic index is selected directly.
		if(model.hospitalDetails.clincname.length < 3){
			// An AsyncTask instance can run only once. This check, together with onPostExecute
			// replacing hospitalTask, keeps execute from being called twice on the same instance.
			if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
				System.out.println("reached inside follower ");
				hospitalTask.execute("");
			}
		}
		else{
			setHospital(model.currentHospital);
		}
		hospital.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				System.out
				.println("reached state");
				// Returning false leaves the touch unconsumed. showDialog builds the picker
				// through onCreateDialog the first time and reuses it afterwards.
				showDialog(HOSP);
				return false;
			}
		});
		Btn1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				System.out
				.println("reached state");
				showDialog(HOSP);
				return false;
			}
		});

		head = findViewById(R.id.hpNews);
		TextView title = (TextView)head.findViewById(R.id.htext);

		title.setText("Announcements");

		footer = findViewById(R.id.fpNews);

		dash = (ImageButton) footer.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog1 = null;

		switch (id) {

		case HOSP:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Medical Centre");
			builder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {

				// Copies the name, id and emergency number at the picked index into the static
				// fields, then starts the news load unless it is already running.
				public void onClick(DialogInterface dialog, int item) {

					hospital.setText((model.hospitalDetails.clincname[item]));
					selectedhosp1 = model.hospitalDetails.clincname[item];
					selectedHospid1 = model.hospitalDetails.hpid[item];
					selectedHospno1 = model.hospitalDetails.emergncyno[item];

					if (hospital.equals("")) {
						Toast.makeText(News.this,
								"Please select hospital", Toast.LENGTH_LONG)
								.show();
					}

					else {

						if (newsTask.getStatus() != AsyncTask.Status.RUNNING) {
							System.out.println("reached inside follower ");
							newsTask.execute("");
						}
					}
				}
			});

			dialog1 = builder.create();
			break;
		}
		return dialog1;
	}

	public void footerClick(View v) {
		switch (v.getId()) {

		case R.id.website: {
			Model state = (Model)getApplicationContext();
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(state.getURL()));
			startActivity(i);
			break;
		}
		case R.id.settings: {
			AppUtils utilsNew = new AppUtils(this);
			System.out.println("check sign about us ="
					+ utilsNew.getLoginuserid());
			if (!utilsNew.getLoginuserid().equals("")) {
				System.out.println("check sign2");

				Intent n = new Intent(this, EditProfile.class);
				startActivity(n);
			} else {
				Intent i = new Intent(this, Signin.class);
				startActivity(i);
			}

			break;
		}
		case R.id.callbutton: {
			Model model = (Model)getApplicationContext();
			// Dials the number at model.currentHospital, not the clinic last picked on this
			// screen.
			String selectedHospno = model.hospitalDetails.emergncyno[model.currentHospital];
			if (selectedHospno != null && selectedHospno.length() > 0) {
				String telNo = selectedHospno;
				try {
					System.out.println("telNo======" + telNo);
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + telNo));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					Log.e("dialing-example", "Call failed",
							activityException);
				}
			} else {

				Toast.makeText(this, "No phone number found...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		case R.id.dashboard: {
			Intent i = new Intent(this, Dashboard.class);
			startActivity(i);
			break;
		}
		case R.id.info: {
			Intent i = new Intent(this, Info.class);
			startActivity(i);
			break;
		}

		default:
			throw new RuntimeException("Unknow button ID");
}
	}

public void settings(View view){
	
	Intent i= new Intent(this,Signin.class);
	startActivity(i);


}

/**
 * Selects the clinic at index item the same way the picker does, then starts the news load. Any
 * exception, such as an index past the end of the arrays, ends the method with nothing shown.
 */
public void setHospital(int item){
	try{
	hospital.setText((model.hospitalDetails.clincname[item]));
	selectedhosp1 = model.hospitalDetails.clincname[item];
	selectedHospid1 = model.hospitalDetails.hpid[item];
	selectedHospno = model.hospitalDetails.emergncyno[item];

	if (hospital.equals("")) {
		Toast.makeText(News.this,
				"Please select hospital", Toast.LENGTH_LONG)
				.show();
	}

	else {

		if (newsTask.getStatus() != AsyncTask.Status.RUNNING) {
			System.out.println("reached inside follower ");
			newsTask.execute("");
		}
	}
	}
	catch(Exception e){
	}
}


/**
 * Fetches the clinic list. On success, onPostExecute copies the parsed ids, names and emergency
 * numbers into the Model and then selects the current clinic.
 */
private class Hospital extends AsyncTask<String, Void, String> {

	@Override
	protected void onPreExecute() {
		// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		// dismisses it.
		pDialog = new ProgressDialog(News.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();

		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... s) {
		// Resetting first means a missing network or an empty reply returns "" rather than a code
		// left by an earlier task.
		parserResp = "";
		try {
			if (NetworkInformation.isNetworkAvailable(News.this)) {
				neterror = false;
				response = WebServices.clinicList();
				System.out
				.println("responsee ofe register===" + response);
				if (response != null && response.length() > 0)

				{
					parserResp = Parser.clinicResponse(response);

				}
			} else {
				neterror = true;
				Toast.makeText(News.this,
						"No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The static parserResp is returned. It stays "" when no response is parsed in this
		// run.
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

			// The three arrays are replaced together so that one index still refers to one clinic
			// in each.
			model.hospitalDetails.hpid = Parser.getClinicId();
			model.hospitalDetails.clincname = Parser.getClinicName();
			model.hospitalDetails.emergncyno = Parser.getCliniENo();
			setHospital(model.currentHospital);
		} else if (neterror) {
			Toast.makeText(News.this, "No Internet Connectivity",
					Toast.LENGTH_LONG).show();
			pDialog.dismiss();
		} else {
			pDialog.dismiss();
			Toast.makeText(News.this, Parser.getRegError(), Toast.LENGTH_LONG).show();

		}
		hospitalTask = new Hospital();
	}
}
/**
 * Loads the announcements for selectedHospid1. On success it shows them in newslist; otherwise it
 * hides the list and shows the parser's error in an alert.
 */
private class NewsList extends AsyncTask<String, Void, String> {

	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(News.this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();

		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... s) {
		parserResp = "";
		try {
			if (NetworkInformation.isNetworkAvailable(News.this)) {
				neterror = false;
				// The static id is read when the task runs, so it uses whatever the picker or
				// setHospital stored before execute.
				response = WebServices.findNews(selectedHospid1);
				System.out.println("responsee dep===" + response);

				if (response != null && response.length() > 0)

				{
					parserResp = Parser.newsResponse(response);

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

		if (result.equals("1")) {
			pDialog.dismiss();

			nwsid = Parser.getNwsId();
			nwcusid = Parser.getNwsCusId();
			nwuid = Parser.getNwsUid();
			news = Parser.getNews();
			nwsimage = Parser.getNwsImage();
			nwsdate = Parser.getNwsDate();
			nwsupadaterid = Parser.getNwsUpdaterId();
			nwsupadaterdate = Parser.getNwsUpdaterDate();
			nwshead = Parser.getNwsHead();
			// Index 0 is read here, so a "1" result is expected to come with at least one item.
			System.out.println("news id" + nwsid[0]);

			System.out.println("newshead===" + nwshead[0]);
			newslist.setVisibility(View.VISIBLE);

			// Each load builds a new adapter over the new arrays instead of updating the old one.
			adapter = new NewsAdapter(News.this, News.this, nwsid, nwshead,news,nwsimage);
			newslist.setAdapter(adapter);


		} 

		else if (neterror) {
			Toast.makeText(News.this,
					"No Internet Connectivity",
					Toast.LENGTH_LONG).show();
			pDialog.dismiss();
		}

		else {
			pDialog.dismiss();
			newslist.destroyDrawingCache();
			// Hiding the list keeps the news of a previously selected clinic from staying on
			// screen beside the error.
			newslist.setVisibility(View.INVISIBLE);
			String error = Parser.getNwsError();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(News.this);
			alertDialogBuilder.setMessage(error)
			.setCancelable(false)
			.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {

					dialog.cancel();

				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		// A fresh instance lets the next clinic pick start another load.
		newsTask = new NewsList();
	}
}
}
