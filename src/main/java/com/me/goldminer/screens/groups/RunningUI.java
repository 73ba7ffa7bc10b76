/*
 * Always-on in-game controls on a full-screen 800x480 group: a pause button at the top right, a
 * shop button at the top left and a next arrow at the bottom right. A tap on any of them plays the
 * press sound, disables all three and starts bigerAndDisappear on the tapped button. The Runnable
 * given to it runs the matching callback, removes the bar and calls reset. show reattaches the bar
 * and calls reset, so it starts touchable at normal scale and colour.
 */
package com.me.goldminer.screens.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.goldminer.screens.GameScreen;

public class RunningUI extends AbstractGroup{

	private Runnable pauseCallback, shopCallback, nextCallback;
	private Image pause, shop, next; 
	private Sound press;
	/**
	 * The parameter order (shop, pause, next) differs from the field order. Any callback may be
	 * null.
	 */
	public RunningUI(GameScreen screen, Runnable shopCallback, Runnable pauseCallback, Runnable nextCallback){
		super(screen);
		this.shopCallback = shopCallback;
		this.pauseCallback = pauseCallback;
		this.nextCallback = nextCallback;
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
		pause = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Pause.png", Texture.class)));
		pause.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only pointer 0 is handled; other fingers return false and are not consumed.
				if(pointer > 0){
					return false;
				}
				press.play();
				// All three buttons are disabled together, so one tap cannot start two
				// transitions.
				pause.setTouchable(Touchable.disabled);
				shop.setTouchable(Touchable.disabled);
				next.setTouchable(Touchable.disabled);
				bigerAndDisappear(pause, new Runnable(){
					@Override
					public void run() {
						if (pauseCallback != null){
							pauseCallback.run();
						}
						// hide runs before reset, so the buttons are re-enabled only once the bar
						// is off the stage.
						hide();
						reset();
					}
					
				});
				return true;
			}
		});
		// 735 + 56 = 791 and 417 + 55 = 472, which leaves a margin of about 9 units from the
		// top-right corner. The origin is roughly half the size.
		pause.setBounds(735, 417, 56, 55);
		pause.setOrigin(28, 27);
		addActor(pause);
		
		shop = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Shop.png", Texture.class)));
		shop.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0){
					return false;
				}
				press.play();
				pause.setTouchable(Touchable.disabled);
				shop.setTouchable(Touchable.disabled);
				next.setTouchable(Touchable.disabled);
				bigerAndDisappear(shop, new Runnable(){
					@Override
					public void run() {
						if (shopCallback != null){
							shopCallback.run();
						}
						hide();
						reset();
					}
					
				});
				return true;
			}
		});
		// The shop button sits top-left with a 10-unit margin: for a 60-high image, y = 480 - 60 -
		// 10 = 410.
		shop.setBounds(10, 480f - shop.getPrefHeight() - 10, shop.getPrefWidth(), shop.getPrefHeight());
		shop.setOrigin(shop.getWidth()/2f, shop.getHeight()/2f);
		addActor(shop);
		
		next = new Image(new TextureRegion(assetManager.get("data/ShopScreen/FG/RightArrow.png", Texture.class)));
		next.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0){
					return false;
				}
				press.play();
				pause.setTouchable(Touchable.disabled);
				shop.setTouchable(Touchable.disabled);
				next.setTouchable(Touchable.disabled);
				bigerAndDisappear(next, new Runnable(){
					@Override
					public void run() {
						if (nextCallback != null){
							nextCallback.run();
						}
						hide();
						reset();
					}
					
				});			
				return true;
			}
		});
		// The arrow is flush with the bottom-right corner: x = 800 minus the image width, y = 0.
		next.setBounds(800f - next.getPrefWidth(), 0, next.getPrefWidth(), next.getPrefHeight());
		next.setOrigin(next.getWidth()/2, next.getHeight()/2);
		
	}
	/**
	 * Restores touchability, scale 1 and an opaque white tint on all three buttons, clearing
	 * whatever the press animation left on them.
	 */
	private void reset(){
		pause.setTouchable(Touchable.enabled);
		shop.setTouchable(Touchable.enabled);
		next.setTouchable(Touchable.enabled);
		pause.setScale(1);
		shop.setScale(1);
		next.setScale(1);
		pause.setColor(1, 1, 1, 1);
		shop.setColor(1, 1, 1, 1);
		next.setColor(1, 1, 1, 1);
	}
	
	@Override
	public void show(final Group father) {
		
		father.addActor(this);
		reset();
	}

	@Override
	public void hide() {
		remove();
	}

}
