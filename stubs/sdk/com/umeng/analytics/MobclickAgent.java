// Stand-in for the Umeng analytics SDK's MobclickAgent: it sends nothing and logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "debug mode " + debug);
	}

	public static void setSessionContinueMillis(long millis) {
		Log.d(TAG, "session continue " + millis + " ms");
	}

	/**
	 * No session timing is kept, so resume and pause calls have no effect beyond the log line.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
		Log.d(TAG, "event " + eventId + " " + params);
	}
}
