/*
 * Listens to the one interstitial ad passed in and shows it as soon as it finishes loading. Every
 * other callback only logs, so this listener triggers no reloads and changes no AdManager state.
 */
package com.quarator.game.bubbleshoot.myad;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.quarator.game.bubbleshoot.myad.Logger;

class InterstitialShowListener extends AdListener {
	private final InterstitialAd interstitialAd;

	InterstitialShowListener(InterstitialAd interstitialAd) {
		super();
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Logger.log("Ads.InterstitialAd", "tmp onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Logger.log("Ads.InterstitialAd", "tmp onAdFailedToLoad");
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Logger.log("Ads.InterstitialAd", "tmp onAdLeftApplication");
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Logger.log("Ads.InterstitialAd", "tmp onAdLoaded");
		// show() is called only once isLoaded confirms the ad is ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Logger.log("Ads.InterstitialAd", "tmp onAdOpened");
	}
}
