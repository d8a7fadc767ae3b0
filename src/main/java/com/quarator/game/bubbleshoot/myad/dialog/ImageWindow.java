/*
 * Shows a single large promo image; ImageTouchListener decides between close and click. isReady
 * takes an image from prepared params, then the remote list, then the promoAppsB table. Each
 * source calls applySmallSize or applyFullSize before setting the bitmap; these size the frame and
 * image and set the scale the touch listener reads. Unlike the other dialogs, neither portrait nor
 * the rectangle ad is required. Cursors and skin index are static and rotate across instances.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.quarator.game.bubbleshoot.R;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

import java.util.List;
import java.util.Random;

/**
 * 大图推广弹窗。
 * <p>
 * 图片来源按优先级：
 * - prepareIcon 准备好的图片
 * - 推广列表依次选取
 * - 内置备选列表
 */
public class ImageWindow extends AdDialog2 {

	/**
	 * A static list cursor starting at 0, 1 or 2, advanced across all instances.
	 */
	private static int listCursor = random.nextInt(3);
	private static int slotCursor = random.nextInt(3);
	private static int backgroundIndex = 0;

	private int w;
	private int h;

	/** 背景容器（用于切换皮肤图片） */
	private RelativeLayout frame;
	/** 关闭按钮 */
	private ImageView closeButton;
	/** 广告大图 */
	ImageView adImage;

	int touchDownX;
	int touchDownY;
	/**
	 * Starts at 0 and is set only by the two apply methods. Until one of them runs, the touch
	 * listener's close region has zero size.
	 */
	float scale = 0f;

