/*
 * Sends ad debug messages to Android's log under a tag and drops them unless debugEnabled is set;
 * the one-argument form uses the tag "Ads".
 */
package com.quarator.game.bubbleshoot.myad;

import android.util.Log;

/** Debug log of the ad code; silent unless debugEnabled. */
public class Logger {
	public static boolean debugEnabled = false;

	public static void log(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void log(String msg) {
		log("Ads", msg);
	}
}
