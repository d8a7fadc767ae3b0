/*
 * Full-screen translucent dialogs that send the player to store pages, plus a static entry point
 * that decides whether one may appear and which one. showAd first passes the initAdSdk gate, then
 * picks type 1 (ItemPickerDialog) or type 2 (MoreWindow) from AdConfig.moreDialogMode. It reuses a
 * cached instance when that instance belongs to the same activity, and shows it only if
 * canShow(event) agrees. Clicks and the back key go through reportEvent, which logs to Umeng, may
 * track the event, and can open the store page for targetUrl.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;
import com.quarator.game.bubbleshoot.myad.AdGate;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class AdDialog extends Dialog {

    /**
     * Counts calls in rotate mode (moreDialogMode 0), so successive calls alternate type 1, 2, 1,
     * 2; the count is shared across all activities.
     */
    private static int rotation = 0;
    /**
     * Both cached dialogs are rebuilt in showAd whenever the requesting activity differs from the
     * one they were built for.
     */
    private static ItemPickerDialog moreDialogWindow = null;
    private static MoreWindow featuredDialogWindow = null;

    protected ApplicationListener listener;
    protected Activity activity;
    protected RelativeLayout container;
    protected String targetUrl;
    protected static final Random random = new Random();

    public AdDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // hold the reference of activity
        this.activity = activity;
        // The Application must implement ApplicationListener, or this cast throws
        // ClassCastException.
        this.listener = (ApplicationListener) this.activity.getApplication();
    }

    /**
     * Returns true only when debug mode is on, or the network is up and AdGate allows the stored
     * GP status, and the activity is also non-null and not finishing. On success it also syncs the
     * Umeng and Logger debug flags.
     */
    private static boolean initAdSdk(Activity activity) {
        boolean status = false;
        if (AdSettings.isDebugMode() || (AdUtils.isNetworkAvailable(activity) && AdGate.isEnabled(AdSettings.getGpStatus()))) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    boolean debugMode = AdSettings.isDebugMode();
                    MobclickAgent.setDebugMode(debugMode);
                    Logger.debugEnabled = debugMode;
                    status = true;
                }
            }
        }
        return status;
    }

    public static boolean showAd(Activity activity, int event) {
        if (initAdSdk(activity)) {
            AdDialog dialog = null;
            int moreAdType = AdConfig.moreDialogMode;
            int type =0;
            if (moreAdType < 0) {
                // random
                int ridx = random.nextInt(10) % 2;
                type += 1 + ridx;
            } else if (moreAdType == 0) {
                // rottate
                int count = rotation % 2;
                type += 1 + count;
                rotation++;
            } else if (moreAdType > 0) {
                // choose by count
                int count = moreAdType % 2;
                if (count == 0) count = 2;
                type += count;
            }
            if (type == 1) {
                if (moreDialogWindow == null || moreDialogWindow.activity != activity) {
                    moreDialogWindow = new ItemPickerDialog(activity);
                    moreDialogWindow.buildLayout();
                }
                dialog = moreDialogWindow;
            } else if (type == 2) {
                if (featuredDialogWindow == null || featuredDialogWindow.activity != activity) {
                    featuredDialogWindow = new MoreWindow(activity);
                    featuredDialogWindow.buildContent();
                }
                dialog = featuredDialogWindow;
            }
            // The base canShow always refuses, so only a subclass that overrides it can actually
            // be shown.
            if (dialog != null && dialog.canShow(event)) {
                dialog.show();
                return true;
            }
        }
        return false;
    }

    protected boolean canShow(int event) {
        return false;
    }

    /**
     * Does nothing while targetUrl is null, so callers set it first. With openMarket true, debug
     * mode shows a toast naming the target instead of opening the store page.
     */
    public void reportEvent(String event, boolean openMarket) {
        if (this.targetUrl != null) {
            // report event to umeng
            MobclickAgent.onEvent(this.activity,
            "more_event", this.listener.buildParams(event, this.targetUrl));
            if (AdUtils.canTrack(this.listener)) AdUtils.track(this.listener, this.targetUrl, event);
            if (openMarket) {
                if (AdSettings.isDebugMode()) {
                    Toast.makeText(this.activity, "market->" + this.targetUrl, Toast.LENGTH_SHORT).show();
                } else {
                    this.listener.openMarketPage(this.activity, this.targetUrl);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The event is reported before the default back handling cancels the dialog.
        this.reportEvent("back", false);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
