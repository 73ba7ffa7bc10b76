// Stand-in for com.facebook.SessionState of the legacy Facebook SDK: the states a session goes
// through.
package com.facebook;

public enum SessionState {
	OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
