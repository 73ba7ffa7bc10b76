/*
 * A timed item. On its first update it calls transform on every object on the screen. When its
 * 10-second timer reaches zero, it calls reverseTransform on every object and marks itself
 * DESTROYED. draw shows the icon with the whole seconds left beside it.
 */
package com.me.goldminer.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.screens.GameScreen;

import java.util.ArrayList;

public class Book extends Item {
	Rectangle bound;
	
	public Book(GameScreen _screen) {
		type = BOOK;
		name = "RocksBook";
		screen = _screen;
		existTime = 10.0f;
		sample = _screen.game.getAssetManager().get("data/GameScreen/FG/RocksBook.png", Texture.class);
		position = new Vector2(20, 300);
		bound = new Rectangle(position.x-20,position.y-19,40,38);
	}
	
	public void update(float dt) {
		if (status==EXIST) {
			// Clamping to 0 lets the exact equality test below fire even when dt overshoots the
			// remaining time.
			existTime = Math.max(existTime - dt,0.0f);
			if (action == ORIENTATION) {
				// Switching the action before the loop makes the transform run only on the first
				// update.
				action = MOVE_BY_ANGLE;
				ArrayList<GameObject> all = screen.getObjects();
				for (int i=0;i<all.size();i++) {
					GameObject po = all.get(i);
					po.transform();
				}
			}
			if (existTime == 0.0f) {
				ArrayList<GameObject> all = screen.getObjects();
				for (int i=0;i<all.size();i++) {
					GameObject po = all.get(i);
					po.reverseTransform();
				}
				status = DESTROYED;
				
			}
		}
	}
	
	public void draw(SpriteBatch batch) {
		switch (status) {
			case EXIST:
				batch.draw(sample, bound.x, bound.y,bound.width,bound.height);
				screen.font.setScale(0.8f);
				// The cast truncates, so 9.7 s shows as 9. The scale is reset to 1 afterwards
				// because the font belongs to the screen.
				screen.font.draw(batch, (int)existTime+"", bound.x + bound.width, bound.y+screen.font.getLineHeight());
				screen.font.setScale(1.0f);
				break;
		}
	}
}
