/*
 * Loads each of the 35 levels in turn into the running GameScreen and checks what it builds. Level
 * 1 is played once so that a screen exists. Then, on the render thread, each level's assets are
 * loaded synchronously and initLevel rebuilds its objects. For every level the test checks that
 * each object lies within the 800-wide area below y 376, that the objects' total value reaches the
 * target score, and that targets strictly rise from level to level. It also checks that every map
 * property belongs to an object, and collects across all levels the action names used and the
 * night levels.
 */
package com.me.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.me.goldminer.actions.HightThrow;
import com.me.goldminer.actions.ObjectAction;
import com.me.goldminer.loaders.MapProperties;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.objects.Mouse;
import com.me.goldminer.screens.GameScreen;

/** The level data: each of the 35 maps, with its properties file, builds a playable level. */
public class LevelDataTest extends GameTestBase {

	@Test
	public void everyLevelBuildsReachableObjectsWithItsActions() throws Exception {
		playLevel(1);
		// params is private in ObjectAction; reading it by reflection lets the test match a
		// property to its object by identity.
		final Field params = ObjectAction.class.getDeclaredField("params");
		params.setAccessible(true);
		final Set<String> actions = new TreeSet<String>();
		final Set<Integer> nights = new HashSet<Integer>();
		int lastTarget = 0;
		for (int n = 1; n <= 35; n++) {
			final int level = n;
			int target = onRenderThread(() -> {
				GameScreen screen = game.getGameScreen();
				game.getAssets().setLevel(level);
				game.getAssets().setLoadMode(Assets.LEVEL_LOAD);
				game.getAssets().load();
				game.getAssetManager().finishLoading();
				screen.initLevel();
				String at = "level " + level + ": ";
				assertFalse(at + "no objects", screen.getObjects().isEmpty());
				int value = 0;
				for (GameObject o : screen.getObjects()) {
					// Mice are measured with fixed sizes: 45 wide, and 25 tall for a Rat or 38
					// tall otherwise, not with their sample's size.
					float w = o instanceof Mouse ? 45 : o.sample.getWidth();
					float h = o instanceof Mouse ? (o.getName().equals("Rat") ? 25 : 38) : o.sample.getHeight();
					String where = at + o.getName() + " at " + o.position;
					assertTrue(where, o.position.x - w / 2 >= 0 && o.position.x + w / 2 <= 800);
					assertTrue(where, o.position.y + h / 2 <= 376);
					// a high throw starts below the ground; everything else lies on the play area
					assertTrue(where, o.getObjectAction() instanceof HightThrow || o.position.y - h / 2 >= 0);
					value += o.getValue();
				}
				int goal = game.getAssets().getTargetScore(level);
				assertTrue(at + "target " + goal + " over the value " + value, goal <= value);
				MapProperties properties = (MapProperties) field(screen, "mapProperties");
				// A level with no map properties is checked only for its objects and target.
				if (properties == null) {
					return goal;
				}
				if (properties.environment.equals("NightAndLight")) {
					nights.add(level);
				}
				// each property's key names exactly one object, which then runs that action
				for (MapProperty property : properties.properties.values()) {
					GameObject found = null;
					for (GameObject o : screen.getObjects()) {
						ObjectAction action = o.getObjectAction();
						// The action must hold the very params array of the property (compared
						// with ==), and its class name must equal the property's action.
						if (action != null && params.get(action) == property.params
								&& action.getClass().getSimpleName().equals(property.action)) {
							found = o;
						}
					}
					assertTrue(at + property.action + " set on no object", found != null);
					actions.add(property.action);
					if (property.action.equals("Push")) {
						boolean diamond = false;
						for (GameObject o : screen.getObjects()) {
							// A Push passes only if some Diamond lies within 45 px of the object
							// found for that push.
							diamond |= o.getName().equals("Diamond") && o.position.dst(found.position) <= 45;
						}
						assertTrue(at + "the push has no diamond beside it", diamond);
					}
				}
				return goal;
			});
			// Strictly rising: each target must be greater than the one before, and the first only
			// has to be above 0.
			assertTrue("level " + n + "'s target does not rise", target > lastTarget);
			lastTarget = target;
		}
		assertEquals(new TreeSet<String>(Arrays.asList("HightThrow", "MoveAmongBounds", "MoveOrientation", "Push",
				"Rotate")), actions);
		assertEquals(new HashSet<Integer>(Arrays.asList(7, 14, 21, 28, 33)), nights);
	}
}
