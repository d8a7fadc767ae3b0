/*
 * Chooses and shows a full-screen ad window for a game event. showWindow first checks whether ads
 * may appear, then loadParams refills the static current and new parameter maps, a style number is
 * settled, and the loop tries windows until one reports ready. The three windows are cached
 * statically per activity and reused. Because the style, animation index and event type are
 * static, the latest showWindow call decides what every window's close, back-press and icon logic
 * use.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarator.game.bubbleshoot.R;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdAnimations;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdGate;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Base dialog. showWindow picks among three window styles (1 image, 2 grid, 3 list) and shows the first
 * one that is ready. Ad parameters and chosen indices are static and shared by all windows.
 */
public class AdDialog2 extends Dialog {

	/**
	 * Identifies the ad a subclass shows; closeWithEvent reports and opens the market only when it
	 * is non-null.
	 */
	protected String adId;
	/**
	 * Target of the enter and exit animations; it must be set before playEnterAnimation or
	 * onBackPressed runs, since both call startAnimation on it.
	 */
	protected RelativeLayout animatedLayout;
	protected static final Map eventCounts;
	/**
	 * Event type to analytics event name; a type without an entry makes closeWithEvent send no
	 * analytics event.
	 */
	protected static final Map eventNames;
	protected static int[] backgroundIds;
	protected static Typeface[] typefaces;
	protected static Typeface[] boldTypefaces;
	protected Activity activity;
	protected ApplicationListener appListener;
	protected static final Random random;
	/**
	 * Parameters of the configured ad for the current event, from AdConstants.loadConfig;
	 * showWindow writes the chosen window's log tag into it.
	 */
	protected static Map currentParams;
	/**
	 * Parameters of a newly loaded ad, used for icons only while paramsReady is true.
	 */
	protected static Map newParams;
	protected static boolean portrait;
	/**
	 * Set by loadParams only when the new ad has a URL; it gates prepareIcon and tells showWindow
	 * to skip the per-event default style.
	 */
	protected static boolean paramsReady;
	protected static String adUrl;
	protected static String adImageName;
	protected static float imageScale;
	/**
	 * Before normalizing, 0 means rotate by the per-event counter and a negative value means
	 * random; showWindow reduces it to 1..3 before use.
	 */
	protected static int styleIndex;
	/**
	 * Index into the enter and exit animation arrays, set by showWindow before a window is shown
	 * and reused by onBackPressed.
	 */
	protected static int animIndex;
	/**
	 * Event of the latest showWindow call; closeWithEvent uses it to name the analytics event.
	 */
	protected static int eventType;
	/**
	 * Cached windows, one per style, rebuilt when showWindow is called with a different activity.
	 */
	private static BannerWindow listWindow;
	private static GridWindow gridWindow;
	private static ImageWindow imageWindow;

	/**
	 * Uses a translucent full-screen theme without a title bar; the application object must
	 * implement ApplicationListener or the cast throws ClassCastException.
	 */
	public AdDialog2(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.appListener = (ApplicationListener) this.activity.getApplication();
	}

	/**
	 * Derives an image name by swapping the _ic.png suffix. A negative mode or 1 gives _fsport.png
	 * or _fsland.png by orientation, and 2 gives _tp.png in portrait and _port.png in landscape.
	 * Mode 3 gives _port.png in either orientation, and any other mode returns the name unchanged.
	 * For example, mode 2 in landscape turns a_ic.png into a_port.png.
	 */
	protected static String iconForOrientation(String originalIcon, int requiredMode) {
		String resolvedIcon;
		if (requiredMode < 0 || requiredMode == 1) {
			if (portrait) {
				resolvedIcon = originalIcon.replace("_ic.png", "_fsport.png");
			} else {
				resolvedIcon = originalIcon.replace("_ic.png", "_fsland.png");
			}
		} else if (requiredMode == 2) {
			if (portrait) {
				resolvedIcon = originalIcon.replace("_ic.png", "_tp.png");
			} else {
				resolvedIcon = originalIcon.replace("_ic.png", "_port.png");
			}
		} else {
			resolvedIcon = originalIcon;
		}
		if (requiredMode == 3) {
			if (portrait) {
				resolvedIcon = resolvedIcon.replace("_ic.png", "_port.png");
			} else {
				resolvedIcon = resolvedIcon.replace("_ic.png", "_port.png");
			}
		}
		return resolvedIcon;
	}

