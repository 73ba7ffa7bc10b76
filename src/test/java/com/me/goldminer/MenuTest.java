/*
 * Checks the loading screen and the menu's buttons by tapping screen positions and looking at the
 * stage that takes input. panel searches that stage's top-level actors for a given panel type, and
 * menuShows looks for an image of a given asset path; both run on the render thread. Outside calls
 * are checked through printed lines and the opened list.
 */
package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.me.goldminer.screens.LoadingScreen;
import com.me.goldminer.screens.groups.HelpUI;
import com.me.goldminer.screens.groups.InfoUI;

/** The start and the menu. */
public class MenuTest extends GameTestBase {

	/** The panel of the type on the menu's stage, or null; called on the render thread. */
	private <T extends Actor> T panel(Class<T> type) {
		// Only the root's direct children are searched, and the first actor of the type is
		// returned.
		for (Actor actor : ((Stage) Gdx.input.getInputProcessor()).getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	/** Whether the menu's stage shows the asset; called from the test. */
	private boolean menuShows(final String path) throws Exception {
		return onRenderThread(() -> imageShowing(((Stage) Gdx.input.getInputProcessor()).getRoot(), path) != null);
	}

	@Test
	public void startShowsTheLoadingScreenThenTheMenu() throws Exception {
		assertTrue(onRenderThread(() -> {
			// The window minimised: its height is 0.
			game.resize(800, 0);
			// Even after a resize to height 0, the LoadingScreen must still be the current screen.
			return game.getScreen() instanceof LoadingScreen;
		}));
		waitForMenu();
		// A progress of exactly 1 means every queued asset finished loading.
		assertEquals(1f, game.getAssetManager().getProgress(), 0f);
	}

	@Test
	public void languageFlagSwitchesTheArt() throws Exception {
		waitForMenu();
		assertTrue(menuShows(Assets.EN_LOGO));
		assertTrue(menuShows(Assets.VI));
		// The flag at (40, 360) toggles the language, which swaps the logo and the flag: English
		// shows EN_LOGO with the VI flag, and Vietnamese shows LOGO with the EN flag.
		tap(40, 360);
		assertEquals(GoldMiner.VI, GoldMiner.language);
		assertTrue(menuShows(Assets.LOGO));
		assertTrue(menuShows(Assets.EN));
		tap(40, 360);
		assertEquals(GoldMiner.EN, GoldMiner.language);
		assertTrue(menuShows(Assets.EN_LOGO));
	}

	@Test
	public void helpPanelOpensAndClosesOnTap() throws Exception {
		waitForMenu();
		tap(635, 55);
		waitFor("the help panel", 2, () -> panel(HelpUI.class) != null);
		assertNotNull(onRenderThread(() -> imageShowing(panel(HelpUI.class), Assets.EN_HELP_BG)));
		tap(100, 100);
		// This is checked right after the tap, with no wait, so the panel must close as the tap is
		// handled.
		assertNull(onRenderThread(() -> panel(HelpUI.class)));
	}

	@Test
	public void infoPanelOpensAndClosesOnTap() throws Exception {
		waitForMenu();
		tap(713, 55);
		waitFor("the info panel", 2, () -> panel(InfoUI.class) != null);
		assertNotNull(onRenderThread(() -> imageShowing(panel(InfoUI.class), Assets.EN_INFO_BG)));
		tap(400, 240);
		assertNull(onRenderThread(() -> panel(InfoUI.class)));
	}

	@Test
	public void faceButtonInvitesFriends() throws Exception {
		waitForMenu();
		tap(554, 55);
		waitFor("the invitation", 2, () -> printedLine("stand-in inviteFriends[Game hay này!, " + GoldMiner.iconLink
				+ ", " + GoldMiner.downloadLink + "]"));
	}

	@Test
	public void runningManOpensTheOtherGame() throws Exception {
		waitForMenu();
		tap(754, 365);
		// The link must be the first entry recorded in opened.
		assertEquals(GoldMiner.URL_GAME, opened.get(0));
	}
}
