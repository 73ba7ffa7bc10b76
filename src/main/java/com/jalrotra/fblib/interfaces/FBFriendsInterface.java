package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

/**
 * Answers a friends query with the friends' user ids.
 */
public interface FBFriendsInterface {
	public void returnListFriendsUid(ArrayList<String> listFriendsUid);
	public void error();
}
