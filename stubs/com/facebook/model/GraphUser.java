// Stand-in for com.facebook.model.GraphUser of the legacy Facebook SDK: the user of a me request.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}
}
