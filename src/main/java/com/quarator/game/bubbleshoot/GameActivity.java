/*
 * Hosts the game inside an Android activity and connects each lifecycle callback to the ad layer.
 * onCreate first clears the static flags left by any earlier instance. It then builds a layout
 * with the game view and an ad container pinned bottom-centre, and hands the activity and that
 * container to AdManager. Every later lifecycle callback forwards to a matching AdManager method.
 * The public static fields carry state shared with other game code, and onDestroy reads
 * exitRequested to decide whether to end the process.
 */
package com.quarator.game.bubbleshoot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdManager;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdGate;
import com.quarator.game.bubbleshoot.prefs.GameProgress;

public class GameActivity extends AndroidApplication {
	public static Activity activity = null;
	public static boolean hasFocus = false;
	public static int pendingRequest = -1;
	/**
	 * The price, id and coin arrays hold four entries each and line up by index; index 1, for
	 * example, pairs 4.99 with "firebubble_499" and 25 coins.
	 */
	private static final float[] productPrices = new float[] { 1.99f, 4.99f, 9.99f, 99.99f };
	private static final String[] productIds = new String[] { "firebubble_199", "firebubble_499", "firebubble_999", "firebubble_9999" };
	private static final int[] coinAmounts = new int[] { 10, 25, 50, 600 };

	private String licenseKey = "YOUR_BASE64_PUBLIC_KEY";
	private final int requestCode = 10001;
	private final String prefsName = "shootbubble";

	public boolean firstResume = true;
	public static boolean wasPaused = false;
	public static boolean exitRequested = false;
	public static boolean pendingPurchase = false;
	/** Set while GameScreen has asked the handler (message 5) to hide the banner. */
	public static boolean adsHidden = false;

	private RelativeLayout.LayoutParams bannerParams = null;
	private LinearLayout adContainer;

	public View overlayView = null;
	public Handler handler;

	/**
	 * The handler is built at construction, before onCreate, so it exists as soon as the instance
	 * does and holds a reference to it.
	 */
	public GameActivity() {
		handler = new ActivityHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default back handling does not run here; what
		// happens on back is decided by AdManager.
		AdManager.onBackPressedAd(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static fields outlive a destroyed activity in the same process, so they are reset before
		// the game is initialised to drop values from a previous instance.
		resetState();
		GameProgress.refreshAdsShow();

		initialize(new BubbleShootGame());

		RelativeLayout mainLayout = new RelativeLayout(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		mainLayout.addView(initializeForView(new BubbleShootGame(), config));

		adContainer = new LinearLayout(this);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mainLayout.addView(adContainer, bannerParams);
		setContentView(mainLayout);

		AdManager.onActivityCreate(this);
		AdManager.onActivityStart(this);
		AdManager.showBanner(this, adContainer);
		AdManager.showLaunchAd(this);

		AdManager.showCustomBanner(this);
	}

	@Override
	protected void onDestroy() {
		AdManager.onActivityDestroy(this);

		// When an exit was requested, the screens are disposed and the process ends here, so
		// super.onDestroy is not reached on that path.
		if (exitRequested) {
			disposeResources();
			System.exit(0);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		AdManager.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Only the first resume after creation counts as a fresh start; every later resume sets
		// wasPaused, marking a return from the background.
		if (firstResume) {
			wasPaused = false;
			firstResume = false;
		} else {
			wasPaused = true;
		}
		super.onResume();
		AdManager.onActivityResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdManager.onChartboostStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.onChartboostStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			hasFocus = true;
		} else {
			hasFocus = false;
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void disposeResources() {
		// Each screen and its disposable are null-checked, since either may not have been created
		// yet.
		if (BubbleShootGame.splashScreen != null && BubbleShootGame.splashScreen.getDisposable() != null) {
			BubbleShootGame.splashScreen.getDisposable().dispose();
		}

		if (BubbleShootGame.loadingScreen != null && BubbleShootGame.loadingScreen.getDisposable() != null) {
			BubbleShootGame.loadingScreen.getDisposable().dispose();
		}
	}

	public void resetState() {
		activity = this;
		firstResume = true;
		wasPaused = false;
		exitRequested = false;
		hasFocus = false;
		pendingPurchase = false;
		adsHidden = false;
		pendingRequest = -1;
		bannerParams = null;
		overlayView = null;
	}

	public void openDeveloperPage() {
		try {
			String storeUrl = "https://play.google.com/store/apps/developer?id=" + AdConfig.packagePrefix;
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
			// When the gate allows it, the intent is pinned to the launch component of the named
			// store package; if that package has no launch intent, the call throws and the empty
			// catch leaves the page unopened.
			if(AdGate.isEnabled(AdSettings.getGpStatus())) {
				marketIntent.setComponent(getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
			}
			// NEW_TASK lets the page start in its own task.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(marketIntent);
		} catch (Exception e) {}
	}

}
