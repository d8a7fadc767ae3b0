/*
 * Decides what to show at launch on the UI thread: it reads the launch config, and if its count is
 * above zero asks AdDialog2 for a window. When no count is set or no window shows, it falls back
 * to AdManager.showInterstitial.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.dialog.AdDialog2;

import java.util.Map;

class LauncherAdTask implements Runnable {
    private final Activity activity;


    LauncherAdTask(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        boolean showed = true;
        Map<String, Object> params = AdConstants.loadConfig(activity,
                AdConfig.typeLaunch);
        // The count is read as a String and parsed with 0 as the fallback value; only a positive
        // count tries the dialog.
        int count = AdUtils.parseInt(
                (String) params.get(AdConstants.keyCount), 0);

        if (count > 0) {
            if (!AdDialog2.showWindow(activity, AdConfig.typeLaunch)) {
                // no ad need to show
                showed = false;
            }

        } else {
            // no dialog ad configured, fall back to interstitial
            showed = false;
        }

        if (!showed) {
            AdManager.showInterstitial(activity);
        }
    }
}
