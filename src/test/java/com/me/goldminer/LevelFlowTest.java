/*
 * Drives the end of a level through its panels, along with pause, the final win and the game being
 * created again, using taps on the real stage. endLevel writes chosen scores and a clock of 0.01 s
 * into the running screen, so the level ends within the next frames. panel then waits until the
 * named panel is fully open, and tapOn taps an actor at its stage coordinates. Between levels the
 * game shows the shop, which leaveShopFor waits for and leaves through its arrow. The stored
 * "Bomb" count shows which actions keep the saved items and which clear them.
 */
package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.goldminer.screens.GameScreen;
import com.me.goldminer.screens.LoadingScreen;

/** The level's end and its panels, pause, the win, and the game created again. */
public class LevelFlowTest extends GameTestBase {

	private GameScreen screen() {
		return game.getGameScreen();
	}

	/**
	 * Searches only the object's own class, not its superclasses.
	 */
	private static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** Sets the scores and the running clock a moment from 0, so the level ends on the next frames. */
	private void endLevel(final int total, final int level) throws Exception {
		onRenderThread(() -> {
			screen().setTotalScore(total);
			// levelScore is written directly, while the total goes through its setter.
			screen().levelScore = level;
			set(screen(), "timeLeft", 0.01f);
			return null;
		});
	}

	private int target() throws Exception {
		return onRenderThread(() -> (Integer) field(screen(), "targetScore"));
	}

	private int total() throws Exception {
		return onRenderThread(() -> screen().getTotalScore());
	}

	private int bombs() throws Exception {
		// Returns 0 when no "Bomb" value is stored.
		return onRenderThread(() -> game.getAssets().getInteger("Bomb", 0));
	}

	private void saveBombs(final int count) throws Exception {
		onRenderThread(() -> {
			game.getAssets().saveInteger("Bomb", count);
			return null;
		});
	}

	/** Waits until the GameScreen's panel of that field is on the stage at full size. */
	private Group panel(final String name) throws Exception {
		final Group panel = onRenderThread(() -> field(screen(), name));
		// A panel counts as open once it is on a stage and its totalGroup has scale 1, so taps
		// land where its finished layout puts the buttons.
		waitFor(name + " to open", 5,
				() -> panel.getStage() != null && ((Group) field(panel, "totalGroup")).getScaleX() == 1f);
		return panel;
	}

	/** Taps the middle of the actor in the owner's field, where it shows on screen. */
	private void tapOn(final Object owner, final String name) throws Exception {
		Vector2 at = onRenderThread(() -> {
			Actor actor = field(owner, name);
			// Converts the actor's centre from its own coordinates to stage coordinates, which are
			// then passed to tap.
			return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		});
		tap(at.x, at.y);
	}

	private void waitForShop() throws Exception {
		// The shop counts as shown only once its stage also takes input, so the arrow tap is not
		// lost.
		waitFor("the shop", 5, () -> game.getScreen() == game.getShopScreen()
				&& Gdx.input.getInputProcessor() == field(game.getShopScreen(), "stage"));
	}

	/** In the shown shop, taps the arrow and waits until the level runs. */
	private void leaveShopFor(final int level) throws Exception {
		waitForShop();
		tapOn(game.getShopScreen(), "next");
		// Allows up to 15 s for loading, until the game screen is running the given level.
		waitFor("level " + level + " to run", 15, () -> game.getScreen() == screen()
				&& (Integer) field(screen(), "curStep") == GameScreen.GAME_RUNNING && game.getAssets().getLevel() == level);
	}

	private void waitForShare(int score) throws Exception {
		// Matches only the start of the printed share line, which includes the score.
		final String line = "stand-in postWallDialog[Tôi vừa được " + score + " điểm, ";
		waitFor("the share", 3, () -> printedLine(line));
	}

