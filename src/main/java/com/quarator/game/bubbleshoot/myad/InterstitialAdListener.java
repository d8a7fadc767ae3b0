/*
 * Reacts to the lifecycle callbacks of Google interstitial ads by updating the shared static load
 * state on AdManager and scheduling reloads on AdManager's handler. A successful load sets
 * interstitialLoadStatus to 1 and clears the failure counter. A close or a failed load sets it to
 * -1 and posts MSG_LOAD_INTERSTITIAL after a delay. That delay grows with consecutive failures and
 * is longer when there is no network. Opening the ad or leaving the app through it only clears the
 * counter.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.Logger;

class InterstitialAdListener extends AdListener {

	private final Activity activity;

	InterstitialAdListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		AdManager.interstitialLoadStatus = -1;
		AdManager.interstitialAttempts = 0;
		Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdClosed..." + AdManager.interstitialLoadStatus);
		// nextInt(5) yields 0 to 4, so the next preload after a close comes 15 to 19 seconds
		// later.
		int seconds = AdManager.random.nextInt(5) + 15;
		Logger.log("Ads.InterstitialAd", "Preload ad for next request after " + seconds + " seconds!");
		if (AdUtils.isNetworkAvailable(activity)) {
			AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LOAD_INTERSTITIAL, seconds * 1000);
		} else {
			// With no network the reload waits a fixed 36 seconds instead.
			AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LOAD_INTERSTITIAL, 36000L);
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		AdManager.interstitialLoadStatus = -1;
		AdManager.interstitialAttempts++;
		Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdFailedToLoad,already fail " + AdManager.interstitialAttempts + " times " + AdManager.interstitialLoadStatus);
		// Capping the failure count at 12 keeps the back-off bounded.
		if (AdManager.interstitialAttempts > 12) {
			AdManager.interstitialAttempts = 12;
		}
		// The delay is 20 to 24 seconds plus the failure count: after a third failure it is 23 to
		// 27 seconds, and at the cap 32 to 36.
		int seconds = AdManager.random.nextInt(5) + 20 + AdManager.interstitialAttempts;
		Logger.log("Ads.InterstitialAd", "Preload ad for next request after " + seconds + " seconds!");
		if (AdUtils.isNetworkAvailable(activity)) {
			AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LOAD_INTERSTITIAL, seconds * 1000);
		} else {
			// Offline, the retry waits the failure count plus 30 seconds, so 42 seconds at the
			// cap.
			AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LOAD_INTERSTITIAL, (AdManager.interstitialAttempts + 30) * 1000);
		}
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		AdManager.interstitialAttempts = 0;
		Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdLeftApplication... " + AdManager.interstitialLoadStatus);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		AdManager.interstitialLoadStatus = 1;
		AdManager.interstitialAttempts = 0;
		Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdLoaded..." + AdManager.interstitialAd.getAdUnitId() + AdManager.interstitialLoadStatus);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		AdManager.interstitialAttempts = 0;
		Logger.log("Ads.InterstitialAd", "Google InterstitialAd onAdOpened..." + AdManager.interstitialLoadStatus);
	}

}
