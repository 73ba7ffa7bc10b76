package com.jalrotra.fblib.interfaces;

/**
 * Answers a user query with the logged-in user's id.
 */
public interface FBUserInterface {
	public void returnIdUser(String idUser);
	public void error();
}
