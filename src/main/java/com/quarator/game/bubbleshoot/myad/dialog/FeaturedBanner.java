/*
 * Concrete banner that shows one promoted app as an icon, a bold title, a subtitle and an arrow,
 * and rotates among three colour styles. Each loadAd tries the shared main ad first, then the
 * more-apps ad, then the listener's remote list. With all three available the banner goes main,
 * more, remote, then main again, because picking a remote ad clears both shown flags. initViews
 * builds the layout from the first load. After that the BaseBanner timers call shouldRefresh and
 * loadAd, and BannerHandler calls refresh to redraw text, icon and style.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdAnimations;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdColors;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

import java.util.List;

public class FeaturedBanner extends BaseBanner {

    /**
     * Static start position in the remote ad list, seeded to 3, 4 or 5 and advanced on every try,
     * so successive picks move through the list.
     */
    private static int listCursor = 3 + random.nextInt(3);
    public static final String[] TAGLINES = {
            "A Fun & Addictive Casual FREE Game!",
            "FREE ! New Brand Puzzle Game!",
            "The Clasic Free Game,Play Now!",
            "Try this amazing puzzle adventure game!"};

    private double density;
    private String title;
    private String subtitle;
    private String imageUrl;
    // titleSize, subtitleSize and adState are set in initViews, which the BaseBanner constructor
    // runs before field initialisers would.
    private float titleSize;
    private float subtitleSize;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;
    private ImageView iconView;
    /**
     * Counters shared by all instances: frameCount selects the style, visibleTicks counts
     * refreshes while the banner is visible, and animIndex picks the animation.
     */
    private static int frameCount = 0;
    private static int visibleTicks = 0;
    private static int animIndex = 0;

    private int adState; // -1: no ad, 1: ad loaded
    /**
     * These initialisers run after initViews, so density and the clamped scaleFactor are already
     * set: density 2 and scale 1 give a height of 112 px. The width is the shorter screen side.
     */
    private int bannerHeight = (int) (56 * density * scaleFactor);
    private int bannerWidth = Math.min(AdSettings.screenHeight, AdSettings.screenWidth);
    /**
     * Each flag is set when the main or the more ad has had its turn, and pickRemoteAd clears both
     * so the cycle starts again.
     */
    private static boolean mainShown = false;
    private static boolean moreShown = false;

    @SuppressLint("HandlerLeak")
	public FeaturedBanner(Activity activity) {
        super(activity);
        // Starts the once-a-second visibility checks through BannerHandler, and those checks start
        // the refresh timer.
        this.handler.sendEmptyMessage(BaseBanner.MSG_START);
    }

    /**
     * Clamps scaleFactor to 0.5–1.2, then scales the text sizes: the title is kept within 14–16,
     * and the subtitle is capped at 14 and raised to 12 when under 10. Scale 0.5 gives a title of
     * 8→14 and a subtitle of 7→12. Scale 0.8 gives a title of 12.8→14 and a subtitle of 11.2,
     * which is left as is.
     */
    private void adjustTextSizes() {
        if (this.scaleFactor >= 1.2f) {
            this.scaleFactor = 1.2f;
        }
        if (this.scaleFactor < 0.5f) {
            this.scaleFactor = 0.5f;
        }
        this.titleSize *= this.scaleFactor;
        if (this.titleSize > 16) {
            this.titleSize = 16;
        }
        if (this.titleSize < 14) {
            this.titleSize = 14;
        }
        this.subtitleSize *= this.scaleFactor;
        if (this.subtitleSize > 14) {
            this.subtitleSize = 14;
        }
        if (this.subtitleSize < 10) {
            // force sub title to 12 font
            this.subtitleSize = 12;
        }
    }

    /**
     * Tries each ad at most once, starting at listCursor. With 4 ads and a cursor of 5, it tries
     * positions 1, 2, 3, 0. An empty list returns false.
     */
    private boolean pickRemoteAd() {
        boolean loaded = false;
        List<AdItem> ads = this.listener.getAds();
        for (int index = 0, count = ads.size(); index < count; index++) {
            int pos = this.listCursor++ % count;
            // read one row from data array
            AdItem item = ads.get(pos);
            // check ad url is allowed by user?
            if (!TextUtils.isEmpty(item.packageName) &&
            this.listener.isAdAllowed(item.packageName, this.config)) {
                // check ad icon is downloaded? 
                String cacheKey = AdUtils.hash(item.iconPath);
                // Only an ad whose icon is already in the bitmap cache, keyed by the hash of its
                // icon path, is picked; any other ad is skipped this round.
                if (BitmapLoader.loadBitmap(cacheKey) != null) {
                    this.targetUrl = item.packageName;
                    this.title = item.title;
                    this.subtitle = item.subtitle;
                    this.imageUrl = item.iconPath;
                    loaded = true;
                    // Clearing both flags lets the next loadAd offer the main and more ads again.
                    FeaturedBanner.mainShown = false;
                    moreShown = false;
                    break;
                }
            }
        }
        return loaded;
    }
    @Override
    protected void initViews() {
        // Loads before the views are built, so the first title, subtitle and icon come from the
        // chosen ad.
        boolean loaded = this.loadAd();
        this.adState = loaded ? 1 : -1;
        this.titleSize = 16;
        this.subtitleSize = 14;
        // The base sizes are set just above, so the clamp scales fresh values rather than ones
        // already scaled.
        this.adjustTextSizes();
        this.setBackgroundResource(2130837504);

        // density is assigned after loadAd and adjustTextSizes, which don't use it, but before any
        // size below is computed from it.
        this.density = AdSettings.density;
        final int textColor = AdColors.textColor;

        // The icon is 50 dp times scaleFactor: density 2 and scale 1 give a 100 px square.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
        (int) (50 * this.density * this.scaleFactor),
        (int) (50 * this.density * this.scaleFactor));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.iconView = new ImageView(activity);
        // IDs 100 and 200 anchor the RIGHT_OF, BELOW and ALIGN_LEFT rules that follow.
        this.iconView.setId(100);
        this.iconView.setPadding((int) density, (int) density, (int) density, (int) density);
        // Falls back to the bundled placeholder image when no ad loaded or when its icon is no
        // longer in the cache.
        if (loaded) {
            String cacheKey = AdUtils.hash(this.imageUrl);
            Bitmap icon = BitmapLoader.loadBitmap(cacheKey);
            if (icon != null) {
                this.iconView.setImageBitmap(icon);
            } else {
                this.iconView.setImageResource(2130837531);
            }
        } else {
            this.iconView.setImageResource(2130837531);
        }
        this.addView(this.iconView, iconParams);

        RelativeLayout mainLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text block sits to the right of the icon, 10 dp away.
        mainParams.addRule(RelativeLayout.RIGHT_OF, 100);
        mainParams.leftMargin = (int) (density * 10);

        this.addView(mainLayout, mainParams);

        // title in banner
        this.titleView = new TextView(activity);
        this.titleView.setTextSize(this.titleSize);
        if (loaded) {
            this.titleView.setText(this.title);
        } else {
            this.titleView.setText("Featured Games");
        }
        this.titleView.setTextColor(textColor);
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setId(200);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        mainLayout.addView(this.titleView, titleParams);

        // sub title in banner
        this.subtitleView = new TextView(activity);
        this.subtitleView.setTextSize(this.subtitleSize);
        this.subtitleView.setTextColor(textColor);
        this.subtitleView.setId(300); 
        if (loaded) {
            this.subtitleView.setText(this.subtitle);
        } else {
            this.subtitleView.setText("More Games Launched On Google Play!");
        }
        this.subtitleView.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, 200);
        subtitleParams.addRule(RelativeLayout.ALIGN_LEFT, 200);
        mainLayout.addView(this.subtitleView, subtitleParams);
        // The arrow is 24 dp times scaleFactor and is pinned to the right inside the text block.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
        (int) (24 * this.density * this.scaleFactor),
        (int) (24 * this.density * this.scaleFactor));
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.arrowView = new ImageView(activity);
        this.arrowView.setImageResource(2130837521);
        mainLayout.addView(this.arrowView, arrowParams);

        // A click anywhere on the banner goes to onBannerClick.
        this.setOnClickListener(new FeaturedClickListener(this));
    }
    /**
     * Applies the precomputed size only after the banner has been given layout params, for example
     * by being added to a parent.
     */
    @Override
    public void updateLayout() {
    	// resize banner at runtime
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = this.bannerWidth;
            this.getLayoutParams().height = this.bannerHeight;
            this.setLayoutParams(this.getLayoutParams());
        }
    }
    /**
     * Called through MSG_REFRESH on the handler's thread. It resizes like updateLayout, counts
     * visible refreshes, picks the style from frameCount, reloads the icon from the cache and sets
     * the texts from the last loadAd.
     */
    @Override
    protected void refresh() {
        // resize banner at runtime
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = this.bannerWidth;
            this.getLayoutParams().height = this.bannerHeight;
            this.setLayoutParams(this.getLayoutParams());
        }
        final int textColor = AdColors.textColor;
        final int altTextColor = AdColors.altTextColor;
        final boolean visiable = (this.getVisibility() == View.VISIBLE);
        // count_shown_ticks
        if (visiable) {
            FeaturedBanner.visibleTicks++;
            FeaturedBanner.animIndex++;
        } else {
            FeaturedBanner.visibleTicks = 0;
        }
        FeaturedBanner.frameCount++;
        // cycle through three banner styles
        if (FeaturedBanner.frameCount % 3 == 0) {
            this.setBackgroundResource(2130837504);
            this.titleView.setTextColor(textColor);
            this.subtitleView.setTextColor(textColor);
            this.arrowView.setImageResource(2130837521);
        }
        if (FeaturedBanner.frameCount % 3 == 1) {
            this.setBackgroundResource(2130837528);
            this.arrowView.setImageResource(2130837522);
            this.titleView.setTextColor(altTextColor);
            this.subtitleView.setTextColor(altTextColor);
        }
        if (FeaturedBanner.frameCount % 3 == 2) {
            this.setBackgroundResource(2130837505);
            this.arrowView.setImageResource(2130837506);
            this.titleView.setTextColor(altTextColor);
            this.subtitleView.setTextColor(altTextColor);
        }
        String cacheKey = AdUtils.hash(this.imageUrl);
        final Bitmap feature = BitmapLoader.loadBitmap(cacheKey);
        // Without a cached icon, the placeholder is shown in the third style, overriding the style
        // chosen just above.
        if (feature != null) {
            this.iconView.setImageBitmap(feature);
        } else {
            this.setBackgroundResource(2130837505);
            this.arrowView.setImageResource(2130837506);
            this.iconView.setImageResource(2130837531);
            this.titleView.setTextColor(altTextColor);
            this.subtitleView.setTextColor(altTextColor);
        }
        // The texts come from the most recent loadAd, which clears them first, so a load that
        // found nothing leaves them null.
        this.titleView.setText(this.title);
        this.subtitleView.setText(this.subtitle);
        // An animation plays only while the banner is visible, and animIndex modulo the array
        // length picks it: index 7 with 3 animations gives 1.
        if (visiable) {
            int index = FeaturedBanner.animIndex % AdAnimations.animations.length;
            this.startAnimation(AdAnimations.animations[index]);
        }
    }
    @Override
    public boolean hasAd() {
        // Reflects only the first load done in initViews; later loads don't change adState.
        return this.adState >= 0;
    }
    @Override
    protected boolean shouldRefresh() {
        // Every bannerCycleTimes-th visible tick it shows the banner, reloads, and posts a refresh 2.5 s
        // later. For bannerCycleTimes 3 that is ticks 3, 6, 9. It then returns false so RefreshTask skips
        // its own load that round. A bannerCycleTimes of 0 disables this.
        boolean ok = true;
        // count_shown_ticks
        if (FeaturedBanner.visibleTicks > 0 &&
        AdConfig.bannerCycleTimes > 0 &&
        FeaturedBanner.visibleTicks % AdConfig.bannerCycleTimes == 0) {
            this.handler.sendEmptyMessage(BaseBanner.MSG_SHOW);
            this.loadAd();
            this.handler.sendEmptyMessageDelayed(BaseBanner.MSG_REFRESH, 2500);
            ok = false;
        }
        return ok;
    }
    /**
     * Called from RefreshTask or shouldRefresh on a timer thread. It calls the base load to
     * refresh the shared maps, clears the current texts and image, then takes the first source
     * whose turn it is. The value returned here is the real result, since the base method always
     * returns false.
     */
    @Override
    protected boolean loadAd() {
        boolean loaded = false;
        super.loadAd();
        this.title = null;
        this.subtitle = null;
        this.imageUrl = null;
        // load_first_main_ad
        if (BaseBanner.mainReady && !FeaturedBanner.mainShown) {
            this.targetUrl = BaseBanner.mainUrl;
            this.title = (String) BaseBanner.mainAd.get(AdConstants.KEY_TITLE);
            this.subtitle = (String) BaseBanner.mainAd.get(AdConstants.KEY_SUBTITLE);
            this.imageUrl = (String) BaseBanner.mainAd.get(AdConstants.KEY_IMAGE);
            loaded = true;
            FeaturedBanner.mainShown = true;
        }
        // load_more_apps_ad
        if (!loaded && BaseBanner.moreReady && !FeaturedBanner.moreShown) {
            this.targetUrl = BaseBanner.moreUrl;
            this.title = (String) BaseBanner.moreAd.get(AdConstants.KEY_TITLE);
            this.subtitle = (String) BaseBanner.moreAd.get(AdConstants.KEY_SUBTITLE);
            this.imageUrl = (String) BaseBanner.moreAd.get(AdConstants.KEY_IMAGE);
            loaded = true;
            FeaturedBanner.moreShown = true;
        }
        // Once the main and more ads are used up or not ready, falls back to the remote list; if
        // that also fails, targetUrl keeps its previous value.
        if (!loaded) {
            loaded = this.pickRemoteAd();
        }
        return loaded;
    }
}
