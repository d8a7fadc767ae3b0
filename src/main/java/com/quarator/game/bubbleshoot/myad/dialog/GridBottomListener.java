/*
 * Handles a tap on the grid's right column: it reports that column's package as the clicked ad,
 * then closes with a click event.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * GridWindow 右列（bottom）任意处点击监听器。
 * 将 bottomKey 作为广告 ID，触发 EVENT_CLICK。
 */
class GridBottomListener implements View.OnClickListener {

	final GridWindow parent;

	GridBottomListener(GridWindow parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// adId must be set before closing so the event carries the right column's package.
		parent.adId = parent.bottomKey;
		Logger.log("GridWindow", "click:" + parent.adId);
		parent.closeWithEvent(AdConstants.EVENT_CLICK, true);
	}
}
