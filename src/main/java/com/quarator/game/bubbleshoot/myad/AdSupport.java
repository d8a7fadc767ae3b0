/*
 * Groups static helpers for the ad windows and banner: key names and loaders for remote settings,
 * text colours, shared Animation objects, reading cached images and a store status check. The
 * three loaders always return a new empty HashMap, so every lookup in them misses and callers must
 * fall back to their own defaults. The animations are built once when the class loads and are
 * shared; each lasts 400 ms and keeps its final frame.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Keys, colours, animations and image loading of the ad windows and banner. */
public class AdSupport {

	/** Setting keys and event names. */
	public static class AdConstants {
		public static final String KEY_URL = "pname";
		public static final String KEY_IMG = "img";
		public static final String KEY_TITLE = "title";
		public static final String KEY_SUBTITLE = "subtitle";
		public static final String KEY_IMAGE = "icon";
		public static final String KEY_EXTRA = "current";
		public static final String KEY_SCALE = "scale";
		public static final String KEY_PERIOD = "period";
		public static final String KEY_DELAY = "delay";
		public static final String keyCount = "count";
		public static final String keyPortrait = "port";
		public static final String keyLandscape = "land";
		public static final String keyTp = "tp";
		public static final String keyFsPortrait = "fsport";
		public static final String keyFsLandscape = "fsland";
		public static final String keyRotation = "rotation";
		/**
		 * startDelayKey and KEY_DELAY hold the same text, so both read the same entry of a
		 * settings map.
		 */
		public static final String startDelayKey = "delay";
		public static final String intervalKey = "interval";
		public static final String yesLimitKey = "yes";
		public static final String noLimitKey = "no";
		public static final String totalLimitKey = "total";
		public static final String EVENT_CLICK = "click";
		public static final String EVENT_CLOSE = "close";
		public static final String eventFinish = "finish";

		/**
		 * Remote settings of an event type (count, scale, rotation, limits ...). Remote settings
		 * are not fetched (see ApplicationListener.overrideConfig), so the map starts empty and
		 * every caller's default applies.
		 */
		public static Map<String, Object> loadConfig(Activity activity, int type) {
			// A fresh map is returned on each call, so a caller that puts into it affects no other
			// caller.
			return new HashMap<>();
		}

		/** The remote new-ad settings (pname, img, title ...); empty as loadConfig. */
		public static Map<String, Object> loadAds(Activity activity) {
			return new HashMap<>();
		}

		/** The remote "more games" ad settings; empty as loadConfig. */
		public static Map<String, Object> loadMoreAds(Activity activity) {
			return new HashMap<>();
		}
	}

	/** Colours of the banner and list texts. */
	public static class AdColors {
		public static int textColor = 0xffffffff;
		public static int altTextColor = 0xff1a3a6e;
		public static int titleColor = 0xffffffff;
		public static int subtitleColor = 0xffb0c4de;
		public static int backgroundColor = 0xff0b2a5c;
		public static int pressedColor = 0xff3a78c8;
	}

	/** Enter and exit animations of the windows (same index pairs), and the banner's. */
	public static class AdAnimations {
		/**
		 * Index 0 fades in, 1 grows from the centre, and 2 slides down from one parent height
		 * above. exitAnimations reverses each of these at the same index, so one index picks both.
		 */
		public static Animation[] enterAnimations = {
				timed(new AlphaAnimation(0f, 1f)),
				timed(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)),
				timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f))};
		public static Animation[] exitAnimations = {
				timed(new AlphaAnimation(1f, 0f)),
				timed(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)),
				timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f))};
		/**
		 * The banner's own entries: index 0 fades in, and index 1 rises from one own height below
		 * into place.
		 */
		public static Animation[] animations = {
				timed(new AlphaAnimation(0f, 1f)),
				timed(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f))};

		/**
		 * Each Animation returned here is a single instance held in a static array, so every view
		 * that starts that index uses the same object.
		 */
		private static Animation timed(Animation animation) {
			animation.setDuration(400);
			// setFillAfter keeps the last frame, so a view that has faded or slid out stays hidden
			// after the animation instead of jumping back.
			animation.setFillAfter(true);
			return animation;
		}
	}

	/** Ad images cached in AdSettings.cacheDir. */
	public static class BitmapLoader {
		/** The image saved under key, or null when there is none. */
		public static Bitmap loadBitmap(String key) {
			// The file is looked up under key exactly as given. FileUtils and ImageDownloader save
			// files under AdUtils.hash of the name, so callers must pass that hash rather than the
			// raw name.
			File file = new File(AdSettings.cacheDir, key);
			// decodeFile also yields null for a file it cannot decode, so null means either no
			// file or an unreadable image.
			return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		}
	}

	/** Store status checks of the banner. */
	public static class GpStatus {
		/** True when the store app is there (see AdGate). */
		public static boolean isAllowed(String status) {
			return AdGate.isEnabled(status);
		}
	}
}
