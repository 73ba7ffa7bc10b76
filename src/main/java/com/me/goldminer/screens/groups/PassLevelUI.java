/*
 * Level-complete popup: a centered frame group holding a level label and two buttons, share and
 * continue, which pops in with a scale tween on each show. A press by the first pointer plays a
 * sound, disables both buttons and runs the shared pulse. It then calls the matching constructor
 * callback if that callback is not null. Continue also removes the panel, while share leaves it
 * up, and reset re-enables the buttons afterward. updateContent is the only place that writes the
 * level number into the label.
 */
package com.me.goldminer.screens.groups;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.tweenengine.ActorAccessor;

public class PassLevelUI extends AbstractGroup{
	private Group totalGroup;
	private Image bg, cont, share;
	private Label level;
	private Sound press;
	
	
	private Runnable shareCallback, nextCallback;
	public PassLevelUI(GameScreen screen, Runnable shareCallback, Runnable nextCallback){
		super(screen);
		this.shareCallback = shareCallback;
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
		totalGroup = new Group();
		// The 350x318 frame at (225, 81) has its center at (400, 240). The origin (175, 159) is
		// that center, so the pop-in grows from the middle.
		totalGroup.setBounds(225, 81, 350, 318);
		totalGroup.setOrigin(175, 159);
		addActor(totalGroup);

		bg = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/PassLevelFrame.png", Texture.class)));
		totalGroup.addActor(bg);

		BitmapFont font = assetManager.get("data/GameScreen/FG/font.fnt", BitmapFont.class);
		// The label's color is taken from the font's color at build time.
		Label.LabelStyle style = new Label.LabelStyle(font, font.getColor());

		// The label shows just "Lvl: " until updateContent is called. It spans the full 350 width
		// at y 192, so centered text sits over the middle of the frame.
		level = new Label("Lvl: ",style);
		level.setBounds(0, 192, 350, 57);
		level.setWrap(true);
		// centered
		level.setAlignment(Align.center);
		totalGroup.addActor(level);



		share = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Share.png", Texture.class)));
		share.setBounds(110, 113, share.getPrefWidth(), share.getPrefHeight());
		// The origin is the center of the image's preferred size, so the pulse scales the button
		// about its middle.
		share.setOrigin(share.getWidth()/2, share.getHeight()/2);
		share.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				// Both buttons are disabled before the pulse so a second press cannot start while
				// it runs.
				share.setTouchable(Touchable.disabled);
				cont.setTouchable(Touchable.disabled);
				bigerToback(share, new Runnable(){
					@Override
					public void run() {	
						if(shareCallback!=null)
							shareCallback.run();
						// Share keeps the panel shown, so reset makes both buttons usable again
						// right away.
						reset();
					}
				});
				return true;
			}
		});
		totalGroup.addActor(share);

		cont = new Image(new TextureRegion(assetManager.get("data/GameScreen/FG/Next.png", Texture.class)));
		cont.setBounds(95, 34, cont.getPrefWidth(), cont.getPrefHeight());
		cont.setOrigin(cont.getWidth()/2, cont.getHeight()/2);
		cont.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer>0)
					return false;
				press.play();
				share.setTouchable(Touchable.disabled);
				cont.setTouchable(Touchable.disabled);
				bigerToback(cont, new Runnable(){
					@Override
					public void run() {	
						if(nextCallback!=null)
							nextCallback.run();
						// hide removes the panel after the next-level callback has run, and reset
						// readies the buttons for the next show.
						hide();
						reset();
					}
				});
				return true;
			}
		});
		totalGroup.addActor(cont);

	}
	@Override
	public void show(Group father) {
		father.addActor(this);
		// Starts at 0.2 scale and eases to 1 over 0.5s with overshoot.
		totalGroup.setScale(.2f, .2f);
		Tween.to(totalGroup, ActorAccessor.SCALE_XY, .5f)
			.target(1, 1)
			.ease(Back.OUT)
			.start(moveSystem);

		changeLanguage();
	}

	@Override
	public void hide() {
		remove();
	}
	private void reset(){
		share.setTouchable(Touchable.enabled);
		cont.setTouchable(Touchable.enabled);
		
		share.setScale(1, 1);
		cont.setScale(1, 1);
		
		share.setColor(1, 1, 1, 1);
		cont.setColor(1, 1, 1, 1);
	}
	/**
	 * VI uses the default frame and next images, and any other language uses the En ones. The
	 * share image and the label are left unchanged.
	 */
	private void changeLanguage(){
		if(GoldMiner.language==GoldMiner.VI){
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/PassLevelFrame.png", Texture.class))));
			cont.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/Next.png", Texture.class))));
		}
		else{
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnPassLevelFrame.png", Texture.class))));
			cont.setDrawable(new TextureRegionDrawable(new TextureRegion(assetManager.get("data/GameScreen/FG/EnNext.png", Texture.class))));
		}
	}
	/**
	 * Replaces the whole label text, so level 7 gives "Lvl: 7". It does not depend on show and can
	 * be called before or after it.
	 */
	public void updateContent(int level){
		this.level.setText("Lvl: "+level);
	}
}
