/*
 * Static hub for the game's ads: activities forward their lifecycle calls here, which create,
 * resume, pause and finally destroy the shared AdMob views (smart banner, medium rectangle,
 * standard banner and one interstitial) and pass the same events to Umeng analytics and, for one
 * recorded activity, to Chartboost. Game events such as level success, pause and failure bump
 * counters and show the preloaded interstitial on every Nth call, otherwise offering a custom
 * banner through setBannerVisible. All state is static and shared, and only the destruction of the
 * launcher activity tears the ads down.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quarator.game.bubbleshoot.myad.AdSupport.GpStatus;
import com.quarator.game.bubbleshoot.myad.Logger;
import com.quarator.game.bubbleshoot.myad.dialog.AdDialog;
import com.quarator.game.bubbleshoot.myad.dialog.AdDialog2;
import com.quarator.game.bubbleshoot.myad.dialog.BaseBanner;
import com.quarator.game.bubbleshoot.myad.dialog.FeaturedBanner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Random;

public class AdManager {
	public static AdView bannerAd;
	public static AdView rectangleAd;
	public static AdView largeBannerAd;

	/**
	 * Created in the static initializer with no explicit Looper, so it binds to the thread that
	 * first loads AdManager, which must have a looper or construction fails. showLaunchAd's
	 * delayed posts and AdHandler's messages run on it.
	 */
	static Handler handler;
	/**
	 * AdHandler reacts to MSG_LOAD_INTERSTITIAL and MSG_NOTIFICATION; destroyAds purges queued
	 * MSG_LOAD_INTERSTITIAL messages.
	 */
	public static int MSG_LOAD_INTERSTITIAL = 11;
	public static int MSG_PAUSE_AD = 31;
	public static int MSG_NOTIFICATION = 41;
	public static int MSG_EXTRA = 42;

	/**
	 * Together with the chartboostActivity check, gates every Chartboost call in this class;
	 * onActivityStart clears it when the GP status is not allowed or on any exception.
	 */
	public static boolean chartboostReady = false;
	/**
	 * Set by createBannerAd: true when AdView exposes setAlpha(float) through reflection, false
	 * when the lookup or call throws.
	 */
	public static boolean alphaSupported = false;
	/**
	 * Created by showCustomBanner and hidden at first; setBannerVisible swaps it with the AdMob
	 * banner.
	 */
	private static BaseBanner customBannerView;
	/** 当前是否正在显示一个插屏广告，如果为真，可以避免再次启动一个插屏广告 */
    private static boolean frontAdShowing = false;
	/** pause 广告调用次数 */
	private static int pauseAdCount = 0;

	/** success 广告调用次数 */
	private static int successAdCount = 0;

	/** fail 广告调用次数 */
	private static int failAdCount = 0;

	/**
	 * Only lifecycle calls for this exact activity reach Chartboost; set by onActivityStart,
	 * cleared by destroyAds or by a failure in onActivityStart.
	 */
	private static Activity chartboostActivity = null;
	/**
	 * Shared instance created by loadInterstitial, reloaded in place by AdHandler and dropped by
	 * destroyAds; showInterstitial's fallback request uses a separate local instance.
	 */
	static InterstitialAd interstitialAd;
    /**
     * As this code uses it: -1 lets AdHandler start a reload, 0 marks a request in flight, and
     * every show path needs 1 together with isLoaded().
     */
    static int interstitialLoadStatus = -1;

    static final Random random = new Random();

	/**
	 * Reset to 0 whenever loadInterstitial creates a new instance.
	 */
	static int interstitialAttempts = 0;
    /**
     * Tracks rectangleAd, not bannerAd. It is set by loadRectangleBanner, createRectangleBanner
     * and the RectangleAdListener attached to rectangleAd.
     */
    public static int rectangleLoadStatus = -1;
    /**
     * 0 while createLargeBanner's request runs; LargeBannerAdListener moves it to 1 on load or
     * close and to -1 on failure.
     */
    public static int largeBannerLoadStatus = -1;


    /**
     * Retries the rectangle only in state -1; setting 0 first stops a second request while one is
     * in flight. A null rectangleAd, for example after destroyAds, makes this a no-op.
     */
    public static void loadRectangleBanner(){
		if (rectangleAd != null && rectangleLoadStatus == -1) {
			rectangleLoadStatus = 0;
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AdSettings.isDebugMode()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest adRequest = builder.build();
			rectangleAd.loadAd(adRequest);
		}
	}

	/**
	 * Meant for each activity's onCreate: registers the activity, sets Umeng and Logger debug
	 * output from the debug flag, sets a 60000 ms (60 s) Umeng session continuation, counts app
	 * starts for the launcher activity and, when ads are enabled, creates the rectangle, large
	 * banner and interstitial. Each creator returns early if its ad already exists, so later
	 * activities reuse them.
	 */
	public static void onActivityCreate(Activity activity) {
		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		application.registerActivity(activity);
		boolean isDebug = AdSettings.isDebugMode();
		MobclickAgent.setDebugMode(isDebug);
		Logger.debugEnabled = isDebug;
		frontAdShowing = false;
		MobclickAgent.setSessionContinueMillis(60000);
		Logger.log(activity + " onCreate method call");
		String packageName = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // An activity counts as the launcher when its component equals the component of the
        // package's launch intent; onActivityPause and onActivityDestroy repeat this test.
        boolean isLauncher = activity.getComponentName().equals(intent.getComponent());
        // launcher activity: count the app start
        if (isLauncher) {
            application.settings.incrementAppStarts();
            // showLaunchAd requires appStarts > 1, so the very first start never gets a launch ad.
            AdConfig.appStarts  = application.settings.getAppStarts();
        }
        // Any exception from ad creation is swallowed, so onCreate carries on and later calls see
        // whichever ads were built before the failure.
        try {
        	if(AdConfig.enabled){
				createRectangleBanner(activity);
				createLargeBanner(activity);
				loadInterstitial(activity);
        	}
		} catch (Exception e) {

		}
	}

	/**
	 * Attaches the shared smart banner to adContainer and requests an ad once the install-age gate
	 * passes. The view is created on first use and moved between containers as needed, and a
	 * request goes out only when it gets attached, so a repeat call with the same container does
	 * not reload it.
	 */
	public static void showBanner(Activity activity, LinearLayout adContainer) {
		boolean showAd = true;
		// 取到安装的时间（第一次启动的时间）
		long installTime = AdSettings.getInstallTime();
		// bannerDelaySeconds > 0 is a wait in seconds after install, e.g. 3600 means banners only after one
		// hour. 0 disables banners. A negative value leaves showAd true.
		if (AdConfig.bannerDelaySeconds > 0) {
			// bannerDelaySeconds is in seconds, if
			// "current time - first launch time" > bannerDelaySeconds, can show ad.
			showAd = System.currentTimeMillis() - installTime > AdConfig.bannerDelaySeconds * 1000;
		} else if (AdConfig.bannerDelaySeconds == 0) {
			// set to not show ad
			showAd = false;
		}

		if (showAd) {
			if (!AdConfig.enabled) {
				TextUtils.isEmpty(AdConfig.projectNumberAg);
			} else {
				if (adContainer != null) {
					// 首先判断是否已经创建
					if (bannerAd == null) {
						// 创建一个新的Ad View
						createBannerAd(activity);
					}
					Logger.log("Ads.Banner", "ad unit id " + bannerAd.getAdUnitId());
					// 是否需要“广告显示的位置”
					boolean needAttach = false;
					// 取到广告的父容器
					ViewParent parent = bannerAd.getParent();
					// Three cases: no parent, attach here; a different ViewGroup parent, empty it
					// and attach here; the same container, leave it and send no request. A parent
					// that is not a ViewGroup keeps the ad and nothing is shown here.
					if (parent == null) {
						// 需要将广告加载到父容器
						needAttach = true;
					} else {
						if (parent != adContainer) {
							// removeAllViews on the old parent takes out all of its children, not
							// only the banner.
							if (parent instanceof ViewGroup) {
								// 首先从老的父容器中删除
								((ViewGroup) parent).removeAllViews();
								// 需要将广告加载到父容器
								needAttach = true;
							} else {
								// 不删除，不显示
								 needAttach = false;
							}
							Logger.log("Ads.Banner", "ad now add to new adContainer..." + adContainer);
						} else {
							if (parent == adContainer) {
								Logger.log("Ads.Banner", "ad is in this adContainer..." + adContainer);
							}
						}
					}

					// Empties adContainer so the banner becomes its only child, centred
					// horizontally, then adds the view and sends a fresh request.
					if (needAttach) {
						// 删除其它的children
						adContainer.removeAllViews();
						// create params for adContainer
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.gravity = Gravity.CENTER_HORIZONTAL;
						AdRequest.Builder builder = new AdRequest.Builder();
						if (AdSettings.isDebugMode()) {
							builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
						}
						AdRequest adRequest = builder.build();
						// 将当前的Ads View添加到容器中
						adContainer.addView(bannerAd, lp);
						bannerAd.loadAd(adRequest);
					}
				}
			}
		}
	}

	/**
	 * 显示或者隐藏banner广告
	 */
	public static void setBannerVisible(boolean visible) {
		// true hides a visible custom banner and unhides a GONE AdMob banner. false shows the
		// custom banner only when the GP status is allowed and it has an ad, and hides AdMob only
		// in that case, so when no custom ad can show the AdMob banner keeps its visibility.
		boolean hideAdmob = false;
		boolean hideCustom = false;
		boolean showCustom = false;
		boolean showAdmob = false;
		// hide custom banner, show admob banner
		if (visible) {
			if (customBannerView != null && customBannerView.getVisibility() == View.VISIBLE) {
				hideCustom = true;
			}
			if (bannerAd != null && bannerAd.getVisibility() == View.GONE) {
				showAdmob = true;
			}
			if (hideCustom) {
				customBannerView.setVisibility(View.GONE);
			}
			if (showAdmob) {
				bannerAd.setVisibility(View.VISIBLE);
			}
		}
		// check and show custom banner
		else {
			if (bannerAd != null && bannerAd.getVisibility() == View.VISIBLE) {
				hideAdmob = true;
			}
			boolean bAllowed = GpStatus.isAllowed(AdSettings.getGpStatus());
			if (customBannerView != null && bAllowed && customBannerView.hasAd()) {
				customBannerView.setVisibility(View.VISIBLE);
				showCustom = true;
			}

			if (showCustom && hideAdmob) {
				bannerAd.setVisibility(View.GONE);
			}
		}

	}



	// no further ad style is tried; always reported as shown
	private static boolean tryShowAdStyle(Activity activity, int type,
			String logText) {
		return true;
	}

	/**
	 * Records the activity whose lifecycle calls go to Chartboost. A disallowed GP status turns
	 * Chartboost off for all later calls gated by chartboostReady. Any exception also drops the
	 * Chartboost activity.
	 */
	public static void onActivityStart(Activity activity) {
		try {
			chartboostActivity = activity;
			boolean allowed = GpStatus.isAllowed(AdSettings.getGpStatus());
			if (!allowed) {
				chartboostReady = false;
			}
		} catch (Exception e) {
			chartboostReady = false;
			chartboostActivity = null;
		}
	}

	public static void onChartboostStart(Activity activity) {
		// Forwards onStart to Chartboost only for the activity recorded by onActivityStart and
		// only while chartboostReady holds.
		if (chartboostReady && activity == chartboostActivity) {
			Chartboost.onStart(activity);
		}
	}

	/**
	 * Registers the activity again on every resume, reports it to Umeng, resumes the AdMob banner,
	 * and for the Chartboost activity resumes Chartboost and refills its caches.
	 */
	public static void onActivityResume(Activity activity) {
		Logger.log(activity + " onResume method call");

		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		application.registerActivity(activity);
		MobclickAgent.onResume(activity);

		if (bannerAd != null) {
			bannerAd.resume();
		}
		// chartboost track
		if (chartboostReady && activity == chartboostActivity) {
			Chartboost.onResume(activity);
			try {
				// Caches "Default" more-apps and the "Home Screen" interstitial only when none is
				// cached, so showMoreApps and showInterstitial can show them later.
				if (!Chartboost.hasMoreApps("Default")) {
					Chartboost.cacheMoreApps("Default");
				}
				if (!Chartboost.hasInterstitial("Home Screen")) {
					Chartboost.cacheInterstitial("Home Screen");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only non-launcher activities are unregistered here; the launcher stays registered until
	 * onActivityDestroy. The banner is paused and Umeng and Chartboost hear of the pause.
	 */
	public static void onActivityPause(Activity activity) {
		Logger.log(activity + " onPause method call");

		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
        boolean isLauncher = activity.getComponentName().equals(intent.getComponent());
		if (!isLauncher) {
			application.unregisterActivity(activity);
		}
		MobclickAgent.onPause(activity);

		if (bannerAd != null) {
			bannerAd.pause();
		}
		// chartboost track
		if (chartboostReady && activity == chartboostActivity) {
			Chartboost.onPause(activity);
		}
	}

	/**
	 * Counterpart of onChartboostStart with the same flag and activity check.
	 */
	public static void onChartboostStop(Activity activity) {
		if (chartboostReady && activity == chartboostActivity) {
			Chartboost.onStop(activity);
		}
	}

	/**
	 * Creates the handler once; the static initializer is its only caller.
	 */
	private static void initHandler() {
		if (handler == null) {
			handler = new AdHandler();
		}
	}

	/**
	 * Always unregisters the activity. When the launcher activity goes, the config is saved and
	 * destroyAds releases the ad views, the interstitial, queued reloads and Chartboost, so the
	 * next onActivityCreate builds them anew.
	 */
	public static void onActivityDestroy(Activity activity) {
		Logger.log(activity + " onDestroy method call");
		ApplicationListener application = (ApplicationListener) activity
				.getApplication();
		application.unregisterActivity(activity);
        String packageName = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        boolean isLauncher = activity.getComponentName().equals(intent.getComponent());
		// launcher activity destroyed: save config and destroy all ads to prevent leak
		if(isLauncher) {
			Logger.log("app exit,so ad destroy");
	        application.saveConfig();
	        destroyAds(activity);
		}
	}

	/**
	 * Adds a FeaturedBanner over the activity's content when bannerEnabled is set. Its width is
	 * the shorter screen side, e.g. 1080 for a 1080x1920 screen in either orientation, and it
	 * starts GONE until setBannerVisible(false) reveals it. Each call builds a new view and
	 * repoints customBannerView at it.
	 */
	public static void showCustomBanner(Activity activity){
		if(AdConfig.bannerEnabled) {
			FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams( Math.min(AdSettings.screenHeight,AdSettings.screenWidth) , FrameLayout.LayoutParams.WRAP_CONTENT);
			bannerParams.gravity = AdConfig.bannerGravity;
			customBannerView = new FeaturedBanner(activity);
			customBannerView.setVisibility(View.GONE);
			activity.addContentView(customBannerView, bannerParams);
			customBannerView.updateLayout();
		}
	}


	/**
	 * Shows the interstitial on every successCount-th call, e.g. successCount 3 shows it on calls 3, 6
	 * and 9. A value of 0 or less disables counting.
	 */
	public static void onSuccessAdEvent(Activity activity) {
		boolean adShown = false;
		if (AdConfig.successCount > 0) {
			successAdCount++;
			Logger.log("Ads.InterstitialAd", "Success Ad Call,Config is "
					+ AdConfig.successCount + ", current success count " + successAdCount);
			Logger.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:" + interstitialLoadStatus );
			// With successCount 3: calls 1 and 2 leave remainders 1 and 2, so adShown stays false
			// and the custom banner is offered; call 3 leaves 0 and shows the interstitial if the
			// status is 1 and isLoaded(). The counter is never reset, so calls 4, 5 and 6 repeat
			// the cycle.
			if (successAdCount % AdConfig.successCount == 0) {
				adShown = true;
				if (interstitialLoadStatus == 1 && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					long t = System.currentTimeMillis();
					interstitialAd.show();
					long used = System.currentTimeMillis() - t;
					Logger.log("Ads.InterstitialAd", "success ad use time:"
							+ (used / 1000.0) + " seconds");
					Logger.log(
							"Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so success ad is success...");
					adShown = true;
				} else {
					adShown = false;
				}
				// tryShowAdStyle's result is ignored here, so when the interstitial is not ready
				// the custom banner step below still runs.
				if (!adShown) {
					tryShowAdStyle(activity,
							AdConfig.typeSuccess, "Level Complete");
				}
			}
		}
		// With bannerEnabled on, the custom banner is offered whenever no interstitial was shown.
		if (AdConfig.bannerEnabled && !adShown) {
			setBannerVisible(false);
		}
	}

	/**
	 * runOnUiThread runs ShowSuccessAdTask at once on the UI thread and otherwise queues it there,
	 * so this can be called from a game thread.
	 */
	public static void showSuccessAdOnUi(Activity activity) {
        activity.runOnUiThread(new ShowSuccessAdTask(activity));
    }

	/**
	 * The same cadence as onSuccessAdEvent, driven by pauseCount and pauseAdCount.
	 */
	public static void onPauseAdEvent(Activity activity) {
		boolean adShown = false;
		if (AdConfig.pauseCount > 0) {
			pauseAdCount++;
			Logger.log("Ads.InterstitialAd",
					"Pause Ad Call,Config is " + AdConfig.pauseCount + ", current pause count " + pauseAdCount);
			Logger.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:" + interstitialLoadStatus );
			// With pauseCount 2: calls 2, 4 and 6 try the interstitial, odd calls offer the custom
			// banner.
			if (pauseAdCount % AdConfig.pauseCount == 0) {
				adShown = true;
				if (interstitialLoadStatus == 1 && interstitialAd != null && interstitialAd.isLoaded()) {
					long t = System.currentTimeMillis();
					interstitialAd.show();
					long used = System.currentTimeMillis() - t;
					Logger.log("Ads.InterstitialAd", "pause ad use time:"
							+ (used / 1000.0) + " seconds");
					Logger.log("Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so pause ad is success...");
					adShown = true;
				} else {
					adShown = false;
				}
				if (!adShown) {
					tryShowAdStyle(activity,
							AdConfig.typePause, "Pause");
				}
			}
		}
		if (AdConfig.bannerEnabled && !adShown) {
			setBannerVisible(false);
		}
	}


	/**
	 * Same UI-thread hand-off as showSuccessAdOnUi, with ShowPauseAdTask.
	 */
	public static void showPauseAdOnUi(Activity activity) {
		activity.runOnUiThread(new ShowPauseAdTask(activity));
	}

	/**
	 * The same cadence driven by failCount. Unlike success and pause, this path also needs
	 * AdConfig.enabled before showing the interstitial.
	 */
	public static void onFailAdEvent(Activity activity) {
		boolean adShown = false;
		if (AdConfig.failCount > 0) {
			failAdCount++;
			Logger.log("Ads.InterstitialAd",
					"Fail Ad Call,Config is " + AdConfig.failCount + ", current fail count " + failAdCount);
			Logger.log("Ads.InterstitialAd", "interstitialAdLoadedStatus:" + interstitialLoadStatus );
			// With failCount 4: calls 1 to 3 offer the custom banner, call 4 tries the
			// interstitial, and with ads disabled it goes straight to tryShowAdStyle.
			if (failAdCount % AdConfig.failCount == 0) {
				adShown = true;
				if (AdConfig.enabled && interstitialLoadStatus == 1 && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					long t = System.currentTimeMillis();
					interstitialAd.show();
					long used = System.currentTimeMillis() - t;
					Logger.log("Ads.InterstitialAd", "fail ad use time:"
							+ (used / 1000.0) + " seconds");
					Logger.log("Ads.InterstitialAd",
							"Google InterstitialAd ready loaded,so fail ad is success...");
					adShown = true;
				} else {
					adShown = false;
				}
				if (!adShown) {
					// The return value is kept here, so on every failCount-th call the custom
					// banner step below is skipped.
					adShown = tryShowAdStyle(activity,
							AdConfig.typeFail, "Game Over");
				}
			}
		}
		//如果是显示banner就用这个
		if (AdConfig.bannerEnabled && !adShown) {
			setBannerVisible(false);
		}
	}

	/**
	 * Same UI-thread hand-off, with ShowFailAdTask.
	 */
	public static void showFailAdOnUi(Activity activity) {
		activity.runOnUiThread(new ShowFailAdTask(activity));
	}

	/**
	 * Returns true only when Chartboost is ready and consumed the back press, telling the caller
	 * to skip its own handling; a Chartboost exception counts as not consumed.
	 */
	public static boolean onBackPressedAd(Activity activity) {
		try {
			if (chartboostReady && Chartboost.onBackPressed()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Tries in order the preloaded AdMob interstitial when ads are enabled, then a cached
	 * Chartboost "Home Screen" interstitial; if neither showed and ads are enabled, it starts a
	 * new AdMob request whose InterstitialShowListener is given the new ad.
	 */
	public static void showInterstitial(Activity activity) {
		boolean isShow = false;
		if (AdConfig.enabled && interstitialLoadStatus == 1 && interstitialAd != null
				&& interstitialAd.isLoaded()) {
			interstitialAd.show();
			isShow = true;
		}
		if (!isShow) {
            try {
                if (chartboostReady && Chartboost.hasInterstitial("Home Screen")) {
					Chartboost.showInterstitial("Home Screen");
					isShow = true;
                } else {
                    isShow = false;
                }
            } catch (Exception e) {
                isShow = false;
            }
		}
		if (!isShow && AdConfig.enabled) {
			// create interstitial ad, for next time show
			InterstitialAd ad = new InterstitialAd(activity);
			ad.setAdUnitId(AdConfig.interstitialAdUnitId);
			// set interstitial ad listener
			ad.setAdListener(new InterstitialShowListener(ad));
			AdRequest.Builder builder = new AdRequest.Builder();
			String[] keys = AdConfig.keywords;
			// Each pass adds one keyword and sets the gender to female; an empty keywords array
			// sends the request with neither.
			for (int i = 0, len = keys.length; i < len; i++) {
				builder.addKeyword(keys[i]);
				builder.setGender(AdRequest.GENDER_FEMALE);
			}
			AdRequest adRequest = builder.build();
			ad.loadAd(adRequest);
		}

	}

	/**
	 * AdConfig.showAds picks the task queued on the UI thread: OpenStoreTask when set, LoadAdTask
	 * otherwise.
	 */
	public static void showStartupAd(Activity context) {
		if (AdConfig.showAds) {
			context.runOnUiThread(new OpenStoreTask(context));
		} else {
			context.runOnUiThread(new LoadAdTask(context));
		}

	}

	public static void showLaunchAd(Activity activity) {
		// Skipped on the first start (appStarts <= 1) and while frontAdShowing is set.
		if (AdConfig.appStarts>1 && !frontAdShowing) {
			Logger.log("LaunchIntent", "app start count is "
					+ AdConfig.appStarts + ",so show ad style "
					+ AdConfig.launchAds);
			// Either posted through the handler after launchDelayMs or run on the UI thread
			// straight away.
			LauncherAdTask task = new LauncherAdTask(activity);
			if (AdConfig.launchDelayMs > 0) {
				// For example, launchDelayMs 3000 waits 3.0 seconds. DelayedRunnable still moves
				// the task onto the UI thread.
				handler.postDelayed(new DelayedRunnable(activity, task), AdConfig.launchDelayMs);
				Logger.log("Ads.InterstitialAd",
						"laucher ad delay:" + (AdConfig.launchDelayMs / 1000.0) + " seconds");
			} else {
				// run on UI
                activity.runOnUiThread(task);
			}
		} else {
			Logger.log("LaunchIntent", "app start count is " + AdConfig.appStarts
					+ ",is install now, or has ad front " + frontAdShowing
					+ ",so return launcherApp");
		}
	}

	/**
	 * Falls back through three sources: an AdDialog of the more type, a cached Chartboost
	 * "Default" more-apps page, then an AdDialog2 window. When Chartboost has nothing cached it
	 * starts caching, so a later call can use it.
	 */
	public static void showMoreApps(Activity activity) {
		// 先试图从AdDialog显示一个
		boolean shown = AdDialog.showAd(activity, AdConfig.typeMore);
		if (!shown) {
			// if AdDialog type show failure,try show chartBoost ad
			try {
				if (chartboostReady) {
					if (Chartboost.hasMoreApps("Default")) {
						Chartboost.showMoreApps("Default");
						shown = true;
					} else {
						Chartboost.cacheMoreApps("Default");
					}
				}
			} catch (Exception e) {
				shown = false;
			}
		}
		//还不能展现，再刷新一个
		if (!shown) {
			AdDialog2.showWindow(activity, AdConfig.typeMore);
		}
	}

	public static void showMoreAppsOnUi(Activity activity) {
		activity.runOnUiThread(new ShowMoreAppsTask(activity));
	}


	static {
        // Runs when the class is first loaded, so the handler exists before showLaunchAd or
        // destroyAds touch it.
        initHandler();
    }

    /**
     * 销毁广告
     */
	private static void destroyAds(Activity activity){
		// Each ad view is removed from its parent, destroyed and nulled, so the create methods and
		// showBanner rebuild it for the next launcher activity.
		if (bannerAd != null) {
			ViewGroup viewParent = (ViewGroup) bannerAd.getParent();
			if (viewParent != null) {
				viewParent.removeView(bannerAd);
			}
			bannerAd.destroy();
			bannerAd = null;
		}
		if (largeBannerAd != null) {
			ViewGroup viewParent = (ViewGroup) largeBannerAd.getParent();
			if (viewParent != null) {
				viewParent.removeView(largeBannerAd);
			}
			largeBannerAd.destroy();
			largeBannerAd = null;
		}
		if (rectangleAd != null) {
			ViewGroup viewParent = (ViewGroup) rectangleAd.getParent();
			if (viewParent != null) {
				viewParent.removeView(rectangleAd);
			}
			rectangleAd.destroy();
			rectangleAd = null;
		}
		// The interstitial and its listener hold this activity: drop them and the pending reload.
		if (interstitialAd != null) {
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
		// Queued reloads are dropped, since AdHandler would otherwise call loadAd on the
		// now-cleared interstitialAd.
		handler.removeMessages(MSG_LOAD_INTERSTITIAL);

		// chartboost
		if (chartboostReady && activity == chartboostActivity) {
			Chartboost.onDestroy(activity);
			chartboostActivity = null;
		}
	}


	/**
	 * Builds the smart banner for showBanner with BannerAdListener, which only logs. setAlpha is
	 * looked up by reflection; if getMethod throws, alphaSupported stays false. The alpha is
	 * applied only when bannerAlpha is below 1, e.g. 0.8, while 1 or more keeps the view opaque.
	 */
	private static void createBannerAd(Activity activity) {
		// 创建AdView对象
		bannerAd = new AdView(activity);
		// 设置广告单位
		bannerAd.setAdUnitId(AdConfig.bannerAdUnitId);
		// 设置广告大小
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		// 设置监听器
		bannerAd.setAdListener(new BannerAdListener());

		// try to get the banner alpha API
		try {
			Method setAlpha = bannerAd.getClass().getMethod("setAlpha",
					float.class);
			if (setAlpha != null) {
				if(AdConfig.bannerAlpha < 1){
					setAlpha.invoke(bannerAd, AdConfig.bannerAlpha);
				}
				// alpha or transparent supported
				alphaSupported = true;
			}
		} catch (Throwable e) {
			alphaSupported = false;
		}
	}

	private static void loadInterstitial(Activity activity) {
		// Created once per launcher activity (destroyAds drops it). Later reloads go through
		// AdHandler's MSG_LOAD_INTERSTITIAL, which reuses this instance.
		if (interstitialAd == null) {
			interstitialAttempts = 0;
			// create interstitial ad
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
			// set interstitial ad listener
			interstitialAd.setAdListener(new InterstitialAdListener(activity));
			AdRequest.Builder builder = new AdRequest.Builder();
			// The test device is added only in debug mode, as in every AdMob request in this class
			// except showInterstitial's fallback request.
			if (AdSettings.isDebugMode()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest adRequest = builder.build();
			interstitialAd.loadAd(adRequest);
		}
	}

    /**
     * Builds the medium rectangle on the banner ad unit and starts its first request with status
     * 0; RectangleAdListener moves the status on, and loadRectangleBanner retries after a failure.
     */
    private static void createRectangleBanner(Activity activity) {
		// adViewRect
		if (rectangleAd == null) {
			rectangleAd = new AdView(activity);
			rectangleAd.setAdUnitId(AdConfig.bannerAdUnitId);
			// 设置广告大小
			rectangleAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
			// 设置监听器
			rectangleAd.setAdListener(new RectangleAdListener());
			// 开始载入广告
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AdSettings.isDebugMode()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest adRequest = builder.build();
			rectangleAd.loadAd(adRequest);
			rectangleLoadStatus = 0;
		}
	}

	/**
	 * Builds the standard-size banner on the same ad unit and starts its first request with status
	 * 0 for LargeBannerAdListener to update.
	 */
	private static void createLargeBanner(Activity activity) {
		// adViewLargeBanner
		if (largeBannerAd == null) {
			largeBannerAd = new AdView(activity);
			largeBannerAd.setAdUnitId(AdConfig.bannerAdUnitId);
			// 设置广告大小
			largeBannerAd.setAdSize(AdSize.BANNER);
			// 设置监听器
			largeBannerAd.setAdListener(new LargeBannerAdListener());
			// 开始载入广告
			AdRequest.Builder builder = new AdRequest.Builder();
			if (AdSettings.isDebugMode()) {
				builder.addTestDevice("4DA1A62F2AB22FA0ADD7EF967653B93F");
			}
			AdRequest adRequest = builder.build();
			largeBannerAd.loadAd(adRequest);
			largeBannerLoadStatus = 0;
		}
	}
}
