/*
 * Feeds AdMob banner callbacks into AdManager's shared state: a load or a close sets
 * rectangleLoadStatus to 1, a failed load sets it to -1, and every callback is logged. onAdLoaded
 * reads AdManager.rectangleAd, so that field must already hold the ad by the time the ad can load.
 */
package com.quarator.game.bubbleshoot.myad;

import com.google.android.gms.ads.AdListener;
import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * Attached only to rectangleAd in createRectangleBanner, and drives rectangleLoadStatus.
 */
class RectangleAdListener extends AdListener {

    @Override
    public void onAdClosed() {
        // Each override calls super first, so the base AdListener still does its own handling.
        super.onAdClosed();
        // Closing does not unload the ad, so the state stays 1 and no reload is triggered.
        AdManager.rectangleLoadStatus = 1;
        Logger.log("Ads.adViewRect.Admob", "Google Banner onAdClosed...");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        // -1 lets loadRectangleBanner issue a new request.
        AdManager.rectangleLoadStatus = -1;
        Logger.log("Ads.adViewRect.Admob", "Google Banner onAdFailedToLoad...");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Logger.log("Ads.adViewRect.Admob", "Google Banner onAdLeftApplication...");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdManager.rectangleLoadStatus = 1;
        Logger.log(
                "Ads.adViewRect.Admob",
                "Google adViewRect onAdLoaded,ad unit id:"
                        + AdManager.rectangleAd.getAdUnitId());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Logger.log("Ads.adViewRect.Admob", "Google Banner onAdOpened...");
    }
}
