/*
 * Close-button handler: reports "close" for whatever targetUrl the dialog holds, without opening
 * the store, then dismisses the dialog.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;

class MoreCloseListener implements View.OnClickListener {
	final ItemPickerDialog dialog;
	MoreCloseListener(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
        this.dialog.reportEvent("close", false);
        this.dialog.dismiss();
        Logger.log("Ads.More", "Close Button Click");
	}
}
