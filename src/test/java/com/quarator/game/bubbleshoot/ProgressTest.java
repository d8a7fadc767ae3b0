package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;

import com.quarator.game.bubbleshoot.prefs.GameProgress;

/** The saved progress the select screens show, through GameProgress's own saves and its load at the start. */
public class ProgressTest extends GameRun {

	@Before
	public void freshProgress() {
		GameActivity.activity = Robolectric.setupActivity(Activity.class);
		GameProgress.loadAll();
	}

	@Test
	public void clearingLevel64OpensTheNextWorldAndStaysOpenAfterARestart() {
		GameProgress.setLevelResult(0, 63, 3, 900);
		GameProgress.unlockLevel(0, 63);
		assertEquals(64, GameProgress.unlockedLevelA);
		assertFalse(GameProgress.completedA);

		GameProgress.setLevelResult(0, 64, 1, 500);
		GameProgress.unlockLevel(0, 64);
		assertTrue(GameProgress.completedA);
		assertEquals(64, GameProgress.unlockedLevelA);

		GameProgress.loadAll();
		assertTrue(GameProgress.completedA);
		assertFalse(GameProgress.completedB);
		assertEquals(64, GameProgress.unlockedLevelA);
		assertEquals(1, GameProgress.unlockedLevelB);
	}

	@Test
	public void replayedLevelsReplaceTheirStarsInEachWorldsTotal() {
		GameProgress.setLevelResult(1, 5, 3, 1200);
		GameProgress.setLevelResult(1, 6, 2, 700);
		GameProgress.setLevelResult(1, 5, 1, 400);
		GameProgress.setLevelResult(2, 1, 3, 900);
		GameProgress.setLevelResult(2, 1, 2, 800);
		assertEquals(3, GameProgress.totalStarsB);
		assertEquals(2, GameProgress.totalStarsC);

		GameProgress.loadAll();
		assertEquals(0, GameProgress.totalStarsA);
		assertEquals(3, GameProgress.totalStarsB);
		assertEquals(2, GameProgress.totalStarsC);
		assertEquals(400, GameProgress.getLevelScore(1, 5));
	}
}
