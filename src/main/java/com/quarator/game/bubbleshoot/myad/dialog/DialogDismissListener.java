/*
 * When an ItemPickerDialog is dismissed, cancels its refreshTimer and clears the field; a
 * cancelled Timer can't accept new tasks, so a fresh one is needed next time.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ItemPickerDialog dialog;
	DialogDismissListener(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// stop timer
		if (this.dialog.refreshTimer != null) {
			this.dialog.refreshTimer.cancel();
			this.dialog.refreshTimer = null;
		}
	}
}
