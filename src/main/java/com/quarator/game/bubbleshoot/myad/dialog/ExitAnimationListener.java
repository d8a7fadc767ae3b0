/*
 * Finishes a back-press exit: when the exit animation ends it closes the dialog with the finish
 * event and enterMarket false; start and repeat are ignored.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.animation.Animation;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;

class ExitAnimationListener implements Animation.AnimationListener {
	final AdDialog2 dialog;

	ExitAnimationListener(AdDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.closeWithEvent(AdConstants.eventFinish, false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
