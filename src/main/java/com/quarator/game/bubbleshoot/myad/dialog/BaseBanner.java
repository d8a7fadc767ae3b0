/*
 * Base view for a self-rotating promotional banner. The constructor loads config, hands messages
 * to a BannerHandler and builds views through the subclass's initViews. Once started, a one-second
 * VisibilityTask runs the refresh timer only while the activity has focus and the banner is
 * visible. That timer's RefreshTask calls shouldRefresh and loadAd off the UI thread and posts
 * MSG_REFRESH when an ad loads. Ad maps, ready flags, URLs and config are static, so every banner
 * instance shares the last loaded state.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdManager;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class BaseBanner extends RelativeLayout {

    protected static String mainUrl;
    protected static String moreUrl;
    protected static Random random = new Random();
    /**
     * Starts as an immutable empty map and is replaced on each construction and on each loadAd.
     */
    protected static Map config = Collections.EMPTY_MAP;
    protected static Map mainAd = Collections.EMPTY_MAP;
    protected static Map moreAd = Collections.EMPTY_MAP;
    /**
     * Message codes that BannerHandler maps to startVisibilityTimer, stopTimers, refresh and
     * AdManager.setBannerVisible.
     */
    protected static int MSG_STOP = 0;
    protected static int MSG_START = 1;
    protected static int MSG_REFRESH = 2;
    protected static int MSG_SHOW = 3;
    protected static boolean initialized = false;
    protected static boolean mainReady = false;
    protected static boolean moreReady = false;

    protected ApplicationListener listener;

    protected Activity activity;
    protected Timer refreshTimer;
    protected Timer visibilityTimer;
    protected Handler handler;
    protected String targetUrl;
    protected float scaleFactor = 1;

    @SuppressLint("HandlerLeak")
	public BaseBanner(Activity activity) {
        super(activity);
        // hold the reference of activity
        this.activity = activity;
        this.listener = (ApplicationListener) this.activity.getApplication();
        // create handler
        this.handler = new BannerHandler(this);
        // load config
        this.config = AdConstants.loadConfig(this.activity, AdConfig.bannerConfigType);
        // get scale factor
        this.scaleFactor = AdUtils.parseFloat((String) this.config.get(AdConstants.KEY_SCALE), 1);
        // build the banner views
        this.initViews();
        Logger.log("ADB", "create adb ");
    }    
    void startRefreshTimer() {
        // Config values are in seconds and become milliseconds here, so a period of "10" gives
        // 10000 ms.
        long period = AdUtils.parseLong((String) config.get(AdConstants.KEY_PERIOD), 6) * 1000;
        long delay = AdUtils.parseLong((String) config.get(AdConstants.KEY_DELAY), 6) * 1000;
        // The null check makes the calls VisibilityTask repeats each second harmless. A new timer
        // is created only after the old one was cancelled and cleared.
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.scheduleAtFixedRate(new RefreshTask(this), delay, period);
        }
    }
    void startVisibilityTimer() {
        if (this.visibilityTimer == null) {
            this.visibilityTimer = new Timer();
            //  frequency is 1 second
            this.visibilityTimer.schedule(new VisibilityTask(this), 0, 1000);
        }
    }
    /**
     * Cancels both timers and clears their fields so they can be recreated later, then removes
     * every child view.
     */
    final void stopTimers() {
        if (this.visibilityTimer != null) {
            this.visibilityTimer.cancel();
            this.visibilityTimer = null;
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        // force destroy banner
        this.removeAllViews();
        System.gc();
    }
    /**
     * Refreshes the shared config and the main and more ad maps, then recomputes which ads are
     * ready. It always returns false, so the real result is left to subclasses. An ad is ready
     * only when its map has KEY_URL and the listener allows it. Before that check the map gets an
     * "icon" entry copied from "img" and KEY_EXTRA from the config.
     */
    protected boolean loadAd() {
        // update_config
        config = AdConstants.loadConfig(this.activity, AdConfig.bannerConfigType);
        String currentUrl = (String) config.get(AdConstants.KEY_EXTRA);
        // load_main_ad
        mainAd = AdConstants.loadAds(this.activity);
        moreAd = AdConstants.loadMoreAds(this.activity);
        // Ready flags and URLs are cleared first, so a missing or refused ad doesn't keep the
        // previous round's values.
        mainReady = false;
        mainUrl = null;
        moreReady = false;
        moreUrl = null;
        if (mainAd.get(AdConstants.KEY_URL) != null) {
            String icon = (String) mainAd.get("img");
            mainAd.put("icon", icon);
            mainAd.put(AdConstants.KEY_EXTRA, currentUrl);
            if (listener.isBannerAllowed(mainAd)) {
                mainReady = true;
                mainUrl = (String) mainAd.get(AdConstants.KEY_URL);
            }
        }
        if (moreAd.get(AdConstants.KEY_URL) != null) {
            String icon = (String) moreAd.get("img");
            moreAd.put("icon", icon);
            moreAd.put(AdConstants.KEY_EXTRA, currentUrl);
            if (listener.isBannerAllowed(moreAd)) {
                moreReady = true;
                moreUrl = (String) moreAd.get(AdConstants.KEY_URL);
            }
        }
        return false;
    }
    /**
     * Logs the click to Umeng even when no target is set. With no target it opens the more-apps
     * screen instead of the store.
     */
    public void onBannerClick() {
        MobclickAgent.onEvent(this.activity,
        "banner_event", this.listener.buildParams("adview", this.targetUrl));
        if (this.targetUrl != null) {
            if (AdSettings.isDebugMode()) {
                Toast.makeText(this.activity, "market->" + this.targetUrl, Toast.LENGTH_SHORT).show();
            } else {
                this.listener.openMarketPage(this.activity, this.targetUrl);
            }
        } else {
        	AdManager.showMoreAppsOnUi(this.activity);
        }
    }

    /**
     * Hooks with do-nothing defaults; a banner that doesn't override hasAd and shouldRefresh never
     * reports an ad and never refreshes from RefreshTask.
     */
    protected void initViews() {
    }
    public void updateLayout() {
    }
    protected void refresh() {
    }
    public boolean hasAd() {
        return false;
    }
    protected boolean shouldRefresh() {
        return false;
    }
}
