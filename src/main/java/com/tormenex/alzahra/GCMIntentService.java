/*
 * Handles GCM callbacks: a new registration id is saved locally and then registered on the clinic
 * server, and the "message" extra of each push is passed on for display.
 */
package com.tormenex.alzahra;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.values.AppUtils;

/**
 * Started by GCM's receiver: takes a new registration id to the clinic server and hands push
 * messages to SplashNew's DISPLAY_MESSAGE receiver.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		// Saving first keeps the id in preferences even when the server registration that follows
		// fails.
		new AppUtils(context).setGCMId(regId);
		ServerUtilities.register(context, SplashNew.name, SplashNew.email1, regId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		CommonUtilities.displayMessage(context, intent.getStringExtra("message"));
	}
}
