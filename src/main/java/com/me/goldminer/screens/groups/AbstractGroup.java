/*
 * Base for overlay panels on a game screen. The constructor copies the screen's tween manager and
 * the game's asset holders into fields for subclasses, which build their actors and attach or
 * detach themselves through show and hide. Both animation helpers build a Universal Tween Engine
 * timeline on that shared manager. Each runs the given callback once the timeline completes, so
 * the callback fires only as that manager is updated.
 */
package com.me.goldminer.screens.groups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.goldminer.Assets;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.tweenengine.ActorAccessor;

public abstract class AbstractGroup extends Group {
	protected GameScreen screen;
	protected TweenManager moveSystem;
	protected Assets assets;
	protected AssetManager assetManager;
	
	public AbstractGroup(GameScreen screen){
		this.screen=screen;
		this.moveSystem=screen.getMoveSystem();
		this.assets = screen.game.getAssets();
		this.assetManager = screen.game.getAssetManager();
	}
	public abstract void show(Group father);
	public abstract void hide();
	public abstract void initAssets();
	public abstract void initContent();
	
	/**
	 * Grows the image by 5 on top of its current scale (1 becomes 6) while fading alpha to 0, both
	 * over 0.5s in parallel, then runs onComplete.
	 */
	public void bigerAndDisappear(Image button, final Runnable onComplete){
		Timeline.createSequence()
		.beginParallel()
			.push(Tween.to(button, ActorAccessor.SCALE_XY, .5f)
					.targetRelative(5, 5)
					.ease(Quad.INOUT))
			.push(Tween.to(button, ActorAccessor.ALPHA, .5f).target(0)
					.ease(Quad.INOUT))
		.end()
		.setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				onComplete.run();
			}
		})
		.start(moveSystem);
	}
	/**
	 * A press pulse: it instantly sets scale 1.2 and alpha 0.9, holds for 0.1s through an empty
	 * delayed sequence, then snaps back to scale 1 and alpha 1 before onComplete runs.
	 */
	public void bigerToback(Image button, final Runnable onComplete){
		Timeline.createSequence()
		.beginParallel()
			.push(Tween.set(button, ActorAccessor.SCALE_XY)
					.target(1.2f,1.2f))
			.push(Tween.set(button, ActorAccessor.ALPHA)
					.target(0.9f))
		.end()
		.push(Timeline.createSequence().delay(.1f))
		.beginParallel()
			.push(Tween.set(button, ActorAccessor.SCALE_XY)
					.target(1,1))
			.push(Tween.set(button, ActorAccessor.ALPHA)
					.target(1f))
		.end()
		.setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				System.out.println("complete");
				onComplete.run();
			}
		})
		.start(moveSystem);
	}
}
