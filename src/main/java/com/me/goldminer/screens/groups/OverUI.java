/*
 * Game-over popup with four buttons (exit, share, new and again) inside a centered frame group
 * that pops in with a scale tween on each show. A press by the first pointer plays a sound,
 * disables all four buttons and runs the shared pulse animation. When the pulse completes, it
 * calls the matching constructor callback, or skips it if that callback is null. Exit, new and
 * again then remove the panel, while share leaves it shown. Each path ends in reset, which
 * re-enables the buttons and restores their look for the next press.
 */
package com.me.goldminer.screens.groups;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.tweenengine.ActorAccessor;

public class OverUI extends AbstractGroup {
	private Group totalGroup;
	private Image bg, exit, share, neW, again;
	private Sound press;
	
	/**
	 * Any of these may be null; each one runs only after its button's pulse has completed.
	 */
	private Runnable againCallback, newCallback, exitCallback, shareCallback;
	
	public OverUI(GameScreen screen, Runnable againCallback, Runnable newCallback,
			Runnable exitCallback, Runnable shareCallback) {
		super(screen);
		this.againCallback = againCallback;
		this.newCallback = newCallback;
		this.exitCallback = exitCallback;
		this.shareCallback = shareCallback;
		initAssets();
		initContent();
	}

	public void initAssets() {
		press = assetManager.get("data/Audio/Press.mp3", Sound.class);
	}

	public void initContent() {
		setBounds(0, 0, 800, 480);
		totalGroup = new Group();
		// The 340x340 frame at (230, 70) has its center at (400, 240), the middle of the 800x480
		// panel. Putting the origin at that center makes the show tween grow the frame from the
		// middle.
		totalGroup.setBounds(230, 70, 340, 340);
		totalGroup.setOrigin(170, 170);
		addActor(totalGroup);
		
		bg = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/OverFrame.png", Texture.class)));
		totalGroup.addActor(bg);
		
		exit = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png", Texture.class)));
		exit.setBounds(44, 30, 178, 78);
		// The origin sits at half of 178x78, so the pulse scales the button about its center.
		exit.setOrigin(89, 39);
		totalGroup.addActor(exit);
		exit.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				// All four buttons are disabled before the pulse so no other press can start
				// during the 0.1s animation. reset turns them back on.
				exit.setTouchable(Touchable.disabled);
				neW.setTouchable(Touchable.disabled);
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
				bigerToback(exit, new Runnable(){
					@Override
					public void run() {	
						// The callback runs while the panel is still attached. Then hide removes
						// the panel, and reset readies the buttons for the next show.
						if(exitCallback!=null)
							exitCallback.run();
						hide();
						reset();
					}
				});
				return true;
			}
		});
		share = new Image(new TextureRegion(assetManager.get("data/MenuScreen/FG/Face.png", Texture.class)));
		share.setBounds(227, 30, 71, 70);
		share.setOrigin(35, 35);
		share.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				exit.setTouchable(Touchable.disabled);
				neW.setTouchable(Touchable.disabled);
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
				bigerToback(share, new Runnable(){
					@Override
					public void run() {	
						if(shareCallback!=null)
							shareCallback.run();
						// Share does not hide the panel, so after reset the player can still pick
						// another button.
						reset();
					}
				});
				return true;
			}
		});
		totalGroup.addActor(share);
		
		neW = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Next.png", Texture.class)));
		neW.setBounds(81, 113,178, 78);
		totalGroup.addActor(neW);
		neW.setOrigin(89, 39);
		neW.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				exit.setTouchable(Touchable.disabled);
				neW.setTouchable(Touchable.disabled);
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
				bigerToback(neW, new Runnable(){
					@Override
					public void run() {
						if(newCallback!=null)
							newCallback.run();
						hide();
						reset();
					}
				});
				return true;
			}
		});
		
		again = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Again.png", Texture.class)));
		again.setBounds(81, 196, 178, 78);
		totalGroup.addActor(again);
		again.setOrigin(89, 39);
		again.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				exit.setTouchable(Touchable.disabled);
				neW.setTouchable(Touchable.disabled);
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
				bigerToback(again, new Runnable(){
					@Override
					public void run() {
						if(againCallback!=null)
							againCallback.run();
						hide();
						reset();
					}
				});
				return true;
			}
		});
	}
	
	/**
	 * Puts all four buttons back to scale 1 and an opaque white tint, so they draw at normal size
	 * and color whichever animation last changed them.
	 */
	private void reset(){
		again.setTouchable(Touchable.enabled);
		neW.setTouchable(Touchable.enabled);
		exit.setTouchable(Touchable.enabled);
		share.setTouchable(Touchable.enabled);
		
		share.setScale(1, 1);
		again.setScale(1, 1);
		exit.setScale(1, 1);
		neW.setScale(1, 1);
		
		share.setColor(1, 1, 1, 1);
		again.setColor(1, 1, 1, 1);
		exit.setColor(1, 1, 1, 1);
		neW.setColor(1, 1, 1, 1);
	}

	public void show(Group father){
		father.addActor(this);
		// Starts at 0.2 scale and eases to 1 over 0.5s with overshoot.
		totalGroup.setScale(.2f, .2f);
		// The scale is set back to 0.2 first, so the pop-in replays from small on every show, even
		// after an earlier show ended at scale 1.
		Tween.to(totalGroup, ActorAccessor.SCALE_XY, .5f)
			.target(1, 1)
			.ease(Back.OUT)
			.start(moveSystem);
		changeLanguage();
	}

	public void hide() {
		remove();
	}
	
	/**
	 * VI keeps the default frame and button images, and any other language uses the En versions.
	 * The share image stays the same in both cases.
	 */
	private void changeLanguage(){
		if(GoldMiner.language==GoldMiner.VI){
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/OverFrame.png", Texture.class))));
			again.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Again.png", Texture.class))));
			neW.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Next.png", Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png", Texture.class))));
		}
		else{
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnOverFrame.png", Texture.class))));
			again.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnAgain.png", Texture.class))));
			neW.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnNext.png", Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnExit.png", Texture.class))));
		}
	}
}
