/*
 * Wraps Facebook SDK login, user and friend lookups, wall posts, photo uploads and invite dialogs
 * behind IFaceAPI for one Activity. Each public operation stores its inputs and callbacks in
 * fields, sets type, and opens the active session. The single session StatusCallback then
 * dispatches on type once the session is open. A login with typeLoginWithGetFriendsList, for
 * example, goes: OPENING (onStart), OPENED (stored status 1), a me request that caches the user
 * id, an FQL friends query that caches uids, then onComplete. Because type and the four Runnables
 * are shared fields, only one operation should run at a time, and the host Activity must forward
 * its lifecycle calls and onActivityResult.
 */
package com.jalrotra.fblib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.jalrotra.fblib.interfaces.FBFriendsInterface;
import com.jalrotra.fblib.interfaces.FBStatusAccount;
import com.jalrotra.fblib.interfaces.FBUserInterface;
import com.jalrotra.fblib.interfaces.IFaceAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBMain implements IFaceAPI {

	private UiLifecycleHelper uiHelper;
	Activity act;

	/**
	 * Allows one request for publish permissions per postToWall or postImageToWall call. It is
	 * cleared when that request is made, so an OPENED callback that still lacks the permission
	 * ends in onCancel rather than asking again.
	 */
	private boolean mStartLogin = true;
	private Runnable onComplete;
	private Runnable onCancel;
	private Runnable onError;
	private Runnable onStart;
	/**
	 * Selects what the session callback and the request callbacks do next; each public entry point
	 * sets it before opening the session. Callers may pass the public values 1 and 7 to 10, while
	 * the others are set internally.
	 */
	private int type = 0;
	private static final int typeGetFriends = 3;
	private static final int typeGetUserId = 4;
	private static final int typeInvite = 5;
	private static final int typePublishDialog = 6;

	private static final int typePublish = 2;

	private FBFriendsInterface fbFriendsInterface;
	private FBUserInterface fbUserInterface;

	/**
	 * Login types report a failed me request through onError only. Connect types first sync the
	 * stored status with the session, then fire both onError and onComplete.
	 */
	public static final int typeLoginNormal = 1;
	public static final int typeConnectNormal = 7;
	public static final int typeLoginWithGetFriendsList = 8;
	public static final int typeConnectWithGetFriendsList = 9;
	public static final int typePublishImage = 10;

	// invite
	private String slogan, linkIcon, linkDownload;
	// post message
	private String message;
	private String description;
	private String caption;
	// image path
	private String imagePath;

	/**
	 * Cached friend uids; an empty list means not yet fetched. logout() replaces the list rather
	 * than clearing it, so a list already handed out through getFriendsUid() keeps its contents.
	 */
	ArrayList<String> listFriendsUIDs;

	private FBStatusAccount fbStatusAcc;

	/**
	 * Cached id of the logged-in user. The constructor and logout() reset it to the empty string,
	 * which getUserId(FBUserInterface) treats as not yet known.
	 */
	String userUId;

	/**
	 * Must run before onResume, onPause, onStop or onSaveInstanceState, which all use the uiHelper
	 * created here.
	 */
	public void onCreate(Bundle savedInstanceState) {

		uiHelper = new UiLifecycleHelper(act, null);
		uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		uiHelper.onResume();

	}

	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	public FBMain(Activity act) {
		super();
		this.act = act;
		this.listFriendsUIDs = new ArrayList<String>();
		this.userUId = "";
	}

	public void onPause() {
		uiHelper.onPause();
	}

	public void onStop() {
		uiHelper.onStop();
	}

	/**
	 * Forwards the result to the active session so a login or permission screen it started can
	 * finish; the host activity must call this from its own onActivityResult.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * These four helpers post the stored Runnable to the UI thread, so caller code runs there
	 * whatever thread the SDK callback used; a null Runnable is skipped.
	 */
	private void onCancel() {
		if (onCancel != null)
			act.runOnUiThread(onCancel);
	}

	private void onStart() {
		if (onStart != null)
			act.runOnUiThread(onStart);
	}

	private void onComplete() {
		if (onComplete != null)
			act.runOnUiThread(onComplete);
	}

	private void onError() {
		if (onError != null)
			act.runOnUiThread(onError);
	}

	@Override
	public void login(Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete, int typeLogin) {

		this.type = typeLogin;
		this.mStartLogin = true;
		initRunnable(onStart, onError, onCancel, onComplete);
		// Opens or reuses the active session with the login UI allowed and basic permissions; the
		// outcome arrives through callback, which routes on the type just set.
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	/**
	 * Runs synchronously: onStart, local sign-out, then onComplete, with no error or cancel path.
	 */
	@Override
	public void logout(Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		initRunnable(onStart, onError, onCancel, onComplete);
		onStart();
		logout();
		onComplete();
	}

	private void logout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			Log.e("Logout", "Logout");
			// Closes the session and clears its stored token, so the next open needs a fresh
			// login.
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// Stored status 0 makes isLoggedin() return false.
		FBPreferences.setStatusAcc(act, 0);
		// The account's id and friends go with it; the next account's are fetched anew.
		listFriendsUIDs = new ArrayList<String>();
		userUId = "";
	}

	@Override
	public boolean isLoggedin() {
		// Reads the flag kept by FBPreferences rather than the live session; callback sets it to 1
		// on OPENED and logout() sets it to 0.
		return FBPreferences.getStatusAcc(act) == 1;
	}

	@Override
	public void getUserId(FBUserInterface fbUserInterface) {
		this.type = typeGetUserId;
		this.fbUserInterface = fbUserInterface;
		initRunnable(null, null, null, null);
		// A cached id is returned at once without opening a session. Otherwise the id arrives
		// later through callback and getUserId(Session).
		if (this.userUId.equals(""))
			Session.openActiveSession(act, true, callback,
					FBPermission.PERMISSIONS_BASIC);
		else
			this.fbUserInterface.returnIdUser(this.userUId);
	}

	/**
	 * Fetches the current user with a me request and continues by type. typeGetUserId returns the
	 * id, the friends-list login and connect types chain to the friends query, and the normal ones
	 * complete.
	 */
	private void getUserId(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							userUId = user.getId();
							if (type == typeGetUserId) {
								fbUserInterface.returnIdUser(user.getId());
							} else if (type == FBMain.typeLoginWithGetFriendsList
									|| type == FBMain.typeConnectWithGetFriendsList)
								getFriendsUid(session);
							else if (type == FBMain.typeLoginNormal
									|| type == FBMain.typeConnectNormal) {
								onComplete();
							}

						} else {
							// On failure the cached id is cleared so the next
							// getUserId(FBUserInterface) asks again.
							userUId = "";
							if (type == typeGetUserId)
								fbUserInterface.error();
							else if (type == FBMain.typeLoginNormal
									|| type == FBMain.typeLoginWithGetFriendsList) {
								onError();
							} else if (type == FBMain.typeConnectNormal
									|| type == FBMain.typeConnectWithGetFriendsList) {
								// For connect types the stored status follows the session: a
								// closed session goes through logout(), which clears the status
								// and caches, and an opened one sets the status to 1.
								Session session = Session.getActiveSession();
								if (session != null && session.isClosed()) {
									logout();
									FBPreferences.setStatusAcc(act, 0);
								} else if (session != null
										&& session.isOpened()) {
									FBPreferences.setStatusAcc(act, 1);
								}
								onError();
								onComplete();
							}

						}
					}
				});
		request.executeAsync();
	}

	@Override
	public void getFriendsUid(FBFriendsInterface fbFriends) {
		this.type = typeGetFriends;
		initRunnable(null, null, null, null);

		this.fbFriendsInterface = fbFriends;
		// A non-empty cache is returned directly, so an account whose list came back empty is
		// queried again on every call.
		if (this.listFriendsUIDs.size() != 0) {
			this.fbFriendsInterface.returnListFriendsUid(listFriendsUIDs);
		} else
			Session.openActiveSession(act, true, callback,
					FBPermission.PERMISSIONS_BASIC);
	}

	/**
	 * Asks the FQL endpoint for the uid2 column of the current user's friend rows; the response
	 * goes to extractResultListFriendsUids.
	 */
	private void getFriendsUid(Session session) {
		final String fqlQuery = "select uid2 from friend where uid1 = me()";

		// make request to the /fql API
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		Request request = new Request(session, "/fql", params, HttpMethod.GET,
				new Request.Callback() {
					public void onCompleted(Response response) {
						extractResultListFriendsUids(response);
					}
				});
		Request.executeBatchAsync(request);

	}

	/**
	 * Replaces the cached list only on success. A request error or a JSONException leaves the old
	 * list and reports through fbFriendsInterface.error() for typeGetFriends, or through onError()
	 * for the friends-list login and connect types.
	 */
	private void extractResultListFriendsUids(Response response) {
		if (response.getError() == null) {
			GraphObject go = response.getGraphObject();
			JSONObject jso = go.getInnerJSONObject();
			try {
				listFriendsUIDs = FBCommon.listFriendsUIDs(jso);
				if (type == FBMain.typeLoginWithGetFriendsList
						|| type == FBMain.typeConnectWithGetFriendsList) {
					onComplete();
				} else if (type == typeGetFriends) {
					this.fbFriendsInterface.returnListFriendsUid(listFriendsUIDs);
				}
			} catch (JSONException e) {
				if (type == typeGetFriends) {
					this.fbFriendsInterface.error();
				} else if (type == FBMain.typeLoginWithGetFriendsList
						|| type == FBMain.typeConnectWithGetFriendsList) {
					onError();
				}
			}
		} else {
			if (type == typeGetFriends) {
				this.fbFriendsInterface.error();
			} else if (type == FBMain.typeLoginWithGetFriendsList
					|| type == FBMain.typeConnectWithGetFriendsList) {
				onError();
			}
		}
	}

	@Override
	public void connectToFace(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete, int typeConnect) {
		// Connect differs from login only in how getUserId(Session) handles a failed me request.
		this.type = typeConnect;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	@Override
	public void inviteFriends(String slogan, String iconLinkUrl,
			String linkDownloadUrl, Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		// The invite dialog opens only after callback sees the session OPENED.
		this.type = typeInvite;
		this.slogan = slogan;
		this.linkIcon = iconLinkUrl;
		this.linkDownload = linkDownloadUrl;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	/**
	 * Shows the requests dialog with slogan as its message. A cancel maps to onCancel and other
	 * errors to onError; a result without a request id also gives onError.
	 */
	private void sendInviteDialog() {
		Bundle params = new Bundle();
		params.putString("message", this.slogan);
		WebDialog dialog = (new WebDialog.RequestsDialogBuilder(act,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								onCancel();
							} else {
								onError();
							}
						} else {
							final String requestId = values.getString("request");
							if (requestId != null) {
								FBMain.this.onComplete();
							} else {
								onError();
							}
						}

					}
				}).build();
		dialog.show();
	}

	@Override
	public void postToWall(String message, String slogan, String description,
			String caption, String iconLinkURL, String linkDownloadUrl,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		// Re-arms the single publish-permission request for this post.
		this.mStartLogin = true;
		this.message = message;
		this.linkDownload = linkDownloadUrl;
		this.linkIcon = iconLinkURL;
		this.slogan = slogan;
		this.description = description;
		this.caption = caption;
		this.type = typePublish;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	/**
	 * Builds the feed post from the stored fields, leaving out any that are null, and posts it to
	 * me/feed. Any request error gives onError and success gives onComplete.
	 */
	private void postToWall(Session session) {
		Bundle postParams = new Bundle();
		fillMessageToBundle(postParams);
		fillNameToBundle(postParams);
		fillCaptionToBundle(postParams);
		fillDescriptionToBundle(postParams);
		fillLinkToBundle(postParams);
		fillPictureToBundle(postParams);
		Request.Callback callback = new Request.Callback() {
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error == null) {
					onComplete();
				} else {
					onError();
				}
			}
		};

		Request request = new Request(session, "me/feed", postParams,
				HttpMethod.POST, callback);

		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();

	}

	/**
	 * Replaces all four callbacks together, so a null argument clears one left by an earlier
	 * operation.
	 */
	private void initRunnable(Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		this.onComplete = null;
		this.onError = null;
		this.onCancel = null;
		this.onStart = null;
		this.onStart = onStart;
		this.onComplete = onComplete;
		this.onCancel = onCancel;
		this.onError = onError;
	}

	@Override
	public String getUserId() {
		return this.userUId;
	}

	/**
	 * Returns the cached list itself, not a copy; it stays empty until a friends query succeeds.
	 */
	@Override
	public ArrayList<String> getFriendsUid() {
		return this.listFriendsUIDs;
	}

	private com.facebook.Session.StatusCallback callback = new com.facebook.Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// An exception is shown as a toast but does not stop handling; the state below still
			// decides which callback runs.
			if (exception != null) {
				Log.e("fbmain", exception.toString());
				final String exceptionText = exception.toString();

				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(act, exceptionText, Toast.LENGTH_LONG).show();
					}
				});

			}
			// OPENING fires onStart before any login result arrives.
			if (session.getState() == SessionState.OPENING) {
				Log.e("fbmain", "Opening");
				onStart();
			} else if (session.getState() != SessionState.CLOSED) {
				if (session.getState() == SessionState.OPENED) {
					Log.e("callback", session.getExpirationDate().toString());
					// Every OPENED transition marks the account as logged in, whatever operation
					// follows.
					FBPreferences.setStatusAcc(act, 1);

					if (type == typeLoginNormal
							|| type == typeConnectNormal
							|| type == typeLoginWithGetFriendsList
							|| type == typeConnectWithGetFriendsList) {

						getUserId(session);
					} else if (type == typePublishDialog) {
						Log.e("callback", "publishDialo");
						postWallDialog();
					} else if (type == typePublishImage) {
						List<String> permissions = session.getPermissions();
						Log.e("callback", "upImage " + permissions);
						// Without publish permission, the first pass asks for it once, and a grant
						// is handled in the OPENED_TOKEN_UPDATED branch below. An OPENED that
						// arrives after that request cancels the operation.
						if (!FBCommon.isSubsetOf(
								FBPermission.PERMISSIONS_PUBLISH, permissions)) {

							if (mStartLogin) {
								Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
										act, FBPermission.PERMISSIONS_PUBLISH);
								session.requestNewPublishPermissions(newPermissionsRequest);
								mStartLogin = false;
							} else {
								onCancel();
							}
						} else {

							upWallDialog(session);
						}
					} else if (type == typePublish) {
						// Same permission step as for typePublishImage, ending in
						// postToWall(Session).
						List<String> permissions = session.getPermissions();
						if (!FBCommon.isSubsetOf(
								FBPermission.PERMISSIONS_PUBLISH, permissions)) {
							if (mStartLogin) {
								Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
										act, FBPermission.PERMISSIONS_PUBLISH);
								session.requestNewPublishPermissions(newPermissionsRequest);
								mStartLogin = false;
							} else {
								onCancel();
							}
						} else {
							postToWall(session);
						}

					} else if (type == typeGetFriends) {
						getFriendsUid(session);
					} else if (type == typeGetUserId) {
						getUserId(session);
					} else if (type == typeInvite) {
						sendInviteDialog();
					}
				} else if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {

					Log.e("callback", "CLOSED_LOGIN_FAILED");
					// A failed login clears the stored status and the cached id and friends before
					// reporting onError.
					logout();
					onError();
				} else if (session.getState() == SessionState.CLOSED) {
					Log.e("callback", "CLOSED");
					onError();
				} else if (session.getState() == SessionState.OPENED_TOKEN_UPDATED) {
					Log.e("callback", "OPENED_TOKEN_UPDATED");
					if (type == typePublish) {
						List<String> permissions = session.getPermissions();
						Log.e("callback", "OPEN Post" + permissions);
						if (FBCommon.isSubsetOf(
								FBPermission.PERMISSIONS_PUBLISH, permissions)) {
							postToWall(session);
						} else {

							onError();
						}

					} else if (type == typePublishImage) {
						List<String> permissions = session.getPermissions();
						Log.e("callback", "OPEN Publish Image" + permissions);
						if (FBCommon.isSubsetOf(
								FBPermission.PERMISSIONS_PUBLISH, permissions)) {

							upWallDialog(session);
						} else {
							onError();
						}
					} else {
						onError();
					}
				}
			}
		}
	};

	@Override
	public void postWallDialog(String slogan, String description,
			String caption, String iconLinkURL, String linkDownloadUrl,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		// Uses the feed dialog instead of a direct post, so no publish permission is requested.
		this.type = typePublishDialog;
		this.slogan = slogan;
		this.description = description;
		this.caption = caption;
		this.linkIcon = iconLinkURL;
		this.linkDownload = linkDownloadUrl;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	@Override
	public void postImageToWall(String slogan, String description,
			String caption, String imagePath, String linkDownloadUrl,
			Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete) {
		// The image at imagePath is read only once the session is open and publish permission is
		// held.
		this.mStartLogin = true;
		this.type = typePublishImage;
		this.slogan = slogan;
		this.description = description;
		this.caption = caption;
		this.imagePath = imagePath;
		this.linkDownload = linkDownloadUrl;
		initRunnable(onStart, onError, onCancel, onComplete);
		Session.openActiveSession(act, true, callback,
				FBPermission.PERMISSIONS_BASIC);
	}

	/**
	 * Fills the feed dialog from the stored fields. postWallDialog(String, ...) does not set
	 * message, so a message left by an earlier postToWall call is included.
	 */
	private void postWallDialog() {

		Bundle postParams = new Bundle();
		fillMessageToBundle(postParams);
		fillNameToBundle(postParams);
		fillCaptionToBundle(postParams);
		fillDescriptionToBundle(postParams);
		fillLinkToBundle(postParams);
		fillPictureToBundle(postParams);
		Log.e("callback", postParams + "");
		WebDialog dialog = (new WebDialog.FeedDialogBuilder(act,
				Session.getActiveSession(), postParams))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {

							// A result without post_id counts as cancelled, whereas the invite
							// dialog treats a missing id as an error.
							String postId = values.getString("post_id");
							if (postId != null) {
								FBMain.this.onComplete();
							} else {
								onCancel();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							onCancel();
						} else {
							onError();
						}

					}
				}).build();

		dialog.show();
	}

	/**
	 * Decodes the image at imagePath fully into memory before uploading; a file that cannot be
	 * decoded shows a toast and fires none of the runnables.
	 */
	private void upWallDialog(Session session) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(act, "upImage" + imagePath, Toast.LENGTH_LONG)
						.show();
			}
		});

		Bitmap img = BitmapFactory.decodeFile(this.imagePath);

		if (img != null) {
			Log.e("callback", "send request");
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					final FacebookRequestError error = response.getError();
					if (error == null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.e("callback", "complete");
								Toast.makeText(act, "complete",
										Toast.LENGTH_LONG).show();
							}
						});
						// The success toast and onComplete are both posted to the UI thread, in
						// that order.
						onComplete();
					} else {
						onError();
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.e("callback", "error " + error.getErrorMessage());
								Toast.makeText(act,
										"error " + error.getErrorMessage(),
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			};
			// The upload request carries the bitmap; the text fields are added to its parameters,
			// skipping nulls, before it runs.
			Request request = Request.newUploadPhotoRequest(session, img,
					callback);
			// The photo goes with the texts postImageToWall was given.
			Bundle params = request.getParameters();
			fillNameToBundle(params);
			fillCaptionToBundle(params);
			fillDescriptionToBundle(params);
			fillLinkToBundle(params);
			request.setParameters(params);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();

		} else {
			Log.e("callback", "error read file image");
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(act, "error read file image",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Each fill helper adds its field under the key shown only when the field is non-null. Fields
	 * keep their values across operations, so a field the current call did not set still holds
	 * whatever an earlier call stored.
	 */
	private void fillMessageToBundle(Bundle params) {
		if (this.message != null)
			params.putString("message", this.message);
	}

	private void fillNameToBundle(Bundle params) {
		if (this.slogan != null)
			params.putString("name", this.slogan);
	}

	private void fillDescriptionToBundle(Bundle params) {
		if (this.description != null)
			params.putString("description", this.description);
	}

	private void fillCaptionToBundle(Bundle params) {
		if (this.caption != null)
			params.putString("caption", this.caption);
	}

	private void fillLinkToBundle(Bundle params) {
		if (this.linkDownload != null)
			params.putString("link", this.linkDownload);
	}

	/**
	 * linkIcon goes under picture; postImageToWall never sets linkIcon, and upWallDialog does not
	 * call this helper.
	 */
	private void fillPictureToBundle(Bundle params) {
		if (this.linkIcon != null) {
			Log.e("callback", "seticon");
			params.putString("picture", this.linkIcon);
		}

	}
}
