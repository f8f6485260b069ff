/*
 * Collects a date, time and optional note for one doctor and sends them as an appointment request
 * through ServerTask, together with the stored sign-in user id. onCreate reads the doctor from the
 * extras and fills the header. sendClick checks the fields and starts Appointment, whose request
 * runs off the main thread and whose done shows the server's message. The screen closes only after
 * the dialog of an accepted request is dismissed.
 */
package com.tormenex.alzahra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

/**
 * Sends an appointment request for the doctor in the extras (DrId, DrCId, DrName) on behalf of
 * the signed-in user.
 */
public class FixAnAppoitment extends FooterActivity {
	EditText date, time, note;
	/**
	 * Filled from the extras in onCreate and read later by Appointment.request on the background
	 * thread.
	 */
	String drid, drclinicid, dname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixappointment);
		Bundle bun = getIntent().getExtras();
		drid = bun.getString("DrId");
		drclinicid = bun.getString("DrCId");
		dname = bun.getString("DrName");

		((TextView) findViewById(R.id.doctorname)).setText(dname);
		date = (EditText) findViewById(R.id.date);
		time = (EditText) findViewById(R.id.time);
		note = (EditText) findViewById(R.id.note);

		TextView htext = (TextView) findViewById(R.id.hp2).findViewById(R.id.htext);
		htext.setText("Request Appointment");
	}

	public void sendClick(View view) {
		String d = date.getText().toString().trim();
		String t = time.getText().toString().trim();
		// The date is checked before the time, so with both empty only the date toast shows; the
		// note may stay empty and is then sent as "".
		if (d.length() == 0) {
			Toast.makeText(this, "Please enter a date", Toast.LENGTH_SHORT).show();
		} else if (t.length() == 0) {
			Toast.makeText(this, "Please enter a time", Toast.LENGTH_SHORT).show();
		} else {
			new Appointment().execute(d, t, note.getText().toString().trim());
		}
	}

	private class Appointment extends ServerTask {
		String request(String... s) throws Exception {
			// The id is read from shared preferences at send time, not when the screen opens;
			// AppUtils returns "" when nobody is signed in.
			String userId = new AppUtils(FixAnAppoitment.this).getLoginuserid();
			return WebServices.requestAppointment(userId, drid, drclinicid, s[0], s[1], s[2]);
		}

		String parse(String response) {
			return Parser.statusResponse(response);
		}

		void done(String result) {
			// Only a parse result of exactly "1" counts as sent; any other non-empty status keeps
			// the screen open so the user can edit the fields and send again.
			final boolean sent = "1".equals(result);
			new AlertDialog.Builder(FixAnAppoitment.this).setMessage(Parser.getStatusMessage())
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (sent) {
								finish();
							}
						}
					}).show();
		}
	}
}
