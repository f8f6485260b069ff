/*
 * Checks the email and password and signs in through ServerTask. On success it stores the returned
 * user id and then either continues to FixAnAppoitment with the doctor extras it was given or just
 * closes. A failed sign-in shows the server's login error and leaves the screen open.
 */
package com.tormenex.alzahra;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

/**
 * Signs the user in. When opened from DoctorProfile the extras carry the doctor, and a successful
 * sign-in goes on to FixAnAppoitment for that doctor; otherwise the screen just closes.
 */
public class Signin extends FooterActivity {
	EditText email, password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);

		TextView htext = (TextView) findViewById(R.id.hp2).findViewById(R.id.htext);
		htext.setText("Sign In");
	}

	public void signinClick(View view) {
		String mail = email.getText().toString().trim();
		// Only the email is trimmed: spaces in the password are sent as typed, and a password of
		// spaces counts as entered.
		String pass = password.getText().toString();
		if (mail.length() == 0) {
			Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show();
		} else if (pass.length() == 0) {
			Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
		} else {
			new Login().execute(mail, pass);
		}
	}

	private class Login extends ServerTask {
		String request(String... s) throws Exception {
			return WebServices.signIn(s[0], s[1]);
		}

		String parse(String response) {
			return Parser.loginResponse(response);
		}

		void done(String result) {
			if ("1".equals(result)) {
				// Stored before moving on, so FixAnAppoitment and the footer's settings button see
				// the user as signed in.
				new AppUtils(Signin.this).setLoginuserid(Parser.getLoginUserId());
				Bundle bun = getIntent().getExtras();
				// The extras are null when the screen was started without any, as footerClick's
				// settings button does.
				if (bun != null && bun.containsKey("DrId")) {
					Intent i = new Intent(Signin.this, FixAnAppoitment.class);
					Bundle b = new Bundle();
					b.putString("DrId", bun.getString("DrId"));
					b.putString("DrCId", bun.getString("DrCId"));
					b.putString("DrName", bun.getString("DrName"));
					i.putExtras(b);
					startActivity(i);
				}
				// finish runs after startActivity, so back from the appointment screen skips the
				// sign-in screen.
				finish();
			} else {
				new AlertDialog.Builder(Signin.this).setMessage(Parser.getLoginError())
						.setCancelable(false).setPositiveButton("Ok", null).show();
			}
		}
	}
}
