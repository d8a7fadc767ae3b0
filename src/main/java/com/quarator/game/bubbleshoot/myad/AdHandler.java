/*
 * Handles the two ad messages that AdManager's handler reacts to. A reload request restarts the
 * shared interstitial only when its status is -1. A notification message passes its settings
 * payload to the application's message notifier. Every message, handled or not, then goes to the
 * base Handler.
 */
package com.quarator.game.bubbleshoot.myad;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdRequest;

import com.quarator.game.bubbleshoot.myad.Logger;

import java.util.Map;

class AdHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AdManager.MSG_LOAD_INTERSTITIAL) {
            Logger.log("Ads.RequestThread",
                    Thread.currentThread().getName()
                            + "-Admob interstitialAdLoadedStatus: "
                            + AdManager.interstitialLoadStatus);
            // -1 is the only status that starts a request. Setting 0 before loading makes a
            // duplicate message that arrives mid-load do nothing.
            if (AdManager.interstitialLoadStatus == -1) {
                // try to reload
                AdManager.interstitialLoadStatus = 0;
                AdRequest.Builder builder = new AdRequest.Builder();
                if (AdSettings.isDebugMode()) {
                    builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
                }
                AdRequest adRequest = builder.build();
                AdManager.interstitialAd.loadAd(adRequest);
            }
        }
        if (msg.what == AdManager.MSG_NOTIFICATION) {
            // msg.obj must be an Object[] with the ApplicationListener at index 0 and a settings
            // map at index 1; any other shape fails these casts.
            ApplicationListener application = (ApplicationListener) ((Object[]) msg.obj)[0];
            Map<String,Object> settings = (Map<String, Object>) ((Object[]) msg.obj)[1];
            application.getMessageNotifier().handleMessage(false,settings);
        }
        super.handleMessage(msg);
    }
}
