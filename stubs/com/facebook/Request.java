// Stand-in for com.facebook.Request of the legacy Facebook SDK: a graph request, answered by
// StubAccount on the main looper, later, as an answer from the network would come.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface Callback {
		public void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		public void onCompleted(GraphUser user, Response response);
	}

	final Session session;
	final String graphPath;
	Bundle parameters;
	final HttpMethod httpMethod;
	final Callback callback;
	Bitmap photo;

	public Request(Session session, String graphPath, Bundle parameters,
			HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image,
			Callback callback) {
		Request request = new Request(session, "me/photos", null, HttpMethod.POST, callback);
		request.photo = image;
		return request;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		post(this);
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			post(request);
	}

	static void post(final Request request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The answer comes from the in-memory StubAccount on the main looper, with no
				// network call, unlike the SDK, which sends the request to the server.
				Response response = StubAccount.answer(request);
				if (request.callback != null)
					request.callback.onCompleted(response);
			}
		});
	}
}
