/*
 * Pause dialog drawn over the full 800x480 screen: a framed panel with Continue and Exit buttons
 * that pops in by scaling up from its centre. show attaches it to a parent group, starts the scale
 * tween and swaps in the images for the current language. Each button plays the press sound,
 * disables both buttons and starts bigerToback on itself. The Runnable it hands over runs the
 * matching callback, detaches the dialog and re-enables the buttons, and a null callback is simply
 * skipped.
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

public class PauseUI extends AbstractGroup{
	/**
	 * Holds the frame and both buttons so the pop-in tween scales them as one.
	 */
	private Group totalGroup;
	private Image bg, continu, exit;
	private Sound press;
	/**
	 * Either callback may be null; the click handlers check before running it.
	 */
	private Runnable continueCallback;
	private Runnable exitCallback;
	public PauseUI(GameScreen screen, Runnable continueCallback, Runnable exitCallback){
		super(screen);
		this.continueCallback = continueCallback;
		this.exitCallback = exitCallback;
		// Assets are fetched before initContent because the listeners built there use press.
		initAssets();
		initContent();
	}
	
	@Override
	public void initAssets() {
		press = assetManager.get("data/Audio/Press.mp3", Sound.class);
	}

	@Override
	public void initContent() {
		setBounds(0, 0, 800, 480);
		totalGroup = new Group();
		// The 340x340 panel is centred on screen: 230 + 340 + 230 = 800 and 70 + 340 + 70 = 480.
		totalGroup.setBounds(230, 70, 340, 340);
		// The origin sits at the panel centre, so the scale tween in show grows it from the middle
		// rather than from the lower-left corner.
		totalGroup.setOrigin(170, 170);
		addActor(totalGroup);
		
		bg = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/PauseFrame.png",Texture.class)));
		bg.setBounds(0, 0, 340, 340);
		totalGroup.addActor(bg);
		
		continu = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Continue.png",Texture.class)));
		// The button is centred horizontally in the panel: 81 + 178 + 81 = 340.
		continu.setBounds(81, 138, 178, 78);
		totalGroup.addActor(continu);
		// Origin 89,39 is half of 178x78, giving the press animation a centred pivot.
		continu.setOrigin(89, 39);
		continu.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first finger (pointer 0) triggers the button; returning false leaves
				// other touches unhandled.
				if(pointer > 0){
					return false;
				}
				press.play();
				// Both buttons stay disabled until reset, so a second tap during the animation
				// cannot fire a callback twice.
				continu.setTouchable(Touchable.disabled);
				exit.setTouchable(Touchable.disabled);
				bigerToback(continu, new Runnable(){
					@Override
					public void run() {
						if (continueCallback != null){
							continueCallback.run();							
						}
						// The callback runs while the dialog is still attached. Afterwards the
						// dialog is removed and its buttons are re-enabled for the next show.
						hide();
						reset();
						// In this dialog only the Continue path asks the game's iFunctions to hide
						// the ad view.
						screen.game.iFunctions.hideAdView(0);
					}
					
				});
				return true;
			}
			
		});
		
		exit = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png",Texture.class)));
		// Exit has the same width and x as Continue and sits 98 units lower.
		exit.setBounds(81, 40, 178, 78);
		totalGroup.addActor(exit);
		exit.setOrigin(89, 39);
		exit.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0){
					return false;
				}
				press.play();
				continu.setTouchable(Touchable.disabled);
				exit.setTouchable(Touchable.disabled);
				bigerToback(exit, new Runnable(){
					@Override
					public void run() {
						if (exitCallback != null){
							exitCallback.run();							
						}
						hide();
						reset();
					}
					
				});
				return true;
			}
		});
		
		
	}
	private void reset(){
		continu.setTouchable(Touchable.enabled);
		exit.setTouchable(Touchable.enabled);
	}
	public void show(Group father){
		father.addActor(this);
		// The tween starts at 0.2 and eases to 1 over half a second with Back.OUT, which
		// overshoots slightly before settling; it advances through moveSystem.
		totalGroup.setScale(0.2f,0.2f);
		Tween.to(totalGroup, ActorAccessor.SCALE_XY, .5f).target(1,1).ease(Back.OUT).start(moveSystem);
		// This runs on every show, so a language change between pauses is picked up.
		changeLanguage();
	}
	@Override
	public void hide() {
		remove();
	}
	private void changeLanguage(){
		// VI uses the default images; any other value uses the "En" images.
		if(GoldMiner.language == GoldMiner.VI){
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/PauseFrame.png",Texture.class))));			
			continu.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Continue.png",Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png",Texture.class))));
		}else{
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnPauseFrame.png",Texture.class))));			
			continu.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnContinue.png",Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnExit.png",Texture.class))));
	
		}
	}

}
