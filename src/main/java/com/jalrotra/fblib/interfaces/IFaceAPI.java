/*
 * Declares a callback-driven contract for signing in and out, posting to a wall, inviting friends
 * and reading the user's and friends' ids. Each action takes four Runnables, for start, error,
 * cancel and completion, instead of returning a result. The id lookups come in two forms: a direct
 * getter that returns a value at once, and an overload that hands the answer to a listener object.
 */
package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

public interface IFaceAPI {
	public void login(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete,int typeLogin);
	public void logout(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	/**
	 * typeConnect picks whether the friends list is fetched too, as typeLogin does for login.
	 */
	public void connectToFace(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete,int typeConnect);
	public boolean isLoggedin();
	
	public void postWallDialog(String name, String description, String caption, String picture, String link, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void postToWall(String message, String name, String description,
			String caption, String picture, String link, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void postImageToWall(String name, String description,
			String caption, String imagePath, String link, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void inviteFriends(String message, String iconLink, String downloadLink,Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	
	public  ArrayList<String> getFriendsUid();
	public void getFriendsUid(FBFriendsInterface ifriendinterface);
	public String getUserId();
	public void getUserId(FBUserInterface iuserinterface);
}
