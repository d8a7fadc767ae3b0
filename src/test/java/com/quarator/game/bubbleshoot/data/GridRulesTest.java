/*
 * Checks on stage 1 which shots pop a group and which leave it. A group joined only through an odd
 * row's upper-right cell pops. A group of two stays and scores nothing. What hung only from popped
 * cells drops while a cluster held elsewhere stays. The grid's cluster walk from an odd-row cell
 * reaches both right diagonals. Each test shapes the grid with replaceCell, then fires the same
 * shot or calls the walk directly.
 */
package com.quarator.game.bubbleshoot.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.quarator.game.bubbleshoot.GameScreen;
import com.quarator.game.bubbleshoot.RoundRun;
import com.quarator.game.bubbleshoot.render.Bubble2;

/**
 * The grid's matching rules on stage 1 (rows 0-3 full; row 3 is odd, so shifted right). Cells are
 * set with the grid's own replaceCell; a shot up at x 217.5 lands at row 4, column 4, under (3, 3)
 * and (3, 4).
 */
public class GridRulesTest extends RoundRun {

	@Test
	public void aGroupJoinedOnlyThroughAnOddRowsUpperRightNeighbourPops() {
		startLevel(1);
		int c = absentColour();
		grid().replaceCell(3, 4, c);
		grid().replaceCell(2, 5, c); // above odd (3, 4) lie (2, 4) and (2, 5), not (2, 3)
		int before = GameScreen.score;
		// The shot at (4, 4) joins (3, 4) and (2, 5) into a group of three of c.
		shoot(c, 217.5f, 600);
		assertEquals(-1, colour(3, 4));
		assertEquals(-1, colour(2, 5));
		assertEquals(-1, colour(4, 4));
		// At least 20 for each of the three popped.
		assertTrue("three popped", GameScreen.score >= before + 3 * 20);
	}

	@Test
	public void aGroupOfTwoStaysAndScoresNothing() {
		startLevel(1);
		int c = absentColour();
		grid().replaceCell(3, 4, c);
		int before = GameScreen.score;
		Bubble2 shot = shoot(c, 217.5f, 600);
		device.run(500);
		assertEquals(c, colour(3, 4));
		assertEquals(c, colour(4, 4));
		assertEquals(shot.row, 4);
		assertTrue(GameScreen.poppingBubbles.isEmpty());
		assertEquals(before, GameScreen.score);
	}

	@Test
	public void whatHangsOnlyFromAPoppedBubbleDropsWhileAClusterHeldElsewhereStays() {
		startLevel(1);
		int c = absentColour();
		for (int col = 0; col < 10; col++)
			if (col != 1 && col != 5) grid().replaceCell(2, col, -1);
		grid().replaceCell(2, 5, c); // holds (3, 4)-(3, 8); (2, 1) holds (3, 0)-(3, 3)
		grid().replaceCell(3, 4, c);
		shoot(c, 217.5f, 600);
		for (int col = 4; col < 9; col++)
			assertEquals(-1, colour(3, col));
		// Row 3's left part still hangs from (2, 1) and stays.
		for (int col = 0; col < 4; col++)
			assertTrue(colour(3, col) != -1);
		assertTrue(colour(2, 1) != -1);
	}

	@Test
	public void anOddRowBubblesClusterWalkTakesItsRightDiagonals() {
		startLevel(1);
		// Fills (4, 5) so that the walk has a lower-right cell to reach.
		grid().replaceCell(4, 5, 0);
		cell(3, 4).settleCluster(grid(), 3, 4, 0);
		assertEquals("upper right of (3, 4)", 2, cell(2, 5).getDepth());
		assertEquals("lower right of (3, 4)", 2, cell(4, 5).getDepth());
	}
}