	public ImageWindow(Activity activity) {
		super(activity);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new ImageCloseListener(this));
		adImage.setOnTouchListener(new ImageTouchListener(this));
	}

	/**
	 * 按 imageScale 缩放模式。
	 * imageScale < 1 时按比例缩小并居中，否则铺满屏幕；隐藏关闭按钮。
	 */
	private void applySmallSize() {
		imageScale = AdUtils.parseFloat((String) currentParams.get(AdConstants.KEY_SCALE), 0.85F);
		// A value of 0 or below is replaced by a random 0.60 to 0.78 in steps of 0.02; values of 1
		// or more are clamped to 1.
		if (imageScale <= 0f) {
			imageScale = 0.6f + (new Random().nextInt(10) * 0.02f);
		} else if (imageScale >= 1f) {
			imageScale = 1f;
		}
		// Example: a 720×1280 portrait screen at 0.85 gives scale 1.275 and a 612×1020 frame.
		// Landscape uses an 800×480 base instead.
		scale = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) * imageScale / 480;
		w = portrait ? (int)(480 * scale) : (int)(800 * scale);
		h = portrait ? (int)(800 * scale) : (int)(480 * scale);
		if (imageScale < 1f) {
			LayoutParams lp = new LayoutParams(w, h);
			lp.addRule(CENTER_IN_PARENT);
			frame.setLayoutParams(lp);
		} else {
			// At imageScale 1 the frame takes the full screen size, with width and height swapped
			// to match orientation.
			w = portrait ? AdSettings.screenWidth : AdSettings.screenHeight;
			h = portrait ? AdSettings.screenHeight : AdSettings.screenWidth;
			LayoutParams lp = new LayoutParams(w, h);
			lp.addRule(CENTER_IN_PARENT);
			frame.setLayoutParams(lp);
		}
		adImage.setLayoutParams(new LayoutParams(w, h));
		// The close button stays hidden in this mode, so closing depends on the corner tap region.
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * 固定尺寸模式（以 465×280 为基准，imageScale == 1），显示关闭按钮。
	 */
	private void applyFullSize() {
		imageScale = 1f;
		// Example: a short side of 720 gives scale 1.5 and a 697×420 frame.
		scale = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) * imageScale / 480;
		w = (int)(465 * scale);
		h = (int)(280 * scale);
		LayoutParams lp = new LayoutParams(w, h);
		lp.addRule(CENTER_IN_PARENT);
		frame.setLayoutParams(lp);
		adImage.setLayoutParams(new LayoutParams(w, h));
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 构建布局树：frame(背景容器) → adImage(大图) + closeButton
	 */
	protected void buildLayout() {
		animatedLayout = new RelativeLayout(activity);
		// The WRAP_CONTENT params are placeholders. The apply methods replace the frame's and
		// adImage's params with fixed sizes.
		LayoutParams adp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adp.addRule(CENTER_IN_PARENT);

		frame = new RelativeLayout(activity);
		frame.setGravity(Gravity.CENTER);
		frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
		animatedLayout.addView(frame, adp);

		adImage = new ImageView(activity);
		adImage.setScaleType(ScaleType.FIT_XY);
		adp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frame.addView(adImage, adp);

		// 关闭按钮（放在图片右上角，25dp）
		adp = new LayoutParams((int)(AdSettings.density * 25.0), (int)(AdSettings.density * 25.0));
		adp.addRule(ALIGN_PARENT_TOP);
		adp.addRule(ALIGN_PARENT_RIGHT);
		closeButton = new ImageView(activity);
		// Stays hidden until applyFullSize shows it.
		closeButton.setVisibility(View.GONE);
		closeButton.setImageResource(2130837544);
		frame.addView(closeButton, adp);

		bindListeners();
		setContentView(animatedLayout);
	}

	/**
	 * 按优先级加载数据：
	 * 1. prepareIcon 准备的图片（prepareIcon 失败时先 resolveIcon，并使用固定尺寸模式）
	 * 2. 远程推广列表
	 * 3. 内置备选列表
	 */
	@Override
	protected boolean isReady(int index) {
		boolean ok = false;
		// When prepareIcon(1) fails, resolveIcon may still supply adUrl and adImageName, and that
		// image then uses the fixed-size mode.
		boolean isOnLoad = !prepareIcon(1);
		if (isOnLoad) {
			resolveIcon();
		}
		Bitmap bmp;
		// adUrl and adImageName may come from prepareIcon or resolveIcon. If the bitmap is not
		// cached, the list source is tried.
		if (adUrl != null && adImageName != null) {
			if ((bmp = BitmapLoader.loadBitmap(AdUtils.hash(adImageName))) != null) {
				adId = adUrl;
				// Only the resolveIcon route uses the fixed-size mode; prepared images use the
				// scaled mode.
				if (isOnLoad) {
					applyFullSize();
				} else {
					applySmallSize();
				}
				adImage.setImageBitmap(bmp);
				ok = true;
			}
		}
		if (!ok) {
			ok = loadFromList();
		}
		if (!ok) {
			ok = loadFromSlots();
		}
		// The skin and the AdSettings counter advance only when an image was set.
		if (ok) {
			nextBackground();
		}
		return ok;
	}

	/**
	 * 从远程推广列表中找到第一个有效条目加载。
	 * 使用 listCursor 游标，每次调用从上一次结束的位置继续遍历，
	 * 保证列表项依次轮换。
	 */
	protected boolean loadFromList() {
		boolean ok = false;
		List<AdItem> items = appListener.getAds();
		int len = items.size();
		for (int i = 0; i < len; i++) {
			// The cursor advances per entry examined. With 4 entries and listCursor 2, indices 2,
			// 3, 0, 1 are tried in turn.
			AdItem item = items.get(listCursor++ % len);
			String pkg = item.packageName;
			if (TextUtils.isEmpty(pkg) || !appListener.isAdAllowed(pkg, currentParams)) {
				continue;
			}
			Bitmap bmp = BitmapLoader.loadBitmap(AdUtils.hash(iconForOrientation(item.iconPath, 1)));
			if (bmp != null) {
				applySmallSize();
				adImage.setImageBitmap(bmp);
				adId = pkg;
				ok = true;
				break;
			}
		}
		return ok;
	}

	/**
	 * 内置备选：遍历 promoAppsB，找到第一个未安装的应用，
	 * 以其第二项解析出的资源 ID 作为图片，第一项作为广告 ID。
	 */
	protected boolean loadFromSlots() {
		boolean ok = false;
		String[] app;
		String pkg;
		String ic;
		int len = AdConfig.promoAppsB.length;
		for (int i = 0; i < len; i++) {
			app = AdConfig.promoAppsB[slotCursor++ % len];
			pkg = app[0];
			ic = app[1];
			if (appListener.isInstalled(pkg)) {
				continue;
			}
			applySmallSize();
			adId = pkg;
			// The first character is dropped and the rest is parsed as a drawable id. If parsing
			// fails, ad_image_2 is used.
			int resource = AdUtils.parseInt(ic.substring(1), R.drawable.ad_image_2);
			adImage.setImageResource(resource);
			ok = true;
			break;
		}
		return ok;
	}

	/**
	 * paramsReady 时，把 newParams 中的 icon 换成竖版图片写入 "img"，
	 * 若替换生效且校验通过，则据此设置 adUrl / adImageName。
	 */
	protected void resolveIcon() {
		// Without paramsReady nothing changes, and adUrl and adImageName keep whatever values they
		// already held.
		if (paramsReady) {
			String ic = (String) newParams.get("icon");
			// Example: "x_ic.png" becomes "x_port.png". A name without "_ic.png" stays equal, so
			// no ad is chosen, though "img" is still written.
			String img = ic.replace("_ic.png", "_port.png");
			newParams.put("img", img);
			if (!ic.equals(img) && appListener.isNewAdAllowed(newParams)) {
				adUrl = (String) newParams.get(AdConstants.KEY_URL);
				adImageName = (String) newParams.get(AdConstants.KEY_IMG);
			}
		}
	}

	/** 循环切换背景皮肤（按 backgroundIds 数组顺序） */
	protected void nextBackground() {
		backgroundIndex++;
		// Same cycling as the other dialogs: the index increments first, so the skin shown after a
		// fill is one past the one used at build time.
		frame.setBackgroundResource(backgroundIds[backgroundIndex % backgroundIds.length]);
		AdSettings.incrementAdCur();
	}
}
