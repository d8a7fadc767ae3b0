package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.SharedPreferences;

/** The arcade's best scores: ten kept, highest first, read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
	private Activity previous;

	@Before
	public void freshInstall() {
		previous = GameActivity.activity;
		GameActivity.activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@After
	public void restore() {
		GameActivity.activity = previous;
	}

	private static SharedPreferences stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("shootbubble_highscores", Activity.MODE_PRIVATE);
	}

	@Test
	public void tenHighestAreKeptInOrderAndAHigherScoreDropsTheLowest() {
		HighScores scores = new HighScores(240, 420, 401, 602);
		for (long s : new long[] { 500, 100, 900, 300, 1000, 700, 200, 800, 400, 600 })
			scores.submitScore("shoot", s);
		for (int i = 0; i < 10; i++)
			assertEquals(String.valueOf(1000 - 100 * i), stored().getString(String.valueOf(i), null));

		// after a restart the stored ten are merged with the new score
		new HighScores(240, 420, 401, 602).submitScore("shoot", 1500);
		assertEquals("1500", stored().getString("0", null));
		assertEquals("1000", stored().getString("1", null));
		assertEquals("200", stored().getString("9", null));
		assertFalse(stored().contains("10"));
	}

	@Test
	public void bestScoreIsTheTopStoredScore() {
		assertEquals(0L, new HighScores(240, 420, 401, 602).getBestScore());

		HighScores scores = new HighScores(240, 420, 401, 602);
		scores.submitScore("shoot", 300);
		scores.submitScore("shoot", 800);
		scores.submitScore("shoot", 500);
		assertEquals(800L, scores.getBestScore());
		assertEquals(800L, new HighScores(240, 420, 401, 602).getBestScore());
	}
}
