/*
 * Posts the device's name, email and GCM id to the clinic server once GCMIntentService gets a
 * registration id, and records a success with GCMRegistrar.
 */
package com.tormenex.alzahra;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.netconnect.WebServices;
import com.parsing.Parser;

/**
 * Registers the device's GCM registration id with the clinic server.
 */
public final class ServerUtilities {

	/**
	 * Sends name, email and registration id to the server. Returns true when the server accepted
	 * them; GCMRegistrar then remembers that the device is registered on the server.
	 */
	public static boolean register(Context context, String name, String email, String regId) {
		try {
			String reply = WebServices.registerDevice(name, email, regId);
			// Any status other than "1" falls through to false and leaves GCMRegistrar's server
			// flag as it was.
			if (Parser.statusResponse(reply).equals("1")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (Exception e) {
			// Network and parse failures are logged and reported as false instead of being thrown
			// to the service.
			Log.e(CommonUtilities.TAG, "Device registration failed: " + e);
		}
		return false;
	}
}
