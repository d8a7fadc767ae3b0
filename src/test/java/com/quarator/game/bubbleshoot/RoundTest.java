/*
 * Plays stage rounds through taps to check the launcher and scoring. A shot aimed at the wall
 * bounces and snaps into a cell. A colour group pops and what hung from it drops, each scored.
 * Consecutive popping shots build a combo, and the sixth grants a fire bubble. The next bubble can
 * be swapped in. Every sixth shot moves the grid down a row. The last test drives Bubble.update
 * directly to check that a falling bubble stays at the walls.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.quarator.game.bubbleshoot.render.Bubble;
import com.quarator.game.bubbleshoot.render.Bubble2;

public class RoundTest extends RoundRun {

	@Test
	public void aShotBanksOffTheWallAndSnapsIntoACell() {
		startLevel(1);
		int shots = GameScreen.bubbleCount;
		runUntil("a loaded bubble", () -> current().loaded && current().visible, 4000);
		Bubble2 shot = current();
		shot.colorId = absentColour();
		device.tap(20, 200);
		// bubbleCount rises on the tap itself, before any frame is pumped.
		assertEquals(shots + 1, GameScreen.bubbleCount);
		// Aimed at x 20, the shot leaves heading left.
		assertTrue(shot.fired && shot.velocityX < 0);
		runUntil("a bounce off the left wall", () -> shot.velocityX > 0, 2000);
		runUntil("the shot to land", () -> shot.landed, 3000);
		assertTrue("lands below the 4 rows of stage 1", shot.row >= 4);
		assertSame(shot, cell(shot.row, shot.col));
		assertNotEquals(-1, colour(shot.row, shot.col));
	}

	@Test
	public void threeOfAColourPopAndScoreAndWhatHungFromThemDrops() {
		startLevel(3); // pillars: the middle one hangs from a cluster of five at the top
		int pillar = colour(2, 4), cluster = colour(0, 6);
		assertEquals(pillar, colour(3, 4));
		int before = GameScreen.score;
		shoot(cluster, 330, 690);
		// Five popped cells plus the shot make a group of six; the three dropped cells hung only
		// from them.
		int[][] popped = { { 0, 4 }, { 0, 5 }, { 0, 6 }, { 1, 3 }, { 1, 4 } }, dropped = { { 2, 4 }, { 2, 5 }, { 3, 4 } };
		for (int[] rc : popped)
			assertEquals(-1, colour(rc[0], rc[1]));
		for (int[] rc : dropped)
			assertEquals(-1, colour(rc[0], rc[1]));
		assertNotEquals(-1, colour(2, 0));
		runUntil("pops and drops to end", () -> GameScreen.poppingBubbles.isEmpty() && grid().fallingBubbles.isEmpty(), 4000);
		// Each of six popped scores 20 + 10 * (6 - 2) = 60, so 360, plus 3 * 50 = 150 for drops:
		// 510 in all.
		assertEquals("six popped at 20+10*(6-2), three dropped at 50", before + 6 * 60 + 3 * 50, GameScreen.score);
	}

	@Test
	public void twoPoppingShotsInARowGiveAComboBonus() {
		startLevel(1);
		shoot(colour(3, 4), 240, 600);
		assertEquals(1, GameScreen.comboCount);
		int before = GameScreen.score;
		shoot(colour(1, 4), 240, 600);
		assertEquals(2, GameScreen.comboCount);
		// The second popping shot adds at least 200 over its starting score.
		assertTrue(GameScreen.score >= before + 200);
		shoot(absentColour(), 20, 200);
		assertEquals("a shot that neither pops nor drops breaks the combo", 0, GameScreen.comboCount);
	}

	@Test
	public void theSixthComboHitGrantsAFireBubbleThatCannotBeSwapped() {
		startLevel(1);
		GameScreen.comboActive = true;
		// As if five combo shots had already landed, so the next pop is the sixth.
		GameScreen.comboCount = 5;
		shoot(colour(3, 4), 240, 600);
		assertEquals(6, GameScreen.comboCount);
		// Colour 13 is the fire bubble.
		runUntil("the fire bubble loaded", () -> current().colorId == 13 && current().loaded, 4000);
		int other = next().colorId;
		// A tap at (360, 90) is the swap gesture, which a loaded fire bubble ignores.
		device.tap(360, 90);
		assertEquals(13, current().colorId);
		assertEquals(other, next().colorId);
	}

	@Test
	public void tappingTheNextBubbleSwapsItWithTheLoadedOne() {
		startLevel(1);
		runUntil("a loaded bubble", () -> current().loaded && current().visible && next().visible, 4000);
		current().colorId = 0;
		next().colorId = 1;
		device.tap(360, 90);
		assertEquals(1, current().colorId);
		assertEquals(0, next().colorId);
	}

	@Test
	public void theGridMovesDownARowEverySixShots() {
		startLevel(1);
		float top = cell(0, 0).posY;
		for (int i = 0; i < 5; i++)
			shoot(-1, i % 2 == 0 ? 20 : 460, 200);
		device.run(500);
		// Five shots leave the grid where it was.
		assertEquals(top, cell(0, 0).posY, 0.01f);
		shoot(-1, 20, 200);
		// The sixth shot moves row 0 down by 38.97 units, one row's step.
		runUntil("a row down", () -> Math.abs(cell(0, 0).posY - (top - 38.97f)) < 0.1f, 3000);
	}

	@Test
	public void aFallingBubbleThatReachesAWallStaysAtIt() {
		// Columns 0 and 8 start at x 37.5 and 442.5, with velocities pointing out of the field.
		Bubble left = new Bubble(null, 0, 0, 0, 37.5f, 400f), right = new Bubble(null, 0, 0, 8, 442.5f, 400f);
		left.setVelocity(-3, 0);
		right.setVelocity(3, 0);
		left.update(0.016f);
		right.update(0.016f);
		assertEquals(37.5f, left.posX, 0);
		assertEquals(442.5f, right.posX, 0);
		// A frame's update holds each at its edge and turns its horizontal velocity inward.
		assertTrue(left.velocityX > 0 && right.velocityX < 0);
	}
}
