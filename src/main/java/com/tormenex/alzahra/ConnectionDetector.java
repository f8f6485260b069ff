/*
 * Holds a context so callers can ask repeatedly, through NetworkInformation, whether a connected
 * network is available.
 */
package com.tormenex.alzahra;

import android.content.Context;

import com.netconnect.NetworkInformation;

public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return NetworkInformation.isNetworkAvailable(context);
	}
}
