/*
 * Gives a touched view in ItemPickerDialog a pressed look by swapping its background during the
 * touch.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdColors;

class ButtonTouchListener implements View.OnTouchListener {
	final ItemPickerDialog dialog;
	private final int normalBackground;
	ButtonTouchListener(ItemPickerDialog dialog, int normalBackground) {
		this.dialog = dialog;
		this.normalBackground = normalBackground;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down and move paint the shared pressed colour; up and cancel restore the background
		// resource passed to the constructor.
		int action = event.getAction();
		switch(action) {
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL
			view.setBackgroundResource(this.normalBackground);
			break;
		case MotionEvent.ACTION_UP:
			// ACTION_UP
			view.setBackgroundResource(this.normalBackground);
			break;
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN
			view.setBackgroundColor(AdColors.pressedColor);
			break;
		case MotionEvent.ACTION_MOVE:
			// ACTION_MOVE
			view.setBackgroundColor(AdColors.pressedColor);
			break;
		default:
			break;
		}
		// Returns false so the touch isn't consumed and the view's normal click handling still
		// runs.
		return false;
	}
}
