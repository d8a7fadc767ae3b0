/*
 * Sorts the store app's presence into three states and answers whether store links may open; the
 * status travels as the enum's name string, which is how AdSettings keeps it.
 */
package com.quarator.game.bubbleshoot.myad;

/**
 * Store status: ACTIVE when some app was installed from the store, UNUSED when the store app is
 * there but unused, NONE without it. Store pages are pinned to the store app only when it is
 * there.
 */
public enum AdGate {
	ACTIVE, UNUSED, NONE;

	/** True when the store app is there, so store pages and promotions can open. */
	public static boolean isEnabled(String status) {
		// status must be exactly ACTIVE, UNUSED or NONE: valueOf throws IllegalArgumentException
		// on any other text and NullPointerException on null.
		return valueOf(status) != NONE;
	}

	/** Notes a store action offered under the given status. */
	public static void recordAction(String status) {
		Logger.log("Ads.Gate", "market action, gp_status:" + status);
	}
}
