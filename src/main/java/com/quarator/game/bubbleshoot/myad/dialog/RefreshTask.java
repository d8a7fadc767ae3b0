/*
 * Timer-thread step of the banner refresh: loadAd runs only when shouldRefresh allows it, and
 * MSG_REFRESH is posted only when loadAd found an ad, so the redraw then happens on the handler's
 * thread.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final BaseBanner banner;
	RefreshTask(BaseBanner banner) {
		this.banner = banner;
	}
	@Override
	public void run() {
		if (this.banner.shouldRefresh() && this.banner.loadAd()) {
			this.banner.handler.sendEmptyMessage(BaseBanner.MSG_REFRESH);
		}
	}
}
