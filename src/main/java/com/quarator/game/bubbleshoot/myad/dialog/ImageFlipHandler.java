/*
 * Each time message 1 arrives, shows the next portrait image in ItemPickerDialog's bannerImage and
 * fades it in over 300 ms. It also stores that item's package as currentTag, which
 * MoreMainListener then opens.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.Logger;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

class ImageFlipHandler extends Handler {
	final ItemPickerDialog dialog;
	ImageFlipHandler(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		Logger.log("Ads.More", "frame auto play!");
		switch (msg.what) {
		case 1:
			// With an empty list nothing flips and topIndex stays unchanged.
			if (this.dialog.portraitItems.size() > 0) {
				int total = this.dialog.portraitItems.size();
				int current = this.dialog.topIndex % total;
				// Walks the list backwards: with 4 items, topIndex values 0, 1, 2, 3, 4 show items
				// 3, 2, 1, 0, 3.
				int index = total - 1 - current;
				AdItem item = (AdItem) this.dialog.portraitItems.get(index);
				// The portrait image is looked up in the bitmap cache by the hash of the icon
				// path, with "_ic.png" changed to "_port.png".
				String key = item.iconPath.replace("_ic.png", "_port.png");
				String cacheKey = AdUtils.hash(key);
				Bitmap bitmap = BitmapLoader.loadBitmap(cacheKey);
				this.dialog.bannerImage.setImageBitmap(bitmap);
				this.dialog.currentTag = item.packageName;
				// alpha animation
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(300);
				this.dialog.bannerImage.startAnimation(anim);
				this.dialog.topIndex++;
			}
			break;
		}
	}
}
