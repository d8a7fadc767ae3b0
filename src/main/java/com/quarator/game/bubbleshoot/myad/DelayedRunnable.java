/*
 * Moves a task posted with a delay on AdManager's handler onto the activity's UI thread through
 * runOnUiThread when it fires.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;

class DelayedRunnable implements Runnable {
    private final Activity activity;
    private final Runnable task;

    DelayedRunnable(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.task = runnable;
    }
    @Override
    public void run() {
        // run on UI
        activity.runOnUiThread(task);
    }
}
