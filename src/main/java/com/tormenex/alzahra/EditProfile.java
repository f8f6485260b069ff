package com.tormenex.alzahra;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

/**
 * The signed-in user's name, email and phone, loaded from the server and saved back to it.
 */
public class EditProfile extends FooterActivity {
	EditText name, email, phone;
	ProgressDialog pDialog;
	String userId;
	private Boolean neterror = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editprofile);
		userId = new AppUtils(this).getLoginuserid();
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);

		TextView htext = (TextView) findViewById(R.id.hp2).findViewById(R.id.htext);
		htext.setText("Profile");

		new LoadProfile().execute("");
	}

	public void saveClick(View view) {
		new SaveProfile().execute(name.getText().toString().trim(), email.getText().toString().trim(),
				phone.getText().toString().trim());
	}

	private void showLoading() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	private class LoadProfile extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected String doInBackground(String... s) {
			String parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(EditProfile.this)) {
					neterror = false;
					String response = WebServices.getProfile(userId);
					if (response != null && response.length() > 0) {
						parserResp = Parser.profileResponse(response);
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
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if ("1".equals(result)) {
				name.setText(Parser.getProfileName());
				email.setText(Parser.getProfileEmail());
				phone.setText(Parser.getProfilePhone());
			} else if (neterror) {
				Toast.makeText(EditProfile.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(EditProfile.this, Parser.getProfileError(), Toast.LENGTH_LONG).show();
			}
		}
	}

	private class SaveProfile extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected String doInBackground(String... s) {
			String parserResp = "";
			try {
				if (NetworkInformation.isNetworkAvailable(EditProfile.this)) {
					neterror = false;
					String response = WebServices.saveProfile(userId, s[0], s[1], s[2]);
					if (response != null && response.length() > 0) {
						parserResp = Parser.statusResponse(response);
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
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (neterror) {
				Toast.makeText(EditProfile.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(EditProfile.this, Parser.getStatusMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
