/*
 * Combines the face API and file-resolver interfaces with platform hooks for showing or hiding an
 * ad view, showing an interstitial, opening a web link and forcing the app to exit.
 */
package com.me.goldminer;

import com.jalrotra.fblib.interfaces.IFaceAPI;

public interface IFunctions extends IFaceAPI, IFileIO {
	public void showAdView(final int align, final int margin);
	public void hideAdView(final int align);
	public void displayInterstitial();
	public void goWeb(String link);
	public void forceToExit();
	/**
	 * The flags are distinct powers of two, so they can be combined with bitwise OR, e.g. RIGHT |
	 * BOT = 36.
	 */
	public final static int LEFT = 1;
	public final static int CENTER_HOR = 2;
	public final static int RIGHT = 4;
	public final static int TOP = 8;
	public final static int CENTER_VER = 16;
	public final static int BOT = 32;
}
