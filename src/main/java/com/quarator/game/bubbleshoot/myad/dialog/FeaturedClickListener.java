/*
 * Forwards a click on the featured banner to its onBannerClick, which logs it and opens the
 * target.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;

class FeaturedClickListener implements View.OnClickListener {
	final FeaturedBanner banner;
	FeaturedClickListener(FeaturedBanner banner) {
		this.banner = banner;
	}
	@Override
	public void onClick(View view) {
		this.banner.onBannerClick();
	}
}
