/*
 * Runnable that, when run, calls AdManager.showMoreApps with the activity it was built with.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

class LoadAdTask implements Runnable {

	private final Activity activity;

	LoadAdTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.showMoreApps(activity);
	}

}
