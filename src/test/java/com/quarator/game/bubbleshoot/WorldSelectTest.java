/*
 * Checks that a locked world ignores a tap, that BACK and the top-right point both lead back to
 * the menu, and that an open world's panel starts its level select. Saved progress is written
 * before startToMenu so that the game reads it on start.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import com.quarator.game.bubbleshoot.assets.ResourceNames;

public class WorldSelectTest extends GameRun {

	@Test
	public void onlyOpenWorldsOpenAndBackReturnsToTheMenu() {
		// The player has cleared the forest's last level: the crystal world is open, the gobi one locked.
		RuntimeEnvironment.getApplication().getSharedPreferences(ResourceNames.shootBubbleFirst, Activity.MODE_PRIVATE)
			.edit().putString("64", "1@@@500").commit();
		startToMenu();
		openWorldSelect();

		// y 228 is world 2's panel (628 - 200 * 2), locked, so the screen stays.
		device.tap(240, 228);
		device.run(300);
		assertTrue(device.screen() instanceof WorldSelectScreen);

		device.back();
		runUntil("menu", () -> device.screen() instanceof MainMenuScreen && BubbleShootGame.menuScreen.getState() == 0, 3000);
		openWorldSelect();
		// The top-right point leaves for the menu, like BACK.
		device.tap(433, 734);
		runUntil("menu", () -> device.screen() instanceof MainMenuScreen && BubbleShootGame.menuScreen.getState() == 0, 3000);
		openWorldSelect();
		// y 428 is world 1's panel, open after level 64's save.
		device.tap(240, 428);
		runUntil("crystal's level select", () -> device.screen() instanceof LevelSelectScreen, 3000);
	}
}
