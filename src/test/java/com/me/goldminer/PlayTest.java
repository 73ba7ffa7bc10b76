/*
 * Checks that play moves from the menu through level loading and a 3, 2, 1 countdown into the
 * running state, and that the hook swings, catches the object under it, reels it in and adds its
 * value to the score, or comes back empty after a miss. Each test taps screen points, then reads
 * game state through onRenderThread, often reading screen fields by name with field. Because the
 * game moves on its own clock, the tests poll with waitFor or a sleep loop instead of expecting a
 * state at once.
 */
package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.screens.LoadingScreen;

/** A level starts, and the hook swings, throws, catches and misses. */
public class PlayTest extends GameTestBase {

	@Test
	public void playLoadsTheLevelCountsDownAndRuns() throws Exception {
		waitForMenu();
		tap(640, 200);
		// Records each distinct state once, in the order first seen; the loop polls every 20 ms
		// for up to 15 s and stops as soon as "running" appears.
		Set<String> seen = new LinkedHashSet<String>();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !seen.contains("running")) {
			seen.add(onRenderThread(() -> {
				GameScreen screen = game.getGameScreen();
				if (game.getScreen() instanceof LoadingScreen) {
					return "loading " + game.getAssets().getLoadMode();
				}
				if (game.getScreen() == screen && (Integer) field(screen, "curStep") == GameScreen.GAME_READY) {
					return "count " + ((Label) field(screen, "collectedValue")).getText();
				}
				// Any other moment yields "", which only adds an empty entry that no assertion
				// looks for.
				return (Integer) field(screen, "curStep") == GameScreen.GAME_RUNNING ? "running" : "";
			}));
			Thread.sleep(20);
		}
		assertTrue(seen.toString(), seen.contains("loading " + Assets.LEVEL_LOAD));
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("count 3", "count 2", "count 1", "running")));
		float clock = onRenderThread(() -> (Float) field(game.getGameScreen(), "timeLeft"));
		// Above 43 and no more than a full level means the clock had only just started counting
		// down when running began.
		assertTrue("clock " + clock, clock > 43 && clock <= GameScreen.SECONDS_PER_LEVEL);
		assertTrue(onRenderThread(() -> game.getGameScreen().getObjects().size() > 0));
	}

	/** Waits until the hook swings near the angle, then taps the play area. */
	private void throwAt(final float angle) throws Exception {
		// Passes once the swing is within 2 degrees of the angle, so the throw lands near it.
		waitFor("the hook to swing to " + angle, 6, () -> Math.abs(game.getGameScreen().getHookAngle() - angle) < 2);
		tap(400, 100);
	}

	private int hookStatus() throws Exception {
		return onRenderThread(() -> game.getGameScreen().getHookStatus());
	}

	@Test
	public void hookSwingsThrowsAndReelsACatchToTheScore() throws Exception {
		playLevel(1);
		float first = onRenderThread(() -> game.getGameScreen().getHookAngle());
		Thread.sleep(200);
		// A change over 200 ms shows the hook is swinging by itself.
		assertNotEquals(first, (float) onRenderThread(() -> game.getGameScreen().getHookAngle()), 0.01f);
		// This tap is high on the screen and must not throw.
		tap(400, 420);
		assertEquals(GameScreen.HOOK_OSCILLATE, hookStatus());

		// Picks an object with a value within 20 px of x = 400, the one a throw at angle 0 should
		// reach.
		final GameObject below = onRenderThread(() -> {
			for (GameObject object : game.getGameScreen().getObjects()) {
				if (Math.abs(object.position.x - 400) < 20 && object.getValue() > 0) {
					return object;
				}
			}
			return null;
		});
		throwAt(0);
		waitFor("the catch", 5, () -> game.getGameScreen().getHookStatus() == GameScreen.HOOK_COLLECT);
		// A caught object leaves the object list.
		assertTrue(onRenderThread(() -> !game.getGameScreen().getObjects().contains(below)));
		float length = onRenderThread(() -> game.getGameScreen().getRopeLength());
		Thread.sleep(300);
		// The rope must be shorter 300 ms later, so the catch is being reeled in.
		float reeled = length - onRenderThread(() -> game.getGameScreen().getRopeLength());
		assertTrue("reeled " + reeled, reeled > 0);
		waitFor("the value to reach the score", 30, () -> game.getGameScreen().getLevelScore() == below.getValue());
	}

	@Test
	public void aMissRetractsTheHook() throws Exception {
		playLevel(1);
		// At 75 degrees the rope runs to its full length without a catch, then retracts.
		throwAt(75);
		waitFor("the rope at its longest", 5, () -> game.getGameScreen().getHookStatus() == GameScreen.HOOK_BACK);
		waitFor("the hook to swing again", 8, () -> game.getGameScreen().getHookStatus() == GameScreen.HOOK_OSCILLATE);
		assertEquals(0, (int) onRenderThread(() -> game.getGameScreen().getLevelScore()));
	}
}
