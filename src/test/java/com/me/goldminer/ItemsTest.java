/*
 * Checks the five items a player can use during a level, and how their counts are kept in the
 * game's stored integers. Each test calls play first: it saves the counts, starts level 1 and
 * swaps the level's objects for chosen ones. After that, use taps an item's button and waits for
 * its pulse, start also checks that one item is spent and a 10 s timer begins, and end runs that
 * timer out. The screen field that play sets is shared by every helper. Game state is read or
 * changed only inside onRenderThread, while waitFor polls from the test thread.
 */
package com.me.goldminer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.goldminer.items.Item;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.screens.GameScreen;

/** The items in play, and their stored counts across a restart. */
public class ItemsTest extends GameTestBase {
	/** Centres of the item buttons, in GameScreen.ITEM_NAMES' order; they sit at y 376 to 425. */
	private static final float[] BUTTON_X = { 488, 542, 596, 650, 704 };
	/**
	 * Set by play; use, start, end and throwAndCatch all read it, so each test must call play
	 * before them.
	 */
	private GameScreen screen;

	/** Stores the counts, plays level 1 and leaves only the given objects, (name, y) pairs at x 400. */
	private List<GameObject> play(final int[] counts, final Object... placed) throws Exception {
		waitForMenu();
		onRenderThread(() -> {
			// Counts follow the order of ITEM_NAMES: for example { 0, 2, 0, 0, 0 } stores 2 under
			// the second name, which the leaf test reads back as "Leaf".
			for (int i = 0; i < counts.length; i++) {
				game.getAssets().saveInteger(GameScreen.ITEM_NAMES[i], counts[i]);
			}
			return null;
		});
		// The counts are saved before the level starts, so the screen's itemCounts begin at these
		// values.
		playLevel(1);
		screen = game.getGameScreen();
		return onRenderThread(() -> {
			// Level 1's own objects are cleared so only the placed ones can be caught. The
			// returned list is the screen's live list, so a later removal, such as the bomb's,
			// shows up in it.
			screen.getObjects().clear();
			// Entries come in pairs of name and y: ("BigRock", 250, "SmallGold", 150) places
			// objects at (400, 250) and (400, 150). An odd-length list throws at placed[i + 1].
			for (int i = 0; i < placed.length; i += 2) {
				screen.getObjects().add(GameObject.allocateObject((String) placed[i],
						new Vector2(400, (Integer) placed[i + 1]), screen));
			}
			return screen.getObjects();
		});
	}

	/** Taps the item's button once it takes touches, and waits for its pulse. */
	private void use(final int item) throws Exception {
		// The private items array is read on the render thread; the Image it holds is then polled
		// from the test thread.
		final Image button = onRenderThread(() -> ((Image[]) field(screen, "items"))[item]);
		// A tap before the button takes touches would be lost, so this waits up to 2 s for it.
		waitFor("the button to take touches", 2, () -> button.getTouchable() == Touchable.enabled);
		// The x comes from BUTTON_X for this index, and y 400 lies inside the buttons' band from
		// 376 to 425.
		tap(BUTTON_X[item], 400);
		// A scale above 1 only shows that the tap reached the button, not that an item was spent;
		// the bomb and leaf tests rely on this when the stock is empty or the item is already
		// running.
		waitFor("the pulse", 1, () -> button.getScaleX() > 1);
	}

	/** Uses the item from a stock of one: one is spent and its 10 s effect starts. */
	private void start(int item) throws Exception {
		use(item);
		// Both the in-memory count and the stored integer must fall to 0. The stored value is read
		// with -1 as its default, so a missing value also fails the check.
		assertEquals(0, screen.itemCounts[item]);
		assertEquals(0, (int) onRenderThread(() -> game.getAssets().getInteger(GameScreen.ITEM_NAMES[item], -1)));
		// The remaining time must lie in (9, 10], because up to a second may pass while use waits
		// for the pulse.
		assertTrue(screen.itemObjects[item].getExistTime() > 9 && screen.itemObjects[item].getExistTime() <= 10);
	}

	/** Runs the item's remaining time out at once and waits for its slot to be freed. */
	private void end(final int item) throws Exception {
		onRenderThread(() -> {
			// A 10 s step uses up whatever time is left in one call, on the render thread where
			// frames also update it.
			screen.itemObjects[item].update(10f);
			return null;
		});
		// The screen clears the slot to null by itself; this waits up to 1 s for that.
		waitFor("the item's end", 1, () -> screen.itemObjects[item] == null);
	}

	/** Throws the hook straight down and waits for the catch. */
	private void throwAndCatch() throws Exception {
		// The tap waits until the hook is within 2 degrees of straight down, so it drops on x 400
		// where play placed the objects.
		waitFor("the hook to swing to 0", 6, () -> Math.abs(screen.getHookAngle()) < 2);
		tap(400, 100);
		waitFor("the catch", 5, () -> screen.getHookStatus() == GameScreen.HOOK_COLLECT);
	}

