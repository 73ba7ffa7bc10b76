package com.jalrotra.fblib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading the friends query's answer, and comparing permission lists.
 */
public class FBCommon {

	/**
	 * The uid2 of each row of the answer's data array, as strings.
	 */
	public static ArrayList<String> listFriendsUIDs(JSONObject jso)
			throws JSONException {
		JSONArray data = jso.getJSONArray("data");
		ArrayList<String> uids = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			uids.add(data.getJSONObject(i).getString("uid2"));
		}
		return uids;
	}

	public static boolean isSubsetOf(List<String> subset, List<String> superset) {
		for (String item : subset) {
			if (!superset.contains(item))
				return false;
		}
		return true;
	}
}
