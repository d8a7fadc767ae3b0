/*
 * Shows a portrait-only promo dialog with the shared rectangle ad view on top and one wide image
 * with a button strip below. buildLayout creates the view tree and binds the listeners. Each
 * isReady call attaches the rectangle ad, then fills the wide image from the first source that
 * yields one: the prepared icon, the remote list, or the built-in promoAppsA table. The cursors
 * and skin index are static, so successive dialogs rotate through entries and skins.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import static android.widget.RelativeLayout.ABOVE;
import static android.widget.RelativeLayout.ALIGN_RIGHT;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.quarator.game.bubbleshoot.R;
import com.quarator.game.bubbleshoot.myad.AdManager;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

import java.util.List;

/**
 * 矩形推广弹窗（仅竖屏）。
 * <p>
 * 上方为关闭按钮与矩形广告容器，下方一列包含一张宽图和一个按钮条。
 */
public class BannerWindow extends AdDialog2 {

	/**
	 * Static, so the position carries across every BannerWindow instance. It starts at a random 3
	 * to 5 and only grows, and loadFromList reduces it modulo the list size, so each call begins
	 * at a different entry.
	 */
	private static int listCursor = (random.nextInt(3)) + 3;
	/**
	 * Same rotating scheme for the promoAppsA table, starting at 0, 1 or 2.
	 */
	private static int slotCursor = random.nextInt(3);

	/**
	 * Shared skin counter. buildLayout applies the skin at this index, and nextBackground advances
	 * it after each successful fill.
	 */
	private static int backgroundIndex = 0;

	/** 窗口容器 */
	private RelativeLayout frame;
	/** 关闭按钮 */
	private ImageView closeButton;
	/** 宽图 */
	private ImageView topImage;
	/** 矩形广告容器 */
	private LinearLayout adContainer;
	/** 第一行容器 */
	private LinearLayout firstRow;
	/** 第一列（宽图 + 按钮条） */
	private LinearLayout firstColumn;
	/** 按钮条 */
	private ImageView bottomImage;

	/**
	 * Default pixel sizes. buildLayout overwrites both from density before attachAdView uses them.
	 */
	private int adWidth = 305;
	private int adHeight = 255;

	/**
	 * scale compares the short screen side with a 480 baseline, and heightScale compares the long
	 * side with 800. Both size and offset the close button and the gaps between rows.
	 */
	private float scale = 1f;
	private float heightScale = 1f;

	public BannerWindow(Activity activity) {
		super(activity);
	}

	/**
	 * 绑定所有点击监听器：
	 * - 关闭按钮 → ListWindowCloseListener
	 * - 宽图与按钮条 → ListWindowClickListener
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(new ListWindowCloseListener(this));
		ListWindowClickListener Listener = new ListWindowClickListener(this);
		bottomImage.setOnClickListener(Listener);
		topImage.setOnClickListener(Listener);
	}

	/**
	 * 构建布局树：
	 * animatedLayout → frame(背景) + closeButton + adContainer + firstRow(firstColumn: topImage + bottomImage)
	 */
    protected void buildLayout() {
	    // Example: a 720×1280 screen gives scale 1.5 and heightScale 1.6 in either orientation,
	    // because min and max are taken.
	    scale = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) / 480f;
	    heightScale = Math.max(AdSettings.screenWidth, AdSettings.screenHeight) / 800f;
	    // Sizes are given in dp and converted to pixels. With density 2 the ad slot is 610×510 px
	    // and the frame is 630×930 px.
	    adWidth = (int)(305.0 * AdSettings.density);
	    adHeight = (int)(255.0 * AdSettings.density);
		int w = (int)(315.0 * AdSettings.density);
		int h = (int)(465.0 * AdSettings.density);

		animatedLayout = new RelativeLayout(activity);
        frame = new RelativeLayout(activity);
        LayoutParams frameParams = new LayoutParams(w, h);

        frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
        // The ids 100, 101 and 105 are what the ABOVE and BELOW rules below refer to, so changing
        // an id means changing each rule that names it.
        frame.setId(100);
        frameParams.addRule(CENTER_IN_PARENT);
        animatedLayout.addView(frame, frameParams);

