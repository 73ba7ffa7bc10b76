/*
 * Wraps a Google+ PlusClient for an Activity to drive sign-in, sign-out, connection, sharing and
 * loading the user's visible people through asynchronous callbacks. Each public action stores its
 * Runnables and a request type in fields, then starts a client call. The client's answers in
 * onConnected, onConnectionFailed and onPeopleLoaded read that type to pick which Runnable to
 * fire, and the Runnables run on the Activity's UI thread. A login or connect chains into a people
 * load that fills the friend id list and user id. The host Activity must call onCreate first, then
 * forward onStart, onStop and onActivityResult from its own lifecycle.
 */
package com.jalrotra.googlepluslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.jalrotra.googlepluslib.interfaces.GooglePlusListFriendsNameListener;
import com.jalrotra.googlepluslib.interfaces.IGooglePlus;

import java.util.ArrayList;

public class GooglePlusMain implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnPeopleLoadedListener, IGooglePlus {

	/**
	 * Request codes passed to startActivityForResult and the services error dialog;
	 * onActivityResult tells sign-in, services install and share results apart by them.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR 	= 1990;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES 	= 1991;
	private static final int REQUEST_CODE_SIGN_IN 		= 1995;
	private static final int REQUEST_CODE_SHARE 		= 1967;
	
	/**
	 * Values of type, naming which request the shared client callbacks are answering; each action
	 * overwrites type, so only the latest request's callbacks fire.
	 */
	private static final int TypeLogin 									= 1;
	private static final int TypeGetFriends 							= 2;
	private static final int TypeLogout 								= 3;
	private static final int TypeConnect 								= 4;
	private static final int TypeShare 									= 5;
	private static final int TypeGetFriendsNameFromIDs 					= 6;
	
	/**
	 * Selectors for getListFriendsByPersonBuffer: read each person's display name or their id.
	 */
	private static final int getFriendsNameByPersonBuffer 				= 1;
	private static final int getFriendsIdByPersonBuffer 				= 2;
	
	private int type;
	private Activity act;
	
	/**
	 * Callbacks of the request in progress; any left null is skipped when its event comes.
	 */
	private Runnable onNotSupport;
	private Runnable onCancel;
	private Runnable onError;
	private Runnable onComplete;
	private Runnable onStart;
	
	private PlusClient mPlusClient;
	/**
	 * Stays null until the first failed connect, after which a login resolves it instead of
	 * connecting.
	 */
	private ConnectionResult mConnectionResult;
	private GooglePlusListFriendsNameListener returnListFriendsNameByListFriendsIds;

	private ProgressDialog mConnectionProgressDialog;
	/**
	 * True from onConnected until the next failure, disconnect or onStop; it gates the people load
	 * and decides whether a share intent is built with the client.
	 */
	private boolean mLoggedInStoredInMem = false;
	private boolean mConnectingPlusClient = false;
	/**
	 * Replaced, not appended to, by each successful friend load; empty until then.
	 */
	private ArrayList<String> listIdFriends = new ArrayList<String>();
	private String userOwnId = "";
	
	public GooglePlusMain(Activity activity) {
		this.act = activity;
	}
	
	/**
	 * With a null Activity nothing runs.
	 */
	private void runRunnable(Runnable run) {
		if (act != null) {
			act.runOnUiThread(run);
		}
	}
	
	private void onNotSupportRunnable() {
		if (onNotSupport != null) {
			runRunnable(onNotSupport);
		}
	}
	
	private void onCancelRunnable() {
		if (onCancel != null) {
			runRunnable(onCancel);
		}
	}
	
	private void onErrorRunnable() {
		if (onError != null) {
			runRunnable(onError);
		}
	}
	
	private void onStartRunnable() {
		if (onStart != null) {
			runRunnable(onStart);
		}
	}
	
	private void onCompleteRunnable() {
		if (onComplete != null) {
			runRunnable(onComplete);
		}
	}
	
	/**
	 * Builds the client with this object as both connection and failure listener; connecting is
	 * left to onStart or the actions.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mPlusClient = new PlusClient.Builder(act, this, this)
				.setActions(MomentUtil.ACTIONS)
                .setScopes("https://www.googleapis.com/auth/plus.login")
                .build();
	}
	
	public void onStart() {
		if (!mConnectingPlusClient) {
            mConnectingPlusClient = true;
            mPlusClient.connect();
        }
	}
	
	/**
	 * Clears both flags before disconnecting so the next onStart connects again.
	 */
	public void onStop() {
		mLoggedInStoredInMem = false;
		mConnectingPlusClient = false;
		mPlusClient.disconnect();
	}
	
	/**
	 * Overwrites all five callbacks, so a null argument clears the earlier request's callback
	 * rather than keeping it.
	 */
	private void initRunnable(Runnable onStart, 
			Runnable onCancel,
			Runnable onError,
			Runnable onComplete,
			Runnable onNotSupport) {
		this.onNotSupport = null;
		this.onCancel = null;
		this.onComplete = null;
		this.onError = null;
		this.onStart = null;
		
		this.onStart = onStart;
		this.onError = onError;
		this.onCancel = onCancel;
		this.onComplete = onComplete;
		this.onNotSupport = onNotSupport;
	}
	
