// Stand-in for the Chartboost SDK's static Chartboost class: nothing is ever cached, so every
// has* call answers false and the show calls do nothing.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
	private Chartboost() {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/** True would mean an ad consumed the back press; none is ever shown. */
	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasMoreApps(String location) {
		return false;
	}

	public static void cacheMoreApps(String location) {
	}

	public static void showMoreApps(String location) {
	}

	public static boolean hasInterstitial(String location) {
		return false;
	}

	public static void cacheInterstitial(String location) {
	}

	public static void showInterstitial(String location) {
	}
}