        closeButton = new ImageView(activity);
        // The button sits above the frame and is right-aligned to it. Negative margins pull it
        // into the frame's top-right corner: −22 px right and −24 px bottom at scale 1.5 and
        // heightScale 1.6.
        LayoutParams closeLp = new LayoutParams((int) (40 * scale), (int) (46 * scale));
        closeLp.addRule(ABOVE, 100);
        closeLp.addRule(ALIGN_RIGHT, 100);
        closeLp.rightMargin = (int) (-15 * scale);
        closeLp.bottomMargin = (int) (-15 * heightScale);
        closeButton.setImageResource(R.drawable.list_ad_close);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setId(101);
        animatedLayout.addView(closeButton, closeLp);

        adContainer = new LinearLayout(activity);
        // The container is 5 px larger in each direction than the size attachAdView gives the ad
        // view.
        LayoutParams adLp = new LayoutParams(adWidth + 5, adHeight + 5);
        adLp.topMargin = (int) (5 * heightScale);
        adLp.addRule(BELOW, 101);
        adLp.addRule(CENTER_HORIZONTAL);
        adContainer.setId(105);
        animatedLayout.addView(adContainer, adLp);

        firstRow = new LinearLayout(activity);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // The row spans the frame width and sits below the ad container; the single 300 dp column
        // is centred in it.
        LayoutParams v2Lp = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
        v2Lp.addRule(BELOW, 105);
        v2Lp.topMargin = (int) (1.5f * heightScale);
        v2Lp.addRule(CENTER_HORIZONTAL);
        firstRow.setBackgroundColor(Color.TRANSPARENT);
        animatedLayout.addView(firstRow, v2Lp);

	    int padding = (int) (1.5 * AdSettings.density);

        LinearLayout.LayoutParams v2lp = new LinearLayout.LayoutParams((int)(300.0*AdSettings.density), LayoutParams.WRAP_CONTENT);
        firstColumn = new LinearLayout(activity);
        firstColumn.setOrientation(LinearLayout.VERTICAL);
        firstColumn.setGravity(Gravity.CENTER_HORIZONTAL);

        // 宽图
        topImage = new ImageView(activity);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams((int)(300.0*AdSettings.density), (int)(150.0*AdSettings.density));
        topImage.setPadding(padding, padding, padding, padding);
        topImage.setBackgroundColor(Color.TRANSPARENT);
		// The tag stores whatever adId holds at build time. Later assignments in isReady change
		// the field but not this tag.
		topImage.setTag(adId);
		firstColumn.addView(topImage, imgLp);

	    // 按钮条
	    bottomImage = new ImageView(activity);
	    bottomImage.setScaleType(ScaleType.FIT_XY);
	    imgLp = new LinearLayout.LayoutParams((int)(300.0*AdSettings.density), (int)(50.0*AdSettings.density));
	    bottomImage.setPadding(padding, padding, padding, padding);
	    bottomImage.setImageResource(R.drawable.gallery_btn_bg);
	    bottomImage.setBackgroundColor(Color.TRANSPARENT);
	    bottomImage.setTag(adId);
	    firstColumn.addView(bottomImage, imgLp);
        firstRow.addView(firstColumn, v2lp);

