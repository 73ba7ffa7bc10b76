/*
 * A money bag built on Gold. It reuses Gold's circle collision, hook probing and movement, and
 * sets its own texture, ratios and value of 400.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class MoneyBag extends Gold{

	public MoneyBag(String name, Vector2 position, GameScreen screen) {
		// "MoneyBag" matches none of Gold's names, so sample and bound are still unset after this
		// call.
		super(name, position, screen);

		if (name.equals("MoneyBag")) {
			sample = screen.moneyBag;
			float radius = Math.min(sample.getWidth() / 2, sample.getHeight() / 2);
			// A pull ratio of 1 reels the bag in at full speed.
			pullRatio = 1f;
			throwRatio = 0.5f;
			// Centered on the starting position, with a radius of half the texture's smaller side.
			bound = new Circle(position, radius);
			value = 400;
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// Draws the free bag centered on its position. Once caught, it hangs from the rope end and
		// turns with the hook angle.
		switch (status) {
		case EXIST:
			batch.draw(sample, position.x - sample.getWidth() / 2, position.y - sample.getHeight() / 2);
			break;
		case ARRESTED:
			// At hook angle 0, cos(-90°) is 0 and sin(-90°) is -1, so the bag sits straight below
			// the anchor at rope length plus half the hook height.
			float xOfRope = (float) (screen.getAnchorPoint().x
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.cos((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			float yOfRope = (float) (screen.getAnchorPoint().y
					+ (screen.getRopeLength() + screen.getHookBound().height / 2)
					* Math.sin((-90 + screen.getHookAngle()) / 360 * (2 * Math.PI)));
			batch.draw(sample, xOfRope - sample.getWidth() / 2, yOfRope - sample.getHeight(),
					sample.getWidth() / 2, sample.getHeight(), sample.getWidth(),
					sample.getHeight(), 1, 1, screen.getHookAngle(), 0, 0, sample.getWidth(),
					sample.getHeight(), false, false);
			break;
		default:
			break;
		}
	}
}
