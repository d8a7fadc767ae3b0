/*
 * Logs the smart banner's AdMob callbacks and changes no state. onAdLoaded reads
 * AdManager.bannerAd's unit id, so it relies on that field still being set, which destroyAds
 * clears, when the callback arrives.
 */
package com.quarator.game.bubbleshoot.myad;

import com.google.android.gms.ads.AdListener;
import com.quarator.game.bubbleshoot.myad.Logger;

class BannerAdListener extends AdListener {

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Logger.log("Ads.Banner", "Admob Banner onAdClosed...");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Logger.log("Ads.Banner", "Admob Banner onAdFailedToLoad...");
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Logger.log("Ads.Banner", "Admob Banner onAdLeftApplication...");
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Logger.log("Ads.Banner", "Admob Banner onAdLoaded," + "ad unit id:" + AdManager.bannerAd.getAdUnitId());
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Logger.log("Ads.Banner", "Admob Banner onAdOpened...");
	}

}
