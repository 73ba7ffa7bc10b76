// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the outcome
// of a connect or a load, and the way to resolve a failed sign-in. Only the members the library calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SIGN_IN_REQUIRED = 3;
	public static final int NOT_CONNECTED = 4;

	private final int errorCode;
	private final Intent resolution;

	/**
	 * resolution is the activity that resolves the failure (the sign-in), or null when there is none.
	 */
	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
		}
		activity.startActivityForResult(resolution, requestCode);
	}
}
