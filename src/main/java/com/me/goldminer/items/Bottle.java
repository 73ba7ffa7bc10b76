/*
 * A timed item placed at a fixed spot that counts down 10 seconds in update and marks itself
 * DESTROYED at zero. draw shows its icon with the remaining whole seconds.
 */
package com.me.goldminer.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Bottle extends Item {
	Rectangle bound;
	
	public Bottle(GameScreen _screen) {
		this.type = BOTTLE;
		name="StrengthBottle";
		screen = _screen;
		existTime = 10.0f;
		sample = _screen.game.getAssetManager().get("data/GameScreen/FG/StrengthBottle.png", Texture.class);
		position = new Vector2(17, 262);
		// The bound is 35×38 and starts 17 left of and 19 below position.
		bound = new Rectangle(position.x-17,position.y-19,35,38);
	}
	
	public void update(float dt) {
		if (status==EXIST) {
			// Clamping to 0 makes the equality test fire even if dt is larger than the time left.
			existTime = Math.max(existTime - dt,0.0f);
			if (existTime == 0.0f) {
				status = DESTROYED;
			}
		}
	}
	public void draw(SpriteBatch batch) {
		switch (status) {
			case EXIST:
				batch.draw(sample, bound.x, bound.y,bound.width,bound.height);
				screen.font.setScale(0.8f);
				// The count is truncated, so 0.4 s left draws 0, and the shared font's scale is
				// reset afterwards.
				screen.font.draw(batch, (int)existTime+"", bound.x + bound.width, bound.y+screen.font.getLineHeight());
				screen.font.setScale(1.0f);
				break;
		}
	}

}
