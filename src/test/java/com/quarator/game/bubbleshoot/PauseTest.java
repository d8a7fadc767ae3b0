/*
 * Opens a round's pause menu by its button and by BACK, and checks that resume, restart and menu
 * each act. It also checks where the menu button is drawn at the intro's first scale. paused runs
 * after every opening, so that no tap lands before the buttons take touches.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu of a round (GameScreen state 1), opened by its button or BACK. */
public class PauseTest extends GameRun {

	static GameScreen game() {
		return BubbleShootGame.gameScreen;
	}

	/** Waits for the pause menu's buttons to take touches. */
	void paused() {
		runUntil("pause", () -> game().getState() == 1, 3000);
		PauseMenu menu = (PauseMenu) field(game(), "pauseMenu");
		// Polled apart from the state, since state 1 is reached before the menu's buttons are
		// ready.
		runUntil("pause buttons", menu::isReady, 5000);
		assertTrue("banner hidden", GameActivity.adsHidden);
	}

	@Test
	public void pauseByButtonOrBackThenResumeRestartAndMenuAct() {
		startToMenu();
		startRound(0, 0);

		device.tap(427, 760); // pause button
		paused();
		// The intro's first scale, 0.5, draws the menu button at half its bounds (79, 470, 91, 91), centred.
		float[] quad = drawnQuad(batch -> ((PauseMenu) field(game(), "pauseMenu")).drawMenuButton(batch, 0.5f, 0.5f));
		// Half of 91 is 45.5, centred on (124.5, 515.5): left 124.5 - 22.75 = 101.75, bottom 515.5
		// - 22.75 = 492.75, right 147.25.
		assertEquals(101.75f, quad[0], 0.01f);
		assertEquals(492.75f, quad[1], 0.01f);
		assertEquals(147.25f, quad[10], 0.01f);
		device.tap(240, 515); // play
		runUntil("resumed", () -> game().getState() == 0, 3000);
		assertTrue("banner shown", !GameActivity.adsHidden);

		device.back();
		paused();
		// A second BACK while paused resumes the round.
		device.back();
		runUntil("resumed by BACK", () -> game().getState() == 0, 3000);

		device.back();
		paused();
		device.tap(355, 515); // restart
		// Restart passes through state 4, the intro, before play resumes.
		runUntil("intro again", () -> game().getState() == 4, 3000);
		runUntil("round again", () -> game().getState() == 0, 8000);
		// Slot 0 is level 1, and restart keeps it.
		assertEquals(1, field(game(), "level"));

		device.tap(427, 760);
		paused();
		device.tap(124, 515); // menu
		runUntil("level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
	}
}