	@Test
	public void bombBlowsUpTheCarriedObjectAndWithoutStockOnlyPulses() throws Exception {
		// With one bomb, the big rock at y 250 is the only object to catch.
		List<GameObject> objects = play(new int[] { 1, 0, 0, 0, 0 }, "BigRock", 250);
		throwAndCatch();
		// The bomb is used while the rock hangs on the hook.
		use(Item.BOMB);
		assertEquals(0, screen.itemCounts[Item.BOMB]);
		waitFor("the bomb to hit", 2, () -> screen.getHookStatus() == GameScreen.HOOK_BACK);
		waitFor("the hook to swing again", 5, () -> screen.getHookStatus() == GameScreen.HOOK_OSCILLATE);
		assertNull(onRenderThread(() -> field(screen, "collectedObject")));
		// Because objects is the screen's live list, an empty list shows the rock was removed, and
		// the score of 0 shows nothing was earned.
		assertTrue(objects.isEmpty());
		assertEquals(0, screen.getLevelScore());

		// With no stock, the tap still pulses but no bomb starts and the count stays at 0.
		use(Item.BOMB);
		assertNull(screen.itemObjects[Item.BOMB]);
		assertEquals(0, screen.itemCounts[Item.BOMB]);
	}

	@Test
	public void leafDoublesACatchForTenSecondsAndASecondTapWhileItRunsOnlyPulses() throws Exception {
		play(new int[] { 0, 2, 0, 0, 0 }, "SmallGold", 250);
		use(Item.LEAF);
		Item leaf = screen.itemObjects[Item.LEAF];
		assertNotNull(leaf);
		// A second tap while the first leaf runs keeps the same Item and spends nothing: 2 minus
		// the first use leaves 1, both in memory and in the stored "Leaf" value.
		use(Item.LEAF);
		assertSame(leaf, screen.itemObjects[Item.LEAF]);
		assertEquals(1, screen.itemCounts[Item.LEAF]);
		assertEquals(1, (int) onRenderThread(() -> game.getAssets().getInteger("Leaf", -1)));

		throwAndCatch();
		// The caught small gold adds twice 50 to the level score.
		waitFor("the doubled value in the score", 6, () -> screen.getLevelScore() == 2 * 50);
		end(Item.LEAF);
	}

	@Test
	public void secretLetsTheHookPassRocksForTenSeconds() throws Exception {
		// The hook comes down from above, so the rock at y 250 lies in its path before the gold at
		// 150.
		List<GameObject> objects = play(new int[] { 0, 0, 1, 0, 0 }, "BigRock", 250, "SmallGold", 150);
		GameObject rock = objects.get(0);
		start(Item.SECRET);
		throwAndCatch();
		// Only the rock remains, so the hook passed through it and took the gold.
		assertEquals(1, objects.size());
		assertSame(rock, objects.get(0));
		end(Item.SECRET);
	}

	@Test
	public void bookTurnsRocksToGoldForTenSecondsAndBack() throws Exception {
		List<GameObject> objects = play(new int[] { 0, 0, 0, 1, 0 }, "BigRock", 250, "SmallRock", 150);
		// The second rock gets a MoveAmongBounds action, so the test can check that it keeps
		// moving after it turns into gold.
		onRenderThread(() -> {
			MapProperty walk = new MapProperty();
			walk.action = "MoveAmongBounds";
			walk.params = new float[] { 300, 0 };
			objects.get(1).setAction(walk);
			return null;
		});
		start(Item.BOOK);
		waitFor("the rocks to turn to gold", 2, () -> objects.get(0).getName().equals("BigGold")
				&& objects.get(1).getName().equals("MediumGold") && objects.get(0).getStatus() == GameObject.TRANSFORMED
				&& objects.get(1).getStatus() == GameObject.TRANSFORMED);
		// While the book runs, BigRock becomes BigGold worth 250 and SmallRock becomes MediumGold
		// worth 100.
		assertEquals(250, objects.get(0).getValue());
		assertEquals(100, objects.get(1).getValue());
		final float x = onRenderThread(() -> objects.get(1).position.x);
		// A move of more than 5 px within 1 s shows the changed object still runs its action.
		waitFor("the moving gold to go on moving", 1, () -> Math.abs(objects.get(1).position.x - x) > 5);
		end(Item.BOOK);
		waitFor("the rocks back", 2, () -> objects.get(0).getName().equals("BigRock")
				&& objects.get(1).getName().equals("SmallRock") && objects.get(0).getStatus() == GameObject.EXIST);
		// Once the book ends, the rocks are back with values 2 and 1.
		assertEquals(2, objects.get(0).getValue());
		assertEquals(1, objects.get(1).getValue());
	}

	@Test
	public void bottleReelsAHeavyCatchAtFullSpeed() throws Exception {
		play(new int[] { 0, 0, 0, 0, 1 }, "BigRock", 250);
		start(Item.BOTTLE);
		throwAndCatch();
		// At the big rock's own pull ratio (0.02) this takes about 4 s.
		waitFor("the rock reeled in", 2, () -> screen.getHookStatus() == GameScreen.HOOK_DELAY);
		end(Item.BOTTLE);
	}

	@Test
	public void itemCountsSurviveARestart() throws Exception {
		// No objects are placed, so only the counts { 1, 2, 3, 4, 5 } matter.
		play(new int[] { 1, 2, 3, 4, 5 });
		// Using the bottle lowers its stored count from 5 to 4.
		use(Item.BOTTLE);
		// The player quits and starts the game again: a new GoldMiner reading the preferences from disk.
		onRenderThread(() -> {
			// current is cleared and input detached before the old game is disposed; current is
			// set again only after the new game is created.
			current = null;
			Gdx.input.setInputProcessor(null);
			game.dispose();
			((Map<?, ?>) field(Gdx.app, "preferences")).remove("GoldMiner");
			game = new GoldMiner(new Main());
			game.create();
			current = game;
			return null;
		});
		playLevel(1);
		// Only the bottle's count changed, from 5 to 4.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 4 }, game.getGameScreen().itemCounts);
	}
}
