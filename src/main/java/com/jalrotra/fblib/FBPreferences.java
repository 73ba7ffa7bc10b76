package com.jalrotra.fblib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's status (1 logged in, 0 not) kept in the app's SharedPreferences, so it outlives
 * FBMain and the activity.
 */
public class FBPreferences {
	private static final String PREFS = "FBPreferences";
	private static final String KEY_STATUS_ACC = "statusAcc";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setStatusAcc(Context context, int status) {
		prefs(context).edit().putInt(KEY_STATUS_ACC, status).commit();
	}

	public static int getStatusAcc(Context context) {
		return prefs(context).getInt(KEY_STATUS_ACC, 0);
	}
}
