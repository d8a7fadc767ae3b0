/*
 * Checks GameProgress against Robolectric's shared preferences: level unlocks, last levels,
 * per-level stars and scores, world totals and completion, each read back through loadAll. Worlds
 * 0, 1 and 2 are saved in the files shootbubble_first, shootbubble_second and shootbubble_third,
 * and in memory they are held by the fields ending in A, B and C.
 */
package com.quarator.game.bubbleshoot.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quarator.game.bubbleshoot.GameActivity;

/**
 * What the player keeps between starts: unlocked levels, stars and best scores per level. Each test
 * saves, then reloads as the splash does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameProgressTest {
	private Activity previous;

	@Before
	public void freshInstall() {
		previous = GameActivity.activity;
		// A new activity with empty preferences goes into GameActivity.activity before loading, so
		// each test starts with no progress.
		GameActivity.activity = Robolectric.buildActivity(Activity.class).create().get();
		GameProgress.loadAll();
	}

	@After
	public void restore() {
		// GameProgress's fields are static and outlive the test, so they are reset before the old
		// activity returns.
		GameProgress.resetProgress();
		GameActivity.activity = previous;
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Activity.MODE_PRIVATE);
	}

	@Test
	public void finishingALevelUnlocksTheNextOnlyUpwardInItsOwnWorld() {
		assertEquals(1, GameProgress.unlockedLevelA);
		// unlockLevel(world, level) stores level + 1 as text and does not lower it: 5 gives "6",
		// and the later 3 keeps that.
		GameProgress.unlockLevel(0, 5);
		GameProgress.unlockLevel(0, 3);
		GameProgress.unlockLevel(1, 1);
		GameProgress.unlockLevel(2, 10);
		// World 1's last level becomes 2, while world 0's was never set and reads 1.
		GameProgress.setLastLevel(1, 2);
		assertEquals("6", prefs("shootbubble_first").getString("first_can_use_index", null));
		assertEquals("2", prefs("shootbubble_second").getString("second_can_use_index", null));
		assertEquals("11", prefs("shootbubble_third").getString("third_can_use_index", null));

		GameProgress.loadAll();
		assertEquals(6, GameProgress.unlockedLevelA);
		assertEquals(2, GameProgress.unlockedLevelB);
		assertEquals(11, GameProgress.unlockedLevelC);
		// the level select reopens at the last level of each world
		assertEquals(1, GameProgress.lastLevelA);
		assertEquals(2, GameProgress.lastLevelB);
	}

	@Test
	public void finishingLevel64StaysAt64AndCompletesTheWorld() {
		// Finishing level 64 unlocks 64, not 65, and marks the world completed in memory.
		GameProgress.unlockLevel(0, 64);
		GameProgress.unlockLevel(1, 64);
		GameProgress.unlockLevel(2, 64);
		assertEquals(64, GameProgress.unlockedLevelA);
		assertEquals(64, GameProgress.unlockedLevelB);
		assertEquals(64, GameProgress.unlockedLevelC);
		assertTrue(GameProgress.completedA);
		assertTrue(GameProgress.completedB);

		// after a restart, a world is completed when its level 64 holds a star
		GameProgress.setLevelResult(0, 64, 1, 500);
		GameProgress.loadAll();
		assertEquals(64, GameProgress.unlockedLevelA);
		assertEquals(64, GameProgress.unlockedLevelC);
		assertTrue(GameProgress.completedA);
		assertFalse(GameProgress.completedB);
	}

	@Test
	public void levelResultsAreSavedAsStarsAndScoreAndTotalledPerWorld() {
		// Each result is saved under its level number as stars@@@score.
		GameProgress.setLevelResult(0, 1, 3, 21000);
		GameProgress.setLevelResult(0, 2, 1, 9000);
		GameProgress.setLevelResult(0, 2, 2, 15000);
		GameProgress.setLevelResult(1, 1, 1, 500);
		GameProgress.setLevelResult(2, 64, 2, 900);
		assertEquals("3@@@21000", prefs("shootbubble_first").getString("1", null));
		assertEquals("2@@@15000", prefs("shootbubble_first").getString("2", null));
		assertEquals("1@@@500", prefs("shootbubble_second").getString("1", null));
		assertEquals("2@@@900", prefs("shootbubble_third").getString("64", null));
		// a replayed level replaces its result; the total does not count it twice
		assertEquals(5, GameProgress.totalStarsA);
		assertEquals(15000, GameProgress.getLevelScore(0, 2));

		// Loading twice leaves the total at 3 + 2 = 5, so totals are recounted rather than added
		// to.
		GameProgress.loadAll();
		GameProgress.loadAll();
		// Star arrays are zero-based, so index 0 is level 1.
		assertEquals(3, GameProgress.levelStarsA[0]);
		assertEquals(2, GameProgress.levelStarsA[1]);
		assertEquals(21000, GameProgress.getLevelScore(0, 1));
		assertEquals(500, GameProgress.getLevelScore(1, 1));
		assertEquals(900, GameProgress.getLevelScore(2, 64));
		assertEquals(5, GameProgress.totalStarsA);
		assertEquals(1, GameProgress.totalStarsB);
		assertEquals(2, GameProgress.totalStarsC);
	}

	@Test
	public void damagedEntriesLoadAsUnplayedLevels() {
		// Stars or a score that is not a number, or text without @@@, make the whole entry
		// unplayed, dropping even its good half. Only level 4 loads.
		prefs("shootbubble_first").edit().putString("1", "x@@@100").putString("2", "2@@@abc").putString("3", "3000")
				.putString("4", "2@@@700").commit();
		GameProgress.loadAll();
		assertArrayEquals(new int[] { 0, 0, 0, 2, 0 }, java.util.Arrays.copyOf(GameProgress.levelStarsA, 5));
		assertArrayEquals(new int[] { 0, 0, 0, 700, 0 }, java.util.Arrays.copyOf(GameProgress.levelScoresA, 5));
		assertEquals(2, GameProgress.totalStarsA);
	}
}
