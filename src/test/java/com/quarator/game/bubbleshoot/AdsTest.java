/*
 * Drives the game through a simulated device to check ad behaviour end to end. The tests reach
 * AdManager's private statics through the field and setField helpers and advance the main looper's
 * clock with idle. Every test starts with the cached interstitial cleared, because AdManager
 * builds it only once per process, and state from an earlier test would otherwise carry over.
 */
package com.quarator.game.bubbleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdManager;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.dialog.FeaturedBanner;

/** The AdMob banner, the launch ad, the interstitials at pause, level clear and game over, and the featured banner. */
public class AdsTest extends GameRun {

	static InterstitialAd interstitial() {
		// Read by reflection because the field is private; it is null until AdManager builds the
		// ad.
		return (InterstitialAd) field(AdManager.class, "interstitialAd");
	}

	/** AdManager's ads are built once per process: start each test as a fresh process does. */
	@Before
	public void freshAds() {
		setField(AdManager.class, "interstitialAd", null);
		// The load status is reset together with the ad, so no load state from an earlier test
		// lingers.
		setField(AdManager.class, "interstitialLoadStatus", -1);
	}

	static void idle(int seconds) {
		// idleFor runs the main-looper tasks that fall due within the span and advances the
		// simulated clock, so delayed posts such as the reload fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The interstitial has been shown (the stand-in's ad is used up) and is loaded again 15-19 s after its close. */
	void shownThenReloaded() {
		assertFalse("interstitial shown", interstitial().isLoaded());
		// Not reloaded after 14 s but reloaded after 20 s in total; these two steps bracket the
		// reload delay.
		idle(14);
		assertFalse(interstitial().isLoaded());
		idle(6);
		assertTrue("reloaded", interstitial().isLoaded());
	}

	@Test
	public void bannerInTheContainerAndInterstitialsAtPauseLevelClearAndGameOver() {
		startToMenu();
		assertSame(field(device.activity, "adContainer"), AdManager.bannerAd.getParent());
		assertEquals(View.VISIBLE, AdManager.bannerAd.getVisibility());
		// A fresh install counts one start, and the launch ad needs more than one, so the
		// interstitial is still loaded here.
		assertEquals(1, AdConfig.appStarts);
		assertTrue("no launch ad at the first start", interstitial().isLoaded());

		startRound(0, 0);
		device.tap(427, 760); // pause
		// The waits below use state 1 for paused, 0 for playing, 7 for level clear and 6 for the
		// result screen.
		runUntil("pause", () -> BubbleShootGame.gameScreen.getState() == 1, 3000);
		shownThenReloaded();

		device.back(); // resume
		runUntil("resumed", () -> BubbleShootGame.gameScreen.getState() == 0, 3000);
		RoundEndTest.clearBoard();
		runUntil("level clear", () -> BubbleShootGame.gameScreen.getState() == 7, 5000);
		shownThenReloaded();

		LevelCompleteView view = (LevelCompleteView) field(BubbleShootGame.gameScreen, "levelClearDialog");
		runUntil("level clear buttons", view::isActive, 10000);
		device.tap(240, 225); // restart
		runUntil("round again", () -> BubbleShootGame.gameScreen.getState() == 0, 8000);
		// Moves the grid by -500 to force the round to end, which is then awaited as state 6.
		RoundEndTest.grid().scrollBy(-500);
		runUntil("result screen", () -> BubbleShootGame.gameScreen.getState() == 6, 10000);
		shownThenReloaded();
	}

	@Test
	public void theLaunchAdShowsFromTheSecondStart() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit()
			.putInt("app_starts", 1).commit();
		device = com.quarator.game.bubbleshoot.device.Device.start(GameActivity.class);
		assertEquals(2, AdConfig.appStarts);
		runUntil("interstitial loaded", () -> interstitial().isLoaded(), 2000);
		// With launchDelayMs at 3000, the ad is still loaded after 2 s and has been shown after
		// one more second.
		idle(2);
		assertTrue(interstitial().isLoaded());
		idle(1);
		assertFalse("launch ad shown", interstitial().isLoaded());
	}

	@Test
	public void aNewLauncherGetsItsOwnInterstitialAndChartboostActivity() {
		// chartboostReady is static and outlives the test, so the finally block resets it even
		// when an assertion fails.
		AdManager.chartboostReady = true;
		try {
			startToMenu();
			assertSame(device.activity, field(AdManager.class, "chartboostActivity"));
			// Finishing and starting again acts as a relaunch; both the Chartboost activity and
			// the interstitial's listener must then point at the new activity.
			device.finish();
			startToMenu();
			assertSame(device.activity, field(AdManager.class, "chartboostActivity"));
			assertSame(device.activity, field(field(interstitial(), "listener"), "activity"));
		} finally {
			AdManager.chartboostReady = false;
		}
	}

	@Test
	public void theFeaturedBannerShowsInPlaceOfTheBannerAndOpensTheStoreOrMoreGames() {
		// The store app, so store pages and the featured banner may show.
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
		// A launcher activity of com.android.vending makes the store app present, and the ACTIVE
		// status below lets AdGate.isEnabled return true.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, launcher);
		AdSettings.setGpStatus("ACTIVE");
		startToMenu();
		FeaturedBanner banner = (FeaturedBanner) field(AdManager.class, "customBannerView");
		assertNotNull(banner);
		assertEquals(View.GONE, banner.getVisibility());
		// An ad of the remote list (which this build never fetches) as the banner holds it once loaded.
		setField(banner, "adState", 1);
		setField(banner, "targetUrl", "com.quarator.game.promo1");

		startRound(0, 0);
		device.tap(427, 760); // pause: message 5
		runUntil("featured banner", () -> banner.getVisibility() == View.VISIBLE, 3000);
		assertEquals(View.GONE, AdManager.bannerAd.getVisibility());
		banner.performClick();
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		// A set target opens that package's store page, pinned to the store app.
		assertEquals("market://details?id=com.quarator.game.promo1", intent.getDataString());
		assertEquals("com.android.vending", intent.getComponent().getPackageName());

		device.back(); // resume: message 6
		runUntil("AdMob banner", () -> AdManager.bannerAd.getVisibility() == View.VISIBLE, 3000);
		assertEquals(View.GONE, banner.getVisibility());

		// With no target, a click falls back to the more games window, checked as the latest shown
		// dialog after one frame.
		setField(banner, "targetUrl", null);
		banner.performClick();
		device.frame();
		assertTrue("more games", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}
}
