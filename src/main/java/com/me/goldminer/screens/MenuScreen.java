/*
 * Drives the game's main menu: a libGDX screen whose stage holds a background, logo, flag, link
 * icon, three small icons and a play button. On the first show it loads the actors, listeners and
 * audio from the game's asset manager. Every show then restarts the looping music, applies the
 * current language art and slides the actors in from off-screen. Taps on the small icons bounce
 * them and then open a popup or an invite. Play slides everything out and, once that timeline
 * ends, switches to the game screen.
 */
package com.me.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.screens.groups.HelpUI;
import com.me.goldminer.screens.groups.InfoUI;
import com.me.goldminer.tweenengine.ActorAccessor;

public class MenuScreen implements MyScreen {
	/**
	 * Virtual stage and camera size; every hard-coded position below is in these units.
	 */
	public final static int WIDTH = 800, HEIGHT = 480;
	private GoldMiner game;
	private Stage stage;
	private SpriteBatch batch;
	private ShapeRenderer renderer;
	private OrthographicCamera camera;
	private TweenManager tweenManager;
	private Music music;
	/**
	 * Guards the one-time setup in show, so returning to the menu reuses the same actors and
	 * listeners instead of stacking new ones on the stage.
	 */
	private boolean firstTime = true;
	private Sound press;

	// Element
	private Image background, logo, language, runningman, face, help, info;
	private Button play;

	public MenuScreen(GoldMiner game) {
		this.game = game;
		stage = new Stage(WIDTH, HEIGHT, false);
		camera = new OrthographicCamera(WIDTH, HEIGHT);
		// Centres the camera on the virtual area, at (400, 240), so world (0, 0) is the
		// bottom-left corner.
		camera.position.set(WIDTH / 2, HEIGHT / 2, 0);
		batch = new SpriteBatch();
		renderer = new ShapeRenderer();
		tweenManager = new TweenManager();
	}

