package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.screens.GameScreen;

/** TNT, the objects that move by themselves or by their map actions, and the night levels. */
public class ObjectsTest extends GameTestBase {
	private GameScreen screen;

	/** Plays level 1 and takes its objects away, so a test places its own. */
	private void playEmptyLevel() throws Exception {
		playLevel(1);
		screen = game.getGameScreen();
		onRenderThread(() -> {
			screen.getObjects().clear();
			return null;
		});
	}

	/** On the render thread: places an object as initLevel does, with the map action if one is named. */
	private GameObject put(String name, float x, float y, String action, float... params) {
		GameObject object = GameObject.allocateObject(name, new Vector2(x, y), screen);
		MapProperty property = null;
		if (action != null) {
			property = new MapProperty();
			property.action = action;
			property.params = params;
		}
		object.setAction(property);
		screen.getObjects().add(object);
		return object;
	}

	/** Sets the way a walker starts, which its action picks at random: 1 right, -1 left. */
	private GameObject heading(GameObject object, int sign) {
		Vector2 velocity = object.getObjectAction().getVelocity();
		velocity.x = sign * Math.abs(velocity.x);
		return object;
	}

	/** The level's clock, counting down by each frame's delta. */
	private float clock() throws Exception {
		return (Float) field(screen, "timeLeft");
	}

	/** Waits until the game's clock has run the seconds past the given reading. */
	private void playFor(final float from, final float seconds) throws Exception {
		waitFor(seconds + " s of play", seconds + 5, () -> from - clock() >= seconds);
	}

	@Test
	public void hookedTntExplodesClearsWhatIsNearAndSetsOffTntInRange() throws Exception {
		playEmptyLevel();
		// The blast reaches 80 from the TNT's centre (twice its 40 height): a SmallGold (radius 15)
		// is hit up to 95 away.
		final List<GameObject> o = onRenderThread(() -> Arrays.asList(
				put("TNT", 400, 250, null),
				put("SmallGold", 492, 250, null),
				put("SmallGold", 400, 152, null),
				put("TNT", 330, 250, null),
				put("SmallGold", 250, 250, null),
				put("BigRock", 700, 150, null)));
		waitFor("the hook to swing to 0", 6, () -> Math.abs(screen.getHookAngle()) < 2);
		tap(400, 100);
		waitFor("the hook to hit the TNT", 5, () -> o.get(0).getStatus() == GameObject.DESTROYING);
		assertEquals(GameScreen.HOOK_BACK, (int) onRenderThread(() -> screen.getHookStatus()));
		waitFor("both blasts to end", 3, () -> !screen.getObjects().contains(o.get(0))
				&& !screen.getObjects().contains(o.get(3)));
		assertEquals("left: the gold 98 below and the far rock", Arrays.asList(o.get(2), o.get(5)),
				onRenderThread(() -> screen.getObjects()));
		assertEquals(GameObject.DESTROYED, o.get(1).getStatus());
		assertEquals("the gold only the second TNT reaches", GameObject.DESTROYED, o.get(4).getStatus());
		assertEquals(0, screen.getLevelScore());
	}

	@Test
	public void miceAndRatsWalkAndTurnAtTheEdgeAndAtObjectsButNotAtOtherMice() throws Exception {
		playEmptyLevel();
		final List<GameObject> o = onRenderThread(() -> Arrays.asList(
				heading(put("Mouse", 15, 100, null), -1),
				heading(put("Rat", 291, 200, null), -1),
				put("SmallRock", 240, 200, null),
				heading(put("Mouse", 600, 300, null), -1),
				heading(put("Mouse", 560, 300, null), -1)));
		// Both walk at 50 times their pull ratio, here to the left.
		assertEquals(-35, o.get(0).getObjectAction().getVelocity().x, 0.01f);
		assertEquals(-15, o.get(1).getObjectAction().getVelocity().x, 0.01f);
		// The least x each reached, seen every poll.
		final float[] least = { 15, 291 };
		waitFor("the mouse to turn at the left edge and the rat at the rock", 3, () -> {
			least[0] = Math.min(least[0], o.get(0).position.x);
			least[1] = Math.min(least[1], o.get(1).position.x);
			return o.get(0).getObjectAction().getVelocity().x > 0 && o.get(1).getObjectAction().getVelocity().x > 0;
		});
		assertTrue("the mouse turned at " + least[0], least[0] < 3);
		assertTrue("the rat turned at " + least[1], least[1] < 284);
		final float[] before = onRenderThread(() -> new float[] { clock(), o.get(0).position.x, o.get(1).position.x,
				o.get(3).position.x, o.get(4).position.x });
		playFor(before[0], 0.5f);
		onRenderThread(() -> {
			float dt = before[0] - clock();
			assertEquals(before[1] + 35 * dt, o.get(0).position.x, 0.5f);
			assertEquals(before[2] + 15 * dt, o.get(1).position.x, 0.5f);
			// The mouse walking into the other mouse passes it.
			assertEquals(before[3] - 35 * dt, o.get(3).position.x, 0.5f);
			assertEquals(before[4] - 35 * dt, o.get(4).position.x, 0.5f);
			assertEquals(new Vector2(240, 200), o.get(2).position);
			return null;
		});
	}

