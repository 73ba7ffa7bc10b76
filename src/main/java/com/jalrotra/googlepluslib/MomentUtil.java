package com.jalrotra.googlepluslib;

/**
 * The app-activity types the app may write to the person's Google+ profile.
 */
public class MomentUtil {
	public static final String[] ACTIONS = { "http://schemas.google.com/AddActivity" };
}
