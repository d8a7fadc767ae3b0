/*
 * Click handler for one entry in ItemPickerDialog's list; it keeps the entry's package name and
 * list position from construction.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.Logger;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

class MoreItemListener implements View.OnClickListener {
	final ItemPickerDialog dialog;
	private String url;
	private int position;
	MoreItemListener(ItemPickerDialog dialog, AdItem item, int pos) {
		this.dialog = dialog;
		this.url = item.packageName;
		this.position = pos;
	}
	@Override
	public void onClick(View view) {
		// targetUrl must be set before reportEvent, which does nothing while it is null. The event
		// label for position 2 is "list[2]".
		this.dialog.targetUrl = this.url;
        Logger.log("Ads.More", "list[" + this.position + "]=" + this.url);
        this.dialog.reportEvent("list[" + this.position + "]", true);
	}
}
