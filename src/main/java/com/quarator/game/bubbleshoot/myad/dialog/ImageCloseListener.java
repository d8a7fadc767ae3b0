/*
 * Closes the image dialog with a close event when its close button is tapped.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;

/**
 * ImageWindow 的关闭按钮点击监听器。
 * 点击后以 EVENT_CLOSE 关闭窗口。
 */
class ImageCloseListener implements View.OnClickListener {

	final ImageWindow parent;

	ImageCloseListener(ImageWindow parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.closeWithEvent(AdConstants.EVENT_CLOSE, false);
	}
}
