/*
 * Click on the more page's cover or footer: it stores the package name from slot 0 as targetUrl,
 * logs it and reports the event with the flag true.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;

class MainGridClickListener implements View.OnClickListener {
    final MoreWindow dialog;

    MainGridClickListener(MoreWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.targetUrl = dialog.gridNames[0];
        Logger.log("Ads.More", "grid[main]=" + dialog.targetUrl);
        dialog.reportEvent("grid[main]", true);
    }
}
