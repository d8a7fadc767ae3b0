/*
 * Close button of the list-style window: it closes with the close event and does not open the
 * market.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;

class ListWindowCloseListener implements View.OnClickListener {

    final BannerWindow window;

    ListWindowCloseListener(BannerWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.closeWithEvent(AdConstants.EVENT_CLOSE, false);
    }
}
