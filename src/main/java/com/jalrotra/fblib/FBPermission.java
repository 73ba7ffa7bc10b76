/*
 * Holds the permission lists FBMain passes to the SDK: basic ones when opening a session, publish
 * when posting, plus both combined.
 */
package com.jalrotra.fblib;

import java.util.Arrays;
import java.util.List;

public class FBPermission {
	public static final List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
	public static final List<String> PERMISSIONS_BASIC = Arrays.asList("email", "basic_info");
	public static final List<String> PERMISSIONS_TOTAL = Arrays.asList("email", "basic_info", "publish_actions");
}
