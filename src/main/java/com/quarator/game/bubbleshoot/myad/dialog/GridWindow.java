/*
 * Shows a portrait-only promo dialog with the shared rectangle ad on top and two icon columns
 * below, each holding a different package. buildLayout creates the tree and binds one listener per
 * column. isReady clears the column flags, lets a prepared icon take the left column, then fills
 * the remaining columns from the remote list. The dialog counts as ready only when both columns
 * hold an image. The column keys stay on the instance for the click listeners, and the static
 * cursors and skin index rotate across instances.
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
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

import java.util.List;

/**
 * 双列图标推广弹窗（仅竖屏）。
 * <p>
 * 上方为关闭按钮与矩形广告容器，下方一行分左右两列，
 * 每列包含一张图标和一个按钮条，两列显示不同的包名。
 */
public class GridWindow extends AdDialog2 {

	/**
	 * Static and shared by all GridWindow instances. It starts at 6, 7 or 8 and keeps growing
	 * across calls, so each grid starts at a new list entry.
	 */
	private static int listCursor = (random.nextInt(3)) + 6;
	private static int slotCursor = random.nextInt(3);

	/**
	 * Shared skin counter, used at build time and advanced by nextBackground.
	 */
	private static int backgroundIndex = 0;

	/** 窗口容器 */
	private RelativeLayout frame;
	/** 关闭按钮 */
	private ImageView closeButton;
	/** 矩形广告容器 */
	private LinearLayout adContainer;

	/** 图标行 */
	private LinearLayout firstRow;
	/** 图标行 — 左列 */
	private LinearLayout firstColumn;
	/** 图标行 — 右列 */
	private LinearLayout secondColumn;

	/** 左列 — 上方图标 */
	private ImageView topImage;
	/** 左列 — 下方按钮条 */
	private ImageView topButton;

	/** 右列 — 上方图标 */
	private ImageView bottomImage;
	/** 右列 — 下方按钮条 */
	private ImageView bottomButton;

	private float scale = 1f;
	private float heightScale = 1f;
	private int adWidth = 305;
	private int adHeight = 255;

	/**
	 * Hold the package or URL shown in each column. The column listeners copy them into adId on
	 * click, and loadImageAds compares right-column candidates against topKey.
	 */
	String topKey;
	String bottomKey;

	/** 左列图标是否已成功加载 */
	private boolean topLoaded = false;
	/** 右列图标是否已成功加载 */
	private boolean bottomLoaded = false;

	public GridWindow(Activity activity) {
		super(activity);
	}

	/**
	 * 绑定点击监听器。
	 * <p>
	 * - 关闭按钮 → GridCloseListener<br/>
	 * - 左列（图标+按钮）→ GridTopListener<br/>
	 * - 右列（图标+按钮）→ GridBottomListener
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(new GridCloseListener(this));
		// 左列整体绑定同一个点击监听器
		GridTopListener topListener = new GridTopListener(this);
		topImage.setOnClickListener(topListener);
		topButton.setOnClickListener(topListener);
		// 右列整体绑定同一个点击监听器
		GridBottomListener bottomListener = new GridBottomListener(this);
		bottomImage.setOnClickListener(bottomListener);
		bottomButton.setOnClickListener(bottomListener);
	}

	/**
	 * 构建布局树：
	 * animatedLayout → frame + closeButton + adContainer + firstRow(firstColumn + secondColumn)
	 */
	protected void buildLayout() {
		// Example: a 720×1280 screen gives scale 1.5 and heightScale 1.6, used only for the close
		// button and gaps.
		scale = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) / 480f;
		heightScale = Math.max(AdSettings.screenWidth, AdSettings.screenHeight) / 800f;
		adWidth = (int)(305.0 * AdSettings.density);
		adHeight = (int)(255.0 * AdSettings.density);
		int w = (int)(315.0 * AdSettings.density);
		// The frame is 315×390 dp. The row below holds two 150 dp columns, each a 100 dp icon over
		// a 25 dp button strip.
		int h = (int)(390.0 * AdSettings.density);
		animatedLayout = new RelativeLayout(activity);

		// 窗口容器
		frame = new RelativeLayout(activity);
		LayoutParams frameLp = new LayoutParams(w, h);
		frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
		// The ids 100, 101 and 105 are named by the ABOVE and BELOW rules, so they must stay in
		// step.
		frame.setId(100);
		frameLp.addRule(CENTER_IN_PARENT);
		animatedLayout.addView(frame, frameLp);

