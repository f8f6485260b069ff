/*
 * Loads the signed-in user's profile into three fields and sends edits back. onCreate reads the
 * user id stored by AppUtils and starts LoadProfile, and saveClick starts SaveProfile. Each
 * ServerTask subclass supplies request, parse and done, and both parse through Parser's shared
 * static state.
 */
package com.tormenex.alzahra;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

/**
 * The signed-in user's name, email and phone, loaded from the server and saved back to it.
 */
public class EditProfile extends FooterActivity {
	EditText name, email, phone;
	String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editprofile);
		userId = new AppUtils(this).getLoginuserid();
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);

		// htext is looked up inside the hp2 header, so this title goes to that header and not to
		// another htext in the layout.
		TextView htext = (TextView) findViewById(R.id.hp2).findViewById(R.id.htext);
		htext.setText("Profile");

		new LoadProfile().execute("");
	}

	public void saveClick(View view) {
		// The trimmed values arrive as s[0], s[1] and s[2], in the order saveProfile expects:
		// name, email, phone.
		new SaveProfile().execute(name.getText().toString().trim(), email.getText().toString().trim(),
				phone.getText().toString().trim());
	}

	private class LoadProfile extends ServerTask {
		String request(String... s) throws Exception {
			return WebServices.getProfile(userId);
		}

		String parse(String response) {
			return Parser.profileResponse(response);
		}

		void done(String result) {
			if ("1".equals(result)) {
				name.setText(Parser.getProfileName());
				email.setText(Parser.getProfileEmail());
				phone.setText(Parser.getProfilePhone());
			} else {
				Toast.makeText(EditProfile.this, Parser.getProfileError(), Toast.LENGTH_LONG).show();
			}
		}
	}

	private class SaveProfile extends ServerTask {
		String request(String... s) throws Exception {
			return WebServices.saveProfile(userId, s[0], s[1], s[2]);
		}

		String parse(String response) {
			return Parser.statusResponse(response);
		}

		void done(String result) {
			// The server's message is shown whether the save succeeded or not, because result is
			// not checked.
			Toast.makeText(EditProfile.this, Parser.getStatusMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
