// Stand-in for com.facebook.FacebookOperationCanceledException of the legacy Facebook SDK: the
// person cancelled a login, a permission request or a dialog.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
