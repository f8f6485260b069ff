package com.tormenex.alzahra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.values.AppUtils;

/**
 * The footer of the screens added beside the first ones (sign-in, profile, booking, the near-me
 * lists): the same buttons and routing as every other screen's footerClick.
 */
public abstract class FooterActivity extends Activity {

	public void footerClick(View v) {
		Model model = (Model) getApplicationContext();
		switch (v.getId()) {
		case R.id.website:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getURL())));
			break;
		case R.id.settings:
			if (!new AppUtils(this).getLoginuserid().equals("")) {
				startActivity(new Intent(this, EditProfile.class));
			} else {
				startActivity(new Intent(this, Signin.class));
			}
			break;
		case R.id.callbutton:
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
		default:
			throw new RuntimeException("Unknow button ID");
		}
	}
}
