package com.me.goldminer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Texture;
import com.me.goldminer.screens.GameScreen;

/**
 * Runs the real GoldMiner, with Main as its platform, in one LwjglApplication shared by the game's
 * tests; each test gets a newly created GoldMiner with empty preferences. Touches go into the
 * input processor the shown screen sets, as a player's would.
 */
public abstract class GameTestBase {
	private static LwjglApplication app;
	/** The game the application renders. */
	protected static volatile GoldMiner current;
	/** Every line the game printed, the platform stand-in's lines among them. */
	protected static final List<String> printed = new ArrayList<String>();
	/** Every link handed to Gdx.net.openURI. */
	protected static final List<String> opened = new ArrayList<String>();
	protected GoldMiner game;

	@BeforeClass
	public static void startApplication() throws Exception {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9 and LWJGL 2.9.0 ship desktop natives for x86 only, not for " + arch,
				arch.equals("amd64") || arch.equals("x86_64") || arch.equals("x86"));
		if (app != null) {
			return;
		}
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public void write(int b) {
				out.write(b);
				if (b == '\n') {
					synchronized (printed) {
						printed.add(new String(line.toByteArray(), StandardCharsets.UTF_8));
					}
					line.reset();
				} else {
					line.write(b);
				}
			}
		}, true, "UTF-8"));
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.width = 800;
		cfg.height = 480;
		cfg.useGL20 = true;
		cfg.forceExit = false;
		cfg.resizable = false;
		app = new LwjglApplication(new ApplicationListener() {
			public void create() {
			}
			public void resize(int width, int height) {
			}
			public void render() {
				if (current != null) {
					current.render();
				}
			}
			public void pause() {
			}
			public void resume() {
			}
			public void dispose() {
			}
		}, cfg);
		onRenderThread(new Callable<Object>() {
			public Object call() {
				Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
						(proxy, method, args) -> {
							if (method.getName().equals("openURI")) {
								opened.add((String) args[0]);
							}
							return null;
						});
				return null;
			}
		});
	}

	@Before
	public void createGame() throws Exception {
		GoldMiner.language = GoldMiner.EN;
		synchronized (printed) {
			printed.clear();
		}
		opened.clear();
		game = onRenderThread(new Callable<GoldMiner>() {
			public GoldMiner call() {
				Gdx.app.getPreferences("GoldMiner").clear();
				Gdx.app.getPreferences("GoldMiner").flush();
				GoldMiner game = new GoldMiner(new Main());
				game.create();
				current = game;
				return game;
			}
		});
	}

	@After
	public void disposeGame() throws Exception {
		onRenderThread(new Callable<Object>() {
			public Object call() {
				current = null;
				Gdx.input.setInputProcessor(null);
				game.dispose();
				return null;
			}
		});
	}

	/** Runs the call on the render thread and returns its result. */
	protected static <T> T onRenderThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	/** Waits up to the given seconds for the condition, checked on the render thread. */
	protected static void waitFor(String what, double seconds, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!onRenderThread(condition)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the game shows the menu and its stage takes input. */
	protected void waitForMenu() throws Exception {
		waitFor("the menu to take input", 15, new Callable<Boolean>() {
			public Boolean call() {
				return game.getScreen() == game.getMenuScreen() && Gdx.input.getInputProcessor() instanceof Stage;
			}
		});
	}

	/** A tap at world point (x, y) of the 800x480 view, down then up. */
	protected static void tap(final float x, final float y) throws Exception {
		onRenderThread(new Callable<Object>() {
			public Object call() {
				int screenX = (int) x, screenY = (int) (480 - y);
				Gdx.input.getInputProcessor().touchDown(screenX, screenY, 0, 0);
				Gdx.input.getInputProcessor().touchUp(screenX, screenY, 0, 0);
				return null;
			}
		});
	}

	/** Whether a line the game printed contains the text. */
	protected static boolean printedLine(String text) {
		synchronized (printed) {
			for (String line : printed) {
				if (line.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The Image actor, under the group, that shows the asset at the given path, or null. */
	protected Image imageShowing(Group group, String path) {
		Texture texture = game.getAssetManager().get(path, Texture.class);
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture) {
				return (Image) actor;
			}
			if (actor instanceof Group) {
				Image found = imageShowing((Group) actor, path);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Reads a private field of the object, for state the game keeps to itself. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	/** The game screen's step, GameScreen.GAME_READY to GAME_LEVEL_PASS. */
	protected int step() throws Exception {
		return onRenderThread(() -> (Integer) field(game.getGameScreen(), "curStep"));
	}

	/** From the menu, plays the level: taps play and waits through loading and the countdown. */
	protected void playLevel(final int level) throws Exception {
		waitForMenu();
		onRenderThread(() -> {
			game.getAssets().setLevel(level);
			return null;
		});
		tap(640, 200);
		waitFor("the level to run", 15, () -> game.getScreen() == game.getGameScreen()
				&& (Integer) field(game.getGameScreen(), "curStep") == GameScreen.GAME_RUNNING);
	}
}
