/*
 * Runs as the app's Application object and keeps ad state for the whole process: at startup it
 * builds AdSettings, records whether any installed package came from the market app, applies
 * config overrides, loads a saved Properties file and loads the cached JSON ad list named by the
 * stored dv value. downloadResources fetches an ad file over HTTP, conditionally by Last-Modified
 * date, saves it in the cache directory and reloads the ad list from it. The shared config
 * Properties maps each package name to a comma record of three counters and an installed flag, and
 * maps the downloaded file name to its Last-Modified header. The three allow checks read those
 * records, isAdAllowed also writes them, and saveConfig writes them to disk at most once a minute.
 * Activities register and unregister by simple class name.
 */
package com.quarator.game.bubbleshoot.myad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.quarator.game.bubbleshoot.myad.data.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most methods dereference settings, which is only assigned in onCreate, so they must not run
 * before the Application has been created.
 */
public class ApplicationListener
  extends Application
{
  /**
   * Used three ways: to test whether the market app is installed, as the installer name to match
   * in getStoreStatus, and as the app whose launch component opens market links.
   */
  public static String marketPackage = "com.android.vending";
  static Map cache = new HashMap();
  /**
   * Null until onCreate; loadAdsFile and downloadResources read the cache directory and dv value
   * from it.
   */
  public AdSettings settings;
  private com.quarator.game.bubbleshoot.myad.message.MessageNotifier messageNotifier;
  /**
   * Starts at -1 so the first saveConfig always passes the one-minute throttle, since current time
   * minus -1 is far above 60000.
   */
  private long lastSaveTime = -1L;
  /**
   * -1 means idle or last attempt failed, 0 means a download is running, 1 means one succeeded;
   * downloadResources proceeds only while the value is negative, so after a success it does not
   * run again in this process.
   */
  private int downloadStatus = -1;
  /**
   * Guarded by its own monitor in updateAds and getAds; adsByPackage is only changed while holding
   * this same lock.
   */
  private List ads = new ArrayList();
  private List pendingAds = new ArrayList();
  private Map adsByPackage = new HashMap();
  /**
   * Package-name keys hold records like "2,1,3,0" (yes count, no count, third count, installed
   * flag); file-name keys hold the server's Last-Modified value.
   */
  public Properties config = new Properties();
  /**
   * Keyed by simple class name, so two live instances of one activity class share a single entry.
   */
  private Map activities = new Hashtable();
  
  /**
   * Replaces .zip with .json, hashes that name to find the cache file, reads the whole file into a
   * JsonParser and hands the parsed list to updateAds; the replacement is a no-op when callers
   * already pass a .json name.
   */
  private void loadAdsFile(String fileName)
  {
    try
    {
      String cacheDir = settings.getCacheDir();
      String hash = com.quarator.game.bubbleshoot.myad.AdUtils.hash(fileName.replace(".zip", ".json"));
      FileInputStream stream = new FileInputStream(cacheDir + File.separator + hash);
      if (stream != null)
      {
        JsonParser parser = new JsonParser(com.quarator.game.bubbleshoot.myad.IoUtils.readBytes(stream));
        // The parser already holds the bytes, so the stream is closed before parsing and an
        // exception in parse cannot leave it open.
        com.quarator.game.bubbleshoot.myad.IoUtils.close(stream);
        parser.parse();
        updateAds(parser.getAds());
      }
      return;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      // Setting dv to "0" makes onCreate skip this load on the next launch, until a download
      // succeeds and stores a file name again.
      if (!"0".equals(settings.getDv())) {
        settings.setDv("0");
      }
      return;
    }
    catch (Exception e)
    {
      // Parse or read errors are only printed; the current ad list stays as it was.
      e.printStackTrace();
    }
  }
  
  /**
   * Reads into a fresh Properties and assigns this.config only after load succeeds, so a missing
   * or unreadable file leaves the existing map in place; in onCreate this runs after
   * overrideConfig, so it replaces whatever downloadResources put into config during that call.
   */
  private void loadProperties()
  {
    try
    {
      String cacheDir = AdSettings.cacheDir;
      String cacheKey = com.quarator.game.bubbleshoot.myad.AdUtils.hash(AdConfig.userConfigName);
      File file = new File(cacheDir, cacheKey);
      Properties config = new Properties();
      FileInputStream is = new FileInputStream(file);
      config.load(is);
      com.quarator.game.bubbleshoot.myad.IoUtils.close(is);
      this.config = config;
    }
    catch (Exception e)
    {
      return;
    }
  }
  
  /**
   * Each parse call passes the current AdConfig value as its fallback, so keys that are absent
   * keep the built-in defaults.
   */
  private void overrideConfig()
  {
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "******************overrideConfigParams******************");
    // Parameters are fetched in four separate groups, each from its own parseParams call, and
    // every key is looked up only in its own group.
    Map params = com.quarator.game.bubbleshoot.myad.AdUtils.parseParams("");
    AdConfig.successCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("success_count"), AdConfig.successCount);
    AdConfig.pauseCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("pause_count"), AdConfig.pauseCount);
    AdConfig.failCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("fail_count"), AdConfig.failCount);
    AdConfig.successDelayMs = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("success_delay"), AdConfig.successDelayMs);
    AdConfig.pauseDelayMs = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("pause_delay"), AdConfig.pauseDelayMs);
    AdConfig.failDelayMs = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("fail_delay"), AdConfig.failDelayMs);
    AdConfig.launchDelayMs = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("launch_delay"), AdConfig.launchDelayMs);
    AdConfig.quitAd = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("quit"), AdConfig.quitAd);
    AdConfig.msgIntervalSeconds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("msg_interval"), AdConfig.msgIntervalSeconds);
    AdConfig.msgDelay = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("msg_delay"), AdConfig.msgDelay);
    AdConfig.bannerDelaySeconds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("adb_delay"), AdConfig.bannerDelaySeconds);
    AdConfig.refreshSeconds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("pad_interval"), AdConfig.refreshSeconds);
    AdConfig.maxItems = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("adb_tcnt"), AdConfig.maxItems);
    AdConfig.bannerCycleTimes = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("adb_cnt"), AdConfig.bannerCycleTimes);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_SUCCESS_COUNT_CONFIG:" + AdConfig.successCount);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_PAUSE_COUNT_CONFIG:" + AdConfig.pauseCount);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_FAIL_COUNT_CONFIG:" + AdConfig.failCount);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_SUCCESS_DELAY_CONFIG:" + AdConfig.successDelayMs);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_PAUSE_DELAY_CONFIG:" + AdConfig.pauseDelayMs);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_FAIL_DELAY_CONFIG:" + AdConfig.failDelayMs);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_LAUNCH_DELAY_CONFIG:" + AdConfig.launchDelayMs);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_QUIT_CONFIG:" + AdConfig.quitAd);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_MSG_INTERVAL_CONFIG:" + AdConfig.msgIntervalSeconds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_MSG_DELAY_CONFIG:" + AdConfig.msgDelay);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_ADB_DELAY_CONFIG:" + AdConfig.bannerDelaySeconds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_PAD_INTERVAL_CONFIG:" + AdConfig.refreshSeconds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_BANNER_OVERTIMES:" + AdConfig.maxItems);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_BANNER_CYCLE_TIMES:" + AdConfig.bannerCycleTimes);
    params = com.quarator.game.bubbleshoot.myad.AdUtils.parseParams("");
    AdConfig.bannerAdUnitId = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("gadb"), AdConfig.bannerAdUnitId);
    AdConfig.interstitialAdUnitId = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("gadi"), AdConfig.interstitialAdUnitId);
    AdConfig.inmobiAppId = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("imid"), AdConfig.inmobiAppId);
    AdConfig.leadboltInterstitialId = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("lbtid"), AdConfig.leadboltInterstitialId);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.PUB_ADMOB_BANNER_ID:" + AdConfig.bannerAdUnitId);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.PUB_ADMOB_INERSTITIAL_ID:" + AdConfig.interstitialAdUnitId);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.PUB_INMOBI_APP_ID:" + AdConfig.inmobiAppId);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.PUB_LEADBOLT_INTERSTITIAL_ID:" + AdConfig.leadboltInterstitialId);
    params = com.quarator.game.bubbleshoot.myad.AdUtils.parseParams("");
    // Unlike the other keys, no fallback is passed here, so keywords take whatever split returns
    // for this value, replacing the previous array.
    AdConfig.keywords = com.quarator.game.bubbleshoot.myad.AdUtils.split((String)params.get("ad_keys"), ",", true);
    AdConfig.locationEnabled = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("location"), AdConfig.locationEnabled);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_KEYWORDS_CONFIG:" + Arrays.toString(AdConfig.keywords));
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_LOCATION_CONFIG:" + AdConfig.locationEnabled);
    AdConfig.admobOption = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("admob"), AdConfig.admobOption);
    // A zero or negative admob value turns AdConfig.enabled off; a positive value does not turn it
    // back on, it keeps whatever enabled already held.
    if (AdConfig.admobOption <= 0) {
      AdConfig.enabled = false;
      com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_ADMOB_CONFIG value is " + AdConfig.admobOption + ",use leadbolt & chartboost platform");
    }
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_ADMOB_CONFIG:" + AdConfig.admobOption);
    AdConfig.showAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("state"), AdConfig.showAds);
    AdConfig.bannerAlpha = com.quarator.game.bubbleshoot.myad.AdUtils.parseFloat((String)params.get("ad_alpha"), AdConfig.bannerAlpha);
    // Only the magnitude is kept, so a configured alpha of -0.5 becomes 0.5.
    AdConfig.bannerAlpha = Math.abs(AdConfig.bannerAlpha);
    AdConfig.portraitScreen = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("port"), AdConfig.portraitScreen);
    AdConfig.leadboltOption = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("lbtopt"), AdConfig.leadboltOption);
    AdConfig.chartboostOption = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("cbopt"), AdConfig.chartboostOption);
    AdConfig.notificationOption = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("notopt"), AdConfig.notificationOption);
    AdConfig.limitCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("limit"), AdConfig.limitCount);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_STATE_CONFIG:" + AdConfig.showAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_ADS_ALPHA:" + AdConfig.bannerAlpha);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_SCREEN_PORTRAIT:" + AdConfig.portraitScreen);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_LEADBOLT_SDK_UP:" + AdConfig.leadboltOption);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_CHARTBOOST_SDK_UP:" + AdConfig.chartboostOption);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_NOTIFICATION_SDK_UP:" + AdConfig.notificationOption);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_OPT_LIMIT_COUNT:" + AdConfig.limitCount);
    params = com.quarator.game.bubbleshoot.myad.AdUtils.parseParams("");
    AdConfig.debugMode = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("debug"), AdConfig.debugMode);
    AdConfig.bannerEnabled = com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean((String)params.get("adb_enable"), AdConfig.bannerEnabled);
    AdConfig.launchAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("launch_ads"), AdConfig.launchAds);
    AdConfig.quitAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("quit_ads"), AdConfig.quitAds);
    AdConfig.pauseAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("pause_ads"), AdConfig.pauseAds);
    AdConfig.successAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("success_ads"), AdConfig.successAds);
    AdConfig.failAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("fail_ads"), AdConfig.failAds);
    AdConfig.moreAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("more_ads"), AdConfig.moreAds);
    AdConfig.msgAds = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("msg_ads"), AdConfig.msgAds);
    AdConfig.adGrade = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("ad_grade"), AdConfig.adGrade);
    AdConfig.adsInterval = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get("ads_update"), AdConfig.adsInterval);
    AdConfig.featuredTitle = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("more_title"), AdConfig.featuredTitle);
    AdConfig.quitMessage = com.quarator.game.bubbleshoot.myad.AdUtils.parseString((String)params.get("quit_title"), AdConfig.quitMessage);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_DEBUG_CONFIG:" + AdConfig.debugMode);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_PUSH_ENABLE_CONFIG:" + AdConfig.pushEnabled);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_BANNER_ENABLE_CONFIG:" + AdConfig.bannerEnabled);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_LAUNCHADS_CONFIG:" + AdConfig.launchAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_QUITADS_CONFIG:" + AdConfig.quitAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_PAUSEADS_CONFIG:" + AdConfig.pauseAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_SUCCESSADS_CONFIG:" + AdConfig.successAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_FAILADS_CONFIG:" + AdConfig.failAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_MOREADS_CONFIG:" + AdConfig.moreAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_MSGADS_CONFIG:" + AdConfig.msgAds);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_ADS_INTERVAL_CONFIG:" + AdConfig.adsInterval);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_MORE_TITLE:" + AdConfig.featuredTitle);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.FEATURE_QUIT_TITLE:" + AdConfig.quitMessage);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS:" + AdConfig.enabled);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_DS:" + AdConfig.dvValue);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_IMAGES_DIR:" + AdConfig.cachePrefix);
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Config", "Constants.AD_APPS_DIR:" + AdConfig.lastValue);
    // Called last so the download sees the overridden cachePrefix and adsInterval.
    downloadResources();
  }
  
  /**
   * Downloads the ad file named by configuration from cachePrefix, keeps its Last-Modified date
   * for the next conditional request, stores the body in the cache directory and reloads ads; the
   * download runs on the calling thread.
   */
  private void downloadResources()
  {
    boolean success = false;
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.HttpRequest", "downloadResources current status:" + this.downloadStatus);
    // A value of 0 (in progress) or 1 (succeeded) stops re-entry, so only the first successful
    // call per process does any network work.
    if (this.downloadStatus >= 0) {
      return;
    }
    HttpClient client = new DefaultHttpClient();
    String fileName = "";
    boolean hasFileName = false;
    if ("" != null)
    {
      fileName = ("").trim();
      // A name of "0" is treated like no name, matching the value loadAdsFile stores in dv when
      // the cached file is missing.
      if ((fileName.length() > 0) && (!fileName.equals("0"))) {
        hasFileName = true;
      }
    }
    String url = AdConfig.cachePrefix + "/" + fileName;
    if ((!url.startsWith("http://")) || (!hasFileName)) {
      return;
    }
    // Marked as in progress before any network work; the finally block resets it to 1 or -1.
    this.downloadStatus = 0;
    String cacheDir = this.settings.getCacheDir();
    new File(cacheDir + File.separator + fileName);
    // In the onCreate path this runs before loadProperties, so config is still the initially empty
    // map and this lookup gives null, which forces a full download.
    String lastModified = this.config.getProperty(fileName);
    long lastUpdate = AdSettings.getLastUpdateTime();
    // Example: with adsInterval 3600 and a last update 1800 seconds ago, elapsed is below the
    // interval, so if the file name matches dv and a date is known, the request carries
    // If-Modified-Since; after 3600 seconds it is sent unconditionally.
    long elapsedSeconds = (System.currentTimeMillis() - lastUpdate) / 1000L;
    // Skip the conditional request when the file changed, the interval passed or no date is known
    boolean forceDownload = (!fileName.equals(this.settings.getDv())) || (elapsedSeconds >= AdConfig.adsInterval) || (lastModified == null);
    try
    {
      com.quarator.game.bubbleshoot.myad.Logger.log("Ads.HttpRequest", "download from http request[" + url + "]");
      HttpGet request = new HttpGet(url);
      if ((!forceDownload) && (lastModified != null))
      {
        com.quarator.game.bubbleshoot.myad.Logger.log("Ads.HttpRequest", "add request header:" + lastModified);
        request.addHeader("If-Modified-Since", lastModified);
      }
      HttpResponse response = client.execute(request);
      StatusLine statusLine = response.getStatusLine();
      com.quarator.game.bubbleshoot.myad.Logger.log("Ads.HttpRequest", "statusLine.getStatusCode():" + statusLine.getStatusCode());
      if (statusLine != null)
      {
        boolean downloaded = false;
        int statusCode = statusLine.getStatusCode();
        if (statusCode == 200)
        {
          Header[] headers = response.getAllHeaders();
          if (headers != null)
          {
            for (Header header : headers)
            {
              com.quarator.game.bubbleshoot.myad.Logger.log("Ads.HttpRequest", "header-name:" + header.getName() + ",header-value:" + header.getValue());
              String name = header.getName();
              String value = header.getValue();
              // Header names are compared case-sensitively, so the date is only stored if the
              // server sends the name as written here.
              if (name.equals("Last-Modified")) {
                this.config.setProperty(fileName, value);
              }
            }
          }
          InputStream content = response.getEntity().getContent();
          // The whole body is buffered in memory before being written to the cache file.
          byte[] data = com.quarator.game.bubbleshoot.myad.IoUtils.readBytes(content);
          com.quarator.game.bubbleshoot.myad.IoUtils.close(content);
          File file = new File(cacheDir + File.separator + fileName);
          FileOutputStream out = new FileOutputStream(file);
          com.quarator.game.bubbleshoot.myad.StreamCopier.copy(new ByteArrayInputStream(data), out);
          com.quarator.game.bubbleshoot.myad.IoUtils.close(out);
          com.quarator.game.bubbleshoot.myad.FileUtils.moveFile(file, new File(cacheDir));
          file.delete();
          // Only a 200 resets the update clock; a 304 leaves it alone, so once adsInterval passes
          // after the last full download the next call skips the conditional header.
          AdSettings.setLastUpdateTime(System.currentTimeMillis());
          downloaded = true;
        }
        else if (statusCode == 304)
        {
          downloaded = true;
        }
        // Any received status line counts as success, including codes other than 200 and 304, so
        // downloadStatus becomes 1 and later calls return early; only 200 and 304 go on to reload
        // ads.
        success = true;
        if (downloaded)
        {
          // dv keeps the .zip name; the .json file name is derived from it in loadAdsFile and
          // again on the next onCreate.
          this.settings.setDv(fileName);
          loadAdsFile(fileName.replace(".zip", ".json"));
        }
      }
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Exceptions leave success false, resetting the status to -1 so a later call can retry.
      this.downloadStatus = (success ? 1 : -1);
      client.getConnectionManager().shutdown();
    }
  }
  
  public int getActivityCount()
  {
    synchronized (this.activities)
    {
      return this.activities.size();
    }
  }
  
  /**
   * Builds the parameter map for an ad action; action and pname fall back to "unknown" when null,
   * as does version when this app's package info cannot be read.
   */
  public HashMap buildParams(String action, String pname)
  {
    HashMap params = new HashMap();
    String version = "unknown";
    PackageInfo info = this.getPackageInfo(this.getPackageName());
    if (info != null) {
      version = info.versionName;
    }
    params.put("version", version);
    params.put("sdk", AdConfig.versionName);
    Calendar cal = Calendar.getInstance();
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is 0 to 6; Wednesday gives 4 - 1 = 3,
    // and weekdayNames must hold at least seven entries.
    int date = cal.get(Calendar.DAY_OF_WEEK) - 1;
    params.put("day", AdConfig.weekdayNames[date]);
    params.put("hour", String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
    params.put("pname", pname == null ? "unknown" : pname);
    params.put("action", action == null ? "unknown" : action);
    return params;
  }
  
  /**
   * The first instance of an activity class is kept; a later instance with the same simple name is
   * not stored.
   */
  public void registerActivity(Activity activity)
  {
    synchronized (this.activities)
    {
      String s = activity.getClass().getSimpleName();
      if (!this.activities.containsKey(s)) {
        this.activities.put(s, activity);
      }
    }
  }
  
  /**
   * Does nothing for a null package name or when AdGate reports the stored market status as not
   * enabled, which getStoreStatus decides at startup.
   */
  public void openMarketPage(Activity activity, String pname)
  {
    if ((pname != null) && (com.quarator.game.bubbleshoot.myad.AdGate.isEnabled(AdSettings.getGpStatus())))
    {
      Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pname));
      i.setComponent(this.getPackageManager().getLaunchIntentForPackage(marketPackage).getComponent());
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(i);
    }
  }
  
  /**
   * Each call starts a new thread with no check for an identical download already running;
   * isNewAdAllowed calls this every time a needed image is not yet cached.
   */
  public void startDownload(String url)
  {
    new Thread(new ImageDownloader(this, url)).start();
  }
  
  /**
   * Clears both collections, then refills them, skipping items for this app's own package; for
   * duplicate package names the list keeps every item but the map keeps only the last one seen.
   */
  public void updateAds(List ads)
  {
    String s = this.getPackageName();
    synchronized (this.ads)
    {
      this.ads.clear();
      this.adsByPackage.clear();
      Iterator iterator = ads.iterator();
      while (iterator.hasNext())
      {
        com.quarator.game.bubbleshoot.myad.model.AdItem ad = (com.quarator.game.bubbleshoot.myad.model.AdItem)iterator.next();
        if (!s.equals(ad.packageName))
        {
          this.ads.add(ad);
          this.adsByPackage.put(ad.packageName, ad);
          com.quarator.game.bubbleshoot.myad.Logger.log(this.getClass().getSimpleName(), ad.packageName);
        }
      }
    }
  }
  
  /**
   * Decides whether to promote pname using its stored record and the limits in params; a package
   * that is already installed is never allowed, and its record is marked installed instead.
   */
  public boolean isAdAllowed(String pname, Map params)
  {
    boolean allowed = false;
    String tag = (String)params.get("tag");
    String record = this.config.getProperty(pname);
    com.quarator.game.bubbleshoot.myad.Logger.log(tag, pname + "--->" + record);
    String[] installedSubs = com.quarator.game.bubbleshoot.myad.AdUtils.split(record, ",", true);
    if (!this.isInstalled(pname))
    {
      // Limits default to 0 yes, 5 no and 10 total; a yes limit of 0 means not allowed, a negative
      // one means allowed unless the installed flag is set.
      int yesAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.yesLimitKey), 0);
      int noAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.noLimitKey), 5);
      int totalAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)params.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.totalLimitKey), 10);
      boolean subbed = (installedSubs != null) && (installedSubs.length > 3) ? com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean(installedSubs[3], false) : false;
      boolean show = !subbed;
      if ((show) && (yesAdCount > 0))
      {
        int totalYesCount;
        int totalNoCount;
        int totalCount;
        if (installedSubs != null)
        {
          totalYesCount = installedSubs.length > 0 ? com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[0], 0) : 0;
          totalNoCount = installedSubs.length > 1 ? com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[1], 0) : 0;
          // The total is the sum of all three counters, e.g. record "2,1,3,0" gives 2 + 1 + 3 = 6.
          totalCount = (installedSubs.length > 2 ? com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[2], 0) : 0) + (totalYesCount + totalNoCount);
        }
        else
        {
          totalCount = 0;
          totalNoCount = 0;
          totalYesCount = 0;
        }
        // Example: limits yes 3, no 5, total 10 with record "2,1,3,0" pass all three checks (2 <
        // 3, 1 < 5, 6 < 10) and the ad is allowed; a record starting with 3 fails the first check.
        if (totalYesCount >= yesAdCount)
        {
          com.quarator.game.bubbleshoot.myad.Logger.log(tag, "yesCount:" + totalYesCount + ">=" + yesAdCount + ",pname:" + pname);
          show = false;
        }
        if ((show) && (totalNoCount >= noAdCount))
        {
          com.quarator.game.bubbleshoot.myad.Logger.log(tag, "noCount:" + totalNoCount + ">=" + noAdCount + ",pname:" + pname);
          show = false;
        }
        if ((show) && (totalCount >= totalAdCount))
        {
          com.quarator.game.bubbleshoot.myad.Logger.log(tag, "total:" + totalCount + ">=" + totalAdCount + ",pname:" + pname);
          show = false;
        }
      }
      if ((show) && (yesAdCount < 0)) {
        show = true;
      }
      // When show is still true but the yes limit is 0, allowed keeps its false start value; in
      // every other case allowed takes show.
      if ((!show) || (yesAdCount != 0)) {
        allowed = show;
      }
    }
    else if (installedSubs != null)
    {
      // Installed: keep the counts and set the fourth field to 1
      String updated = (installedSubs.length > 0 ? installedSubs[0] : "0") + "," + (installedSubs.length > 1 ? installedSubs[1] : "0") + "," + (installedSubs.length > 2 ? installedSubs[2] : "0") + ",1";
      this.config.setProperty(pname, updated);
    }
    return allowed;
  }
  
  /**
   * Allows a banner only for a non-empty package name that is not installed and whose record lacks
   * a true fourth field; a record with fewer than four fields counts as allowed.
   */
  public boolean isBannerAllowed(Map map)
  {
    String s = (String)map.get("pname");
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.Banner", "new params " + map);
    if ((!TextUtils.isEmpty(s)) && (!this.isInstalled(s)))
    {
      String[] installedSubs = com.quarator.game.bubbleshoot.myad.AdUtils.split(this.config.getProperty(s), ",", true);
      return installedSubs.length > 3 ? !com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean(installedSubs[3], false) : true;
    }
    return false;
  }
  
  /**
   * Returns the live list rather than a copy, so its contents change whenever updateAds runs.
   */
  public List getAds()
  {
    synchronized (this.ads)
    {
      return this.ads;
    }
  }
  
  /**
   * Removes by class name, so unregistering any instance of a class drops the entry even if a
   * different instance was stored.
   */
  public void unregisterActivity(Activity activity)
  {
    synchronized (this.activities)
    {
      String s = activity.getClass().getSimpleName();
      this.activities.remove(s);
    }
  }
  
  /**
   * getPackageInfo returns null when the package manager reports the name as not found.
   */
  public boolean isInstalled(String pname)
  {
    return this.getPackageInfo(pname) != null;
  }
  
  /**
   * Same limits and record format as isAdAllowed, but the installed flag is checked after the
   * counters and a yes limit of 0 gives false directly; installed packages are not re-marked here.
   */
  public boolean isNewAdAllowed(Map map)
  {
    boolean hasImage = true;
    boolean allowed = false;
    String s = (String)map.get("pname");
    com.quarator.game.bubbleshoot.myad.Logger.log("Ads.New", "new params " + map);
    if ((!TextUtils.isEmpty(s)) && (!this.isInstalled(s)))
    {
      String[] installedSubs = com.quarator.game.bubbleshoot.myad.AdUtils.split(this.config.getProperty(s), ",", true);
      int yesAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)map.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.yesLimitKey), 0);
      int noAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)map.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.noLimitKey), 5);
      int totalAdCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt((String)map.get(com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants.totalLimitKey), 10);
      boolean subbed = installedSubs.length > 3 ? com.quarator.game.bubbleshoot.myad.AdUtils.parseBoolean(installedSubs[3], false) : false;
      boolean show;
      if (yesAdCount > 0)
      {
        int totalNoCount = 0;
        int totalYesCount = 0;
        int totalNoCountCount = 0;
        if ((installedSubs != null) && (installedSubs.length > 0)) {
          totalYesCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[0], 0);
        }
        if ((installedSubs != null) && (installedSubs.length > 1)) {
          totalNoCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[1], 0);
        }
        if ((installedSubs != null) && (installedSubs.length > 2)) {
          totalNoCountCount = com.quarator.game.bubbleshoot.myad.AdUtils.parseInt(installedSubs[2], 0);
        }
        int totalCount = totalYesCount + totalNoCount + totalNoCountCount;
        
        show = true;
        if (totalYesCount >= yesAdCount)
        {
          com.quarator.game.bubbleshoot.myad.Logger.log("Ads.New", "yesCount:" + totalYesCount + ">=" + yesAdCount + ",pname:" + s);
          show = false;
        }
        if ((show) && (totalNoCount >= noAdCount))
        {
          com.quarator.game.bubbleshoot.myad.Logger.log("Ads.New", "noCount:" + totalNoCount + ">=" + noAdCount + ",pname:" + s);
          show = false;
        }
        if ((show) && (totalCount >= totalAdCount))
        {
          com.quarator.game.bubbleshoot.myad.Logger.log("Ads.New", "total:" + totalCount + ">=" + totalAdCount + ",pname:" + s);
          show = false;
        }
        if ((show) && (subbed)) {
          show = false;
        }
      }
      else if (yesAdCount < 0)
      {
        show = !subbed;
      }
      else
      {
        show = false;
      }
      // An ad that passes the limits also needs its image cached; if img is set but no bitmap is
      // stored under its hash, a download starts and this call returns false, so a later call can
      // succeed once the image is saved.
      if (show)
      {
        String img = (String)map.get("img");
        if (!TextUtils.isEmpty(img))
        {
          String key = com.quarator.game.bubbleshoot.myad.AdUtils.hash(img);
          if (com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader.loadBitmap(key) == null) {
            hasImage = false;
          }
          if (!hasImage) {
            this.startDownload(img);
          } else {
            allowed = show;
          }
          com.quarator.game.bubbleshoot.myad.Logger.log("Ads.New", "pname:" + s + ",has bitmap " + hasImage + ",key:" + key);
          return allowed;
        }
      }
      // Reached when show is false or no image is required; show is then the result.
      allowed = show;
    }
    return allowed;
  }
  
  /**
   * Returns null instead of throwing when the package is not installed.
   */
  public PackageInfo getPackageInfo(String pname)
  {
    PackageInfo ret = null;
    try
    {
      ret = this.getPackageManager().getPackageInfo(pname, 0);
    }
    catch (PackageManager.NameNotFoundException ex) {}
    return ret;
  }
  
  /**
   * Writes config to the hashed user config file, replacing its contents, at most once per 60
   * seconds; e.g. a call 30 seconds after the last save writes nothing and those changes wait for
   * a later call.
   */
  public void saveConfig()
  {
    try
    {
      if (System.currentTimeMillis() - this.lastSaveTime > 60000L)
      {
        String cacheDir = AdSettings.cacheDir;
        String cacheKey = com.quarator.game.bubbleshoot.myad.AdUtils.hash(AdConfig.userConfigName);
        File file = new File(cacheDir, cacheKey);
        FileOutputStream fos = new FileOutputStream(file, false);
        this.config.store(fos, "");
        com.quarator.game.bubbleshoot.myad.IoUtils.close(fos);
        this.lastSaveTime = System.currentTimeMillis();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns NONE when the market app is missing, ACTIVE as soon as any installed package reports
   * the market app as its installer, and UNUSED otherwise; errors for single packages are skipped.
   */
  public String getStoreStatus()
  {
    if (this.isInstalled(marketPackage))
    {
      List packages = this.getPackageManager().getInstalledPackages(0);
      for (int i = 0; i < packages.size(); i++)
      {
        PackageInfo packageInfo = (PackageInfo)packages.get(i);
        try
        {
          String s2 = this.getPackageManager().getInstallerPackageName(packageInfo.packageName);
          if (marketPackage.equals(s2)) {
            return com.quarator.game.bubbleshoot.myad.AdGate.ACTIVE.toString();
          }
        }
        catch (Exception ignored) {}
      }
      return com.quarator.game.bubbleshoot.myad.AdGate.UNUSED.toString();
    }
    return com.quarator.game.bubbleshoot.myad.AdGate.NONE.toString();
  }
  
  /**
   * Created lazily on first request and then reused; the check is not synchronized.
   */
  public com.quarator.game.bubbleshoot.myad.message.MessageNotifier getMessageNotifier()
  {
    if (this.messageNotifier == null) {
      this.messageNotifier = new com.quarator.game.bubbleshoot.myad.message.MessageNotifier(this);
    }
    return this.messageNotifier;
  }
  
  /**
   * Order matters: settings must exist before the store status, overrides and download use it, and
   * the ad list is only loaded from cache when dv holds a file name rather than "0".
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.settings = new AdSettings(this.getApplicationContext());
    AdSettings.setGpStatus(this.getStoreStatus());
    com.quarator.game.bubbleshoot.myad.Logger.log("ApplicationListener", "gp_status:" + AdSettings.getGpStatus());
    this.overrideConfig();
    this.loadProperties();
    String dv = this.settings.getDv();
    if (!"0".equals(dv)) {
      this.loadAdsFile(this.settings.getDv());
    }
  }
  
  /**
   * Saves config subject to the same one-minute throttle, so changes made shortly after the last
   * save are not written here.
   */
  @Override
  public void onTerminate()
  {
    this.saveConfig();
    com.quarator.game.bubbleshoot.myad.Logger.log("ApplicationListener", "onTerminate method call...");
  }
}