	protected static void loadParams(Activity activity, int event) {
		currentParams = AdConstants.loadConfig(activity, event);
		String currentPortrait = (String) currentParams.get(AdConstants.keyPortrait);
		String currentLandscape = (String) currentParams.get(AdConstants.keyLandscape);
		String currentTp = (String) currentParams.get(AdConstants.keyTp);
		String currentFsPortrait = (String) currentParams.get(AdConstants.keyFsPortrait);
		String currentFsLandscape = (String) currentParams.get(AdConstants.keyFsLandscape);
		newParams = AdConstants.loadAds(activity);
		// Cleared first, so a load without a new ad leaves nothing from an earlier ad for
		// prepareIcon or adUrl.
		paramsReady = false;
		adUrl = null;
		adImageName = null;
		if (newParams.get(AdConstants.KEY_URL) != null) {
			// missing image entries of the new ad are taken from the current parameters
			String newPortrait = (String) newParams.get(AdConstants.keyPortrait);
			String newLandscape = (String) newParams.get(AdConstants.keyLandscape);
			String newTp = (String) newParams.get(AdConstants.keyTp);
			String newFsPortrait = (String) newParams.get(AdConstants.keyFsPortrait);
			String newFsLandscape = (String) newParams.get(AdConstants.keyFsLandscape);
			if (TextUtils.isEmpty(newPortrait)) {
				newParams.put(AdConstants.keyPortrait, currentPortrait);
			}
			if (TextUtils.isEmpty(newLandscape)) {
				newParams.put(AdConstants.keyLandscape, currentLandscape);
			}
			if (TextUtils.isEmpty(newTp)) {
				newParams.put(AdConstants.keyTp, currentTp);
			}
			if (TextUtils.isEmpty(newFsPortrait)) {
				newParams.put(AdConstants.keyFsPortrait, currentFsPortrait);
			}
			if (TextUtils.isEmpty(newFsLandscape)) {
				newParams.put(AdConstants.keyFsLandscape, currentFsLandscape);
			}
			String newAds = (String) newParams.get("ads");
			String newImg = (String) newParams.get("img");
			// Default style when the new ad has no ads entry.
			styleIndex = 1;
			if (!TextUtils.isEmpty(newAds)) {
				// Maps the value to 1..3; for example "4" gives 1 and "6" gives 3. A negative
				// value stays negative, and showWindow then picks a random style.
				int index = AdUtils.parseInt(newAds, 3) % 3;
				// A zero remainder, as from "3" or "-3", becomes style 3.
				styleIndex = index == 0 ? 3 : index;
			}
			// The new ad's img entry is kept as icon, the base name that prepareIcon rewrites into
			// img for each mode.
			newParams.put("icon", newImg);
			// Reached only when the new ad has a URL, so paramsReady means newParams is usable.
			paramsReady = true;
		}
	}

	/**
	 * Passes when debug mode is on, or the event is the more event, or the network is up and
	 * AdGate allows the stored status. In each case the activity must also be non-null and not
	 * finishing. On success it sets analytics and Logger debug output to match debug mode.
	 */
	private static boolean initAnalytics(Activity activity) {
		boolean isReady = false;
		if ((AdSettings.isDebugMode() || eventType == AdConfig.typeMore
				|| AdUtils.isNetworkAvailable(activity) && AdGate.isEnabled(AdSettings.getGpStatus()))
				&& activity != null && !activity.isFinishing()) {
			boolean isDebug = AdSettings.isDebugMode();
			MobclickAgent.setDebugMode(isDebug);
			Logger.debugEnabled = isDebug;
			isReady = true;
		}
		return isReady;
	}

