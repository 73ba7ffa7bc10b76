// Stand-in for com.facebook.Session of the legacy Facebook SDK: the login session, opened by the
// person's answer to a login activity, with its permissions and one status callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session {

	/** The request code of the login and permission activities this session starts. */
	static final int REQUEST_CODE = 0x4642;
	static final String ACTION_LOGIN = "com.facebook.LOGIN";
	private static final long TOKEN_LIFE_MS = 60L * 24 * 3600 * 1000;

	static Session activeSession;

	private SessionState state = SessionState.OPENING;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private Date expirationDate;
	private StatusCallback callback;
	/** The permissions asked by the login or permission activity waiting for its answer. */
	private List<String> pending;
	private boolean pendingPublish;

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * An open active session answers OPENED at once; otherwise a new session tells the callback
	 * OPENING and asks the person through the login activity.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback, List<String> permissions) {
		Session session = activeSession;
		if (session != null && session.isOpened()) {
			session.callback = callback;
			session.setState(SessionState.OPENED, null);
			return session;
		}
		session = new Session();
		activeSession = session;
		session.callback = callback;
		session.setState(SessionState.OPENING, null);
		session.ask(activity, permissions, false);
		return session;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		ask(request.activity, request.permissions, true);
	}

	private void ask(Activity activity, List<String> asked, boolean publish) {
		pending = asked;
		pendingPublish = publish;
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(asked));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The person's answer to the login or permission activity this session started.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		if (requestCode != REQUEST_CODE || pending == null)
			return false;
		List<String> asked = pending;
		pending = null;
		boolean granted = resultCode == Activity.RESULT_OK;
		if (!pendingPublish) {
			if (granted) {
				permissions.addAll(asked);
				expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFE_MS);
				setState(SessionState.OPENED, null);
			} else {
				setState(SessionState.CLOSED_LOGIN_FAILED,
						new FacebookOperationCanceledException("Login was cancelled"));
			}
		} else if (granted) {
			for (String permission : asked) {
				if (!permissions.contains(permission))
					permissions.add(permission);
			}
			setState(SessionState.OPENED_TOKEN_UPDATED, null);
		} else {
			setState(state, new FacebookOperationCanceledException(
					"Permission request was cancelled"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		expirationDate = null;
		if (activeSession == this)
			activeSession = null;
		if (!isClosed())
			setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		if (callback != null)
			callback.call(this, newState, exception);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/** Keeps an open session's token in the activity's saved state. */
	void saveTo(Bundle outState) {
		if (isOpened()) {
			outState.putStringArrayList("com.facebook.permissions", permissions);
			outState.putLong("com.facebook.expires", expirationDate.getTime());
		}
	}

	/** The session kept by saveTo, open again, or null when none was kept. */
	static Session restoreFrom(Bundle savedState) {
		ArrayList<String> saved = savedState.getStringArrayList("com.facebook.permissions");
		if (saved == null)
			return null;
		Session session = new Session();
		session.permissions.addAll(saved);
		session.expirationDate = new Date(savedState.getLong("com.facebook.expires"));
		session.state = SessionState.OPENED;
		return session;
	}
}
