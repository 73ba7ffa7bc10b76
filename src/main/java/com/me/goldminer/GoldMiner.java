/*
 * Top-level game object: on create it makes sure a shared asset manager exists, ties it to texture
 * reloading, builds the game, loading, menu and shop screens once, then queues assets and shows
 * the loading screen. Whether a screen was recorded before a pause decides the load mode: none
 * gives a full game load, otherwise RELOAD, for which Assets queues nothing.
 */
package com.me.goldminer;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.screens.LoadingScreen;
import com.me.goldminer.screens.MenuScreen;
import com.me.goldminer.screens.ShopScreen;

public class GoldMiner extends MyGame {
	public static final int VI = 0;
	public static final int EN = 1;
	public static final String URL_GAME = "https://play.google.com/store/apps/details?id=com.example.archer";
	/**
	 * Static, so readable without a game reference; holds VI or EN and starts as EN.
	 */
	public static int language = EN;
	public static String downloadLink = "https://play.google.com/store/apps/details?id=com.example.goldminer";
	public static String iconLink = "http://cdn.example/icon.png";

	private GameScreen gameScreen;
	private LoadingScreen loadingScreen;
	private MenuScreen menuScreen;
	private ShopScreen shopScreen;
	private Screen screenBeforePause;
    public IFunctions iFunctions;

    public GoldMiner() {
        super();
    }

    /**
     * The iFunctions given here supplies the resolver for a new asset manager; the no-argument
     * constructor leaves it null, so create then depends on assetManager already being set.
     */
    public GoldMiner(IFunctions iFunctions) {
        super();
        this.iFunctions = iFunctions;
    }

	@Override
	public void create() {
		super.create();
        if (assetManager == null){
            assetManager = new AssetManager(iFunctions.getFile());
        }
		// Lets libGDX reload managed textures through this manager after the graphics context is
		// lost.
		Texture.setAssetManager(assetManager);

		// Screens are only built when absent, so a repeated create keeps the existing screens and
		// their state.
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		if (loadingScreen == null) {
			loadingScreen = new LoadingScreen(this);
		}
		if (menuScreen == null) {
			menuScreen = new MenuScreen(this);
		}
		if (shopScreen == null) {
			shopScreen = new ShopScreen(this);
		}
		if (screenBeforePause == null) {
			assets.setLoadMode(Assets.GAME_LOAD);
		} else {
			assets.setLoadMode(Assets.RELOAD);
		}
		assets.load();
		setScreen(loadingScreen);
	}

	@Override
	public void dispose() {
		// Clears the manager first, unloading every asset it holds, then disposes the screens.
		assetManager.clear();
		gameScreen.dispose();
		loadingScreen.dispose();
		menuScreen.dispose();
		shopScreen.dispose();
	}

	public GameScreen getGameScreen() {
		return gameScreen;
	}

	public LoadingScreen getLoadingScreen() {
		return loadingScreen;
	}

	public MenuScreen getMenuScreen() {
		return menuScreen;
	}

	public ShopScreen getShopScreen() {
		return shopScreen;
	}

	/**
	 * Recording a screen here makes the next create choose RELOAD instead of a full game load.
	 */
	public void setScreenBeforePause(Screen screenBeforePause) {
		this.screenBeforePause = screenBeforePause;
	}

	public Screen getScreenBeforePause() {
		return screenBeforePause;
	}

}
