/*
 * Shows a titled message with a single OK button that dismisses it; the context has to be one that
 * can host a dialog window, such as an Activity.
 */
package com.tormenex.alzahra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows a message with an OK button. status is accepted for the callers' sake; the dialog
	 * looks the same either way.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
