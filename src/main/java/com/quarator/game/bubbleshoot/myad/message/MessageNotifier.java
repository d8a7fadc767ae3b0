/*
 * Posts local notifications while the app has no active activities. It allows at most a configured
 * count per period and keeps a minimum interval between posts. handleMessage reads string params,
 * has checkPeriod reset the stored counter when a new period begins, then checks the last-message
 * time and count kept in AdSettings against the limits. A posted notification opens the app's
 * launch activity with extras, and the time and count are saved for later calls.
 */
package com.quarator.game.bubbleshoot.myad.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarator.game.bubbleshoot.R;
import com.quarator.game.bubbleshoot.myad.ApplicationListener;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdGate;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.Logger;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;

public class MessageNotifier {
    private ApplicationListener application;
    private NotificationManager notificationManager;
    private static Random random = new Random();

    private static int secondsPerDay = 24 * 60 * 60;    //seconds of one day
    /**
     * 86,400,000 ms, computed in int arithmetic, which still fits.
     */
    private static long defaultInterval = secondsPerDay * 1000;//one day in milliseconds

    public MessageNotifier(ApplicationListener application) {
        this.application = application;
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only adjusts the stored state; seconds and intervalReal are used just for logging. A new
     * period per AdUtils.isNewPeriod zeroes the count. A stored time later than now means the
     * clock went back, so the time is set to -1, which lets the next interval check pass.
     */
    private void checkPeriod(final int count, final long interval) {
        long prevTime = AdSettings.getLastMsgTime();
        int prevCount = AdSettings.getMsgCount();
        long currentTime = System.currentTimeMillis();
        long seconds = (currentTime - prevTime) / 1000;
        long intervalReal = interval <= 0 ? defaultInterval / Math.max(count, 1) : interval;
        Logger.log("Ads.Message", seconds + ",config count:" + count + ",already extcount:" + prevCount +
                ",interval seconds:" + (intervalReal / 1000));
        if (AdUtils.isNewPeriod(prevTime)) {
            AdSettings.setMsgCount(0);//in next period,so reset message count value
            Logger.log("in next period day,so reset message count value 0");
        } else if (currentTime < prevTime) {
            AdSettings.setLastMsgTime(-1);// clock moved back, reset the last message time
            Logger.log("why date has wrong?,so reset message count value 0");
        }
    }

    public void handleMessage(boolean light, final Map params) {
        if (!AdUtils.isNetworkAvailable(application)) {
            return;
        }
        final String action = (String) params.get("action");
        // Market actions are recorded before the foreground and limit checks, so they count even
        // when no notification follows.
        if (action != null && action.startsWith("market://")) {
            AdGate.recordAction(AdSettings.getGpStatus());
        }
        Logger.log("Ads.Message", "message execute with params " + params);
        int activeCount = application.getActivityCount();
        // Any active activity means the app is in use, and nothing is shown.
        if (activeCount > 0) {// APP is active or front ,so do nothing
            Logger.log("Ads.Notification", "app is front:" + activeCount + ",so stop ad...");
            return;
        }
        int adCount = AdUtils.parseInt((String) params.get("count"), 0);
        // The interval param is in seconds. If it is missing or zero, a day is split by the count:
        // a count of 4 gives 6 hours, and 0 or 1 gives a full day.
        long adInterval = AdUtils.parseInt((String) params.get("interval"), 0) * 1000L;
        if (adInterval <= 0) {
            adInterval = defaultInterval / Math.max(adCount, 1);
        }
        checkPeriod(adCount, adInterval);
        long prevTime = AdSettings.getLastMsgTime();
        long currentTime = System.currentTimeMillis();
        int prevCount = AdSettings.getMsgCount();
        // Both the minimum gap and the per-period count must allow a post; a count of 0 never
        // posts.
        if (currentTime - prevTime > adInterval) {//check max count and min interval
            if (prevCount < adCount) {
                String appName = application.getString(R.string.app_name);
                String title = (String) params.get("title");
                String remind = (String) params.get("remind");
                String pname = (String) params.get("pname");
                String img = (String) params.get("img");
                if (TextUtils.isEmpty(title)) {
                    title = appName;
                }

                Notification.Builder builder = new Notification.Builder(application).setSmallIcon(R.drawable.ic_status).setContentTitle(title).setContentText(remind);
                builder.setTicker(title);
                builder.setAutoCancel(true);

                final Intent intent1 = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                intent1.putExtra("pname", pname);
                intent1.putExtra("from", "notification");
                intent1.putExtra("img", img);

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the new extras take effect.
                builder.setContentIntent(PendingIntent.getActivity(application, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT));
                Notification notification = builder.getNotification();
                boolean avail = true;
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Before 9:00 or from 22:00 on, the notification is silent and the sound, vibrate
                // and light params are ignored. Between 9:00 and 21:59, default sound is always
                // added.
                if (hour < 9 || hour > 21) {
                    avail = false;
                } else {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (avail) {
                    if (AdUtils.parseBoolean((String) params.get("sound"), false)) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    if (AdUtils.parseBoolean((String) params.get("vibrate"), false)) {
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    if (AdUtils.parseBoolean((String) params.get("light"), false) || light) {
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    }
                }
                // The id comes from the package-name hash and is therefore constant, so each post
                // replaces the previous notification instead of stacking.
                notificationManager.notify(Math.abs(application.getPackageName().hashCode()), notification);
                // The saved time and count are what the next call measures its interval and limit
                // against.
                AdSettings.setLastMsgTime(currentTime);
                AdSettings.setMsgCount(prevCount + 1);
            } else {
                Logger.log("Ads.Message", "this current period[day] is finished...");
            }
        }
    }
}
