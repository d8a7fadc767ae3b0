/*
 * Keeps the ad code's tunable settings as mutable statics that other classes read directly, so
 * each value here is only a starting default that ApplicationListener.overrideConfig may overwrite
 * at start. Counts set how often an interstitial shows per event, delays set the wait before it
 * shows, and type and style numbers pick which window an event opens. The strings name ad units,
 * the ad pack location and the counters file. Because these are plain statics, a change made at
 * runtime is seen by every reader in the process until the process ends.
 */
package com.quarator.game.bubbleshoot.myad;

import android.view.Gravity;

/**
 * Ad settings. These are the built-in defaults; ApplicationListener.overrideConfig replaces any
 * that the remote settings name. Times are in ms unless named seconds.
 */
public class AdConfig {
	/** AdMob is used; off when the "admob" setting is 0 or less. */
	public static boolean enabled = true;
	/** The info button opens the own store page when true, "more games" when false. */
	public static boolean showAds = false;
	/** The custom "Featured Games" banner is added. */
	public static boolean bannerEnabled = true;
	/** Remote "debug" setting. */
	public static boolean debugMode = false;
	/** Push messages (logged only). */
	public static boolean pushEnabled = false;
	/** Location targeting (logged only). */
	public static boolean locationEnabled = false;
	/** Portrait screen (logged only). */
	public static boolean portraitScreen = true;
	/** Quit ad (logged only). */
	public static boolean quitAd = false;
	/** Ten taps on a window title toggle debug mode. */
	public static boolean debugToggleEnabled = false;

	/** The interstitial shows on every successCount-th level clear, pause and game over. */
	public static int successCount = 1;
	public static int pauseCount = 1;
	public static int failCount = 1;
	/** Waits before the level clear, pause, game over and launch ads. */
	public static int successDelayMs = 1000;
	public static int pauseDelayMs = 500;
	public static int failDelayMs = 1000;
	/**
	 * At 3000 ms the launch interstitial is still loaded two seconds after it loads and gone by
	 * the third second, which is the gap AdsTest checks.
	 */
	public static int launchDelayMs = 3000;

	/**
	 * 86400 seconds is 24 hours.
	 */
	public static int msgIntervalSeconds = 86400;
	public static int msgDelay = 0;
	/** Seconds after install before the banner shows; 0 never, below 0 at once. */
	public static int bannerDelaySeconds = -1;
	public static int refreshSeconds = 6;
	public static int maxItems = 10;
	/** The custom banner is shown and reloaded every bannerCycleTimes-th visible second; 0 never. */
	public static int bannerCycleTimes = 5;
	public static int admobOption = 1;
	public static int leadboltOption = 0;
	public static int chartboostOption = 0;
	public static int notificationOption = 0;
	public static int limitCount = 0;
	public static int launchAds = 1;
	public static int quitAds = 1;
	public static int pauseAds = 1;
	public static int successAds = 1;
	public static int failAds = 1;
	public static int moreAds = 1;
	public static int msgAds = 1;
	public static int adGrade = 0;
	/** Seconds after which the ad pack is fetched again unconditionally. */
	public static int adsInterval = 86400;
	/** App starts so far; the launch ad needs more than one. */
	public static int appStarts = 0;

	/** Event types of the launch, pause, level clear, game over and "more games" ads. */
	public static int typeLaunch = 1;
	/**
	 * The five event types have distinct values, so each can be told apart where a type is passed,
	 * as in AdConstants.loadConfig(activity, type).
	 */
	public static int typePause = 2;
	public static int typeSuccess = 3;
	public static int typeFail = 4;
	public static int typeMore = 5;
	/** Window style per event for AdDialog2: 1 image, 2 grid, 3 list, 0 rotate, below 0 random. */
	public static int styleLaunch = 1;
	public static int stylePause = 1;
	public static int styleSuccess = 1;
	public static int styleFail = 1;
	/** AdDialog's choice: odd list, even grid, 0 alternate, below 0 random. */
	public static int moreDialogMode = 0;
	/** Settings type of the custom banner. */
	public static int bannerConfigType = 6;
	/** Gravity of the custom banner. */
	public static int bannerGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

	/** AdMob ad unit ids (the SDK's sample ids; set the app's own for a release). */
	public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
	public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
	public static String inmobiAppId = "";
	public static String leadboltInterstitialId = "";
	public static String projectNumberAg = "";
	/** Title of the "more games" windows. */
	public static String featuredTitle = "More Games";
	public static String quitMessage = "";
	/** Base url (http://) of the ad pack and its images; empty: none. */
	public static String cachePrefix = "";
	public static String lastValue = "";
	public static String dvValue = "";
	/** Developer id of the store's developer page. */
	public static String packagePrefix = "quarator";
	/** Name of the file keeping the per-package ad counters. */
	public static String userConfigName = "ads.properties";
	/** Version of this ad code, sent with analytics events. */
	public static String versionName = "1.0";

	/** Opacity of the AdMob banner; below 1 makes it translucent. */
	public static float bannerAlpha = 1f;

	/** Keywords of the launch interstitial request. */
	public static String[] keywords = new String[0];
	/**
	 * Index 0 is Sunday. Calendar.DAY_OF_WEEK gives 1 for Sunday, so a value taken from it must be
	 * reduced by one before indexing.
	 */
	public static String[] weekdayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	/**
	 * Built-in promotions: {package, one letter + drawable id}. A is the banner pictures
	 * (gpm_default_ads1-3), B the full pictures (gpm_default_adf1-3).
	 */
	public static String[][] promoAppsA = {
			{"com.quarator.game.promo1", "d2130837516"},
			{"com.quarator.game.promo2", "d2130837517"},
			{"com.quarator.game.promo3", "d2130837518"}};
	/**
	 * Row i here names the same package as row i of promoAppsA, so one index picks an app's banner
	 * picture from A and its full picture from B.
	 */
	public static String[][] promoAppsB = {
			{"com.quarator.game.promo1", "d2130837513"},
			{"com.quarator.game.promo2", "d2130837514"},
			{"com.quarator.game.promo3", "d2130837515"}};
}
