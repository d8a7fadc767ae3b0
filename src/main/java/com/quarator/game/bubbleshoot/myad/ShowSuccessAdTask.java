package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * run blocks its thread for AdConfig.successDelayMs before firing the success ad event. A zero or
 * negative delay fires at once.
 */
class ShowSuccessAdTask implements Runnable {

	private final Activity activity;

	ShowSuccessAdTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long diff = System.currentTimeMillis() + AdConfig.successDelayMs;
		// busy-wait until the delay has passed
		while (diff > System.currentTimeMillis()) {
		}
		Logger.log("Ads.InterstitialAd", "show success ad delay " + AdConfig.successDelayMs / 1000d + " seconds times.");
		AdManager.onSuccessAdEvent(activity);
	}
}
