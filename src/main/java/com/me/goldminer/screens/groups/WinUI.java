/*
 * Victory dialog: a centred frame holding Share, Again and Exit buttons that pops in by scaling
 * from its centre. show attaches it to a parent, starts the scale tween and picks the Again and
 * Exit images for the current language. A tap plays the press sound, disables all three buttons
 * and starts bigerToback on the tapped one. Its Runnable runs the matching callback and then
 * resets the buttons. Again and Exit also detach the dialog in that Runnable, while Share leaves
 * it on screen.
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

public class WinUI extends AbstractGroup {
	private Group totalGroup;
	private Image share, again, exit;
	private Sound press;
	/**
	 * Any of the three may be null; each handler checks before calling.
	 */
	private Runnable shareCallback, againCallback, exitCallback;
	
	public WinUI(GameScreen screen, Runnable shareCallback, Runnable againCallback,
			Runnable exitCallback) {
		super(screen);
		this.shareCallback = shareCallback;
		this.againCallback = againCallback;
		this.exitCallback = exitCallback;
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
		// The 350x318 panel is centred: 225 + 350 + 225 = 800 and 81 + 318 + 81 = 480.
		totalGroup.setBounds(225, 81, 350, 318);
		// The origin is at half of 350x318, so the pop-in scale grows the panel from its middle.
		totalGroup.setOrigin(175, 159);
		addActor(totalGroup);
		
		// The frame is added first so it is drawn beneath the buttons. It sits at the group's
		// lower-left corner.
		Image image = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/WinnerFrame.png",Texture.class)));
		totalGroup.addActor(image);
		
		again = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Again.png",Texture.class)));
		// Buttons take their image's natural size. Origins at half that size give the press
		// animation a centred pivot.
		again.setBounds(95, 109, again.getPrefWidth(), again.getPrefHeight());
		again.setOrigin(again.getWidth()/2, again.getHeight()/2);
		again.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer counts; further fingers are left unhandled.
				if(pointer > 0){
					return false;
				}
				press.play();
				// All three buttons stay disabled until reset runs in the Runnable, which blocks a
				// second tap mid-animation.
				share.setTouchable(Touchable.disabled);
				exit.setTouchable(Touchable.disabled);
				again.setTouchable(Touchable.disabled);
				bigerToback(again, new Runnable(){

					@Override
					public void run() {
						if (againCallback != null){
							againCallback.run();
						}
						// The dialog is removed before reset, so the buttons are touchable again
						// the next time show is called.
						hide();
						reset();
						
					}
					
				});
				return true;
			}
			
		});
		totalGroup.addActor(again);
		
		share = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Share.png",Texture.class)));
		// Share sits highest (y 180), Again below it (y 109) and Exit lowest (y 34).
		share.setBounds(110, 180, share.getPrefWidth(), share.getPrefHeight());
		share.setOrigin(share.getWidth()/2, share.getHeight()/2);
		share.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0){
					return false;
				}
				press.play();
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
				exit.setTouchable(Touchable.disabled);
				bigerToback(share, new Runnable(){
					@Override
					public void run() {
						if (shareCallback != null){
							shareCallback.run();
						}
						// the dialog stays open after sharing
						reset();
					}
					
				});
				
				return true;
			}
		});
		totalGroup.addActor(share);
		
		exit = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png",Texture.class)));
		// Exit shares Again's x of 95, so the two line up when their images are the same width.
		exit.setBounds(95, 34, exit.getPrefWidth(), exit.getPrefHeight());
		exit.setOrigin(exit.getWidth()/2, exit.getHeight()/2);
		exit.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0){
					return false;
				}
				press.play();
				again.setTouchable(Touchable.disabled);
				share.setTouchable(Touchable.disabled);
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
		totalGroup.addActor(exit);
		
	}
	@Override
	public void show(Group father) {
		father.addActor(this);
		// The panel grows from 0.2 to full size over half a second with a Back.OUT overshoot, and
		// the tween is driven by moveSystem.
		totalGroup.setScale(0.2f,0.2f);
		Tween.to(totalGroup, ActorAccessor.SCALE_XY, .5f).target(1,1).ease(Back.OUT).start(moveSystem);
		// This is re-evaluated on each show. Only Again and Exit have language variants here; the
		// frame and Share keep the images set in initContent.
		changeLanguage();
	}

	@Override
	public void hide() {
		remove();
	}
	/**
	 * Besides re-enabling touch, reset returns scale to 1 and the tint to opaque white on all
	 * three buttons, undoing any change the press animation made.
	 */
	private void reset(){
		share.setTouchable(Touchable.enabled);
		again.setTouchable(Touchable.enabled);
		exit.setTouchable(Touchable.enabled);
		share.setScale(1, 1);
		again.setScale(1, 1);
		exit.setScale(1, 1);
		share.setColor(1, 1, 1, 1);
		again.setColor(1, 1, 1, 1);
		exit.setColor(1, 1, 1, 1);
	}
	private void changeLanguage(){
		// VI keeps the default images; any other value switches to the "En" versions.
		if(GoldMiner.language == GoldMiner.VI){
			again.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Again.png",Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Exit.png",Texture.class))));
		}else{
			again.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnAgain.png",Texture.class))));
			exit.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnExit.png",Texture.class))));
		}
	}
}
