/*
 * Wraps the app's private shared preferences file. Each setter writes one string key and commits
 * it at once, and each getter returns the stored string, or "" when the key was never written.
 */
package com.values;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the app keeps between runs, in its shared preferences.
 */
public class AppUtils {
	private static final String PREFS = "alzahra";
	private final SharedPreferences prefs;

	public AppUtils(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		// commit writes synchronously, so a value set on one screen can be read as soon as the
		// next screen starts.
		prefs.edit().putString(key, value).commit();
	}

	public void setSplashBool(String value) {
		put("splash", value);
	}

	public void setDeviceID(String value) {
		put("deviceid", value);
	}

	public String getGCMId() {
		return prefs.getString("gcmid", "");
	}

	public void setGCMId(String value) {
		put("gcmid", value);
	}

	public String getHospId() {
		return prefs.getString("hospid", "");
	}

	public void setHospId(String value) {
		put("hospid", value);
	}

	/** The signed-in user's id, or "" when nobody is signed in. */
	public String getLoginuserid() {
		return prefs.getString("loginuserid", "");
	}

	public void setLoginuserid(String value) {
		put("loginuserid", value);
	}
}
