package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

import java.util.TimerTask;

import com.quarator.game.bubbleshoot.myad.Logger;

class VisibilityTask extends TimerTask {
	final BaseBanner banner;
	VisibilityTask(BaseBanner banner) {
		this.banner = banner;
	}
	@Override
	public void run() {
		// timer will be stopped when activity was destroyed
		boolean windowOk = !this.banner.activity.isFinishing();
		// check window state and banner visibility
		if (windowOk) {
			// check is activity on top 
			if (!this.banner.activity.hasWindowFocus()) {
				// pause because Ads are not visiable
				if (this.banner.refreshTimer != null) {
					this.banner.refreshTimer.cancel();
					this.banner.refreshTimer = null;
					Logger.log("ADB", "pause ad");
				}
			} else {
				boolean bannerVisibility = (this.banner.getVisibility() == View.VISIBLE);
				if (bannerVisibility) {
					// start refresh timer
					this.banner.startRefreshTimer();
				} else {
					// pause because banner is not visible
					if (this.banner.refreshTimer != null) {
						this.banner.refreshTimer.cancel();
						this.banner.refreshTimer = null;
						Logger.log("ADB", "ad is not visiable,so stop ad");
					}
				}
			}
		} else {
			// stop timer
			String activityName = this.banner.activity.getClass().getSimpleName();
        	Logger.log("ADB", activityName + " isFinishing "+!this.banner.activity.isFinishing());
			// Posted rather than called, because stopTimers removes views and must run on the
			// handler thread.
			this.banner.handler.sendEmptyMessage(BaseBanner.MSG_STOP);
		}
	}
}
