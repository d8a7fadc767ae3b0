/*
 * Checks calculateStars against a level's row of thresholds. The stars helper selects the level,
 * sets the static score and asks GameScreen for the count. Score is static, so it is put back to 0
 * after each test.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.quarator.game.bubbleshoot.device.Device;

/**
 * The stars a cleared level gives, from its row of LevelConfig (64 rows a world): 3 at the last
 * column's score, 2 at the middle column's, else 1.
 */
public class StarsTest extends GameRun {

	@After
	public void clearScore() {
		// Without this reset, later tests in the same JVM would start from the last score set
		// here.
		GameScreen.score = 0;
	}

	private int stars(int world, int level, int score) {
		// Chooses the level's row: world * 64 + level, so world 1, level 1 is row 65.
		BubbleShootGame.gameScreen.setLevelMode(world, level);
		GameScreen.score = score;
		return BubbleShootGame.gameScreen.calculateStars();
	}

	@Test
	public void starsFollowTheLevelsRowInItsWorld() {
		device = Device.start(GameActivity.class);
		// world 0, level 1: 960, 12000, 20000
		assertEquals(3, stars(0, 1, 20000));
		// Each threshold counts as reached at exactly its value: 19999 falls one short of 3 stars.
		assertEquals(2, stars(0, 1, 19999));
		assertEquals(2, stars(0, 1, 12000));
		assertEquals(1, stars(0, 1, 11999));
		// world 1, level 1 is row 65: 780, 9600, 16000
		assertEquals(3, stars(1, 1, 16000));
		// world 2, level 64 is the last row: 2250, 15000, 25000
		assertEquals(2, stars(2, 64, 24999));
		assertEquals(3, stars(2, 64, 25000));
	}
}
