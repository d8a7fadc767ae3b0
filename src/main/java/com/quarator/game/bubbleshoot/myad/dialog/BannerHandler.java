/*
 * Runs banner commands that the timer tasks post, on the thread that created this handler, so view
 * changes happen there: start the visibility timer, stop all timers, redraw the current ad, or
 * make the banner visible through AdManager.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.os.Handler;
import android.os.Message;

import com.quarator.game.bubbleshoot.myad.AdManager;

class BannerHandler extends Handler {
	final BaseBanner banner;
	BannerHandler(BaseBanner banner) {
		this.banner = banner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseBanner.MSG_START) {
			this.banner.startVisibilityTimer();
		}
		if (msg.what == BaseBanner.MSG_STOP) {
			this.banner.stopTimers();
		}
		if (msg.what == BaseBanner.MSG_REFRESH) {
			this.banner.refresh();
		}
		if (msg.what == BaseBanner.MSG_SHOW) {
			AdManager.setBannerVisible(true);
		}
		super.handleMessage(msg);
	}
}
