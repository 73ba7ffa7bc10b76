/*
 * A Gold subtype. Gold's constructor matches none of its own names for "Diamond", so this
 * constructor fills in the texture, circle bound, ratios and a value of 400.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Diamond extends Gold {
	public Diamond(String name, Vector2 position, GameScreen screen) {
		super(name, position, screen);

		if (name.equals("Diamond")) {
			sample = screen.diamond;
			float radius = Math.min(sample.getWidth() / 2, sample.getHeight() / 2);
			pullRatio = 0.8f;
			throwRatio = 0.8f;
			bound = new Circle(position, radius);
			value = 400;
		}		
	}
}
