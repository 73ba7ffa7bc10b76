package com.jalrotra.googlepluslib.interfaces;

import java.util.ArrayList;

/**
 * Answers a query of friends' names with the names.
 */
public interface GooglePlusListFriendsNameListener {
	public void returnListFriendsSuccess(ArrayList<String> listFriendsName);
	public void returnListFriendsError();
}