        // Listeners are bound only after every view exists, and setContentView runs last, once the
        // whole tree is built.
        bindListeners();
        setContentView(animatedLayout);
    }

	/**
	 * 尝试填充内容。仅竖屏且矩形广告已挂接时才会显示，宽图按优先级兜底：
	 * 1. prepareIcon 准备的图片
	 * 2. 远程推广应用列表
	 * 3. 内置备选列表
	 * @return true=已成功显示内容
	 */
	@Override
	protected boolean isReady(int index) {
		boolean ok = false;
		// Outside portrait, or without a loaded rectangle ad, nothing is filled and the skin does
		// not advance.
		if (!portrait || !attachAdView()) return ok;

		Bitmap bmp;
		// If prepareIcon(3) sets both adUrl and adImageName, its image is used first and adId
		// becomes adUrl.
		prepareIcon(3);
		if (adUrl != null && adImageName != null) {
			// The image name is hashed into BitmapLoader's key. A null bitmap falls through to the
			// list source.
			bmp = BitmapLoader.loadBitmap(AdUtils.hash(adImageName));
			if (bmp != null) {
				adId = adUrl;
				topImage.setImageBitmap(bmp);
				ok = true;
			}
		}
		// Each later source runs only while ok is still false, so the first source that yields an
		// image wins and sets adId.
		if (!ok) ok = loadFromList();
		if (!ok) ok = loadFromSlots();
		// The skin and the AdSettings counter advance only when content was actually shown.
		if (ok) nextBackground();
        return ok;
    }

	@Override
	protected void playEnterAnimation() {
		// animIndex is reset to 0 before the superclass plays the enter animation on each show.
		animIndex = 0;
		super.playEnterAnimation();
	}

	/**
	 * 将矩形广告视图挂到 adContainer 布局上。
	 * 条件：rectangleAd 已初始化 且 rectangleLoadStatus==1。
	 * 若当前已挂在其他父视图下，先移除再挂入 adContainer。
	 */
	protected boolean attachAdView() {
		boolean ok = false;
		if (AdManager.rectangleAd != null && AdManager.rectangleLoadStatus == 1) {
			LinearLayout.LayoutParams adLp =
					new LinearLayout.LayoutParams(adWidth, adHeight);
			// An Android view can have only one parent, so an ad view held elsewhere is removed
			// before it is added here. If it already sits in this adContainer, nothing is added
			// and true is still returned.
			ViewGroup parent = (ViewGroup) AdManager.rectangleAd.getParent();
			if (parent == null) {
				adContainer.addView(AdManager.rectangleAd, adLp);
			} else if (parent != adContainer) {
				parent.removeView(AdManager.rectangleAd);
				adContainer.addView(AdManager.rectangleAd, adLp);
			}
			ok = true;
		}
		return ok;
	}

	/**
	 * 从远程推广列表中找一个有效条目填充宽图。
	 * listCursor 是跨调用的游标，保证每次调用尝试不同的列表项。
	 */
	protected boolean loadFromList() {
        List<AdItem> items = appListener.getAds();
        boolean ok = false;
        // With an empty list the loop never runs, so no modulo by zero happens and false is
        // returned.
        int count = items.size();
        for (int i = 0; i < count; i++) {
			// The cursor advances for every entry examined, whether skipped or not. Example: with
			// 4 entries and listCursor 5, indices 1, 2, 3, 0 are tried; if index 1 succeeds, the
			// next call starts at index 2.
			AdItem item = items.get(listCursor++ % count);
            String pkg = item.packageName;
            // Entries with no package, or refused by isAdAllowed for the current params, are
            // skipped. Each entry is tried at most once per call.
            if (TextUtils.isEmpty(pkg) || !appListener.isAdAllowed(pkg, currentParams)) {
                continue;
            }
			// The icon path is chosen with variant 3, matching prepareIcon(3), then hashed to the
			// cache key. A missing bitmap skips the entry.
			Bitmap bmp = BitmapLoader.loadBitmap(AdUtils.hash(iconForOrientation(item.iconPath, 3)));
			if (bmp != null) {
				topImage.setImageBitmap(bmp);
                adId = pkg;
                ok = true;
                break;
            }
        }
        return ok;
    }

	/**
	 * 内置备选：遍历 promoAppsA，找到第一个未安装的应用，
	 * 以其第二项解析出的资源 ID 作为图片，第一项作为广告 ID。
	 */
	protected boolean loadFromSlots() {
        boolean ok = false;
        String[] app;
        String pkg;
        String ic;
		int length = AdConfig.promoAppsA.length;
        for (int i = 0; i < length; i++) {
			// Each row is read as package at index 0 and icon text at index 1. The cursor rotates
			// as in loadFromList, and an empty table returns false.
			app = AdConfig.promoAppsA[slotCursor++ % length];
            pkg = app[0];
            ic = app[1];
            // Only installation filters here; isAdAllowed is not consulted for built-in entries.
            if (appListener.isInstalled(pkg)) {
                continue;
            }
            adId = pkg;
			// The first character of the icon text is dropped and the rest is parsed as a drawable
			// id. If parsing fails, ad_image_7 is used.
			int resource = AdUtils.parseInt(ic.substring(1), R.drawable.ad_image_7);
            topImage.setImageResource(resource);
            ok = true;
            break;
        }
        return ok;
    }

	/** 循环切换背景皮肤 */
	protected void nextBackground() {
        // Example with 3 skins: the first dialog builds with skin 0 and switches to skin 1 on
        // success. The next instance builds with 1 and shows 2.
        backgroundIndex++;
        frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
        AdSettings.incrementAdCur();
    }
}