	/**
	 * Returns true once a window is shown, and false if the gate fails or none of the three styles
	 * is ready.
	 */
	public static boolean showWindow(Activity activity, int event) {
		eventType = event;
		if (!initAnalytics(activity)) {
			return false;
		}
		// Captured before the window checks because iconForOrientation, reached through
		// prepareIcon, reads the static portrait flag.
		portrait = AdUtils.isPortrait(activity);
		loadParams(activity, eventType);
		// Without a usable new ad, the style comes from the per-event defaults in AdConfig.
		if (!paramsReady) {
			setStyleForEvent(event);
		}
		int currentCount = AdUtils.parseInt(new StringBuilder(String.valueOf(eventCounts.get(Integer.valueOf(event)))).toString(),
				0);
		// Negative draws nextInt(10) % 3 + 1, so 0..9 gives styles 1, 2, 3 with 4, 3, 3 chances.
		// Zero rotates: counter 4 gives style 2 and stores 5. A positive value wraps, so 5 becomes
		// 2.
		if (styleIndex < 0) {
			styleIndex = random.nextInt(10) % 3 + 1;
		} else if (styleIndex == 0) {
			styleIndex = (currentCount % 3) + 1;
			currentCount++;
			eventCounts.put(Integer.valueOf(event), Integer.valueOf(currentCount));
		} else if (styleIndex > 0) {
			styleIndex %= 3;
			if (styleIndex == 0) {
				styleIndex = 3;
			}
		}
		int style = styleIndex;
		int attempts = 0;
		// try each of the three window styles, starting with the chosen one
		while (attempts < 3) {
			// Maps the running number back to 1..3, so starting at 2 the tries go grid, list, then
			// 4 which becomes image.
			int style2 = style % 3;
			if (style2 == 0) {
				style2 = 3;
			}
			AdDialog2 dialog = null;
			if (style2 == 1) {
				// Reuses the cached window unless it belongs to another activity; a new window
				// builds its layout once here.
				if (imageWindow == null || imageWindow.activity != activity) {
					imageWindow = new ImageWindow(activity);
					imageWindow.buildLayout();
					System.out.println("imageWindow init....");
				}
				currentParams.put("tag", "Ads.ImageWindow");
				dialog = imageWindow;
			} else if (style2 == 2) {
				if (gridWindow == null || gridWindow.activity != activity) {
					gridWindow = new GridWindow(activity);
					gridWindow.buildLayout();
					System.out.println("gridWindow init....");
				}
				currentParams.put("tag", "Ads.GridWindow");
				dialog = gridWindow;
			} else if (style2 == 3) {
				if (listWindow == null || listWindow.activity != activity) {
					listWindow = new BannerWindow(activity);
					listWindow.buildLayout();
					System.out.println("listWindow init....");
				}
				currentParams.put("tag", "Ads.ListWindow");
				dialog = listWindow;
			}
			// A window that is not ready moves the loop to the next style; after three failures
			// the method returns false.
			if (dialog == null || !dialog.isReady(event)) {
				attempts++;
				style = style2 + 1;
			} else {
				Logger.log((String) currentParams.get("tag"), "currentParams:" + currentParams);
				Logger.log((String) currentParams.get("tag"), "newParams:" + newParams);
				Logger.log((String) currentParams.get("tag"), "currentStyle:" + styleIndex);
				int length = AdAnimations.enterAnimations.length;
				// The rotation parameter picks the animation: a negative value is random,
				// otherwise it wraps, so 7 with five animations would give index 2.
				animIndex = AdUtils.parseInt((String) currentParams.get(AdConstants.keyRotation), 0);
				if (animIndex < 0) {
					animIndex = random.nextInt(length);
				} else {
					animIndex %= length;
				}
				// animIndex is set before the enter animation starts and stays in place for the
				// exit animation in onBackPressed.
				dialog.playEnterAnimation();
				dialog.show();
				return true;
			}
		}
		return false;
	}

	/**
	 * Events without a mapping use style 1.
	 */
	private static void setStyleForEvent(int event) {
		if (event == AdConfig.typePause) {
			styleIndex = AdConfig.stylePause;
		} else if (event == AdConfig.typeFail) {
			styleIndex = AdConfig.styleFail;
		} else if (event == AdConfig.typeSuccess) {
			styleIndex = AdConfig.styleSuccess;
		} else if (event == AdConfig.typeLaunch) {
			styleIndex = AdConfig.styleLaunch;
		} else {
			styleIndex = 1;
		}
	}

