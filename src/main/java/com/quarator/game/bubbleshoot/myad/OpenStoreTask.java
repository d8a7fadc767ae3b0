/*
 * Opens this app's Google Play details page in a new task. When the AdGate status from AdSettings
 * is ACTIVE, it routes the view intent to the component of the market package's launch intent. Any
 * exception is caught and ignored, so a failure means nothing opens.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quarator.game.bubbleshoot.myad.AdGate;

class OpenStoreTask implements Runnable {

	private final Activity activity;

	OpenStoreTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
			AdGate adGate = AdGate.valueOf(AdSettings.getGpStatus());
			if (AdGate.ACTIVE == adGate) {
				PackageManager packageManager = activity.getPackageManager();
				// If the market package has no launch intent this returns null, and getComponent
				// then throws into the empty catch.
				Intent playIntent = packageManager.getLaunchIntentForPackage(ApplicationListener.marketPackage);
				ComponentName componentName = playIntent.getComponent();
				intent.setComponent(componentName);
			}
			// The flag lets the store activity start in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception hide) {
			// do nothing
		}
	}
}
