/*
 * Stand-in for GCMBaseIntentService of Google's GCM client library: on a REGISTRATION intent it
 * stores the registration id and calls onRegistered; on a RECEIVE intent it calls onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			GCMRegistrar.setRegistrationId(context, regId);
			onRegistered(context, regId);
		} else if (GCMRegistrar.RECEIVE.equals(intent.getAction())) {
			// Other actions, such as unregistration or error replies, are dropped here; the real
			// service passes them to its own callbacks.
			onMessage(context, intent);
		}
	}
}
