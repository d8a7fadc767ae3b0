package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * run blocks its thread for AdConfig.failDelayMs before firing the fail ad event. A zero or
 * negative delay fires at once.
 */
class ShowFailAdTask implements Runnable {

	private final Activity activity;

	ShowFailAdTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long diff = System.currentTimeMillis() + AdConfig.failDelayMs;
		// busy-wait until the delay has passed
		while (diff > System.currentTimeMillis()) {
		}
		Logger.log("Ads.InterstitialAd", "show fail ad delay " + AdConfig.failDelayMs / 1000d + " seconds times.");
		AdManager.onFailAdEvent(activity);
	}
}
