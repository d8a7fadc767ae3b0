/*
 * Checks on the simulated device which music plays while a crystal-world round loads and while it
 * runs, and that pausing stops the round's music and plays exactly one click. A second test checks
 * that turning sound and music off in the menu keeps a later round silent. Clicks are counted from
 * the shadow SoundPool's playback list, filtered by the click sound's id.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import android.media.SoundPool;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.prefs.GameProgress;

/** The title music through a round's loading, the world's music in the round, and the menu's sound and music switches. */
public class AudioTest extends GameRun {

	static Music music(String path) {
		return BubbleShootGame.splashScreen.getAssetManager().get(path, Music.class);
	}

	/** How often the SoundPool has played the button click (libGDX's AndroidSound keeps pool and id). */
	static long clicks() {
		Sound click = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.buttonClickSound, Sound.class);
		// The libGDX sound keeps its SoundPool and id in private fields, read here by reflection
		// to match playbacks.
		SoundPool pool = (SoundPool) field(click, "soundPool");
		int id = (Integer) field(click, "soundId");
		@SuppressWarnings("unchecked")
		List<ShadowSoundPool.Playback> played = (List<ShadowSoundPool.Playback>) field(shadowOf(pool), "playedSounds");
		return played.stream().filter(playback -> playback.soundId == id).count();
	}

	@Test
	public void theWorldsMusicPlaysInItsRoundStopsAtPauseAndTheClickSounds() {
		startToMenu();
		// Setting completedA opens world 1, so level select can be opened on it directly.
		GameProgress.completedA = true; // the forest cleared: crystal (world 1) is open
		openLevelSelect(1);
		device.tap(70, 612); // level 1
		runUntil("loading", () -> device.screen() instanceof LoadingScreen, 3000);
		assertTrue("the title music plays on while the round loads", music(SoundPaths.sceneMusic).isPlaying());
		runUntil("round", () -> device.screen() instanceof GameScreen && BubbleShootGame.gameScreen.getState() == 0, 8000);
		assertEquals(2, GameActivity.pendingRequest);
		runUntil("crystal music", () -> music(SoundPaths.sceneMusicSecond).isPlaying(), 2000);
		assertFalse(music(SoundPaths.sceneMusicFirst).isPlaying());
		assertFalse(music(SoundPaths.sceneMusic).isPlaying());

		long before = clicks();
		device.tap(427, 760); // pause
		runUntil("pause", () -> BubbleShootGame.gameScreen.getState() == 1, 3000);
		assertFalse(music(SoundPaths.sceneMusicSecond).isPlaying());
		// Exactly one more playback of the click, from the pause button.
		assertEquals(before + 1, clicks());
	}

	@Test
	public void soundAndMusicSwitchedOffInTheMenuStaySilentInARound() {
		startToMenu();
		// Tapping the two switches turns both off, as the asserts below confirm.
		device.tap(48, 225); // sound
		device.tap(48, 312); // music
		assertFalse(GameProgress.soundOn);
		assertFalse(GameProgress.musicOn);
		assertFalse(music(SoundPaths.sceneMusic).isPlaying());
		startRound(0, 0);
		device.run(300);
		assertFalse(music(SoundPaths.sceneMusicFirst).isPlaying());

		long before = clicks();
		device.tap(427, 760);
		runUntil("pause", () -> BubbleShootGame.gameScreen.getState() == 1, 3000);
		// No new click is played with sound off, although the pause button was tapped.
		assertEquals(before, clicks());
	}
}
