/*
 * Keeps AdManager.largeBannerLoadStatus in step with the large banner's AdMob callbacks: 1 after a
 * load or a close, -1 after a failure, while the other events only log. createLargeBanner sets 0
 * when it starts a request, so readers see 0 loading, 1 ready and -1 failed.
 */
package com.quarator.game.bubbleshoot.myad;

import com.google.android.gms.ads.AdListener;
import com.quarator.game.bubbleshoot.myad.Logger;

class LargeBannerAdListener extends AdListener {

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // A close sets the same ready value as a load.
        AdManager.largeBannerLoadStatus = 1;
        Logger.log("Ads.adViewLargeBanner.Admob",
                "Google LargeBanner onAdClosed...");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        AdManager.largeBannerLoadStatus = -1;
        Logger.log("Ads.adViewLargeBanner.Admob",
                "Google LargeBanner onAdFailedToLoad...");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Logger.log("Ads.adViewLargeBanner.Admob",
                "Google LargeBanner onAdLeftApplication...");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdManager.largeBannerLoadStatus = 1;
        Logger.log(
                "Ads.adViewLargeBanner.Admob",
                "Google adViewLargeBanner onAdLoaded,ad unit id:"
                        + AdManager.largeBannerAd.getAdUnitId());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Logger.log("Ads.adViewLargeBanner.Admob",
                "Google LargeBanner onAdOpened...");
    }
}
