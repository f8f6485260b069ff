/*
 * Shows a medical centre's gallery in two tabs, with pictures in one grid and videos in another,
 * loaded through WebServices calls and Parser. On start, if the shared Model holds fewer than
 * three clinic names, the Hospital task fetches the clinic list into the Model; otherwise the
 * current centre is applied at once. Picking a tab, or a centre from a dialog, stores the chosen
 * clinic id and starts the TourList task. That task fetches the tour for the active tab's id and
 * rebuilds that tab's grid from the parser's lists. imageFlag and videoFlag tell the task which
 * tab it serves, and each task object is replaced after it finishes because an AsyncTask runs only
 * once.
 */
package com.tormenex.alzahra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.GridAdapter;
import com.Adapter.VideoGridAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

import java.util.ArrayList;

/**
 * Also serves as the image grid's item-click listener, opening a tapped picture full size.
 */
public class VirtualTour extends Activity implements OnItemClickListener  {

	RelativeLayout imageLay, videoLayout;
	LinearLayout videolay;
	Model model;
	ProgressDialog pDialog;
	EditText hospital, hospitalvideo;
	ImageView imageHospitalButton, videoHospitalButton, imageTabButton, videoTabButton;
	/**
	 * Dialog ids passed to showDialog: HOSP is the image tab's centre list and HOSPVIDEO is the
	 * video tab's.
	 */
	private final int HOSP = 1, HOSPVIDEO = 2;
	/**
	 * These are static, so selections outlive this instance. The unsuffixed selections belong to
	 * the image tab and those ending in 1 belong to the video tab.
	 */
	static String response, selectedHospid, selectedHospid1, selectedhosp,
			selectedhosp1;
	static String[] clincname, hpid;
	Hospital hospitalTask;
	TourList tourTask;
	/**
	 * Both tasks set this in the background when no network is found, and onPostExecute reads it
	 * to choose the connectivity message.
	 */
	private Boolean neterror = false;
	static String parserResp = "";
	static String[] tourimage = { "" }, tourvideo = { "" },
			videoimage = { "" }, videoname = { "" }, finRecArray;
	/**
	 * Image URLs and video data for the grids. TourList swaps in the parser's lists for the active
	 * tab only.
	 */
	static ArrayList<String> tourimage2 = new ArrayList<String>(),
			tourvideos2 = new ArrayList<String>(), videoimage2 =new ArrayList<String>(),
			videoname2=new  ArrayList<String>();
	/**
	 * The Flag pair marks the tab TourList is loading for. The Result pair records whether that
	 * tab's last load produced items, which decides whether its grid shows when the tab is
	 * reopened.
	 */
	Boolean imageFlag = false, imageResult = false, videoFlag = false,
			videoResult = false;
	GridView tourlist;
	GridView videolist;
	TextView videotext;
	TextView[] tvVideo;
	 int imageMode =0,videoMode=0;
	 boolean galleryflag;
	 private View footerView;
	private ImageButton dash;
	/**
	 * A tab's auto-load in setHospital runs only while its count is 0, so it happens once per tab
	 * per instance.
	 */
	int imageSetCount=0,videoSetCount=0;
	String selectedHospno;
	GridAdapter gadapter;
	VideoGridAdapter vadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtualtournew);

		hospital = (EditText) findViewById(R.id.hosplist2);
		imageHospitalButton = (ImageView) findViewById(R.id.btn2);

		videolay = (LinearLayout) findViewById(R.id.videolay);
		hospitalTask = new Hospital();
		tourTask = new TourList();
		tourlist = (GridView) findViewById(R.id.tourgridView);
		videolist = (GridView) findViewById(R.id.videogridView);
		
		tourlist.setOnItemClickListener(this);

		videotext = (TextView) findViewById(R.id.video);
		hospitalvideo = (EditText) findViewById(R.id.hosplist1);
		videoHospitalButton = (ImageView) findViewById(R.id.btn1);
		imageTabButton = (ImageView) findViewById(R.id.imageButton);
		videoTabButton = (ImageView) findViewById(R.id.videoButton);
		imageLay = (RelativeLayout) findViewById(R.id.rellay02);
		videoLayout = (RelativeLayout) findViewById(R.id.rellay01);

		
		model = (Model) getApplicationContext();

		// Fewer than three clinic names is taken to mean the list is not loaded yet. The Hospital
		// task then fetches it and applies the current centre when it finishes.
		if (model.hospitalDetails.clincname.length<3) {
			if (hospitalTask.getStatus() != AsyncTask.Status.RUNNING) {
				System.out.println("reached inside follower ");
				hospitalTask.execute("");
			}
		}
		else{
			setHospital(model.currentHospital);
			imageTabButton.performClick();
		}

		
		// Returning false leaves the touch to the view. onTouch fires for each touch event, but
		// showDialog reuses the dialog kept for an id, so repeats show that same dialog.
		hospital.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(HOSP);
				return false;
			}
		});

		imageHospitalButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(HOSP);
				return false;
			}
		});

		
		hospitalvideo.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(HOSPVIDEO);
				return false;
			}
		});

		videoHospitalButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("reached state");
				showDialog(HOSPVIDEO);
				return false;
			}
		});
		

		// The title view is looked up inside the hpNews header view.
		TextView hTitle=((TextView) findViewById(R.id.hpNews)
				.findViewById(R.id.htext));
		hTitle.setText("Gallery");
		footerView= findViewById(R.id.fpNews);
		dash=(ImageButton)footerView.findViewById(R.id.dashboard);
		dash.setBackgroundResource(R.drawable.dashbuttonselecterselected);
		
		
	}

	/**
	 * The Activity calls this the first time showDialog uses an id and keeps the result. The item
	 * list is therefore the clinic-name array as it stood at that first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		// Medical centre list for the image gallery
		case HOSP:

			AlertDialog.Builder imageBuilder = new AlertDialog.Builder(this);
			imageBuilder.setTitle("Select Medical Centre");
			imageBuilder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							hospital.setText(model.hospitalDetails.clincname[item]);
							selectedhosp = model.hospitalDetails.clincname[item];
							// Names and ids share indexes, so the tapped item's index picks both.
							selectedHospid = model.hospitalDetails.hpid[item];

							if (hospital.equals("")) {

								Toast.makeText(VirtualTour.this, "Please select hospital",
										Toast.LENGTH_LONG).show();
							} else {
								// An AsyncTask can be executed once and only while not running, so
								// a selection made during a load in flight starts nothing.
								if (tourTask.getStatus() != Status.RUNNING) {
									System.out
											.println("reached inside follower ");
									tourTask.execute("");
								}
							}

							// The grid is bound to the current list straight away. If the task
							// succeeds, onPostExecute binds it again to the parser's new list.
							gadapter = new GridAdapter(VirtualTour.this, tourimage2);
							tourlist.setAdapter(gadapter);

						}
					});

			dialog = imageBuilder.create();
			break;

		case HOSPVIDEO:
			AlertDialog.Builder videoBuilder = new AlertDialog.Builder(this);
			videoBuilder.setTitle("Select Medical Centre");
			videoBuilder.setItems(model.hospitalDetails.clincname,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							hospitalvideo.setText(model.hospitalDetails.clincname[item]);
							selectedhosp1 = model.hospitalDetails.clincname[item];
							selectedHospid1 = model.hospitalDetails.hpid[item];
							if (hospitalvideo.equals("")) {
								Toast.makeText(VirtualTour.this, "Please select hospital",
										Toast.LENGTH_LONG).show();
							}

							// videoFlag is set while this dialog is in use, so doInBackground
							// sends selectedHospid1 for this load.
							if (tourTask.getStatus() != Status.RUNNING) {
								System.out.println("reached inside follower ");
								tourTask.execute("");

							}

							vadapter = new VideoGridAdapter(
									VirtualTour.this,VirtualTour.this,  videoimage2,
									tourvideos2, videoname2);
							videolist.setAdapter(vadapter);

						}
					});

			dialog = videoBuilder.create();
			break;

		default:

			dialog = null;
		}
		return dialog;
	}


	@SuppressLint("NewApi")
	public void setlayout() {
		videolay.removeAllViews();
		if (!tourvideos2.isEmpty()) {

			tvVideo = new TextView[tourvideos2.size()];
			for (int i = 0; i < tourvideos2.size(); i++) {
				System.out.println("print i" + i);
				videotext.setVisibility(TextView.VISIBLE);
				videolay.setVisibility(LinearLayout.VISIBLE);
				tvVideo[i] = new TextView(this);
				tvVideo[i].setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// Every link gets the same id, 1; the tag carries its index, so the third link has
				// tag 2.
				tvVideo[i].setId(1);
				tvVideo[i].setTag(i);
				tvVideo[i].setText(tourvideos2.get(i));
				tvVideo[i].setTextColor(Color.BLACK);
				String linkedText = String.format("<a href=\"%s\">" + tourvideos2.get(i)
						+ "</a> ", tourvideos2.get(i));
				tvVideo[i].setText(Html.fromHtml(linkedText));
				tvVideo[i].setMovementMethod(LinkMovementMethod.getInstance());
				videolay.addView(tvVideo[i]);

			}

		}

		else {

			videotext.setVisibility(TextView.GONE);
			videolay.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Shows the image tab and hides the video one, then asks setHospital to load the current
	 * centre. That load happens only on the first visit to this tab.
	 */
	public void imageClick(View view) {
		imageMode=1;
		videoMode=0;
		
		imageTabButton.setImageResource(R.drawable.images2);
		videoTabButton.setImageResource(R.drawable.videos1);
		tourlist.destroyDrawingCache();
		videolist.destroyDrawingCache();
		
	    videoLayout.setVisibility(RelativeLayout.GONE);
		hospitalvideo.setVisibility(EditText.GONE);
		videoHospitalButton.setVisibility(ImageView.GONE);
		videolist.setVisibility(GridView.GONE);
		hospital.setVisibility(EditText.VISIBLE);
		imageHospitalButton.setVisibility(ImageView.VISIBLE);
		imageLay.setVisibility(RelativeLayout.VISIBLE);

		imageFlag = true;
		videoFlag = false;
		
		// The grid reappears only if this tab's last load produced items.
		if(imageResult)
			tourlist.setVisibility(GridView.VISIBLE);
		setHospital(model.currentHospital);

	}

	/**
	 * Mirror of imageClick for the video tab, switching the mode, icons and visibility the other
	 * way.
	 */
	public void videoClick(View view) {
		imageMode=0;
		videoMode=1;
		imageTabButton.setImageResource(R.drawable.images1);
		videoTabButton.setImageResource(R.drawable.videos2);
		tourlist.destroyDrawingCache();
		videolist.destroyDrawingCache();
		imageLay.setVisibility(RelativeLayout.GONE);
		hospital.setVisibility(EditText.GONE);
		tourlist.setVisibility(GridView.GONE);
		imageHospitalButton.setVisibility(ImageView.GONE);
		videoHospitalButton.setVisibility(ImageView.VISIBLE);
		hospitalvideo.setVisibility(EditText.VISIBLE);
		videoLayout.setVisibility(RelativeLayout.VISIBLE);
		videoFlag = true;
		imageFlag = false;
		if(videoResult)
			videolist.setVisibility(GridView.VISIBLE);
			
		setHospital(model.currentHospital);

	}
	
	/**
	 * Passes the whole image URL list and the tapped position, so FullSizeImage can open on that
	 * picture.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle imageContent= new Bundle();
		imageContent.putStringArrayList("imageArray", tourimage2);
		imageContent.putInt("position", position);
		Intent fullsize = new Intent(VirtualTour.this,FullSizeImage.class);
		fullsize.putExtras(imageContent);
		startActivity(fullsize);
	}


	/**
	 * Returns a new array without the empty strings, keeping their order: {"a", "", "b"} gives
	 * {"a", "b"}. A null array or a null element throws NullPointerException.
	 */
	public static String[] nullDel(String[] strings) {

		ArrayList<String> list = new ArrayList<String>();
		for (String s : strings) {
			if (!s.equals(""))
				list.add(s);
		}
		return list.toArray(new String[list.size()]);
	}
	public void settingsClick(View v) {
	}

	/**
	 * Routes the footer buttons by view id; any other id throws a RuntimeException.
	 */
	public void footerClick(View v){
    	switch (v.getId()) {
		case R.id.website:
		{
			Model state=((Model) getApplicationContext());
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(state.getURL()));
			startActivity(i);		
			break;}	    	

		case R.id.settings:
		{
			AppUtils utilsNew = new AppUtils(VirtualTour.this);
			System.out.println("check sign about us ="
					+ utilsNew.getLoginuserid());
			// An empty stored user id means no one is signed in, so the sign-in screen opens
			// instead of the profile editor.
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
			
		case R.id.callbutton:
		{
			{
				Model state = ((Model) getApplicationContext());
				// Emergency numbers share indexes with the clinic arrays, so the current centre's
				// index picks its number.
				String telNo = state.hospitalDetails.emergncyno[state.currentHospital];

				if (telNo != null && telNo.length() > 0) {
					try {
						System.out.println("telNo======" + telNo);
						// ACTION_CALL dials straight away. If no activity handles it, the failure
						// is only logged.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + telNo));
						startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {

						Log.e("dialing-example", "Call failed",
								activityException);
					}
				}else{
					Toast.makeText(this, "No phone number found...", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
		case R.id.dashboard:
		{
			Intent i = new Intent(this, Dashboard.class);
			startActivity(i);
			break;
		}
		case R.id.info:
		{
			Intent i = new Intent(this, Info.class);
			startActivity(i);
			break;
		}
		default:
			throw new RuntimeException("Unknow button ID");
		}
    }  
	
	public void settings(View view){
		Intent i = new Intent(VirtualTour.this, Signin.class);
		startActivity(i);
	}

	/**
	 * Applies centre index item to the active tab and starts its tour load, but only on that tab's
	 * first use; later calls in the same mode do nothing. Any exception, such as an index past the
	 * clinic arrays, is caught silently. The count stays raised, so that tab does not auto-load
	 * again in this instance.
	 */
	public void setHospital(int item){
		if(imageMode==1 && imageSetCount==0)
		{
			imageSetCount++;
			try
			{
			hospital.setText(model.hospitalDetails.clincname[item]);
			selectedhosp = model.hospitalDetails.clincname[item];
			selectedHospid = model.hospitalDetails.hpid[item];
			// Only the image path records the emergency number.
			selectedHospno=model.hospitalDetails.emergncyno[item];
			if (hospital.equals("")) {
				Toast.makeText(VirtualTour.this, "Please select hospital",
						Toast.LENGTH_LONG).show();
			} else {
				if (tourTask.getStatus() != Status.RUNNING) {
					System.out
							.println("reached inside follower ");
					tourTask.execute("");
				}
			}
			}catch (Exception e) {
				
			}
		}
		else if(imageMode==1)
		{
			
		}
		
		
		// This is a separate if, not an else. The tab handlers set imageMode and videoMode as a
		// pair, so only one of them is 1 after a tab click.
		if( videoMode==1 && videoSetCount==0 )
		{
			videoSetCount++;
			try
			{
			hospitalvideo.setText(model.hospitalDetails.clincname[item]);
			selectedhosp1 = model.hospitalDetails.clincname[item];
			selectedHospid1 = model.hospitalDetails.hpid[item];
			if (hospitalvideo.equals("")) {
				Toast.makeText(VirtualTour.this,"Please select hospital", Toast.LENGTH_LONG).show();
			} else {
				if (tourTask.getStatus() != Status.RUNNING) {
					System.out	.println("reached inside follower ");
					tourTask.execute("");
				}
			}
			
			}catch (Exception e) {
				
			}
		}
		else if(videoMode==1)
			{
			
			}
	}
	/*
	 * Loads the list of medical centres and selects the current one
	 */

	private class Hospital extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {

			// pDialog is shared with TourList. Each onPreExecute makes a new one, and the field
			// points at the latest.
			pDialog = new ProgressDialog(VirtualTour.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			parserResp = "";

			try {
				if (NetworkInformation.isNetworkAvailable(VirtualTour.this)) {
					// neterror is reset on each run so that an earlier failure does not carry into
					// this result.
					neterror = false;
					response = WebServices.clinicList();
					System.out.println("responsee ofe hospital===" + response);
					if (null != response && response.length() > 0) {
						parserResp = Parser.clinicResponse(response);
					}
				} else {
					neterror = true;
					Toast.makeText(VirtualTour.this, "No Internet Connectivity",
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
			// A result of "1" from the parser means success. doInBackground cleared parserResp
			// first, so an empty response returns "".
			if (result.equals("1")) {
				pDialog.dismiss();
				
				// Copies the parser's results into the shared Model, so later instances find three
				// or more names and skip this fetch.
				model.hospitalDetails.hpid=Parser.getClinicId();
				model.hospitalDetails.clincname=Parser.getClinicName();
				model.hospitalDetails.emergncyno=Parser.getCliniENo();
				
				// While imageMode is still 0, as on first arrival, this call does nothing.
				// imageClick sets imageMode to 1 and then calls setHospital again, which starts
				// the load.
				setHospital(model.currentHospital);
				imageTabButton.performClick();				
				
			} else if (neterror) {
				Toast.makeText(VirtualTour.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				Parser.getRegError();

			}
			// A finished AsyncTask cannot run again, so a fresh one is made for the next execute.
			hospitalTask=new Hospital();
		}

		
	}

	private class TourList extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {

			pDialog = new ProgressDialog(VirtualTour.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			parserResp = "";

			try {
				if (NetworkInformation.isNetworkAvailable(VirtualTour.this)) {
					neterror = false;
					// The active tab picks the clinic id: the video tab sends selectedHospid1,
					// otherwise selectedHospid is sent.
					response = WebServices.findTour(videoFlag ? selectedHospid1 : selectedHospid);

					System.out.println("responsee dep===" + response);
					if (null != response && response.length() > 0) {
						parserResp = Parser.TourResponse(response);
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

			// As with the clinic list, a parser result of "1" means success.
			if (result.equals("1")) {
				pDialog.dismiss();
				
				
				// These lists come from the parser and replace the active tab's ones, which its
				// earlier adapters were built on; the other tab keeps its own centre's lists.
				if (imageFlag)
					tourimage2 = Parser.tourimage2;
				if (videoFlag) {
					tourvideo = Parser.getTourVideos();
					tourvideos2=Parser.getTourVideos2();
					videoimage2 = Parser.videoimage2;
					videoname2 = Parser.videoname2;
				}
				
				
				System.out.println("tourvideo="+ tourvideos2.size());
				// Only the active tab is updated; the other tab's lists and result flag stay as
				// its own centre's reply left them.
				if (tourvideos2.size() > 0) {
					if (videoFlag) {
						videoResult = true;
						videoLayout.setVisibility(RelativeLayout.VISIBLE);
						hospitalvideo.setVisibility(EditText.VISIBLE);
						videoHospitalButton.setVisibility(ImageView.VISIBLE);
						videolist.setVisibility(GridView.VISIBLE);
						vadapter = new VideoGridAdapter(VirtualTour.this,
								VirtualTour.this, videoimage2, tourvideos2, videoname2);
						videolist.setAdapter(vadapter);
						videolist.refreshDrawableState();

					}
				} else {
					if (videoFlag) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								VirtualTour.this);
						alertDialogBuilder
								.setMessage("No results found")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
					videoResult = false;

				}

				// The image branch mirrors the video one: items rebuild the grid, while an empty
				// list shows the alert only if the image tab is active.
				if (tourimage2.size() > 0) {
					if (imageFlag) {
						imageResult = true;
						imageLay.setVisibility(RelativeLayout.VISIBLE);
						hospital.setVisibility(EditText.VISIBLE);
						imageHospitalButton.setVisibility(ImageView.VISIBLE);
						tourlist.setVisibility(GridView.VISIBLE);

						gadapter = new GridAdapter(VirtualTour.this,tourimage2);
						tourlist.setAdapter(gadapter);
						
						tourlist.refreshDrawableState();
						

					}
				} else {
					if (imageFlag) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								VirtualTour.this);
						alertDialogBuilder
								.setMessage("No results found")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					}
					imageResult = false;

				}
			} else if (neterror) {
				Toast.makeText(VirtualTour.this, "No Internet Connectivity",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				
				// On failure the active tab's result flag is cleared and its grid hidden, so it
				// shows no stale items; the other tab keeps its own centre's.
				pDialog.dismiss();
				tourlist.destroyDrawingCache();
				videolist.destroyDrawingCache();
				if (videoFlag) {
					videoResult = false;
					videolist.setVisibility(GridView.INVISIBLE);
				} else {
					imageResult = false;
					tourlist.setVisibility(GridView.INVISIBLE);
				}
				Parser.getTourError();
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						VirtualTour.this);
				alertDialogBuilder
						.setMessage("No results found")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				

			}
			// Replaced here, as in Hospital, so the next selection can call execute.
			tourTask=new TourList();
		}

		
	}

}
