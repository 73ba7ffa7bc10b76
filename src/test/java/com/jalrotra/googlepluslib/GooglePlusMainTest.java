/*
 * Exercises GooglePlusMain through a HostActivity under Robolectric.
 * GooglePlayServicesUtil.setStatus decides what the services check reports, and
 * PlusClient.setAccount decides who, if anyone, the client connects as: the first Person is the
 * user and the rest are the friends. Each callback adds its name to calls, so list equality checks
 * which callbacks ran and in what order. Connections finish through tasks on the main looper, so
 * tests idle it before reading results.
 */
package com.jalrotra.googlepluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * GooglePlusMain in a real Activity on the Play services stand-in: the test signs the person in by
 * setting the stand-in's account, and answers the started activities as the person would.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusMainTest {
	/**
	 * With setAccount(ME, ANN, BOB), the user id is "100" and the friends are ["201", "202"].
	 */
	private static final Person ME = new Person("100", "Me");
	private static final Person ANN = new Person("201", "Ann");
	private static final Person BOB = new Person("202", "Bob");
	private static final String LINK = "http://example.com/goldminer";

	/** An app's activity: it hands the results of the activities it started to GooglePlusMain. */
	public static class HostActivity extends Activity {
		/**
		 * Set by start after construction, because GooglePlusMain needs the activity first.
		 */
		GooglePlusMain gplus;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Every result goes to GooglePlusMain, including results of requests it did not start.
			gplus.onActivityResult(requestCode, resultCode, data);
		}
	}

	private HostActivity activity;
	private GooglePlusMain gplus;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		// Both settings are static, so each test starts with the services available and nobody
		// signed in.
		GooglePlayServicesUtil.setStatus(ConnectionResult.SUCCESS);
		PlusClient.setAccount(null);
	}

	/**
	 * Mirrors an app's setup: construct, link the activity, then onCreate(null) and onStart, whose
	 * connection attempt finishes only when the looper is idled.
	 */
	private void start() {
		activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		gplus = new GooglePlusMain(activity);
		activity.gplus = gplus;
		gplus.onCreate(null);
		gplus.onStart();
	}

	private Runnable note(final String name) {
		return () -> calls.add(name);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The person answers the activity last started for result; returns its request code. */
	private int answer(int resultCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// No data intent is sent with the result.
		shadowOf(activity).receiveResult(started.intent, resultCode, null);
		idle();
		return started.requestCode;
	}

	private void login() {
		gplus.loginGooglePlus(note("start"), note("error"), note("cancel"), note("complete"), note("notSupport"));
	}

	@Test
	public void loginSignsThePersonIn() {
		start();
		idle();
		login();
		// The account is set before answering, so the connection retried after RESULT_OK finds ME.
		PlusClient.setAccount(ME, ANN, BOB);
		assertEquals(1995, answer(Activity.RESULT_OK));
		assertEquals(Arrays.asList("start", "complete"), calls);
		assertTrue(gplus.mIsUserLoggedIn());
	}

	@Test
	public void loginAfterTheStartConnectedCompletesWithoutASignIn() {
		PlusClient.setAccount(ME, ANN);
		start();
		idle();
		login();
		idle();
		// The start already connected as ME, so login needs no sign-in activity and completes with
		// ANN as the only friend.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("start", "complete"), calls);
		assertEquals(Arrays.asList("201"), gplus.getFriendsListGooglePlus());
	}

	@Test
	public void connectLoadsOwnIdAndFriendsBeforeComplete() {
		PlusClient.setAccount(ME, ANN, BOB);
		start();
		gplus.connectGooglePlus(note("start"), note("error"), note("cancel"),
				() -> calls.add("complete " + gplus.getUserId() + " " + gplus.getFriendsListGooglePlus()));
		idle();
		assertEquals(Arrays.asList("start", "complete 100 [201, 202]"), calls);
		assertTrue(gplus.mIsUserLoggedIn());

		// Connected already: a second connect answers too.
		gplus.connectGooglePlus(null, note("error"), null, note("complete again"));
		idle();
		assertEquals(Arrays.asList("start", "complete 100 [201, 202]", "complete again"), calls);
	}

	@Test
	public void logoutForgetsTheAccount() {
		PlusClient.setAccount(ME, ANN);
		start();
		idle();
		gplus.logoutGooglePlus(note("start"), note("error"), note("cancel"), note("complete"));
		idle();
		assertEquals(Arrays.asList("start", "complete"), calls);
		assertFalse(gplus.mIsUserLoggedIn());

		gplus.onStop();
		// Although PlusClient still holds ME, after the logout and onStop a connect runs onError
		// instead of signing back in.
		gplus.connectGooglePlus(null, note("error"), null, note("complete"));
		idle();
		assertEquals(Arrays.asList("start", "complete", "error"), calls);
	}

	@Test
	public void shareSendsTheLink() {
		PlusClient.setAccount(ME);
		start();
		idle();
		gplus.shareGooglePlus(LINK, note("start"), note("error"), note("cancel"), note("complete"), note("notSupport"));
		// peek leaves the intent queued, so answer can still take it afterwards.
		Intent share = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(1967, answer(Activity.RESULT_OK));
		assertEquals(Arrays.asList("start", "complete"), calls);
	}

	@Test
	public void userIdAndFriendsFollowTheSignedInPerson() {
		start();
		idle();
		// Before anyone signs in, the id is an empty string and the friends list is empty.
		assertEquals("", gplus.getUserId());
		assertTrue(gplus.getFriendsListGooglePlus().isEmpty());

		login();
		PlusClient.setAccount(ME, ANN, BOB);
		answer(Activity.RESULT_OK);
		assertEquals("100", gplus.getUserId());
		assertEquals(Arrays.asList("201", "202"), gplus.getFriendsListGooglePlus());

		gplus.logoutGooglePlus(null, null, null, null);
		idle();
		login();
		// After the logout, ANN becomes the user and BOB the only friend: the earlier values are
		// replaced, not merged.
		PlusClient.setAccount(ANN, BOB);
		answer(Activity.RESULT_OK);
		assertEquals("201", gplus.getUserId());
		assertEquals(Arrays.asList("202"), gplus.getFriendsListGooglePlus());
	}

	@Test
	public void lifecycleConnectsOnEachStartAndStoresTheStatus() {
		PlusClient.setAccount(ME);
		start();
		idle();
		assertTrue(gplus.mIsUserLoggedIn());

		gplus.onStop();
		PlusClient.setAccount(null);
		// Clearing the account alone changes nothing; the stored status turns false only when the
		// next onStart fails to connect.
		assertTrue(gplus.mIsUserLoggedIn());
		gplus.onStart();
		idle();
		assertFalse(gplus.mIsUserLoggedIn());

		login();
		// RESULT_FIRST_USER, which is neither OK nor canceled, ends this login in onError.
		answer(Activity.RESULT_FIRST_USER);
		assertEquals(Arrays.asList("start", "error"), calls);
	}

	@Test
	public void missingServicesStopTheLogin() {
		start();
		idle();
		GooglePlayServicesUtil.setStatus(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
		login();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's positive button starts the services request with code 1991, and nothing
		// else is started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1991, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		GooglePlayServicesUtil.setStatus(ConnectionResult.SERVICE_MISSING);
		login();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The first login, sent to the update dialog, adds only start; only the missing-services
		// login runs notSupport, and it starts no activity.
		assertEquals(Arrays.asList("start", "start", "notSupport"), calls);
	}

	@Test
	public void cancelledSignInAndShareFireOnCancel() {
		start();
		idle();
		login();
		answer(Activity.RESULT_CANCELED);
		assertFalse(gplus.mIsUserLoggedIn());

		gplus.shareGooglePlus(LINK, note("start"), note("error"), note("cancel"), note("complete"), note("notSupport"));
		answer(Activity.RESULT_CANCELED);
		// A canceled sign-in and a canceled share both run onCancel, and the person stays signed
		// out.
		assertEquals(Arrays.asList("start", "cancel", "start", "cancel"), calls);
	}

	@Test
	public void friendsAnsweredAfterTheStopFireOnError() {
		PlusClient.setAccount(ME, ANN);
		start();
		gplus.connectGooglePlus(note("start"), note("error"), note("cancel"), note("complete"));
		// Only the next queued task runs, so onStop comes while the friends answer is still
		// pending; idle then delivers it, and it ends in onError with no friends kept.
		shadowOf(Looper.getMainLooper()).runOneTask();
		gplus.onStop();
		idle();
		assertEquals(Arrays.asList("start", "error"), calls);
		assertTrue(gplus.getFriendsListGooglePlus().isEmpty());
	}
}
