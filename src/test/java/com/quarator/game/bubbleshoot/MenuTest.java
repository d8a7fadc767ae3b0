/*
 * Drives the main menu's buttons by taps: the music and sound toggles with their saved
 * preferences, the info button's promotion dialog and the store intent its click starts, the
 * developer link, and BACK leaving the activity. The promotion test must register a store package
 * in the shadow package manager before startToMenu, so that the app sees it when it starts. click
 * sends raw MotionEvents to a dialog's view, because device.tap aims at the game's own screens.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.quarator.game.bubbleshoot.Sounds.SoundPaths;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;
import com.quarator.game.bubbleshoot.myad.dialog.ImageWindow;
import com.quarator.game.bubbleshoot.prefs.GameProgress;

public class MenuTest extends GameRun {

	@Test
	public void musicAndSoundButtonsToggleAndAreSaved() {
		startToMenu();
		Music title = BubbleShootGame.splashScreen.getAssetManager().get(SoundPaths.sceneMusic, Music.class);
		SharedPreferences settings = device.activity.getSharedPreferences("shootbubble_setting_parameter", Activity.MODE_PRIVATE);
		assertTrue(title.isPlaying());

		// Music button, then sound button; both take effect without a frame being pumped.
		device.tap(48, 312);
		device.tap(48, 225);
		assertFalse(GameProgress.musicOn);
		assertFalse(title.isPlaying());
		// The default of true makes the check pass only if false was really stored.
		assertFalse(settings.getBoolean("music_open", true));
		assertFalse(GameProgress.soundOn);
		assertFalse(settings.getBoolean("sound_open", true));

		device.tap(48, 312);
		// Turning music back on gets a frame before isPlaying is checked, while turning it off
		// needed none.
		device.frame();
		assertTrue(GameProgress.musicOn);
		assertTrue(title.isPlaying());
		assertTrue(settings.getBoolean("music_open", false));
		// Sound stays off: the music toggle must not touch the other key.
		assertFalse(settings.getBoolean("sound_open", true));
	}

	@Test
	public void infoShowsAPromotionWhoseClickOpensItsStorePage() {
		// The device has the store app, as the app's own start would find it.
		ApplicationListener app = (ApplicationListener) RuntimeEnvironment.getApplication();
		PackageInfo store = new PackageInfo();
		store.packageName = ApplicationListener.marketPackage;
		shadowOf(app.getPackageManager()).installPackage(store);
		ComponentName storeMain = new ComponentName(ApplicationListener.marketPackage, "Store");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(storeMain, launcher);
		AdSettings.setGpStatus(app.getStoreStatus());
		startToMenu();

		device.tap(48, 138);
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof ImageWindow && promo.isShowing());
		View window = promo.getWindow().getDecorView();
		// The click goes to the centre of the dialog's decor view, in view pixels.
		click(window, window.getWidth() / 2, window.getHeight() / 2);

		Intent started = shadowOf(device.activity).getNextStartedActivity();
		String page = started.getDataString();
		assertTrue(page, page.startsWith("market://details?id="));
		// The link must end in the first entry of one of the promoAppsB rows.
		assertTrue(page, Arrays.stream(AdConfig.promoAppsB).anyMatch(promoApp -> page.endsWith("=" + promoApp[0])));
		// The intent names the installed store's launcher activity explicitly.
		assertEquals(storeMain, started.getComponent());
		// The click also dismisses the dialog.
		assertFalse(promo.isShowing());
	}

	@Test
	public void developerButtonOpensTheDeveloperPage() {
		startToMenu();
		device.tap(433, 756);
		Intent started = shadowOf(device.activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/developer?id=" + AdConfig.packagePrefix, started.getDataString());
		// The menu stays up and the activity keeps running: the link opens without leaving the
		// game.
		assertTrue(device.screen() instanceof MainMenuScreen);
		assertFalse(device.activity.isFinishing());
	}

	@Test
	public void backLeavesTheGame() {
		startToMenu();
		device.back();
		// One frame lets the game act on BACK before the exit flag is checked.
		device.frame();
		assertTrue(GameActivity.exitRequested);
		assertTrue(device.activity.isFinishing());
	}

	/** A finger down and up at the view's pixel (x, y). */
	private void click(View view, float x, float y) {
		// Down and up share one timestamp.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			// Returns the event to MotionEvent's pool once dispatch is done.
			event.recycle();
		}
		device.frame();
	}
}
