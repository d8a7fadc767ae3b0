package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * run blocks its thread for AdConfig.pauseDelayMs before firing the pause ad event. A zero or
 * negative delay fires at once.
 */
class ShowPauseAdTask implements Runnable {

	private final Activity activity;

	ShowPauseAdTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long diff = System.currentTimeMillis() + AdConfig.pauseDelayMs;
		// busy-wait until the delay has passed
		while (diff > System.currentTimeMillis()) {
		}
		Logger.log("Ads.InterstitialAd", "show pause ad delay " + AdConfig.pauseDelayMs / 1000d + " seconds times.");
		AdManager.onPauseAdEvent(activity);
	}
}
