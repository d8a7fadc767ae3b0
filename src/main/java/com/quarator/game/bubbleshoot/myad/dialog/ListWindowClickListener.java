/*
 * Click on the list-style window: it logs the ad id, then closes with the click event and
 * enterMarket true, so closeWithEvent opens the ad's market page or shows a toast in debug mode.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.Logger;

class ListWindowClickListener implements View.OnClickListener {
    final BannerWindow window;

    ListWindowClickListener(BannerWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        Logger.log("ListWindow", "click:" + window.adId);
        window.closeWithEvent(AdConstants.EVENT_CLICK, true);
    }
}
