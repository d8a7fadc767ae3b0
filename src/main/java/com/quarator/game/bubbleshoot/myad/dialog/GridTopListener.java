/*
 * Handles a tap on the grid's left column: it reports that column's key as the clicked ad, then
 * closes with a click event.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * GridWindow 左列（top）任意处点击监听器。
 * 将 topKey 作为广告 ID，触发 EVENT_CLICK。
 */
class GridTopListener implements View.OnClickListener {

	final GridWindow parent;

	GridTopListener(GridWindow parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Set before closing so the click event carries the left column's key.
		parent.adId = parent.topKey;
		Logger.log("GridWindow", "click:" + parent.adId);
		parent.closeWithEvent(AdConstants.EVENT_CLICK, true);
	}
}
