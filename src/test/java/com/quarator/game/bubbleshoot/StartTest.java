/*
 * Checks that the splash leaves the menu atlas, a sound and the title music loaded and the
 * player's progress read, with only level 1 open on a fresh start.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.assets.ResourceNames;
import com.quarator.game.bubbleshoot.prefs.GameProgress;

public class StartTest extends GameRun {

	@Test
	public void splashLoadsAssetsAndProgressThenShowsTheMenu() {
		startToMenu();
		assertTrue(BubbleShootGame.splashScreen.getAssetManager().isLoaded(ResourceNames.menuPack, TextureAtlas.class));
		assertTrue(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.waterBubbleExplosionSound, Sound.class));
		assertTrue(BubbleShootGame.splashScreen.getAssetManager().isLoaded(SoundPaths.sceneMusic, Music.class));
		assertTrue(GameProgress.loaded);
		// Robolectric starts each test with empty preferences, so only level 1 is open.
		assertEquals(1, GameProgress.unlockedLevelA);
	}
}
