/*
 * Drives FBMain inside a Robolectric activity against StubAccount, whose static user id and friend
 * ids the tests set and whose recorded posts, photos and invites they read back. Every callback
 * appends its name and a space to one log, so comparing the log's text checks both which callbacks
 * ran and their order. A login or permission request appears as an activity started for result;
 * answer feeds the person's reply back through AppActivity and then drains the main looper so that
 * replies posted there arrive.
 */
package com.jalrotra.fblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.StubAccount;
import com.jalrotra.fblib.interfaces.FBFriendsInterface;
import com.jalrotra.fblib.interfaces.FBUserInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * FBMain in an activity that forwards its lifecycle and activity results, as an app uses it; the
 * person's answers to the login and permission activities come back as activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class FBMainTest {

	/**
	 * Each lifecycle step is forwarded after super, as an app would do it; onActivityResult also
	 * passes the activity itself to FBMain.
	 */
	public static class AppActivity extends Activity {
		FBMain fb;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// FBMain is created here, so building a new controller in the restart test gives a
			// fresh instance that can only rely on the saved bundle.
			fb = new FBMain(this);
			fb.onCreate(savedInstanceState);
		}

		@Override
		protected void onResume() {
			super.onResume();
			fb.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
			fb.onPause();
		}

		@Override
		protected void onStop() {
			super.onStop();
			fb.onStop();
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			fb.onSaveInstanceState(outState);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			fb.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	private ActivityController<AppActivity> controller;
	private AppActivity act;
	private FBMain fb;
	/**
	 * Holds the entries written by mark and the two listeners, for example "start complete friends
	 * [7, 8] ".
	 */
	private final StringBuilder log = new StringBuilder();

	private final FBUserInterface user = new FBUserInterface() {
		public void returnIdUser(String idUser) {
			log.append("id " + idUser + " ");
		}

		public void error() {
			log.append("error ");
		}
	};

	private final FBFriendsInterface friends = new FBFriendsInterface() {
		public void returnListFriendsUid(ArrayList<String> listFriendsUid) {
			log.append("friends " + listFriendsUid + " ");
		}

		public void error() {
			log.append("error ");
		}
	};

	@Before
	public void setUp() {
		// StubAccount's fields are static, so resetting them keeps one test's account and
		// recordings out of the next test.
		StubAccount.reset();
		StubAccount.userId = "100";
		StubAccount.friendIds = Arrays.asList("7", "8");
		// setup() takes the activity through create, start and resume, so FBMain is resumed before
		// any test calls it.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		act = controller.get();
		fb = act.fb;
	}

	private Runnable mark(final String name) {
		return new Runnable() {
			public void run() {
				log.append(name + " ");
			}
		};
	}

	/** The person answers the login or permission activity FBMain's session started. */
	private void answer(int resultCode) {
		// getNextStartedActivityForResult removes the request from the queue, so each request is
		// answered once and a later assertNothingAsked sees only newer requests.
		IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		assertNotNull("nothing was asked", asked);
		shadowOf(act).receiveResult(asked.intent, resultCode, null);
		idle();
	}

	private void idle() {
		// Runs every task queued on the main looper, for replies that FBMain delivers through
		// posted tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertNothingAsked() {
		assertNull(shadowOf(act).getNextStartedActivityForResult());
	}

	private void login() {
		// No callbacks are passed: this helper only brings the session to the logged-in state.
		fb.login(null, null, null, null, FBMain.typeLoginNormal);
		answer(Activity.RESULT_OK);
	}

	private void postToWall() {
		fb.postToWall("msg", "name", "desc", "cap", "icon", "link", mark("start"),
				mark("error"), mark("cancel"), mark("complete"));
	}

	@Test
	public void loginNormalThenWithFriendsList() {
		fb.login(mark("start"), mark("error"), mark("cancel"), mark("complete"),
				FBMain.typeLoginNormal);
		assertEquals("start ", log.toString());
		answer(Activity.RESULT_OK);
		assertEquals("start complete ", log.toString());
		assertEquals("100", fb.getUserId());
		// A normal login loads the id but leaves the friends list empty.
		assertTrue(fb.getFriendsUid().isEmpty());

		fb.login(null, null, null, mark("complete"), FBMain.typeLoginWithGetFriendsList);
		idle();
		// The session is already open, so the second login asks the person nothing and only loads
		// the friends.
		assertNothingAsked();
		assertEquals("start complete complete ", log.toString());
		assertEquals(Arrays.asList("7", "8"), fb.getFriendsUid());
	}

	@Test
	public void connectToFaceBothTypes() {
		fb.connectToFace(mark("start"), mark("error"), mark("cancel"), mark("complete"),
				FBMain.typeConnectWithGetFriendsList);
		answer(Activity.RESULT_OK);
		assertEquals("start complete ", log.toString());
		assertEquals(Arrays.asList("7", "8"), fb.getFriendsUid());

		// The friends-list connect has already opened the session, so the normal connect needs no
		// answer and the id is already present.
		fb.connectToFace(null, null, null, mark("complete"), FBMain.typeConnectNormal);
		idle();
		assertNothingAsked();
		assertEquals("start complete complete ", log.toString());
		assertEquals("100", fb.getUserId());
	}

	@Test
	public void logoutClosesTheSession() {
		login();
		fb.logout(mark("start"), mark("error"), mark("cancel"), mark("complete"));
		assertEquals("start complete ", log.toString());
		assertFalse(fb.isLoggedin());
		// With the session closed, the friends query starts a login itself, which answer must
		// find.
		fb.getFriendsUid(friends);
		answer(Activity.RESULT_OK);
		assertEquals("start complete friends [7, 8] ", log.toString());
	}

	@Test
	public void isLoggedinKeepsTheStatus() {
		assertFalse(fb.isLoggedin());
		login();
		assertTrue(fb.isLoggedin());
		// A second FBMain on the same activity also reports logged in, so the status is not held
		// only in the first instance.
		assertTrue(new FBMain(act).isLoggedin());
	}

	@Test
	public void getUserIdAnswersThenKeepsTheId() {
		fb.getUserId(user);
		answer(Activity.RESULT_OK);
		assertEquals("id 100 ", log.toString());
		// Changing the account after the first answer has no effect: the second call answers with
		// the kept id, synchronously and without asking.
		StubAccount.userId = "200";
		fb.getUserId(user);
		assertEquals("id 100 id 100 ", log.toString());
		assertNothingAsked();
	}

	@Test
	public void getFriendsUidAnswersThenKeepsTheList() {
		fb.getFriendsUid(friends);
		answer(Activity.RESULT_OK);
		assertEquals("friends [7, 8] ", log.toString());
		// The kept list is returned even though the account's friends changed.
		StubAccount.friendIds = Arrays.asList("9");
		fb.getFriendsUid(friends);
		assertEquals("friends [7, 8] friends [7, 8] ", log.toString());
		assertNothingAsked();
	}

	@Test
	public void postToWallAsksPublishPermissionOnce() {
		login();
		postToWall();
		answer(Activity.RESULT_OK);
		// The log lacks start: postToWall is expected to run only onComplete after the permission
		// is granted.
		assertEquals("complete ", log.toString());
		// All six strings must reach the post under these keys, with picture carrying the icon
		// argument.
		Bundle post = StubAccount.posts.get(0);
		assertEquals("msg", post.getString("message"));
		assertEquals("name", post.getString("name"));
		assertEquals("desc", post.getString("description"));
		assertEquals("cap", post.getString("caption"));
		assertEquals("icon", post.getString("picture"));
		assertEquals("link", post.getString("link"));

		// The granted publish permission is remembered, so the second post asks nothing and the
		// post count rises to 2.
		postToWall();
		idle();
		assertNothingAsked();
		assertEquals("complete complete ", log.toString());
		assertEquals(2, StubAccount.posts.size());
	}

	@Test
	public void postWallDialogPostsWhatWasAsked() {
		fb.postWallDialog("name", "desc", "cap", "icon", "link", mark("start"),
				mark("error"), mark("cancel"), mark("complete"));
		// The single answer here is the login; the dialog then posts with no further request.
		answer(Activity.RESULT_OK);
		assertNothingAsked();
		assertEquals("start complete ", log.toString());
		Bundle post = StubAccount.posts.get(0);
		assertEquals("name", post.getString("name"));
		assertEquals("desc", post.getString("description"));
		assertEquals("icon", post.getString("picture"));
	}

	/** Posts a 3x2 image written to the cache. */
	private void postImageToWall() throws Exception {
		// A real 3x2 PNG is written so that the upload must decode an actual file; the width and
		// height checked below prove the decoding.
		File image = new File(act.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,
				100, out);
		out.close();
		fb.postImageToWall("name", "desc", "cap", image.getPath(), "link", mark("start"),
				mark("error"), mark("cancel"), mark("complete"));
	}

	@Test
	public void postImageToWallUploadsTheImage() throws Exception {
		login();
		postImageToWall();
		// After login, this answer grants the publish permission the image post asked for.
		answer(Activity.RESULT_OK);
		assertEquals("complete ", log.toString());
		assertEquals(3, StubAccount.photos.get(0).getWidth());
		assertEquals(2, StubAccount.photos.get(0).getHeight());
		Bundle texts = StubAccount.photoTexts.get(0);
		assertEquals("name", texts.getString("name"));
		assertEquals("desc", texts.getString("description"));
		assertEquals("cap", texts.getString("caption"));
		assertEquals("link", texts.getString("link"));
	}

	@Test
	public void imagePostAsksPublishPermissionAgainAfterARefusal() throws Exception {
		login();
		postImageToWall();
		// A refusal does not stick: the next image post asks again, and only the second post
		// uploads a photo.
		answer(Activity.RESULT_CANCELED);
		postImageToWall();
		answer(Activity.RESULT_OK);
		assertEquals("cancel complete ", log.toString());
		assertEquals(1, StubAccount.photos.size());
	}

	@Test
	public void afterALogoutTheNextAccountGetsItsOwnIdAndFriends() {
		fb.login(null, null, null, null, FBMain.typeLoginWithGetFriendsList);
		answer(Activity.RESULT_OK);
		fb.logout(null, null, null, null);
		StubAccount.userId = "200";
		StubAccount.friendIds = Arrays.asList("9");
		// After the logout, getting the id opens a new login, which picks up the new account
		// "200".
		fb.getUserId(user);
		answer(Activity.RESULT_OK);
		fb.getFriendsUid(friends);
		// Only idle, no answer: the session opened for the id also serves the friends query, which
		// returns "9" rather than the earlier list.
		idle();
		assertEquals("id 200 friends [9] ", log.toString());
	}

	@Test
	public void inviteFriendsSendsTheSlogan() {
		fb.inviteFriends("come play", "icon", "link", mark("start"), mark("error"),
				mark("cancel"), mark("complete"));
		answer(Activity.RESULT_OK);
		assertEquals("start complete ", log.toString());
		assertEquals("come play", StubAccount.invites.get(0).getString("message"));
	}

	@Test
	public void lifecycleKeepsTheSessionAcrossARestart() {
		login();
		Bundle saved = new Bundle();
		// The steps follow Android's order when a process dies: pause, stop, save state, destroy.
		controller.pause().stop().saveInstanceState(saved).destroy();
		// The process ends: the SDK's session held in memory is gone, the account stays.
		StubAccount.reset();
		StubAccount.userId = "100";
		// setup(saved) hands the bundle to onCreate, so the new FBMain can reopen the session
		// without asking the person.
		controller = Robolectric.buildActivity(AppActivity.class).setup(saved);
		act = controller.get();
		act.fb.getUserId(user);
		idle();
		assertNothingAsked();
		assertEquals("id 100 ", log.toString());
	}

	@Test
	public void loginRefused() {
		fb.login(mark("start"), mark("error"), mark("cancel"), mark("complete"),
				FBMain.typeLoginWithGetFriendsList);
		answer(Activity.RESULT_CANCELED);
		// A refused login runs onError, not onCancel, unlike a refused publish permission below.
		assertEquals("start error ", log.toString());
		assertFalse(fb.isLoggedin());
		assertEquals("", fb.getUserId());
	}

	@Test
	public void friendsQueryFailsWhenTheSessionClosesFirst() {
		login();
		fb.getFriendsUid(friends);
		// The logout comes before the looper runs, so the queued query finds a closed session and
		// reports error, keeping no friends.
		fb.logout(null, null, null, null);
		idle();
		assertEquals("error ", log.toString());
		assertTrue(fb.getFriendsUid().isEmpty());
	}

	@Test
	public void publishPermissionRefusedCancels() {
		login();
		postToWall();
		answer(Activity.RESULT_CANCELED);
		// Only cancel runs, and nothing is posted.
		assertEquals("cancel ", log.toString());
		assertTrue(StubAccount.posts.isEmpty());
	}

	@Test
	public void unreadableImageShowsAToastOnly() {
		// The decoder refuses what it can't read, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		login();
		fb.postImageToWall("name", "desc", "cap", "/no/such.png", "link", mark("start"),
				mark("error"), mark("cancel"), mark("complete"));
		// The answer grants the publish permission; only then is the file read, and the read
		// fails.
		answer(Activity.RESULT_OK);
		assertEquals("error read file image", ShadowToast.getTextOfLatestToast());
		// None of the four callbacks runs for an unreadable file; only the toast reports it.
		assertEquals("", log.toString());
		assertTrue(StubAccount.photos.isEmpty());
	}

	@Test
	public void cancelledDialogsCancel() {
		login();
		// With this flag, StubAccount cancels both dialogs; no answer or idle runs before the
		// assertion, so both cancels arrive while the calls are still running.
		StubAccount.cancelDialogs = true;
		fb.postWallDialog("name", "desc", "cap", "icon", "link", null, mark("error"),
				mark("cancel"), mark("complete"));
		fb.inviteFriends("come play", "icon", "link", null, mark("error"), mark("cancel"),
				mark("complete"));
		assertEquals("cancel cancel ", log.toString());
		assertTrue(StubAccount.posts.isEmpty() && StubAccount.invites.isEmpty());
	}
}
