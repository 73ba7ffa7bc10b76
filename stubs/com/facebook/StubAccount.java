// Part of the stand-in for the legacy Facebook SDK (no class of the SDK): the small in-memory
// account that answers requests and dialogs in place of the service. A test fills the user's id
// and the friends' ids, says whether the person cancels dialogs, and reads what was posted.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubAccount {
	static final String FRIENDS_QUERY = "select uid2 from friend where uid1 = me()";
	static final String PUBLISH = "publish_actions";

	public static String userId;
	public static List<String> friendIds = new ArrayList<String>();
	/** The person closes every feed or requests dialog without sending. */
	public static boolean cancelDialogs;
	/** The wall posts, from me/feed requests and feed dialogs: their parameters. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	public static final List<Bitmap> photos = new ArrayList<Bitmap>();
	/** The texts sent with each photo: its request's parameters. */
	public static final List<Bundle> photoTexts = new ArrayList<Bundle>();
	/** The requests dialogs sent: their parameters. */
	public static final List<Bundle> invites = new ArrayList<Bundle>();

	/** Empties the account and forgets the active session, as a new install would. */
	public static void reset() {
		userId = null;
		friendIds = new ArrayList<String>();
		cancelDialogs = false;
		posts.clear();
		photos.clear();
		photoTexts.clear();
		invites.clear();
		Session.activeSession = null;
	}

	/** Records a wall post; gives its id. */
	public static String post(Bundle params) {
		posts.add(new Bundle(params));
		return userId + "_" + posts.size();
	}

	static Response answer(Request request) {
		Session session = request.session;
		if (session == null || !session.isOpened())
			return error("The session is not open");
		try {
			boolean get = request.httpMethod == HttpMethod.GET;
			if (get && "me".equals(request.graphPath))
				return new Response(new GraphUser(new JSONObject().put("id", userId)), null);
			if (get && "/fql".equals(request.graphPath)
					&& FRIENDS_QUERY.equals(request.parameters.getString("q"))) {
				JSONArray rows = new JSONArray();
				for (String id : friendIds)
					rows.put(new JSONObject().put("uid2", id));
				return ok(new JSONObject().put("data", rows));
			}
			if (!get && ("me/feed".equals(request.graphPath)
					|| "me/photos".equals(request.graphPath))) {
				if (!session.getPermissions().contains(PUBLISH))
					return error("Posting needs " + PUBLISH);
				String id;
				if (request.photo != null) {
					photos.add(request.photo);
					photoTexts.add(new Bundle(request.parameters));
					id = userId + "_p" + photos.size();
				} else {
					id = post(request.parameters);
				}
				return ok(new JSONObject().put("id", id));
			}
		} catch (JSONException e) {
			return error(e.toString());
		}
		return error("Unknown request " + request.httpMethod + " " + request.graphPath);
	}

	private static Response ok(JSONObject json) {
		return new Response(new GraphObject(json), null);
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
