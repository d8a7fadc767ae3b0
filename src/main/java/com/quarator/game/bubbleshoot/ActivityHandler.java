package com.quarator.game.bubbleshoot;

import android.os.Handler;
import android.os.Message;

import com.quarator.game.bubbleshoot.myad.AdManager;

/**
 * Message codes: 7 shows the startup ad, 4 opens the developer page, 5 and 6 hide and show the
 * banner, and 0 and 1 set and clear GameActivity.wasPaused. Other codes are ignored.
 */
class ActivityHandler extends Handler {

    final GameActivity activity;

    ActivityHandler(GameActivity gameActivity) {
        activity = gameActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7 -> {
                AdManager.showStartupAd(activity);
            }
            case 4 -> {
                activity.openDeveloperPage();
            }
            case 5 -> AdManager.setBannerVisible(false);
            case 6 -> AdManager.setBannerVisible(true);
            case 0 -> GameActivity.wasPaused = true;
            case 1 -> GameActivity.wasPaused = false;
        }
    }
}
