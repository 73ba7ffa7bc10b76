// Stand-in for com.facebook.model.GraphObject of the legacy Facebook SDK: an object of a request's
// answer, over its JSON.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
