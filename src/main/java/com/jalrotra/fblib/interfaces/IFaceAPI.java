package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

/**
 * Facebook-side operations take four lifecycle callbacks (start, error, cancel, complete) instead
 * of returning results.
 */
public interface IFaceAPI {
	public void login(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete,int time);
	public void logout(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	/**
	 * The int argument is passed through to the implementation; this interface gives it no
	 * meaning.
	 */
	public void connectToFace(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete,int time);
	public boolean isLoggedin();
	
	public void postWallDialog(String name, String caption, String description, String link, String picture, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void postToWall(String toUserId, String name, String caption,
			String description, String link, String picture, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void postImageToWall(String name, String caption,
			String description, String link, String picture, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void inviteFriends(String message, String data, String title,Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	
	/**
	 * Synchronous variant returns whatever list is currently held; the overload taking
	 * FBFriendsInterface delivers the result through the callback.
	 */
	public  ArrayList<String> getFriendsUid();
	public void getFriendsUid(FBFriendsInterface ifriendinterface);
	public String getUserId();
	public void getUserId(FBUserInterface ifriendinterface);
}
