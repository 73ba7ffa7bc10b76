/*
 * Keeps one int under one key in the default shared preferences, written synchronously with
 * commit, so the status outlives the process.
 */
package com.jalrotra.googlepluslib;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The account's status kept in the app's SharedPreferences: 1 connected, 2 connection failed.
 */
public class GooglePlusPreferences {
	private static final String STATUS_ACCOUNT = "google_plus_status_account";
	private static final int STATUS_LOGGED_IN = 1;

	public static void setStatusAccountGooglePlus(int status, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(STATUS_ACCOUNT, status).commit();
	}

	/**
	 * Only 1 counts: an absent key reads as 0, so 0, 2 or any other stored value gives false.
	 */
	public static boolean getUserLoggedIn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(STATUS_ACCOUNT, 0) == STATUS_LOGGED_IN;
	}
}
