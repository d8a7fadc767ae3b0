/*
 * Checks that a swipe turns the level select to its second page, that a locked slot there ignores
 * a tap, and that the next playable level starts a round.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.quarator.game.bubbleshoot.prefs.GameProgress;

public class LevelSelectTest extends GameRun {

	@Test
	public void swipeTurnsThePageAndOnlyUnlockedLevelsStart() {
		startToMenu();
		// Progress is changed only after the menu is up, so the level select is left and reopened
		// below before page 2 is checked.
		GameProgress.unlockLevel(0, 16);
		openLevelSelect(0);

		// The top-right point leads back to world select; reopening world 0 shows the level select
		// again after the unlock.
		device.tap(433, 734);
		runUntil("world select", () -> device.screen() instanceof WorldSelectScreen, 3000);
		device.run(500);
		device.tap(240, 628);
		runUntil("level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
		device.run(500);

		// Page 2 holds levels 17-32; 18 is locked, 17 is the next to play.
		device.drag(400, 120, 100, 120);
		device.frames(30); // the snap moves 20 units a frame, at most 24 frames a page
		// Slot 1 of page 2 is level 18, which is locked, so the screen must stay the level select.
		device.tap(186, 612);
		device.run(300);
		assertTrue(device.screen() instanceof LevelSelectScreen);
		// Slot 0 of page 2 is level 17, the next to play.
		device.tap(70, 612);
		runUntil("round", () -> device.screen() instanceof GameScreen && BubbleShootGame.gameScreen.getState() == 0, 8000);
		assertEquals(17, field(BubbleShootGame.gameScreen, "level"));
	}
}
