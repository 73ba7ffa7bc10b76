// Stand-in for com.facebook.HttpMethod of the legacy Facebook SDK.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
