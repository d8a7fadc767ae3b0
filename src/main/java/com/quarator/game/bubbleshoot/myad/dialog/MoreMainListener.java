/*
 * Click handler that opens the app whose image ImageFlipHandler last showed, as stored in
 * currentTag, and reports it as "list[main]".
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;

class MoreMainListener implements View.OnClickListener {
	final ItemPickerDialog dialog;
	MoreMainListener(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		// If currentTag is still null, reportEvent does nothing.
		this.dialog.targetUrl = this.dialog.currentTag;
        this.dialog.reportEvent("list[main]", true);
        Logger.log("Ads.More", "list[main]=" + this.dialog.targetUrl);
	}
}
