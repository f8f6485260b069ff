/*
 * Stand-in for GCMBroadcastReceiver of Google's GCM client library: hands each REGISTRATION or
 * RECEIVE intent to the app's service <package>.GCMIntentService, as the real receiver does.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = context.getPackageName();
		// The real receiver takes a wake lock before starting the service; this one only starts
		// it.
		context.startService(new Intent(intent).setClassName(pkg, pkg + ".GCMIntentService"));
	}
}
