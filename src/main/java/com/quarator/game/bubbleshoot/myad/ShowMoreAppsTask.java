/*
 * Runs AdManager.showMoreApps for its activity; showMoreAppsOnUi posts it so that call happens on
 * the UI thread.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

class ShowMoreAppsTask implements Runnable {
    private final Activity activity;

    ShowMoreAppsTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdManager.showMoreApps(activity);
    }
}