	/**
	 * A cancel from any request fires onCancel and other non-OK codes fire onError; only OK
	 * results branch by request code. Sign-in or services results retry connect, whose answer
	 * comes through onConnected or onConnectionFailed, and a share result reports completion.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			onCancelRunnable();
        } else if (resultCode == Activity.RESULT_OK) {
        	if (requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
        		 if (!mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
                     // This time, connect should succeed.
                     mPlusClient.connect();
                 }
        	}
        	else if (requestCode == REQUEST_CODE_SHARE) {
        		onCompleteRunnable();
        	}
        } else {
        	onErrorRunnable();
        }
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Keeps the result for a later login to resolve and writes status 2 to preferences, then
		// reports by request: login and connect fail.
		mConnectionResult = result;
		mConnectingPlusClient = false;
		GooglePlusPreferences.setStatusAccountGooglePlus(2, act);
		mLoggedInStoredInMem = false;
		switch (type) {
		case TypeLogin:
			onErrorRunnable();
			break;
		case TypeGetFriends:
			// nothing happen;
			break;
		// logoutGooglePlus reconnects after clearing the account; a failure of that reconnect is
		// what completes the logout.
		case TypeLogout:
			onCompleteRunnable();
			break;
		case TypeConnect:
			onErrorRunnable();
			break;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// The session is marked live before the switch because getFriendsListGooglePlus checks
		// mLoggedInStoredInMem.
		mConnectingPlusClient = false;
		GooglePlusPreferences.setStatusAccountGooglePlus(1, act);
		mLoggedInStoredInMem = true;
		switch (type) {
		case TypeLogin:
			// Login and connect both record the user id, then chain into the friend load with the
			// same callbacks but no start callback; that load sets type to TypeGetFriends, so
			// onPeopleLoaded reports completion.
			userOwnId = mPlusClient.getCurrentPerson().getId();
			getFriendsListGooglePlus(null, onError, onCancel, onComplete);
			break;
		case TypeGetFriends:
			// nothing happen;
			break;
		case TypeLogout:
			// nothing happen;
			break;
		case TypeConnect:
			// getFriends infor
			userOwnId = mPlusClient.getCurrentPerson().getId();
			getFriendsListGooglePlus(null, onError, onCancel, onComplete);
			break;
		}
	}
	
	@Override
	public void onDisconnected() {
		mLoggedInStoredInMem = false;
	}

	/**
	 * Reads stored state from preferences, so it can differ from whether the client is connected
	 * now.
	 */
	public boolean mIsUserLoggedIn() {
		return GooglePlusPreferences.getUserLoggedIn(act);
	}

	@Override
	public void loginGooglePlus(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete, Runnable onNotSupport) {
		type = TypeLogin;
		
		initRunnable(onStart, onCancel, onError, onComplete, onNotSupport);
		onStartRunnable();
		
		// When services are missing, checkGooglePlayService shows a dialog or fires onNotSupport,
		// and login ends here without onError.
		if (checkGooglePlayService()) {
			// Already connected: the sign-in is done, so login goes on as a connect would.
			if (mPlusClient.isConnected()) {
				onConnected(null);
				return;
			}
			// No connect has failed yet: the pending connect answers this login.
			if (mConnectionResult == null) {
				mPlusClient.connect();
				return;
			}
			try {
	            // Resolves the ConnectionResult that onConnectionFailed stored.
	            mConnectionResult.startResolutionForResult(act, REQUEST_CODE_SIGN_IN);
	        } catch (IntentSender.SendIntentException e) {
	            // Fetch a new result to start.
	            e.printStackTrace();
	            mPlusClient.connect();
	        }
		}
	}

