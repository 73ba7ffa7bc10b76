/*
 * Shows a loading screen with an animated progress bar while the game's asset manager loads. show
 * builds the stage actors, and resize then places them for a viewport 480 units high, so it needs
 * show to have run first. Each render drives the loading, eases the shown percent toward the real
 * progress, slides a cover and shrinks a background strip, and changes screen once loading is done
 * and the bar has caught up. hide frees what show made, and dispose frees what the constructor
 * made.
 */
package com.me.goldminer.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.goldminer.Assets;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.LoadingBar;

public class LoadingScreen implements MyScreen {
	BitmapFont font = new BitmapFont(Gdx.files.internal("data/GameScreen/FG/font.fnt"),false);
	private GoldMiner goldMiner;
	private OrthographicCamera camera;
	private Texture loadingText;
	private Texture groupLogo;
	private Image screenBg, loadingBg;
	private SpriteBatch batch;
	private Image loadingFrame;
	private Image loadingBarHidden;
	private Actor loadingBar;
	TextureAtlas atlas;
	private Image logo;
	private Stage stage;
	/**
	 * An empty slogan means no error so far; once it holds a message, render stops loading.
	 */
	private String slogan = "";
	private float startX, endX;
	/**
	 * The shown progress from 0 to 1, which trails the asset manager's real progress.
	 */
	private float percent;

	public LoadingScreen(GoldMiner _game) {

		goldMiner = _game;
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
	}

	@Override
	public void show() {
		stage = new Stage();

		loadingText = new Texture("data/LoadingText.png");
		groupLogo = new Texture("data/GroupLogo.png");
		loadingText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		groupLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		atlas = new TextureAtlas("data/loading.pack");

		logo = new Image(loadingText);
		loadingFrame = new Image(atlas.findRegion("loading-frame"));
		loadingBarHidden = new Image(atlas.findRegion("loading-bar-hidden"));
		screenBg = new Image(atlas.findRegion("screen-bg"));
		loadingBg = new Image(atlas.findRegion("loading-frame-bg"));

		Animation anim = new Animation(0.05f,
				atlas.findRegions("loading-bar-anim"));
		anim.setPlayMode(Animation.LOOP_REVERSED);

		loadingBar = new LoadingBar(anim);
		// Actors draw in the order they are added: background, animated bar, then the strip, the
		// cover and the frame over it, with the logo on top.
		stage.addActor(screenBg);
		stage.addActor(loadingBar);

		stage.addActor(loadingBg);

		stage.addActor(loadingBarHidden);

		stage.addActor(loadingFrame);

		stage.addActor(logo);
		Image group = new Image(groupLogo);
		// Anchors the group logo at the bottom right of an 800-wide area; resize does not move it.
		group.setBounds(800 - group.getPrefWidth(), 0, group.getPrefWidth(),
				group.getPrefHeight());
		stage.addActor(group);
	}

	@Override
	public void resize(int width, int height) {
		// A minimised window reports a height of 0; the last layout stays.
		if (height == 0) {
			return;
		}
		// The height stays 480 and the width follows the window's aspect ratio; e.g. 1280x720
		// gives 1280*480/720 = 853 after integer division.
		int viewportWidth = width * 480 / height;
		int viewportHeight = 480;
		stage.setViewport(viewportWidth, viewportHeight, false);

		screenBg.setSize(viewportWidth, viewportHeight);
		logo.setX((viewportWidth - logo.getWidth()) / 2);
		// Centred, then raised by 40 units.
		logo.setY((viewportHeight - logo.getHeight()) / 2 + 100 - 60);

		loadingFrame.setX((stage.getWidth() - loadingFrame.getWidth()) / 2);
		loadingFrame.setY((stage.getHeight() - loadingFrame.getHeight()) / 2);

		loadingBar.setX(loadingFrame.getX() + 15);
		loadingBar.setY(loadingFrame.getY() + 5);

		loadingBarHidden.setX(loadingBar.getX() + 35);
		loadingBarHidden.setY(loadingBar.getY() - 3);
		// The cover slides from startX by up to endX = 440 units as percent goes from 0 to 1.
		startX = loadingBarHidden.getX();
		endX = 440;
		// Every resize starts the bar animation again from zero.
		percent = 0f;

		loadingBg.setSize(450, 50);
		loadingBg.setX(loadingBarHidden.getX() + 30);
		loadingBg.setY(loadingBarHidden.getY() + 3);

	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();

		camera.update();
		try {
			// After any exception the message is kept in slogan and shown, and all further loading
			// and screen switching stops.
			if (slogan.length() == 0 && goldMiner.getAssetManager().update()) {

				// switch only once the animated bar has caught up with the real progress
				if (goldMiner.getAssetManager().getProgress() - percent >= 0.01f) {

				} else {
					// GAME_LOAD leads to the menu, LEVEL_LOAD to the game, and any other mode to the
					// screen stored by pause().
					if (goldMiner.getAssets().getLoadMode() == Assets.GAME_LOAD)
						goldMiner.setScreen(goldMiner.getMenuScreen());
					else if (goldMiner.getAssets().getLoadMode() == Assets.LEVEL_LOAD) {
						goldMiner.setScreen(goldMiner.getGameScreen());
					} else {
						// For any other load mode, it returns to the screen that pause() stored.
						goldMiner.setScreen(goldMiner.getScreenBeforePause());
					}
				}

			}
		} catch (Exception e) {
			// Error occurred, find what's wrong here
			slogan = e.getMessage();
		}
		batch.begin();
		font.draw(batch, slogan, 10, 30);
		batch.end();
		// Each frame closes a tenth of the gap, not scaled by delta. E.g. from 0.5 toward 1.0 it
		// becomes 0.55, and about 38 frames pass before the gap drops below the 0.01 needed to
		// switch screens.
		percent = Interpolation.linear.apply(percent,
				goldMiner.getAssetManager().getProgress(), 0.1f);
		// The cover moves right with percent and reaches startX+440 at full progress.
		loadingBarHidden.setX(startX + endX * percent);

		loadingBg.setX(loadingBarHidden.getX() + 30);

		// The strip shrinks as the bar fills; e.g. at percent 0.4 its width is 270.
		loadingBg.setWidth(450 - percent * 450);

		loadingBg.invalidate();

	}

	@Override
	public void hide() {
		// Frees the stage and the textures made in show; show has to run again before this screen
		// renders.
		stage.dispose();
		atlas.dispose();
		loadingText.dispose();
		groupLogo.dispose();
	}

	@Override
	public void pause() {
		// Only GAME_LOAD and LEVEL_LOAD record a return screen; for any other mode the earlier value
		// is kept.
		if (goldMiner.getAssets().getLoadMode() == Assets.GAME_LOAD) {
			goldMiner.setScreenBeforePause(goldMiner.getMenuScreen());
		} else if (goldMiner.getAssets().getLoadMode() == Assets.LEVEL_LOAD) {
			goldMiner.setScreenBeforePause(goldMiner.getGameScreen());
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The batch and font are made in the constructor and field initialiser, so they are freed
		// here and not in hide.
		batch.dispose();
		font.dispose();
	}

	@Override
	public void setToScreen(MyScreen _screen) {

	}

	@Override
	public void setBackScreen(MyScreen _screen) {

	}

	@Override
	public MyScreen getToScreen() {
		// This screen keeps no navigation targets, so both getters return null.
		return null;
	}

	@Override
	public MyScreen getBackScreen() {
		return null;
	}
}
