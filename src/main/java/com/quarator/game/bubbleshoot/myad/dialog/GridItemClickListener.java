/*
 * Click handler for one grid cell on the more page: it stores that cell's package name as
 * targetUrl, logs it, and reports an event labeled with the cell index.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;

class GridItemClickListener implements View.OnClickListener {
    final MoreWindow dialog;
    private final int index;

    GridItemClickListener(MoreWindow dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Slot 0 belongs to the cover, so cell index 2 reads gridNames[3].
        dialog.targetUrl = dialog.gridNames[index + 1];
        Logger.log("Ads.More", "grid[" + index + "]=" + dialog.targetUrl);
        dialog.reportEvent("grid[" + index + "]", true);
    }
}
