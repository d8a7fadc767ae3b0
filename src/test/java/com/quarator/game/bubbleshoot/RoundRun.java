/*
 * Base for tests that play a stage round of the first world. startLevel clears the static combo
 * state, reaches the menu, opens all 16 levels and starts the chosen one. The grid and the
 * launcher's current and next bubbles are read from GameScreen's private fields on every call,
 * never cached. shoot waits for a loaded bubble, recolours it, taps, and returns once the launcher
 * has moved on to another bubble.
 */
package com.quarator.game.bubbleshoot;


import com.quarator.game.bubbleshoot.data.BubbleGrid;
import com.quarator.game.bubbleshoot.prefs.GameProgress;
import com.quarator.game.bubbleshoot.render.Bubble;
import com.quarator.game.bubbleshoot.render.Bubble2;

/**
 * A round of a stage level, with the grid and the launcher's bubbles read from GameScreen's own
 * fields (private there, so through reflection) and shots fired by taps.
 */
public abstract class RoundRun extends GameRun {

	/**
	 * From the menu to the round of stage level (1-16) of the first scene. The combo statics live
	 * on between tests in one JVM and no round start resets them, so they start cleared here.
	 */
	protected void startLevel(int level) {
		GameScreen.comboCount = 0;
		GameScreen.comboActive = false;
		startToMenu();
		// Opens all 16 slots of page 1, so any level can be tapped.
		GameProgress.unlockedLevelA = 16;
		startRound(0, level - 1);
	}

	protected BubbleGrid grid() {
		return (BubbleGrid) field(BubbleShootGame.gameScreen, "stageGrid");
	}

	protected Bubble2 current() {
		return (Bubble2) field(BubbleShootGame.gameScreen, "curBubble");
	}

	protected Bubble2 next() {
		return (Bubble2) field(BubbleShootGame.gameScreen, "nextBubble");
	}

	protected Bubble cell(int row, int col) {
		return grid().getCells()[row][col];
	}

	protected int colour(int row, int col) {
		return cell(row, col).colorId;
	}

	/** A colour 0-6 found nowhere on the grid. */
	protected int absentColour() {
		// One flag per colour 0-6; specials above 6 and empty cells at -1 are skipped.
		boolean[] seen = new boolean[7];
		for (Bubble[] row : grid().getCells())
			for (Bubble b : row)
				if (b != null && b.colorId >= 0 && b.colorId <= 6) seen[b.colorId] = true;
		for (int c = 0; c < 7; c++)
			if (!seen[c]) return c;
		throw new AssertionError("every colour is on the grid");
	}

	/** Waits for a loaded bubble, gives it the colour (unless -1), taps (x, y), waits until it has landed and settled. */
	protected Bubble2 shoot(int colour, float x, float y) {
		// fired must be false, or a bubble still in flight could pass for a loaded one.
		runUntil("a loaded bubble", () -> current().loaded && current().visible && !current().fired, 4000);
		Bubble2 shot = current();
		// -1 keeps the colour the launcher dealt.
		if (colour != -1) shot.colorId = colour;
		device.tap(x, y);
		// Settled means curBubble now holds another object; the wait ends only if the shot is not
		// reused as the next current bubble.
		runUntil("the shot to settle", () -> current() != shot, 5000);
		return shot;
	}

}
