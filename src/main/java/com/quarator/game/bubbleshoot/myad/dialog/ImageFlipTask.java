/*
 * Timer task that posts message 1 to the dialog's handler, so the image flip runs on that
 * handler's thread and not on the timer's thread.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import java.util.TimerTask;

class ImageFlipTask extends TimerTask {
	final ItemPickerDialog dialog;
	ImageFlipTask(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		this.dialog.handler.sendEmptyMessage(1);
	}
}