		// 关闭按钮（位于 frame 上方并右对齐，负 margin 使其与 frame 重叠）
		closeButton = new ImageView(activity);
		LayoutParams closeLp = new LayoutParams((int)(40 * scale), (int)(46 * scale));
		closeLp.addRule(ABOVE, 100);
		closeLp.addRule(ALIGN_RIGHT, 100);
		closeLp.rightMargin = (int)(-15 * scale);
		closeLp.bottomMargin = (int)(-15 * heightScale);
		closeButton.setImageResource(R.drawable.list_ad_close);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setId(101);
		animatedLayout.addView(closeButton, closeLp);

		// 矩形广告容器（由 attachGridView 填充）
		adContainer = new LinearLayout(activity);
		// 5 px larger than the size attachGridView gives the ad view.
		LayoutParams adLp = new LayoutParams(adWidth + 5, adHeight + 5);
		adLp.topMargin = (int)(5 * heightScale);
		adLp.addRule(BELOW, 101);
		adLp.addRule(CENTER_HORIZONTAL);
		adContainer.setId(105);
		animatedLayout.addView(adContainer, adLp);

		// 图标行（左右两列）
		firstRow = new LinearLayout(activity);
		firstRow.setOrientation(LinearLayout.HORIZONTAL);
		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
		// The row is as wide as the frame; the two columns total 300 dp and are centred by
		// gravity.
		LayoutParams gridLp = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
		gridLp.addRule(BELOW, 105);
		gridLp.topMargin = (int)(1.5f * heightScale);
		gridLp.addRule(CENTER_HORIZONTAL);
		firstRow.setBackgroundColor(Color.TRANSPARENT);
		animatedLayout.addView(firstRow, gridLp);

		int padding = (int)(1.5 * AdSettings.density);

