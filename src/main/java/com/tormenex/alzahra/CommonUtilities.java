/*
 * Holds constants shared across the app and a helper that sends a text message as a broadcast
 * intent.
 */
package com.tormenex.alzahra;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

	/**
	 * Base URL of the live server.
	 */
	public static final String SERVER_URL = "http://clinic-portal.example/cms/api/index.php?";

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	
	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "clinicapp";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.tormenex.alzahra.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		
		System.out.println("messagemessage================"+message);
		System.out.println("messageEXTRA_MESSAGE=============="+EXTRA_MESSAGE);
		// Receivers registered for DISPLAY_MESSAGE_ACTION read the text from the EXTRA_MESSAGE
		// extra; the broadcast is sent through the given context, and no permission is required to
		// receive it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
