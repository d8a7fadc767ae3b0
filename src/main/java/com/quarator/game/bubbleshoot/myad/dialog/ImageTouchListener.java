/*
 * Turns touches on the large image into a close or a click. The down position is stored on the
 * window; on release, a small movement counts as a tap and is judged against a top-right corner
 * region.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.Logger;

/**
 * ImageWindow 的触摸监听器。
 * <p>
 * - DOWN：记录触摸起始坐标
 * - UP：横纵偏移均不超过 30 像素视为点击；
 *   落在图片右上角区域（边长 120×scale）内则关闭，否则按点击处理。
 */
class ImageTouchListener implements View.OnTouchListener {

	final ImageWindow parent;

	ImageTouchListener(ImageWindow parent) {
		this.parent = parent;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int width = parent.adImage.getWidth();
		int height = parent.adImage.getHeight();
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		// A corner square in view coordinates. With scale 1.5 and width 720 it is 180 px:
		// Rect(540, 0, 720, 180). Rect.contains excludes the right and bottom edges.
		int cliWidth = (int)(120 * parent.scale);
		int cliHeigh = (int)(120 * parent.scale);
		Rect rect = new Rect(width - cliWidth, 0, width, cliHeigh);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			parent.touchDownX = touchX;
			parent.touchDownY = touchY;
			break;
		case MotionEvent.ACTION_UP:
			int offsetX = Math.abs(touchX - parent.touchDownX);
			int offsetY = Math.abs(touchY - parent.touchDownY);

			Logger.log("ImageWindow", "view width:" + width + ",view height:" + height);
			Logger.log("ImageWindow", "touch x:" + touchX + ",touch y:" + touchY);
			Logger.log("ImageWindow", "offset x:" + offsetX + ",offset y:" + offsetY);
			Logger.log("ImageWindow", rect.toShortString());

			// Example: down at (100, 200) and up at (125, 230) is a tap. MOVE and other actions
			// are ignored.
			boolean isClick = offsetX <= 30 && offsetY <= 30;
			if (isClick) {
				if (rect.contains(touchX, touchY)) {
					Logger.log("ImageWindow", "close btn click...");
					parent.closeWithEvent(AdConstants.EVENT_CLOSE, false);
				} else {
					parent.closeWithEvent(AdConstants.EVENT_CLICK, true);
				}
			}
			break;
		}
		// Returning true consumes the DOWN event, which is what lets the view receive the matching
		// UP.
		return true;
	}
}