	@Override
	public void render(float delta) {
		// Actors act and draw before the tween manager moves them, so tween changes appear on the
		// following frame.
		stage.act(delta);
		stage.draw();
		tweenManager.update(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Clears any target left from an earlier visit, so the slide-out only switches screens
		// once play sets a new one.
		setToScreen(null);
		if (firstTime) {
			firstTime = false;
			initTextures();
			initInterfaces();
			initAudio();
		}
		// music is only assigned in initAudio, so this relies on the first-show block above having
		// run.
		music.play();
		changeLanguage();
		// Actors sit off-screen after initInterfaces or a finished endInterfaces, and this slides
		// them back in.
		beginInterfaces();
	}

	@Override
	public void hide() {
		music.pause();
		game.setScreenBeforePause(this);
	}

	@Override
	public void pause() {
		music.pause();
	}

	@Override
	public void resume() {
		music.play();
	}

	@Override
	public void dispose() {
		batch.dispose();
		renderer.dispose();
		stage.dispose();
	}

	/**
	 * A null toScreen means endInterfaces slides the menu out without changing screens.
	 */
	private MyScreen toScreen, backScreen; // The toScreen and backScreen use to
											// play an animation, after that it
											// will go to a screen

	@Override
	public void setToScreen(MyScreen screen) {
		toScreen = screen;
	}

	@Override
	public void setBackScreen(MyScreen screen) {
		backScreen = screen;
	}

	@Override
	public MyScreen getToScreen() {
		return toScreen;
	}

	@Override
	public MyScreen getBackScreen() {
		return backScreen;
	}

	private void initTextures() {

	}

	private void initAudio() {
		music = game.getAssetManager().get("data/Audio/Menu.mp3", Music.class);
		// Looping keeps the menu track running across resume and repeated shows until hide or
		// pause stops it.
		music.setLooping(true);
		press = game.getAssetManager().get("data/Audio/Press.mp3", Sound.class);

	}

	/**
	 * VI shows the English flag, the plain logo and the plain play art; any other value
	 * shows the Vietnam flag and the En* art. The flag shows the language a tap switches to.
	 */
	private void changeLanguage() {

		// Each call fetches the textures from the asset manager again and wraps them in new
		// drawables; the play style is replaced whole, with only two image slots set.
		if (GoldMiner.language == GoldMiner.VI) {
			System.out.println("viet");
			language
					.setDrawable(new TextureRegionDrawable(new TextureRegion(
							game.getAssetManager().get(
									"data/MenuScreen/FG/English.png",
									Texture.class))));
			logo.setDrawable(new TextureRegionDrawable(new TextureRegion(game
					.getAssetManager().get("data/MenuScreen/FG/Logo.png",
							Texture.class))));
			((ImageButton) play)
					.setStyle(new ImageButton.ImageButtonStyle(null,
							null,
							null,
							new TextureRegionDrawable(new TextureRegion(game
									.getAssetManager().get(
											"data/MenuScreen/FG/PlayPress.png",
											Texture.class))),
							new TextureRegionDrawable(
									new TextureRegion(game.getAssetManager()
											.get("data/MenuScreen/FG/Play.png",
													Texture.class))), null));
		} else {
			System.out.println("anh");
			language
					.setDrawable(new TextureRegionDrawable(new TextureRegion(
							game.getAssetManager().get(
									"data/MenuScreen/FG/Vietnam.png",
									Texture.class))));
			logo.setDrawable(new TextureRegionDrawable(new TextureRegion(game
					.getAssetManager().get("data/MenuScreen/FG/EnLogo.png",
							Texture.class))));
			((ImageButton) play)
					.setStyle(new ImageButton.ImageButtonStyle(
							null,
							null,
							null,
							new TextureRegionDrawable((new TextureRegion(game
									.getAssetManager().get(
											"data/MenuScreen/FG/EnPlayPress.png",
											Texture.class)))),
							new TextureRegionDrawable(
									new TextureRegion(game.getAssetManager()
											.get("data/MenuScreen/FG/EnPlay.png",
													Texture.class))), null));
		}
	}

	private void initInterfaces() {
		// The tweens below move Image and Button targets through ActorAccessor.
		Tween.registerAccessor(Image.class, new ActorAccessor());
		// ImageButton gets no accessor of its own here, so the play button's tweens resolve
		// through this Button registration by superclass lookup.
		Tween.registerAccessor(Button.class, new ActorAccessor());
		background = new Image(game.getAssetManager().get(
				"data/MenuScreen/BG/BackGround.jpg", Texture.class));
		logo = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/Logo.png", Texture.class));
		face = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/Face.png", Texture.class));
		help = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/Help.png", Texture.class));
		info = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/Info.png", Texture.class));
		play = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				game.getAssetManager().get("data/MenuScreen/FG/PlayPress.png",
						Texture.class))),
				new TextureRegionDrawable(new TextureRegion(game
						.getAssetManager().get("data/MenuScreen/FG/Play.png",
								Texture.class))));

		// The logo starts with its bottom at y = HEIGHT (480), just above the visible area;
		// beginInterfaces drops it to y = 351.
		logo.setBounds(171, HEIGHT, 496, 129);

		language = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/English.png", Texture.class));
		language.setBounds(10, 330, 71, 70);
		language.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer toggles, so a second finger landing on the flag is
				// ignored.
				if (pointer > 0)
					return false;
				press.play();
				// Maps 0 to 1 and 1 to 0; changeLanguage then redraws the flag, logo and play art
				// for the new value.
				GoldMiner.language = 1 - GoldMiner.language;
				changeLanguage();
				return true;
			}
		});

		runningman = new Image(game.getAssetManager().get(
				"data/MenuScreen/FG/RunningMan.png", Texture.class));
		// WIDTH - 81 = 719, so with width 71 the icon ends at 790, mirroring the flag's 10-unit
		// margin on the right.
		runningman.setBounds(WIDTH - 81, 330, 71, 70);
		runningman.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0)
					return false;
				press.play();
				game.iFunctions
						.goWeb(GoldMiner.URL_GAME);
				return true;
			}
		});

		// Play starts at x = WIDTH, just past the right edge, and beginInterfaces slides it left
		// to x = 515.
		play.setBounds(WIDTH, 140, 248, 135);
		play.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch; scene2d only sends touchUp to a listener whose
				// touchDown returned true.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				press.play();
				// Stays disabled until the endInterfaces callback re-enables it, so repeated taps
				// during the slide-out cannot start a second timeline.
				play.setTouchable(Touchable.disabled);
				// Must be set before endInterfaces, whose completion callback reads toScreen to
				// decide whether to switch.
				setToScreen(game.getGameScreen());
				endInterfaces();
			}
		});

		// y = -70 with height 70 keeps the icon fully below the bottom edge until beginInterfaces
		// lifts it to y = 21.
		face.setBounds(519, -70, 71, 70);
		face.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				press.play();
				// Bounce of up 10, down 20, up 10, each 0.05 s, ends where it began after 0.15 s;
				// the callback fires on completion, so the invite opens after the bounce.
				Timeline
						.createSequence()
						.push(Tween.to(face, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.push(Tween.to(face, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, -20).ease(Quad.OUT))
						.push(Tween.to(face, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								game.iFunctions.inviteFriends(
										"Game hay này!",
										GoldMiner.iconLink,
										GoldMiner.downloadLink,
										null,
										null,
										null,
										null);
							}
						}).start(tweenManager);
			}
		});

		help.setBounds(600, -70, 71, 70);
		help.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				press.play();
				// Same 0.15 s bounce as face; each completed bounce builds a new HelpUI and
				// attaches it to the stage root.
				Timeline
						.createSequence()
						.push(Tween.to(help, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.push(Tween.to(help, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, -20).ease(Quad.OUT))
						.push(Tween.to(help, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								new HelpUI(game, MenuScreen.this).show(stage
										.getRoot());
							}
						}).start(tweenManager);
			}
		});

		info.setBounds(678, -70, 71, 70);
		info.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				press.play();
				// Same bounce again; each completed bounce builds a new InfoUI on the stage root.
				Timeline
						.createSequence()
						.push(Tween.to(info, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.push(Tween.to(info, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, -20).ease(Quad.OUT))
						.push(Tween.to(info, ActorAccessor.POSITION_XY, 0.05f)
								.targetRelative(0, 10).ease(Quad.OUT))
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								new InfoUI(game, MenuScreen.this).show(stage
										.getRoot());
							}
						}).start(tweenManager);
			}
		});

		// Adding order sets draw order: the background goes first so it stays behind, and later
		// actors draw on top and are hit-tested first.
		stage.addActor(background);
		stage.addActor(language);
		stage.addActor(logo);
		stage.addActor(face);
		stage.addActor(help);
		stage.addActor(info);
		stage.addActor(play);
		stage.addActor(runningman);
	}

	private void beginInterfaces() {
		// All five tweens run at once; the longest is play's 1.5 s, so input is routed to the
		// stage only after every actor has settled.
		Timeline
				.createParallel()
				.beginParallel()
				.push(Tween.to(logo, ActorAccessor.POSITION_XY, 0.5f)
						.target(171, 351)
						.ease(Back.INOUT))
				.push(Tween.to(face, ActorAccessor.POSITION_XY, 1).target(519, 21)
						.ease(Back.INOUT))
				.push(Tween.to(help, ActorAccessor.POSITION_XY, 1).target(600, 21)
						.ease(Back.INOUT))
				.push(Tween.to(info, ActorAccessor.POSITION_XY, 1).target(678, 21)
						.ease(Back.INOUT))
				.push(Tween.to(play, ActorAccessor.POSITION_XY, 1.5f)
						.target(515, 140).ease(Cubic.INOUT)).end()
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						Gdx.input.setInputProcessor(stage);
					}
				}).start(tweenManager);
	}

	public void endInterfaces() {
		// Returns each actor to its starting off-screen position; the logo's 1.5 s elastic tween
		// is the longest, so the callback runs about 1.5 s after it starts.
		Timeline
				.createParallel()
				.beginParallel()
				.push(Tween.to(logo, ActorAccessor.POSITION_XY, 1.5f)
						.target(171, HEIGHT).ease(Elastic.INOUT))
				.push(Tween.to(face, ActorAccessor.POSITION_XY, 1).target(519, -70)
						.ease(Elastic.INOUT))
				.push(Tween.to(help, ActorAccessor.POSITION_XY, 1).target(600, -70)
						.ease(Elastic.INOUT))
				.push(Tween.to(info, ActorAccessor.POSITION_XY, 1).target(678, -70)
						.ease(Elastic.INOUT))
				.push(Tween.to(play, ActorAccessor.POSITION_XY, 0.5f)
						.target(WIDTH, 140).ease(Cubic.INOUT)).end()
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Re-enabled here so play responds again when the menu is next shown.
						play.setTouchable(Touchable.enabled);
						if (toScreen != null) {
							// Clears the input processor before switching, so menu listeners stop
							// receiving taps; only the next slide-in hands input back to the
							// stage.
							Gdx.input.setInputProcessor(null);
							if (toScreen instanceof GameScreen)
								game.getGameScreen().loadLevel();
							game.setScreen(toScreen);
						}
					}
				}).start(tweenManager);
	}
}