	@Test
	public void levelEndAtTheTargetShowsThePassPanelAfterTheTimeWarning() throws Exception {
		playLevel(2);
		// Without a sound device (as under Xvfb) no Music reports playing, so a recording stand-in
		// takes the warning's place, said to be playing so that the game must pause it above 10 s.
		final boolean[] playing = { true };
		// The proxy records play and pause in playing[0] and answers isPlaying from it.
		final Music warning = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play") || method.getName().equals("pause")) {
						playing[0] = method.getName().equals("play");
					}
					return method.getName().equals("isPlaying") ? playing[0] : null;
				});
		onRenderThread(() -> {
			set(screen(), "timeWarning", warning);
			return null;
		});
		// The proxy starts out playing, so this waits for the game's pause call.
		waitFor("the warning held off", 2, () -> !warning.isPlaying());
		onRenderThread(() -> {
			set(screen(), "timeLeft", 9.5f);
			return null;
		});
		waitFor("the time warning", 2, () -> warning.isPlaying());
		int target = target();
		// 100 plus target - 100 equals the target exactly: a target of 650 gives a total of 100
		// and a level score of 550.
		endLevel(100, target - 100);
		Group pass = panel("passLevelUI");
		assertEquals(GameScreen.GAME_LEVEL_PASS, step());
		assertEquals("Lvl: 2", onRenderThread(() -> ((Label) field(pass, "level")).getText().toString()));
		assertTrue(printedLine("stand-in displayInterstitial[]"));
		// Once the pass panel is shown, the warning is no longer playing.
		assertFalse(onRenderThread(() -> warning.isPlaying()));
	}

	@Test
	public void passPanelSharesThenNextBanksTheScoreAndPlaysTheNextLevelThroughTheShop() throws Exception {
		playLevel(1);
		int target = target();
		// The sum, 100 + target, is above the target.
		endLevel(100, target);
		Group pass = panel("passLevelUI");
		tapOn(pass, "share");
		waitForShare(100 + target);
		tapOn(pass, "cont");
		waitForShop();
		// The pass banks both scores into the total, and the shop shows that same total as money.
		assertEquals(100 + target, total());
		assertEquals("" + (100 + target),
				onRenderThread(() -> ((Label) field(game.getShopScreen(), "money")).getText().toString()));
		leaveShopFor(2);
		assertEquals(100 + target, total());
		// Entering level 2 keeps the total and resets the level score to 0.
		assertEquals(0, (int) onRenderThread(() -> screen().getLevelScore()));
	}

	/** The over panel's Next button retries the level, its Again button restarts the game. */
	@Test
	public void oneBelowTheTargetIsGameOverWhoseButtonsShareRetryRestartAndExit() throws Exception {
		saveBombs(2);
		playLevel(2);
		int target = target(), kept = target / 2;
		// kept + (target - 1 - kept) = target - 1, one short of the target: a target of 650 gives
		// kept 325 and a level score of 324.
		endLevel(kept, target - 1 - kept);
		Group over = panel("overUI");
		assertEquals(GameScreen.GAME_OVER, step());
		tapOn(over, "share");
		waitForShare(target - 1);

		// neW retries level 2. The total falls back to the kept score, dropping this level's
		// points, and the 2 bombs are kept.
		tapOn(over, "neW");
		leaveShopFor(2);
		assertEquals(kept, total());
		assertEquals(2, bombs());

		// A level score of 0 leaves the total at kept, target / 2, which is below the target, so
		// the over panel opens again.
		endLevel(kept, 0);
		// Again restarts the game, clearing the total and the bombs; the next level is 1.
		tapOn(panel("overUI"), "again");
		waitForShop();
		assertEquals(0, total());
		assertEquals(0, bombs());
		leaveShopFor(1);

		saveBombs(1);
		// The game is on level 1 now, so target() reads that level's target.
		endLevel(target() - 1, 0);
		// Exit to the menu resets the total, the level score, the level (to 1) and the bombs.
		tapOn(panel("overUI"), "exit");
		waitForMenu();
		assertEquals(0, total());
		assertEquals(0, (int) onRenderThread(() -> screen().getLevelScore()));
		assertEquals(1, game.getAssets().getLevel());
		assertEquals(0, bombs());
	}

	@Test
	public void pausePanelHoldsTheClockContinuesAndExitsToTheMenu() throws Exception {
		playLevel(2);
		final Object running = onRenderThread(() -> field(screen(), "runningUI"));
		// The pause button belongs to runningUI.
		tapOn(running, "pause");
		Group pause = panel("pauseUI");
		assertEquals(GameScreen.GAME_PAUSED, step());
		float clock = onRenderThread(() -> (Float) field(screen(), "timeLeft"));
		Thread.sleep(300);
		// After 300 ms paused, timeLeft must be exactly the same.
		assertEquals(clock, (float) onRenderThread(() -> (Float) field(screen(), "timeLeft")), 0f);
		tapOn(pause, "continu");
		// Continue must both set the step back to running and let the clock drop below its paused
		// reading.
		waitFor("the clock to run again", 3, () -> (Integer) field(screen(), "curStep") == GameScreen.GAME_RUNNING
				&& (Float) field(screen(), "timeLeft") < clock);
		// Continue also removes the pause panel from the stage.
		assertNull(pause.getStage());

		tapOn(running, "pause");
		pause = panel("pauseUI");
		onRenderThread(() -> {
			screen().setTotalScore(500);
			return null;
		});
		saveBombs(2);
		// Exit from the pause panel clears the total of 500, the level and the 2 bombs.
		tapOn(pause, "exit");
		waitForMenu();
		assertEquals(0, total());
		assertEquals(1, game.getAssets().getLevel());
		assertEquals(0, bombs());
	}

	@Test
	public void passingLevel35ShowsTheWinPanelWithShareExitAndAgain() throws Exception {
		playLevel(35);
		int target = target();
		endLevel(100, target);
		Group win = panel("winnerUI");
		// At level 35 the win panel opens and the pass panel does not.
		assertNull(onRenderThread(() -> ((Group) field(screen(), "passLevelUI")).getStage()));
		tapOn(win, "share");
		waitForShare(100 + target);
		tapOn(win, "exit");
		waitForMenu();
		assertEquals(0, total());
		assertEquals(1, game.getAssets().getLevel());

		playLevel(35);
		endLevel(100, target);
		// Again from the win panel starts over at level 1 with a total of 0.
		tapOn(panel("winnerUI"), "again");
		leaveShopFor(1);
		assertEquals(0, total());
	}

	@Test
	public void gameCreatedAgainAfterAPauseReturnsToTheScreenShown() throws Exception {
		playLevel(2);
		assertTrue(onRenderThread(() -> {
			// Pausing and then creating again sends the game through the LoadingScreen in RELOAD
			// mode.
			game.pause();
			game.create();
			return game.getScreen() instanceof LoadingScreen && game.getAssets().getLoadMode() == Assets.RELOAD;
		}));
		waitFor("the game again", 10, () -> game.getScreen() == screen()
				&& Gdx.input.getInputProcessor() == field(screen(), "multiplexer"));
		assertEquals(GameScreen.GAME_RUNNING, step());
		assertEquals(2, game.getAssets().getLevel());

		tapOn(onRenderThread(() -> field(screen(), "runningUI")), "shop");
		waitForShop();
		// The same cycle on the shop must lead back to the shop.
		assertTrue(onRenderThread(() -> {
			game.pause();
			game.create();
			return game.getScreen() instanceof LoadingScreen;
		}));
		waitForShop();
	}

	@Test
	public void targetScoresPastTheLastLevelRepeatTheLastOne() throws Exception {
		String[] lines = Gdx.files.internal("data/GameScreen/TargetScore.txt").readString().split("\n");
		// The first number on lines[MAX_LEVEL], after trimming, is the last level's target; any
		// level past MAX_LEVEL must get that same target.
		int last = Integer.parseInt(lines[Assets.MAX_LEVEL].trim().split(" ")[0]);
		assertEquals(last, game.getAssets().getTargetScore(Assets.MAX_LEVEL));
		assertEquals(last, game.getAssets().getTargetScore(Assets.MAX_LEVEL + 1));
	}
}
