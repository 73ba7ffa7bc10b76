package com.me.goldminer;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The loading screen's bar: draws the animation's frame for the time the actor has acted.
 */
public class LoadingBar extends Actor {
	private Animation animation;
	private TextureRegion region;
	private float stateTime;

	public LoadingBar(Animation animation) {
		this.animation = animation;
		region = animation.getKeyFrame(0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		region = animation.getKeyFrame(stateTime);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.draw(region, getX(), getY());
	}
}
