/*
 * A timed item placed at a fixed spot that counts down 10 seconds in update and becomes DESTROYED
 * when the count reaches zero. draw shows its icon with the remaining whole seconds.
 */
package com.me.goldminer.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

import java.util.Random;

public class Secret extends Item {
	Rectangle bound = null;
	Random random = new Random();
	int randResut = 0;
	int scoreAdd = 0;
	
	public Secret(GameScreen _screen) {
		type = SECRET;
		name = "SecretPac";
		screen = _screen;
		sample = _screen.game.getAssetManager().get("data/GameScreen/FG/SecretPac.png", Texture.class);
		existTime = 10.0f;
		position = new Vector2(20, 224);
		// The bound is 40×38, centred horizontally on position and starting 19 below it.
		bound = new Rectangle(position.x-20,position.y-19,40,38);
	}
	
	public void update(float dt) {
		if (status==EXIST) {
			// The clamp at 0 guarantees the equality test below is met once time runs out.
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
				// The count is truncated to whole seconds, e.g. 5.5 shows as 5, and the shared
				// font's scale is restored.
				screen.font.draw(batch, (int)existTime+"", bound.x + bound.width, bound.y+screen.font.getLineHeight());
				screen.font.setScale(1.0f);
				break;
		}
	}
}