	/**
	 * With an adId, sends an analytics event named after the latest event type and tracks the
	 * event when allowed. When enterMarket is true it opens the ad's market page, or only shows a
	 * toast in debug mode. Without an adId it just dismisses.
	 */
	public void closeWithEvent(String event, boolean enterMarket) {
		if (adId != null) {
			String eventName = (String) eventNames.get(Integer.valueOf(eventType));
			if (!TextUtils.isEmpty(eventName)) {
				MobclickAgent.onEvent(this.activity, eventName, this.appListener.buildParams(event, adId));
			}
			if (AdUtils.canTrack(appListener)) {
				AdUtils.track(this.appListener, adId, event);
			}
			if (enterMarket) {
				if (AdSettings.isDebugMode()) {
					Toast.makeText(this.activity, "market->" + adId, Toast.LENGTH_SHORT).show();
				} else {
					this.appListener.openMarketPage(this.activity, adId);
				}
			}
		}
		dismiss();
	}

	/**
	 * Returns false here, so showWindow can choose only windows that override it.
	 */
	protected boolean isReady(int eventType) {
		return false;
	}

	protected void playEnterAnimation() {
		Animation animation = AdAnimations.enterAnimations[animIndex];
		this.animatedLayout.startAnimation(animation);
	}

	/**
	 * True only when new parameters exist, the mode yields a different image name, and appListener
	 * allows the ad. In that case adUrl and adImageName are set. "img" is written even when the
	 * result is false.
	 */
	protected boolean prepareIcon(int mode) {
		if (paramsReady) {
			String icon = (String) newParams.get("icon");
			String newIcon = iconForOrientation(icon, mode);
			newParams.put("img", newIcon);
			if (!icon.equals(newIcon) && this.appListener.isNewAdAllowed(newParams)) {
				adUrl = (String) newParams.get(AdConstants.KEY_URL);
				adImageName = (String) newParams.get(AdConstants.KEY_IMG);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The dialog is not dismissed here: ExitAnimationListener closes it with the finish event
		// when the animation ends. The listener is set on the shared Animation object and replaces
		// any earlier one.
		Animation animation = AdAnimations.exitAnimations[animIndex];
		animation.setAnimationListener(new ExitAnimationListener(this));
		this.animatedLayout.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	static {
		eventCounts = new HashMap();
		eventNames = new HashMap();
		backgroundIds = new int[] { R.drawable.myad_more_common_bg, R.drawable.myad_grid_bg, R.drawable.myad_bg1 };
		typefaces = new Typeface[] { Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD,
				Typeface.DEFAULT };
		boldTypefaces = new Typeface[] { Typeface.SERIF, Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD, Typeface.DEFAULT };
		random = new Random();
		// Both maps start empty and immutable until loadParams replaces them; showWindow writes to
		// currentParams only after loadParams.
		currentParams = Collections.EMPTY_MAP;
		newParams = Collections.EMPTY_MAP;
		portrait = false;
		paramsReady = false;
		adUrl = null;
		adImageName = null;
		imageScale = 0.85F;
		styleIndex = 0;
		animIndex = 0;
		eventType = 0;
		// Per-event counters for the zero-style rotation in showWindow.
		eventCounts.put(AdConfig.typeLaunch, Integer.valueOf(0));
		eventCounts.put(AdConfig.typePause, Integer.valueOf(0));
		eventCounts.put(AdConfig.typeSuccess, Integer.valueOf(0));
		eventCounts.put(AdConfig.typeFail, Integer.valueOf(0));
		eventCounts.put(AdConfig.typeMore, Integer.valueOf(0));
		// closeWithEvent looks these names up by eventType.
		eventNames.put(AdConfig.typeLaunch, "launch_event");
		eventNames.put(AdConfig.typePause, "pause_event");
		eventNames.put(AdConfig.typeSuccess, "success_event");
		eventNames.put(AdConfig.typeFail, "fail_event");
		eventNames.put(AdConfig.typeMore, "more_event");
		listWindow = null;
		gridWindow = null;
		imageWindow = null;
	}
}
