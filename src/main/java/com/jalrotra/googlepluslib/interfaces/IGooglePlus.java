/*
 * Declares what a host calls on its Google+ client: the four actions report only through the
 * Runnables passed in, while the user id and the friends list come back directly from plain
 * getters, without callbacks.
 */
package com.jalrotra.googlepluslib.interfaces;

import java.util.ArrayList;

/**
 * The Google+ operations an app calls; each reports through the callbacks it is given.
 */
public interface IGooglePlus {
	public void loginGooglePlus(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete, Runnable onNotSupport);
	public void logoutGooglePlus(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void connectGooglePlus(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);
	public void shareGooglePlus(String linkDownload, Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete, Runnable onNotYetSupport);
	public String getUserId();
	public ArrayList<String> getFriendsListGooglePlus();
}
