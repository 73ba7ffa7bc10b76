/*
 * Full-screen info panel built like the help panel: a centered image swapped by language on each
 * show, and a touch by the first pointer anywhere on the panel removes it. The image must already
 * be loaded in the asset manager.
 */
package com.me.goldminer.screens.groups;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.goldminer.Assets;
import com.me.goldminer.GoldMiner;

public class InfoUI extends Group {
	private Image bg;

	protected GoldMiner game;
	protected Screen screen;
	protected Assets assets;
	protected AssetManager assetManager;
	public InfoUI(GoldMiner game,Screen screen){
		this.game = game;
		this.screen = screen;
		this.assets = game.getAssets();
		this.assetManager = game.getAssetManager();
		
		initAssets();
		initContent();
	}
	public void initAssets() {
	}

	public void initContent() {
		setBounds(0, 0, 800, 480);
		// The listener sits on the group itself, so a touch on the image bubbles up to it and also
		// closes the panel.
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touches from a second or later pointer return false and do not close the panel.
				if(pointer>0)
					return false;
				hide();
				return true;
			}
		});
		bg = new Image(assetManager.get("data/MenuScreen/BG/Info.png", Texture.class));
		addActor(bg);
		// Puts the image's preferred-size box so that its center lands at (400, 240).
		bg.setBounds(400-bg.getPrefWidth()/2, 240-bg.getPrefHeight()/2, bg.getPrefWidth(), bg.getPrefHeight());
	}

	public void show(Group father){
		father.addActor(this);
		changeLanguage();
	}
	/**
	 * VI uses the default images and any other value the En images; this runs on every
	 * show.
	 */
	private void changeLanguage(){
		if(GoldMiner.language==GoldMiner.VI)
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(game.getAssetManager().get("data/MenuScreen/BG/Info.png", Texture.class))));
		else
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(game.getAssetManager().get("data/MenuScreen/BG/EnInfo.png", Texture.class))));
	}

	public void hide() {
		remove();
	}
}
