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

public class Leaf extends Item {
	Rectangle bound;
	
	public Leaf(GameScreen _screen) {
		type = LEAF;
		name = "Leaf";
		screen = _screen;
		existTime = 10.0f;
		sample = _screen.game.getAssetManager().get("data/GameScreen/FG/Leaf.png", Texture.class);
		position = new Vector2(10, 338);
		// The 20×38 bound is centred horizontally on position and starts 19 below it.
		bound = new Rectangle(position.x-10,position.y-19,20,38);
	}
	
	public void update(float dt) {
		if (status==EXIST) {
			// Clamping to 0 lets the equality test below catch a dt that overshoots.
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
				// The cast truncates, so 3.9 s shows as 3, and the shared font's scale is put back
				// to 1 afterwards.
				screen.font.draw(batch, (int)existTime+"", bound.x + bound.width, bound.y+screen.font.getLineHeight());
				screen.font.setScale(1.0f);
				break;
		}
	}
}
