/*
 * Handles the close tap on the more page: it reports a close event through reportEvent with the
 * flag false, then dismisses the dialog.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;

class CloseClickListener implements View.OnClickListener {
    final MoreWindow dialog;

    CloseClickListener(MoreWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.reportEvent("close", false);
        dialog.dismiss();
        Logger.log("Ads.More", "Close Button Click");
    }
}
