// Stand-in for com.facebook.UiLifecycleHelper of the legacy Facebook SDK: takes the activity's
// lifecycle calls; it keeps the open session in the saved state and restores it on create.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		Session active = Session.activeSession;
		if (savedInstanceState != null && (active == null || active.isClosed()))
			Session.activeSession = Session.restoreFrom(savedInstanceState);
	}

	/** The stand-in's session has nothing to track while the activity runs. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
		Session active = Session.activeSession;
		if (active != null)
			active.saveTo(outState);
	}
}
