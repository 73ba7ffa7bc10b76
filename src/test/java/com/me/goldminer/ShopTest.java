/*
 * Checks the shop opened from a running level. A first tap on an item shows its name, effect and
 * price. A second tap buys it when the total covers the price: the price comes off the total and a
 * count is stored under the item's name. The arrow returns to the running game. openShop sets the
 * total before tapping the shop button, and tapItem waits until the item itself is the actor hit
 * at its centre, because a floating message can lie over it.
 */
package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.goldminer.items.Item;
import com.me.goldminer.screens.GameScreen;

/** The running game's shop button, and buying in the shop. */
public class ShopTest extends GameTestBase {
	/** Centres of the items on the shop screen and their prices, by item index (GameScreen.ITEM_NAMES). */
	private static final float[] ITEM_X = { 79, 182, 491, 338, 592 };
	private static final float ITEM_Y = 128;
	/**
	 * Prices by the same index as ITEM_X.
	 */
	private static final int[] COST = { 50, 275, 100, 325, 325 };

	/** Plays level 1 with the total, taps the shop button (top-left) and waits for the shop. */
	private void openShop(final int total) throws Exception {
		playLevel(1);
		onRenderThread(() -> {
			game.getGameScreen().setTotalScore(total);
			return null;
		});
		tap(50, 445);
		// Also waits for the shop's stage to take input; otherwise the next tap could still go to
		// the game.
		waitFor("the shop", 3, () -> game.getScreen() == game.getShopScreen()
				&& Gdx.input.getInputProcessor() == field(game.getShopScreen(), "stage"));
	}

	/** Taps the item once no floating message (it spans the screen's width for 0.5 s) covers it. */
	private void tapItem(final int item) throws Exception {
		// Stage.hit returns the topmost touchable actor at the point, so only the item's own Image
		// counts as uncovered.
		waitFor("the item to be uncovered", 2, () -> ((Stage) field(game.getShopScreen(), "stage"))
				.hit(ITEM_X[item], ITEM_Y, true) instanceof Image);
		tap(ITEM_X[item], ITEM_Y);
	}

	private String text(final String label) throws Exception {
		return onRenderThread(() -> ((Label) field(game.getShopScreen(), label)).getText().toString());
	}

	private int total() throws Exception {
		return onRenderThread(() -> game.getGameScreen().getTotalScore());
	}

	private int stored(final int item) throws Exception {
		// The default 0 means an item never bought reads 0.
		return onRenderThread(() -> game.getAssets().getInteger(GameScreen.ITEM_NAMES[item], 0));
	}

	private boolean shopShows(final String text) throws Exception {
		return onRenderThread(() -> {
			// Only the stage's top-level actors are searched, so a label inside a group is not
			// found.
			for (Actor actor : ((Stage) field(game.getShopScreen(), "stage")).getActors()) {
				if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void shopButtonOpensTheShopWhereTheSecondTapBuysAndTheArrowReturns() throws Exception {
		openShop(1000);
		assertEquals("1000", text("money"));
		tapItem(1);
		assertEquals(Item.EN_NAMES[1], text("item_name"));
		assertEquals(Item.EN_EFFECTS[1], text("effect"));
		assertEquals("275", text("item_cost"));
		assertEquals(1000, total());
		// A second tap on the selected item buys it: 1000 - 275 = 725.
		tapItem(1);
		assertEquals(725, total());
		assertEquals("725", text("money"));
		// The count may be stored a little later, hence the wait.
		waitFor("the leaf to be stored", 2, () -> game.getAssets().getInteger("Leaf", 0) == 1);

		// A second tap while the arrow fades starts nothing more.
		tap(747, 41);
		Thread.sleep(100);
		// The second tap 100 ms later must not start another transition; the checks below expect a
		// single return to the running game.
		tap(747, 41);
		waitFor("the game again", 3, () -> game.getScreen() == game.getGameScreen()
				&& Gdx.input.getInputProcessor() == field(game.getGameScreen(), "multiplexer"));
		assertEquals(GameScreen.GAME_RUNNING, step());
		assertEquals(1, game.getGameScreen().itemCounts[1]);
		tap(50, 445);
		waitFor("the shop again", 3, () -> game.getScreen() == game.getShopScreen());
		// Still in the shop after 700 ms, so no leftover tap sent it back to the game.
		Thread.sleep(700);
		assertTrue(onRenderThread(() -> game.getScreen() == game.getShopScreen()));
	}

	@Test
	public void eachItemShowsItsOwnTextsAndPriceAndStoresIntoItsOwnKey() throws Exception {
		// 1075 = 50 + 275 + 100 + 325 + 325, exactly enough to buy all five items.
		openShop(1075);
		int[] expected = new int[5];
		for (int i = 0; i < 5; i++) {
			final int item = i;
			int before = total();
			tapItem(i);
			assertEquals(Item.EN_NAMES[i], text("item_name"));
			assertEquals(Item.EN_EFFECTS[i], text("effect"));
			assertEquals(COST[i] + "", text("item_cost"));
			tapItem(i);
			assertEquals(GameScreen.ITEM_NAMES[i], before - COST[i], total());
			expected[i] = 1;
			waitFor(GameScreen.ITEM_NAMES[i] + " to be stored", 2,
					() -> game.getAssets().getInteger(GameScreen.ITEM_NAMES[item], 0) > 0);
			// After buying item i, keys 0..i must read 1 and the rest 0, so each purchase writes
			// only its own key.
			for (int j = 0; j < 5; j++) {
				assertEquals("after buying " + GameScreen.ITEM_NAMES[i], expected[j], stored(j));
			}
		}
	}

	@Test
	public void oneLessThanThePriceRefusesAndThePriceBuys_inVietnamese() throws Exception {
		GoldMiner.language = GoldMiner.VI;
		// 49 against a price of 50: one short.
		openShop(COST[0] - 1);
		tapItem(0);
		assertEquals(Item.VN_NAMES[0], text("item_name"));
		assertEquals(Item.VN_EFFECTS[0], text("effect"));
		tapItem(0);
		assertTrue(shopShows("Bạn không đủ tiền mua vật phẩm này"));
		Thread.sleep(300);
		// After 300 ms the refused purchase has changed neither the total nor the store.
		assertEquals(COST[0] - 1, total());
		assertEquals(0, stored(0));

		onRenderThread(() -> {
			game.getGameScreen().setTotalScore(COST[0]);
			return null;
		});
		tapItem(0);
		tapItem(0);
		// 50 - 50 leaves exactly 0.
		assertEquals(0, total());
		assertTrue(shopShows("Bạn đã mua vật phẩm thành công"));
		waitFor("the bomb to be stored", 2, () -> game.getAssets().getInteger("Bomb", 0) == 1);
	}
}
