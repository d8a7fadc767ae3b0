/*
 * Puts one special, chosen by its colour id, into cell (3, 4) of stage 1, then fires a shot that
 * lands beside it and checks what the special did to cells and score. Each test uses a colour
 * absent from the grid unless it needs a match, so only the special's effect shows.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stage 1 with a special put in the bottom row by the grid's own replaceCell; a shot up at x 217.5
 * lands at row 4, column 4, under cells (3, 3) and (3, 4).
 */
public class SpecialBubbleTest extends RoundRun {

	private void startWith(int kind34) {
		startLevel(1);
		// replaceCell is the grid's own way in, so the special is set up as the game would hold
		// it.
		grid().replaceCell(3, 4, kind34);
		assertEquals(kind34, colour(3, 4));
	}

	@Test
	public void iceNextToAPoppedGroupThawsIntoTheShotsColour() {
		// Id 7, the ice of the test's name.
		startWith(7);
		int c = colour(3, 3);
		shoot(c, 217.5f, 600);
		assertEquals(-1, colour(3, 3));
		// The ice turns into colour c instead of popping with (3, 3).
		assertEquals(c, colour(3, 4));
	}

	@Test
	public void waterNextToTheLandingBurstsForThirty() {
		startWith(8);
		int before = GameScreen.score;
		shoot(absentColour(), 217.5f, 600);
		assertNotEquals(8, colour(3, 4));
		// Exactly +30: the water bursts and nothing pops.
		assertEquals(before + 30, GameScreen.score);
	}

	@Test
	public void lightningClearsItsWholeRow() {
		startWith(9);
		int before = GameScreen.score;
		shoot(absentColour(), 217.5f, 600);
		for (int col = 0; col < 9; col++)
			assertEquals(-1, colour(3, col));
		assertEquals("+10 for each of the row's 9 cells", before + 90, GameScreen.score);
	}

	@Test
	public void aBombDropsItsNeighboursButNotIron() {
		startWith(14);
		grid().replaceCell(3, 3, 10);
		int before = GameScreen.score;
		shoot(absentColour(), 217.5f, 600);
		// The iron at (3, 3), id 10, is still there after the bomb.
		assertEquals(10, colour(3, 3));
		for (int[] rc : new int[][] { { 3, 4 }, { 3, 5 }, { 2, 4 }, { 2, 5 } })
			assertEquals(-1, colour(rc[0], rc[1]));
		assertEquals("+30 for each of (2,4), (2,5), (3,5) and the shot", before + 4 * 30, GameScreen.score);
	}

	@Test
	public void fireDropsWhatLiesWithinTwoRingsWoodTooButNotIron() {
		startWith(11);
		grid().replaceCell(2, 3, 10);
		int before = GameScreen.score;
		// The shot itself is the fire bubble, id 13; (3, 4) holds id 11, the wood of the test's
		// name.
		shoot(13, 217.5f, 600);
		assertEquals(10, colour(2, 3));
		for (int[] rc : new int[][] { { 3, 4 }, { 3, 3 }, { 3, 2 }, { 3, 5 }, { 2, 4 }, { 2, 5 } })
			assertEquals(-1, colour(rc[0], rc[1]));
		// The dropped cells score as dropDataBubbles drains, so the score is read only after it
		// empties.
		runUntil("the dropped to score", () -> GameScreen.dropDataBubbles.isEmpty(), 2000);
		assertTrue("+30 for each of the six", GameScreen.score >= before + 6 * 30);
	}

	@Test
	public void dyeTurnsItselfAndItsNeighboursIntoTheShotsColour() {
		startWith(12);
		int c = absentColour();
		shoot(c, 217.5f, 600);
		for (int[] rc : new int[][] { { 3, 4 }, { 3, 3 }, { 3, 5 }, { 2, 4 }, { 2, 5 } })
			assertEquals(c, colour(rc[0], rc[1]));
	}

	@Test
	public void expansionFillsItsEmptyNeighboursWithTheShotsColour() {
		startWith(15);
		int c = absentColour();
		shoot(c, 217.5f, 600);
		assertEquals(c, colour(3, 4));
		// (4, 4) is the shot's own cell; (4, 5) was empty and now holds colour c too.
		assertEquals(c, colour(4, 5));
		assertEquals(c, colour(4, 4));
	}
}
