// Stand-in for com.facebook.RequestAsyncTask of the legacy Facebook SDK: runs its requests the way
// Request.executeAsync does.
package com.facebook;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public void execute() {
		Request.executeBatchAsync(requests);
	}
}
