/*
 * libGDX Game whose create builds one Assets object bound to this game and exposes it next to an
 * AssetManager field.
 */
package com.me.goldminer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

public class MyGame extends Game {
	Assets assets;
	AssetManager assetManager;

	@Override
	public void create() {
		// The null check stops a second create call from replacing the existing Assets.
		if (assets == null) {
			assets = new Assets(this);
		}
	}
	
	public Assets getAssets(){
		return assets;
	}
	
	/**
	 * GoldMiner.create assigns assetManager; before that this returns null.
	 */
	public AssetManager getAssetManager(){
		return assetManager;
	}

}
