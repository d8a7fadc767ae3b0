/*
 * Closes the grid dialog with a close event when its close button is tapped; adId is left
 * unchanged.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;

/**
 * GridWindow 关闭按钮监听器。
 * 点击后以 EVENT_CLOSE 关闭窗口。
 */
class GridCloseListener implements View.OnClickListener {

	final GridWindow parent;

	GridCloseListener(GridWindow parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.closeWithEvent(AdConstants.EVENT_CLOSE, false);
	}
}
