/*
 * Starts the game in an 800x480 desktop window and acts as its IFunctions platform: files resolve
 * from internal storage, links go to Gdx.net and exit stops the application. Every ads and
 * Facebook call goes through standIn, which prints one line and then runs the onStart and
 * onComplete it was given, in that order; onError and onCancel are never run. The queries return
 * false, an empty list and an empty string, and the callback forms of the queries pass those same
 * values back at once.
 */
package com.me.goldminer;

import java.util.ArrayList;
import java.util.Arrays;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.jalrotra.fblib.interfaces.FBFriendsInterface;
import com.jalrotra.fblib.interfaces.FBUserInterface;

/**
 * The desktop start, and the game's platform on the desktop. Ads and Facebook have no service
 * here: their methods are a plain stand-in that prints one line naming the call and its arguments
 * and runs the callbacks it was given (onStart, then onComplete).
 */
public class Main implements IFunctions {

	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "GoldMiner";
		cfg.useGL20 = true;
		cfg.width = 800;
		cfg.height = 480;
		// GoldMiner receives this Main, so the game reaches files, links, exit, ads and Facebook
		// only through these methods.
		new LwjglApplication(new GoldMiner(new Main()), cfg);
	}

	@Override
	public FileHandleResolver getFile() {
		return new InternalFileHandleResolver();
	}

	@Override
	public void goWeb(String link) {
		Gdx.net.openURI(link);
	}

	@Override
	public void forceToExit() {
		Gdx.app.exit();
	}

	private void standIn(String call, Runnable onStart, Runnable onComplete, Object... args) {
		System.out.println("stand-in " + call + Arrays.toString(args));
		if (onStart != null) {
			onStart.run();
		}
		if (onComplete != null) {
			onComplete.run();
		}
	}

	@Override
	public void showAdView(int align, int margin) {
		// The ad calls pass no callbacks, so they only print.
		standIn("showAdView", null, null, align, margin);
	}

	@Override
	public void hideAdView(int align) {
		standIn("hideAdView", null, null, align);
	}

	@Override
	public void displayInterstitial() {
		standIn("displayInterstitial", null, null);
	}

	@Override
	public void login(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete, int typeLogin) {
		// onError and onCancel are dropped here, as in every Facebook method below, so only the
		// success path runs on the desktop.
		standIn("login", onStart, onComplete, typeLogin);
	}

	@Override
	public void logout(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		standIn("logout", onStart, onComplete);
	}

	@Override
	public void connectToFace(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete, int typeConnect) {
		standIn("connectToFace", onStart, onComplete, typeConnect);
	}

	@Override
	public boolean isLoggedin() {
		// It returns false even after login has reported complete, so every check sees a
		// logged-out account.
		standIn("isLoggedin", null, null);
		return false;
	}

	@Override
	public void postWallDialog(String name, String description, String caption, String picture, String link,
			Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		standIn("postWallDialog", onStart, onComplete, name, description, caption, picture, link);
	}

	@Override
	public void postToWall(String message, String name, String description, String caption, String picture,
			String link, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		standIn("postToWall", onStart, onComplete, message, name, description, caption, picture, link);
	}

	@Override
	public void postImageToWall(String name, String description, String caption, String imagePath, String link,
			Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete) {
		standIn("postImageToWall", onStart, onComplete, name, description, caption, imagePath, link);
	}

	@Override
	public void inviteFriends(String message, String iconLink, String downloadLink, Runnable onStart, Runnable onError,
			Runnable onCancel, Runnable onComplete) {
		standIn("inviteFriends", onStart, onComplete, message, iconLink, downloadLink);
	}

	@Override
	public ArrayList<String> getFriendsUid() {
		standIn("getFriendsUid", null, null);
		// A new list on every call, so a caller may change it without affecting later answers.
		return new ArrayList<String>();
	}

	@Override
	public void getFriendsUid(FBFriendsInterface ifriendinterface) {
		// Answers synchronously, before this method returns, through the getter above, so it also
		// prints that getter's line; error() is never called.
		ifriendinterface.returnListFriendsUid(getFriendsUid());
	}

	@Override
	public String getUserId() {
		standIn("getUserId", null, null);
		return "";
	}

	@Override
	public void getUserId(FBUserInterface iuserinterface) {
		iuserinterface.returnIdUser(getUserId());
	}
}
