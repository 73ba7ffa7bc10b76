/*
 * Extends libGDX Screen with getters and setters for a forward and back screen.
 */
package com.me.goldminer.screens;

import com.badlogic.gdx.Screen;

public interface MyScreen extends Screen{
	public void setToScreen(MyScreen screen);
	public void setBackScreen(MyScreen screen);
	public MyScreen getToScreen();
	public MyScreen getBackScreen();
}
