/*
 * Copies the display size, density and cache path into statics when an instance is built, and
 * wraps the ad_settings preferences with accessors for install time, message time and count, ad
 * pack name and start count. The static accessors read the shared prefs field, so apart from
 * isDebugMode they throw NullPointerException if called before the constructor has run. Writes use
 * apply, so a new value is readable at once and reaches disk later.
 */
package com.quarator.game.bubbleshoot.myad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * Screen facts and the ad state kept across starts. The constructor (run by ApplicationListener)
 * sets the statics; the state lives in the "ad_settings" preferences.
 */
public class AdSettings {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	/** Directory of the ad pack, its images and the counters file. */
	public static String cacheDir;
	/** Store status, one of AdGate's names. */
	private static String gpStatus = AdGate.NONE.toString();
	private static SharedPreferences prefs;

	public AdSettings(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		cacheDir = context.getCacheDir().getAbsolutePath();
		prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
		// install_time is written only on the first construction ever, so it marks the first start
		// and later starts keep it.
		if (!prefs.contains("install_time")) {
			prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
		}
	}

	public static String getGpStatus() {
		return gpStatus;
	}

	public static void setGpStatus(String status) {
		gpStatus = status;
	}

	public static boolean isDebugMode() {
		// The null check lets this run before construction and return false. Once prefs exist, a
		// stored flag takes precedence over AdConfig.debugMode.
		return prefs != null && prefs.getBoolean("debug", AdConfig.debugMode);
	}

	public static void setDebugMode(boolean debug) {
		prefs.edit().putBoolean("debug", debug).apply();
	}

	/** Time of the first start. */
	public static long getInstallTime() {
		// Before any value is stored, the current time is returned, so the time elapsed since
		// install reads as zero.
		return prefs.getLong("install_time", System.currentTimeMillis());
	}

	public static long getLastMsgTime() {
		// -1 means no message time has been recorded yet.
		return prefs.getLong("msg_time", -1L);
	}

	public static void setLastMsgTime(long time) {
		prefs.edit().putLong("msg_time", time).apply();
	}

	public static int getMsgCount() {
		return prefs.getInt("msg_count", 0);
	}

	public static void setMsgCount(int count) {
		prefs.edit().putInt("msg_count", count).apply();
	}

	/** Time of the last ad pack download. */
	public static long getLastUpdateTime() {
		return prefs.getLong("update_time", 0L);
	}

	public static void setLastUpdateTime(long time) {
		prefs.edit().putLong("update_time", time).apply();
	}

	/** Counts the ad windows shown. */
	public static void incrementAdCur() {
		// A missing value reads as 0, so the first call stores 1.
		prefs.edit().putInt("ad_cur", prefs.getInt("ad_cur", 0) + 1).apply();
	}

	public String getCacheDir() {
		return cacheDir;
	}

	/** Name of the ad pack in use; "0" when there is none. */
	public String getDv() {
		return prefs.getString("dv", "0");
	}

	public void setDv(String dv) {
		prefs.edit().putString("dv", dv).apply();
	}

	public void incrementAppStarts() {
		// Counting starts at 0, so the first start stores 1; AdsTest seeds 1 and then expects 2
		// after a start.
		prefs.edit().putInt("app_starts", getAppStarts() + 1).apply();
	}

	public int getAppStarts() {
		return prefs.getInt("app_starts", 0);
	}
}