		// 左列
		firstColumn = new LinearLayout(activity);
		firstColumn.setOrientation(LinearLayout.VERTICAL);
		firstColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams v2lp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), LayoutParams.WRAP_CONTENT);

		// 左列 — 图标
		topImage = new ImageView(activity);
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), (int)(100.0 * AdSettings.density));
		topImage.setPadding(padding, padding, padding, padding);
		topImage.setBackgroundColor(Color.TRANSPARENT);
		// The tags hold the build-time adId only. The click listeners use topKey and bottomKey
		// instead.
		topImage.setTag(adId);
		firstColumn.addView(topImage, imgLp);

		// 左列 — 按钮条
		topButton = new ImageView(activity);
		topButton.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), (int)(25.0 * AdSettings.density));
		topButton.setPadding(padding, padding, padding, padding);
		topButton.setImageResource(R.drawable.gallery_btn_bg);
		topButton.setBackgroundColor(Color.TRANSPARENT);
		topButton.setTag(adId);
		firstColumn.addView(topButton, btnLp);
		firstRow.addView(firstColumn, v2lp);

		// 右列
		secondColumn = new LinearLayout(activity);
		secondColumn.setOrientation(LinearLayout.VERTICAL);
		secondColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams v3lp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), LayoutParams.WRAP_CONTENT);

		// 右列 — 图标
		bottomImage = new ImageView(activity);
		LinearLayout.LayoutParams bottomImgLp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), (int)(100.0 * AdSettings.density));
		bottomImage.setPadding(padding, padding, padding, padding);
		bottomImage.setBackgroundColor(Color.TRANSPARENT);
		bottomImage.setTag(adId);
		secondColumn.addView(bottomImage, bottomImgLp);

		// 右列 — 按钮条
		bottomButton = new ImageView(activity);
		bottomButton.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams bottomBtnLp = new LinearLayout.LayoutParams(
				(int)(150.0 * AdSettings.density), (int)(25.0 * AdSettings.density));
		bottomButton.setPadding(padding, padding, padding, padding);
		bottomButton.setImageResource(R.drawable.gallery_btn_bg);
		bottomButton.setBackgroundColor(Color.TRANSPARENT);
		bottomButton.setTag(adId);
		secondColumn.addView(bottomButton, bottomBtnLp);
		firstRow.addView(secondColumn, v3lp);

		// Listeners are bound after all four column views exist; the content view is set last.
		bindListeners();
		setContentView(animatedLayout);
	}

	/**
	 * 尝试填充两列图标。仅竖屏且矩形广告已挂接时才会显示。
	 * 加载顺序：
	 * <ol>
	 *   <li>prepareIcon 准备好的图片放入左列</li>
	 *   <li>从推广列表依次填充剩余列，两列不显示同一个包名</li>
	 *   <li>仍未填满 → loadFallback</li>
	 * </ol>
	 */
	@Override
	protected boolean isReady(int index) {
		// Refuses to show outside portrait or without the shared rectangle ad.
		if (!portrait || !attachGridView()) return false;

		// The flags are cleared so an earlier fill does not count. topKey and bottomKey are not
		// cleared and keep old values until overwritten.
		topLoaded = false;
		bottomLoaded = false;
		boolean ok = false;

		// If prepareIcon sets both adUrl and adImageName, its image takes the left column. In this
		// path topKey holds adUrl.
		prepareIcon(2);
		if (adUrl != null && adImageName != null) {
			// A missing bitmap leaves the left column for the list.
			Bitmap bmp = BitmapLoader.loadBitmap(AdUtils.hash(adImageName));
			if (bmp != null) {
				topImage.setImageBitmap(bmp);
				topKey = adUrl;
				topLoaded = true;
			}
		}
		// loadImageAds fills whatever columns remain. loadFallback runs only if both columns were
		// not filled.
		ok = loadImageAds();
		if (!ok) ok = loadFallback();

		// The skin advances only when both columns are filled.
		if (ok) nextBackground();
		return ok;
	}

	@Override
	protected void playEnterAnimation() {
		// animIndex is reset to 0 before the superclass animation starts.
		animIndex = 0;
		super.playEnterAnimation();
	}

	/**
	 * 将矩形广告视图挂到 adContainer 上。
	 * 条件：rectangleAd 不为空 且 rectangleLoadStatus==1。
	 */
	protected boolean attachGridView() {
		boolean ready = false;
		if (AdManager.rectangleAd != null && AdManager.rectangleLoadStatus == 1) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adWidth, adHeight);
			// A view can have only one parent, so the ad view is moved out of another container.
			// If it is already here, it is left as is and true is returned.
			ViewGroup vg = (ViewGroup) AdManager.rectangleAd.getParent();
			if (vg == null) {
				adContainer.addView(AdManager.rectangleAd, lp);
			} else if (vg != adContainer) {
				vg.removeView(AdManager.rectangleAd);
				adContainer.addView(AdManager.rectangleAd, lp);
			}
			ready = true;
		}
		return ready;
	}

	/**
	 * 从推广列表中依次取广告填充两列。
	 * - listCursor 跨调用递增，每次从上次结束的位置继续
	 * - 校验：isAdAllowed；右列还要求 !packageName.equals(topKey)
	 * - 两列都填充成功返回 true
	 */
	protected boolean loadImageAds() {
		List<AdItem> items = appListener.getAds();
		boolean ok = false;
		// An empty list means no iterations, no modulo by zero, and a false result.
		int length = items.size();
		for (int i = 0; i < length; i++) {
			// The cursor advances for every entry examined. Example: left column already filled, 3
			// entries, listCursor 7: the scan starts at index 1; if that entry loads and differs
			// from topKey, the right column fills, true is returned, and the next call starts at
			// index 2.
			AdItem item = items.get(listCursor++ % length);
			String pkg = item.packageName;
			if (!TextUtils.isEmpty(pkg) && appListener.isAdAllowed(pkg, currentParams)) {
				String url = item.iconPath;
				url = AdUtils.hash(iconForOrientation(url, 2));
				Bitmap bmp = BitmapLoader.loadBitmap(url);
				if (bmp != null) {
					// The left column takes the first usable bitmap unless prepareIcon already
					// filled it. Later bitmaps go right only if their package differs from topKey,
					// so a repeated package is skipped; when topKey holds adUrl, the comparison is
					// with that URL.
					if (!topLoaded) {
						topImage.setImageBitmap(bmp);
						topLoaded = true;
						topKey = pkg;
					} else if (!pkg.equals(topKey)) {
						bottomImage.setImageBitmap(bmp);
						bottomLoaded = true;
						bottomKey = pkg;
					}
				}
			}
			// Checked after every entry, including skipped ones, so the loop stops as soon as both
			// columns are set. If the list runs out, one column may already show an image while
			// false is returned.
			if (bottomLoaded && topLoaded) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	/** 备用来源，当前始终返回 false。 */
	protected boolean loadFallback() {
		boolean ok = false;
		return ok;
	}

	/** 循环切换背景皮肤 */
	protected void nextBackground() {
		backgroundIndex++;
		frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
		// The AdSettings counter advances twice per shown grid, compared with once in the
		// single-image dialogs.
		AdSettings.incrementAdCur();
		AdSettings.incrementAdCur();
	}
}
