// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): whether
// the services are there, and the dialog that asks to update them. The services' state is the
// stand-in's own: present unless set otherwise with setStatus (as a test does).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class GooglePlayServicesUtil {
	private static final String ACTION_UPDATE = "com.google.android.gms.common.UPDATE";

	private static int status = ConnectionResult.SUCCESS;

	/**
	 * Sets the services' state on this device: SUCCESS, SERVICE_MISSING (cannot be helped) or
	 * SERVICE_VERSION_UPDATE_REQUIRED (the person can update them).
	 */
	public static void setStatus(int servicesStatus) {
		status = servicesStatus;
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return status;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
	}

	/**
	 * A dialog whose button starts the update for result, answered on requestCode.
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services must be updated (error " + errorCode + ").")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(ACTION_UPDATE), requestCode);
					}
				})
				.create();
	}
}
