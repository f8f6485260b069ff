/*
 * Gives the newer screens one footerClick, which routes each footer button by its view id, and
 * ServerTask, the AsyncTask those screens subclass for a server call. A subclass supplies request
 * and parse, both run on the background thread, and done, run on the main thread only with a
 * non-empty result.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.netconnect.NetworkInformation;
import com.values.AppUtils;

/**
 * The footer of the screens added beside the first ones (sign-in, profile, booking, the near-me
 * lists): the same buttons and routing as every other screen's footerClick; and the server task
 * those screens share.
 */
public abstract class FooterActivity extends Activity {

	public void footerClick(View v) {
		// Model is the application object; the call button reads its clinic list and current
		// index.
		Model model = (Model) getApplicationContext();
		switch (v.getId()) {
		case R.id.website:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getURL())));
			break;
		case R.id.settings:
			// An empty stored user id means signed out, so settings opens Signin instead of
			// EditProfile.
			if (!new AppUtils(this).getLoginuserid().equals("")) {
				startActivity(new Intent(this, EditProfile.class));
			} else {
				startActivity(new Intent(this, Signin.class));
			}
			break;
		case R.id.callbutton:
			// currentHospital indexes the parallel arrays of HospitalDetails, so this is the
			// emergency number of the centre currently chosen.
			String telNo = model.hospitalDetails.emergncyno[model.currentHospital];
			if (telNo != null && telNo.length() > 0) {
				try {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNo)));
				} catch (ActivityNotFoundException ex) {
					Log.e("dialing-example", "Call failed", ex);
				}
			} else {
				Toast.makeText(this, "No phone number found...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dashboard:
			startActivity(new Intent(this, Dashboard.class));
			break;
		case R.id.info:
			startActivity(new Intent(this, Info.class));
			break;
		// Any view wired to footerClick must carry one of the ids above, or the tap throws.
		default:
			throw new RuntimeException("Unknow button ID");
		}
	}

	/**
	 * Sends one request under a "Loading..." dialog and parses a non-empty reply; done gets the
	 * parse result, or the screen says "No Internet Connectivity" when offline or no reply comes.
	 */
	abstract class ServerTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pDialog;

		abstract String request(String... s) throws Exception;

		abstract String parse(String response);

		abstract void done(String result);

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(FooterActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... s) {
			// "" is the failure value: it stays when the device is offline, when the reply is null
			// or empty, or when request or parse throws.
			String parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(FooterActivity.this)) {
					String response = request(s);
					if (response != null && response.length() > 0) {
						parserResp = parse(response);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parserResp;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before either branch, so it never outlives the task.
			pDialog.dismiss();
			// A parse that itself returns "" is reported the same way as having no connection.
			if (result.length() == 0) {
				Toast.makeText(FooterActivity.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
			} else {
				done(result);
			}
		}
	}
}