	@Override
	public void logoutGooglePlus(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		type = TypeLogout;
		
		initRunnable(onStart, onCancel, onError, onComplete, null);
		onStartRunnable();
		
		// If the client isn't connected only onStart fires. Otherwise the reconnect's answer sees
		// TypeLogout, and only the failure path fires onComplete.
		if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
			mPlusClient.connect();
		}
	}

	private void getFriendsListGooglePlus(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		type = TypeGetFriends;
		
		initRunnable(onStart, onCancel, onError, onComplete, null);
		
		// Without a live session no load is tried and onError fires; otherwise onPeopleLoaded
		// receives the result.
		if (mLoggedInStoredInMem) {
			// A null page token asks for the first page; onPeopleLoaded ignores nextPageToken, so
			// only that page is read.
			mPlusClient.loadVisiblePeople(this, null);
		}
		else {
			// not login
			onErrorRunnable();
		}
	}

	@Override
	public String getUserId() {
		// Empty string until a login or connect reaches onConnected.
		return userOwnId;
	}
	
	@Override
	public ArrayList<String> getFriendsListGooglePlus() {
		// Returns the field's list itself; a later load replaces the field, leaving a list already
		// returned unchanged.
		return listIdFriends;
	}

	@Override
	public void connectGooglePlus(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		type = TypeConnect;
		
		initRunnable(onStart, onCancel, onError, onComplete, null);
		onStartRunnable();
		
		// Shares the flag with onStart so a connect already in progress is not started twice;
		// the connect's answer and onStop clear it. A client already connected answers at once.
		if (mPlusClient.isConnected()) {
			onConnected(null);
		} else if (!mConnectingPlusClient) {
            mConnectingPlusClient = true;
            mPlusClient.connect();
        }
	}

	@Override
    public void shareGooglePlus(String linkDownload, Runnable onStart, 
    		Runnable onError, Runnable onCancel, Runnable onComplete, Runnable onNotYetSupport) {
		type = TypeShare;
		
		initRunnable(onStart, onCancel, onError, onComplete, onNotYetSupport);
		onStartRunnable();
		
		// Completion comes only through onActivityResult with REQUEST_CODE_SHARE.
		act.startActivityForResult(getInteractivePostIntent(linkDownload), REQUEST_CODE_SHARE);
	}
	
	/**
	 * With a live session the share is built with the signed-in client, otherwise with the
	 * Activity alone; both post plain text with the download link as content URL.
	 */
	private Intent getInteractivePostIntent(String linkDownload) {
		Intent output;
		if (mLoggedInStoredInMem) {
            PlusShare.Builder intentBuilder = new PlusShare.Builder(act,
                    mPlusClient).setType("text/plain").setContentUrl(Uri.parse(linkDownload));
            output = intentBuilder.getIntent();
        } else {
            PlusShare.Builder intentBuilder = new PlusShare.Builder(act)
                    .setType("text/plain").setContentUrl(Uri.parse(linkDownload));

            output = intentBuilder.getIntent();
        }
		
		return output;
	}
	
	/**
	 * True only when services report SUCCESS. A recoverable status shows an error dialog whose
	 * result returns under REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES; any other status fires
	 * onNotSupport.
	 */
	private boolean checkGooglePlayService() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
        boolean hasServices = status == ConnectionResult.SUCCESS;
        if (!hasServices) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, act, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES).show();
            } else {
            	onNotSupportRunnable();
            }
            return false;
        }

        return true;
	}
	
	/**
	 * The listener is called directly, not posted to the UI thread, and only if one is set.
	 */
	private void callbackGetListFriendsNameById(boolean isSuccess, ArrayList<String> resultsById) {
		if (returnListFriendsNameByListFriendsIds != null) {
			if (isSuccess) {
				returnListFriendsNameByListFriendsIds.returnListFriendsSuccess(resultsById);
				Log.e("getListFriendsNameFromFriendsId", "success");
			}
			else {
				returnListFriendsNameByListFriendsIds.returnListFriendsError();
				Log.e("getListFriendsNameFromFriendsId", "error");
			}
		}
	}
	
	
	@Override
	public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken) {
		// Success is routed by type: a friend load replaces listIdFriends with ids, a name lookup
		// hands display names to the listener. Any error code fires onError and the listener's
		// error method.
		switch (status.getErrorCode()) {
        case ConnectionResult.SUCCESS:
        	if (type == TypeGetFriends) {
        		listIdFriends = getListFriendsByPersonBuffer(getFriendsIdByPersonBuffer, personBuffer);
        		onCompleteRunnable();
        	}
        	else if (type == TypeGetFriendsNameFromIDs) {
        		ArrayList<String> listFriendsName = getListFriendsByPersonBuffer(getFriendsNameByPersonBuffer, personBuffer);
        		
        		callbackGetListFriendsNameById(true, listFriendsName);
        	}
        	else {
        		// No request reads these people any more; the buffer is still released.
        		personBuffer.close();
        	}

            break;
        default:
        	onErrorRunnable();
        	callbackGetListFriendsNameById(false, null);
            break;
    	}
	}
	
	/**
	 * The type parameter is the selector, not the request field. Copies id or display name of each
	 * person in order, and an unknown selector yields an empty list. The buffer is closed in
	 * finally, even if reading throws, so callers must not use it afterwards.
	 */
	private ArrayList<String> getListFriendsByPersonBuffer(int type, PersonBuffer personBuffer) {
		ArrayList<String> listFriends = new ArrayList<String>();
		try {
            int count = personBuffer.getCount();
            for (int i = 0; i < count; i++) {
            	if (type == getFriendsIdByPersonBuffer) {
            		listFriends.add(personBuffer.get(i).getId());
            	}
            	else if (type == getFriendsNameByPersonBuffer) {
            		listFriends.add(personBuffer.get(i).getDisplayName());
            	}
            	
            }
        } finally {
        	personBuffer.close();
        }
		
		return listFriends;
	}
}
