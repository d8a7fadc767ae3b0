/*
 * Covers how a stage round ends. clearBoard empties the grid directly and starts the clear bonus,
 * so winRound reaches state 7 without aiming shots. lose scrolls the grid past the line and waits
 * for state 6. Each waits until its view's buttons are active before a test taps them. The clear
 * test follows next, restart and menu through two more wins and checks the saved stars, score and
 * unlock. The loss test checks that nothing is saved. A third test builds a ResultScreen while the
 * splash is still loading and draws it.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.data.BubbleGrid;
import com.quarator.game.bubbleshoot.device.Device;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.render.Bubble;

/** The ends of a stage round: the level cleared (state 7) and the round lost (state 8, then 6). */
public class RoundEndTest extends GameRun {

	static GameScreen game() {
		return BubbleShootGame.gameScreen;
	}

	static BubbleGrid grid() {
		return (BubbleGrid) field(game(), "stageGrid");
	}

	/**
	 * Empties every cell, as the last matching shot would, and starts the clear bonus as the
	 * launcher's update does on an empty grid; checkGameProgress then waits for the bonus.
	 */
	static void clearBoard() {
		BubbleGrid grid = grid();
		// colorId -1 marks a cell empty while its Bubble object stays in place.
		for (Bubble[] row : grid.getCells())
			for (Bubble cell : row)
				if (cell != null) cell.colorId = -1;
		// A row count of 0 stands for an empty grid, as after the last matching shot.
		grid.updateRowCount(0);
		game().startClearBonus();
	}

	/** Clears the board and waits for the level-clear view to take its buttons. */
	void winRound() {
		clearBoard();
		runUntil("level clear", () -> game().getState() == 7, 5000);
		LevelCompleteView view = (LevelCompleteView) field(game(), "levelClearDialog");
		runUntil("level clear buttons", view::isActive, 10000);
	}

	int level() {
		return (Integer) field(game(), "level");
	}

	@Test
	public void clearingTheBoardShowsTheLevelClearSavesTheLevelAndItsButtonsAct() {
		startToMenu();
		startRound(0, 0);
		winRound();
		LevelCompleteView view = (LevelCompleteView) field(game(), "levelClearDialog");
		int stars = (Integer) field(view, "starCount");
		assertTrue("stars " + stars, stars >= 1 && stars <= 3);
		// The clear bonus alone puts at least 1000 into the score.
		assertTrue("clear bonus in score", GameScreen.score >= 1000);
		assertEquals(GameScreen.score, field(view, "displayedScore"));
		assertEquals(stars, GameProgress.levelStarsA[0]);
		assertEquals(GameScreen.score, GameProgress.getLevelScore(0, 1));
		// Stored under key "1" as stars, "@@@", then score.
		assertEquals(stars + "@@@" + GameScreen.score, device.activity
			.getSharedPreferences(ResourceNames.shootBubbleFirst, Context.MODE_PRIVATE).getString("1", null));
		// Clearing level 1 unlocks level 2.
		assertEquals(2, GameProgress.unlockedLevelA);
		// The first star (70x70) is drawn centred on its slot's centre (95, 496).
		float[] quad = drawnQuad(batch -> view.drawStars(batch, 0, 1));
		// The 70x70 star centred on (95, 496) starts at 95 - 35 = 60, 496 - 35 = 461.
		assertEquals(60, quad[0], 0.01f);
		assertEquals(461, quad[1], 0.01f);

		// The clear view's buttons sit on y 225: menu at x 124, restart at 240, next at 355.
		device.tap(355, 225); // next
		runUntil("level 2", () -> level() == 2 && game().getState() == 0, 8000);
		assertTrue(grid().getRowCount() > 0);
		winRound();
		assertEquals(3, GameProgress.unlockedLevelA);

		device.tap(240, 225); // restart
		runUntil("level 2 again", () -> game().getState() == 0, 8000);
		assertEquals(2, level());
		assertTrue(grid().getRowCount() > 0);
		winRound();

		device.tap(124, 225); // menu
		runUntil("level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
	}

	@Test
	public void theGridReachingTheLineLosesTheRoundAndTheResultButtonsAct() {
		startToMenu();
		startRound(0, 0);
		lose();
		// A loss records no score and unlocks nothing.
		assertEquals(0, GameProgress.getLevelScore(0, 1));
		assertEquals(1, GameProgress.unlockedLevelA);

		// The result screen's buttons sit higher, on y 265.
		device.tap(355, 265); // restart
		runUntil("round again", () -> game().getState() == 0, 8000);
		assertEquals(1, level());
		assertTrue(grid().getRowCount() > 0);
		lose();

		device.tap(124, 265); // menu
		runUntil("level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
	}

	/** A result screen built while the splash still loads the window atlas draws, both phases past the lead-in, without it. */
	@Test
	public void aResultScreenBuiltBeforeTheWindowAtlasLoadsDrawsWithoutIt() {
		// No startToMenu: the splash must still be loading when the screen is built.
		device = Device.start(GameActivity.class);
		ResultScreen result = new ResultScreen(240, 420, 436, 585);
		assertNull(field(result, "atlas"));
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		// Progress 0.5 in phase 0, then in phase 1; the test passes if neither draw throws with a
		// null atlas.
		result.draw(batch, 0.5f, 0);
		result.draw(batch, 0.5f, 1);
		batch.end();
		batch.dispose();
	}

	/** Moves the grid down past the line (y 168), as the shifts every 6 shots do, and waits for the result screen. */
	void lose() {
		// -500 units carries the grid past the line at y 168 in one step.
		grid().scrollBy(-500);
		// State 8 may come and go between frames, so either 8 or 6 ends this first wait.
		runUntil("loss drop", () -> game().getState() == 8 || game().getState() == 6, 3000);
		runUntil("result screen", () -> game().getState() == 6, 10000);
		ResultScreen result = (ResultScreen) field(game(), "resultScreen");
		runUntil("result buttons", result::isActive, 10000);
	}
}
