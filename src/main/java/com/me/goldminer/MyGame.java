package com.me.goldminer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

public class MyGame extends Game {
	Assets assets;
	AssetManager assetManager;

	@Override
	public void create() {
		// The null check keeps a second create() call from rebuilding the assets.
		if (assets == null) {
			assets = new Assets(this);
		}
	}
	
	public Assets getAssets(){
		return assets;
	}
	
	/**
	 * Nothing in this class assigns assetManager, so this returns null unless it is set elsewhere
	 * in the package.
	 */
	public AssetManager getAssetManager(){
		return assetManager;
	}

}