	@Test
	public void mapActionsThrowMoveBetweenBoundsMoveAlongPushADiamondAndRotate() throws Exception {
		playEmptyLevel();
		final GameObject[] o = new GameObject[6];
		final float start = onRenderThread(() -> {
			o[0] = put("SmallGold", 100, 300, "HightThrow", 5, 75, 3);
			o[1] = heading(put("Skull", 100, 330, "MoveAmongBounds", 150, 0), 1);
			o[2] = heading(put("MediumGold", 300, 200, "MoveOrientation", 60, 0), 1);
			o[3] = put("Mouse", 500, 100, "Push", 20, 0);
			o[4] = put("Diamond", 535, 100, null);
			o[5] = put("SmallRock", 700, 250, "Rotate", 1, 600, 250);
			return clock();
		});
		playFor(start, 1);
		onRenderThread(() -> {
			float t = start - clock();
			// HightThrow: thrown from under the floor (minus half its height) at 5 times its throw
			// ratio, 75 degrees up, falling at 3, in box units of 100 pixels.
			double v = 5 * o[0].throwRatio * 100, a = Math.toRadians(75);
			assertEquals(100 + v * Math.cos(a) * t, o[0].position.x, 1);
			assertEquals(-15 + v * Math.sin(a) * t - 300 * t * t / 2, o[0].position.y, 1);
			assertEquals(100 + 150 * o[1].pullRatio * t, o[1].position.x, 1);
			assertEquals(300 + 60 * o[2].pullRatio * t, o[2].position.x, 1);
			assertEquals(500 + 20 * t, o[3].position.x, 0.5f);
			// The diamond it touches goes along from the frame after the touch.
			assertEquals(535 + 20 * t, o[4].position.x, 1);
			assertTrue(o[4].position.x > 540);
			assertEquals(100, o[5].position.dst(600, 250), 0.5f);
			assertEquals(t, Math.atan2(o[5].position.y - 250, o[5].position.x - 600), 0.01);
			return null;
		});
	}

	@Test
	public void aThrowLandsAndGoesBackOnScreenAndMoversPassWhatTheirActionIgnores() throws Exception {
		playEmptyLevel();
		final GameObject[] o = new GameObject[5];
		onRenderThread(() -> {
			// Its first arc lands near 867, past the right edge.
			o[0] = put("SmallGold", 600, 300, "HightThrow", 5, 75, 3);
			o[1] = heading(put("Skull", 790, 330, "MoveAmongBounds", 150, 0), 1);
			o[2] = put("SmallRock", 740, 330, null);
			o[3] = heading(put("Mouse", 300, 100, null), -1);
			o[4] = put("SmallRock", 255, 100, "Rotate", 0.001f, 255, 0);
			return null;
		});
		final float[] last = { 0 };
		waitFor("the landing", 4, () -> {
			float t = field(o[0].getObjectAction(), "t");
			boolean landed = t < last[0];
			last[0] = t;
			return landed;
		});
		final float[] landed = onRenderThread(() -> new float[] { clock(), o[0].position.x });
		assertTrue("landed at " + landed[1], landed[1] > 800);
		playFor(landed[0], 0.5f);
		onRenderThread(() -> {
			assertTrue("thrown again, back toward the screen: " + o[0].position, o[0].position.x < landed[1] - 30
					&& o[0].position.y > 50);
			// MoveAmongBounds turned at the right edge and went on through the rock.
			assertTrue(o[1].getObjectAction().getVelocity().x < 0 && o[1].position.x < 680);
			// The mouse walked on over the rotating rock.
			assertTrue(o[3].getObjectAction().getVelocity().x < 0 && o[3].position.x < 215);
			return null;
		});
	}

	/** The pixel drawn at (x, y) of the window and the lower background's texel there, as RGB. */
	private int[][] pixelAndBackground(Pixmap background, int x, int y) {
		ByteBuffer pixel = BufferUtils.newByteBuffer(4);
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
		int texel = background.getPixel(x, background.getHeight() - 1 - y);
		return new int[][] { { pixel.get(0) & 255, pixel.get(1) & 255, pixel.get(2) & 255 },
				{ texel >>> 24, (texel >>> 16) & 255, (texel >>> 8) & 255 } };
	}

	@Test
	public void nightLevelsLightWandersAndLightsTheSceneOnlyUnderIt() throws Exception {
		int level = 1;
		while (!Gdx.files.internal("data/GameScreen/MapProperties" + level + ".txt").exists() || !Gdx.files
				.internal("data/GameScreen/MapProperties" + level + ".txt").readString().contains("\"NightAndLight\"")) {
			level++;
			assertTrue("no NightAndLight level", level <= 35);
		}
		playLevel(level);
		screen = game.getGameScreen();
		final float[] before = onRenderThread(() -> {
			Rectangle light = field(screen, "lightBounds");
			return new float[] { clock(), light.x, light.y };
		});
		playFor(before[0], 0.5f);
		onRenderThread(() -> {
			Rectangle light = field(screen, "lightBounds");
			float moved = new Vector2(light.x, light.y).dst(before[1], before[2]);
			assertTrue("the light moved " + moved, moved > 30);
			// A frame drawn now, with the objects out of the way: the background is lit only
			// under the light, the ambient light being black.
			screen.getObjects().clear();
			screen.render(0);
			Pixmap background = new Pixmap(Gdx.files.internal("data/GameScreen/BG/LowerBG1.jpg"));
			int[][] lit = pixelAndBackground(background, (int) light.x + 150, (int) light.y + 150);
			int farX = light.x + 150 < 400 ? 790 : 10, farY = light.y + 150 < 188 ? 360 : 10;
			int[][] dark = pixelAndBackground(background, farX, farY);
			background.dispose();
			for (int c = 0; c < 3; c++) {
				assertEquals("lit " + Arrays.toString(lit[0]), lit[1][c], lit[0][c], 12);
				assertTrue("dark " + Arrays.toString(dark[0]), dark[0][c] < 6);
			}
			assertTrue("the background there is not dark itself", dark[1][0] + dark[1][1] + dark[1][2] > 60);
			return null;
		});
	}
}
