// Stand-in for Google Play services' PlusClient (com.google.android.gms.plus): a client that connects
// the signed-in account and loads the people it sees. No service is reached: the account is the
// stand-in's own, set with setAccount (as the sign-in, or a test, does), and the client answers on
// the main thread as the real one does.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlusClient {
	private static final String ACTION_SIGN_IN = "com.google.android.gms.plus.SIGN_IN";
	private static final String EXTRA_SCOPES = "scopes";
	private static final String EXTRA_ACTIONS = "actions";

	private static Person account;
	private static List<Person> visiblePeople = new ArrayList<Person>();

	public interface OnPeopleLoadedListener {
		public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
	}

	public static class Builder {
		private final Context context;
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
		private String[] actions = new String[0];
		private String[] scopes = new String[0];

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder setActions(String... actions) {
			this.actions = actions;
			return this;
		}

		public Builder setScopes(String... scopes) {
			this.scopes = scopes;
			return this;
		}

		public PlusClient build() {
			return new PlusClient(this);
		}
	}

	private final Builder builder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected = false;
	private boolean connecting = false;

	private final Runnable answerConnect = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(builder.context);
			if (status == ConnectionResult.SUCCESS && account != null) {
				connected = true;
				builder.callbacks.onConnected(null);
			} else if (status == ConnectionResult.SUCCESS) {
				// The sign-in screen is told what the app asks for.
				Intent signIn = new Intent(ACTION_SIGN_IN)
						.putExtra(EXTRA_SCOPES, builder.scopes)
						.putExtra(EXTRA_ACTIONS, builder.actions);
				builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
			} else {
				builder.failedListener.onConnectionFailed(new ConnectionResult(status, null));
			}
		}
	};

	private PlusClient(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Signs the person in on this device (null signs out); visiblePeople are the people they see.
	 */
	public static void setAccount(Person person, Person... people) {
		account = person;
		visiblePeople = new ArrayList<Person>(Arrays.asList(people));
	}

	public void connect() {
		if (!connected && !connecting) {
			connecting = true;
			handler.post(answerConnect);
		}
	}

	/**
	 * Drops the connection and a connect not yet answered; loads already asked answer as not connected.
	 */
	public void disconnect() {
		handler.removeCallbacks(answerConnect);
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public Person getCurrentPerson() {
		return connected ? account : null;
	}

	public void clearDefaultAccount() {
		setAccount(null);
	}

	public void loadVisiblePeople(final OnPeopleLoadedListener listener, String pageToken) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SUCCESS, null), new PersonBuffer(visiblePeople), null);
				} else {
					listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.NOT_CONNECTED, null), null, null);
				}
			}
		});
	}
}
