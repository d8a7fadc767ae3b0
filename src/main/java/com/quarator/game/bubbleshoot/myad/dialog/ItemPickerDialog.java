/*
 * Builds a full-screen dialog that lists the listener's ads as numbered rows under a large banner
 * image and a title bar with a close button. buildLayout creates the view tree, and each canShow
 * call refills it through populateList. When no item has a portrait image, fillFallbackBanner puts
 * a promoted app from AdConfig on the banner instead. The list offset, the promo cursor and the
 * view ids are static, so every instance in the process shares them. canShow reports true only
 * when a banner image was placed and at least five rows were filled, and it may start one
 * fixed-rate ImageFlipTask.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.model.AdItem;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdColors;
import com.quarator.game.bubbleshoot.myad.AdSupport.AdConstants;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class ItemPickerDialog extends AdDialog
{
	/**
	 * Items whose portrait image loaded in the current pass, in row order; the banner first shows
	 * the last one.
	 */
	@SuppressWarnings("rawtypes")
	List							portraitItems	= new ArrayList();
	Handler							handler;
	ImageView						bannerImage;
	Timer							refreshTimer;
	/**
	 * Package name of the app now on the banner, set by populateList or fillFallbackBanner.
	 */
	String							currentTag		= null;
	/**
	 * Reset to 0 and then raised to 1 when populateList places a portrait image on the banner.
	 */
	int								topIndex		= 0;

	private static final Random		random2			= new Random();
	/**
	 * Static, so the fallback promo rotation carries on across dialogs; it starts at 0, 1 or 2.
	 */
	private static int				promoCursor		= random2.nextInt(3);
	/**
	 * Static start offset into the ad list, raised once per populateList call so each showing
	 * begins one item later.
	 */
	private static int				listOffset		= 0;

	/**
	 * Fixed view ids. The row ids repeat in every row, which works because populateList looks them
	 * up only inside each row view.
	 */
	private static int				titleId			= 100;
	private static int				bannerId		= 101;
	private static int				textListId		= 40;
	private static int				imgListId		= 30;
	private static int				subtitleListId	= 45;
	private static int				arrowImgId		= 50;

	private int						arrowImage;
	private int						itemCounter		= 0;
	/**
	 * True once a banner image has been placed in the current pass.
	 */
	private boolean					flagEmptyDialog	= false;

	private ImageView				closeButton;
	private ScrollView				adScrollView;

	private RelativeLayout			adPanel;
	private TextView				toptext;
	private RelativeLayout			bannerLayout;
	private LinearLayout			adListView;
	/**
	 * Both scale factors are set at the start of buildLayout, and the init methods read them, so
	 * those methods must run after that point.
	 */
	private float					density2;
	private float					density;

    public ItemPickerDialog(Activity activity)
    {
        super(activity);
    }
	
	private View createItemRow(int position, int backgroundRes, AdItem adItem)
	{
		RelativeLayout relativelayout = new RelativeLayout(activity);
		relativelayout.setBackgroundResource(backgroundRes);
		// Row sizes use AdSettings.density, not this class's two scale factors.
		int iconSize = (int) (72.0 * AdSettings.density);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView imageview = new ImageView(activity);
		imageview.setId(imgListId);
		relativelayout.addView(imageview, layoutparams);
		RelativeLayout relativelayout2 = new RelativeLayout(activity);
		layoutparams = new RelativeLayout.LayoutParams(-2, -2);
		layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutparams.addRule(RelativeLayout.RIGHT_OF, imgListId);
		layoutparams.leftMargin = (int) (6.0 * AdSettings.density);
		relativelayout.addView(relativelayout2, layoutparams);
		int titleColor = AdColors.titleColor;
		TextView textview = new TextView(activity);
		textview.setTextSize(14F);
		textview.setTextColor(titleColor);
		textview.getPaint().setFakeBoldText(true);
		textview.setId(textListId);
		layoutparams = new RelativeLayout.LayoutParams(-2, -2);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativelayout2.addView(textview, layoutparams);
		int subtitleColor = AdColors.subtitleColor;
		TextView textview1 = new TextView(activity);
		textview1.setTextSize(12F);
		textview1.setTextColor(subtitleColor);
		textview1.setId(subtitleListId);
		textview1.getPaint().setFakeBoldText(true);
		layoutparams = new RelativeLayout.LayoutParams(-2, -2);
		layoutparams.addRule(RelativeLayout.BELOW, textListId);
		layoutparams.addRule(RelativeLayout.ALIGN_LEFT, textListId);
		relativelayout2.addView(textview1, layoutparams);
		layoutparams = new RelativeLayout.LayoutParams((int) (24.0 * AdSettings.density), (int) (24.0 * AdSettings.density));
		layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView imageview1 = new ImageView(activity);
		imageview1.setId(arrowImgId);
		relativelayout2.addView(imageview1, layoutparams);
		// Click handling is attached later by populateList; only the touch listener is set here,
		// and it gets the row's background resource.
		relativelayout.setOnTouchListener(new ButtonTouchListener(this, backgroundRes));
		return relativelayout;
	}

	private void initTitle()
	{
		toptext = new TextView(activity);
		toptext.setTextSize(16F);
		toptext.setPadding((int) (7.5F * density2), 0, 0, 0);
		toptext.setText(AdConfig.featuredTitle);
		toptext.setBackgroundColor(AdColors.backgroundColor);
		toptext.setTextColor(AdColors.textColor);
		toptext.setTypeface(Typeface.SERIF);
		toptext.setOnClickListener(new DebugClickListener(this));
		toptext.setId(titleId);
		// The title height uses the long-side factor; on a 720×1280 screen that is 35 × 1.6 = 56
		// px.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, (int) (35F * density));
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(toptext, layoutparams);
		closeButton = new ImageView(activity);
		layoutparams = new RelativeLayout.LayoutParams((int) (25F * density2), (int) (25F * density));
		layoutparams.topMargin = (int) (5F * density);
		layoutparams.rightMargin = (int) (7.5F * density2);
		// close button drawable
		closeButton.setImageResource(2130837512);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setOnClickListener(new MoreCloseListener(this));
		container.addView(closeButton, layoutparams);
	}

	private void initBanner()
	{
		bannerLayout = new RelativeLayout(activity);
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The 454×222 image sits inside a 465×225 frame, both scaled by the short-side factor,
		// which leaves a thin edge of frame around it.
		RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams((int) (454F * density2), (int) (222F * density2));
		layoutparams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerImage = new ImageView(activity);
		bannerLayout.addView(bannerImage, layoutparams2);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int) (465F * density2), (int) (225F * density2));
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// banner frame drawable
		bannerLayout.setBackgroundResource(2130837535);
		// initScrollList places the list below this id, so initBanner must run first.
		bannerLayout.setId(bannerId);
		adPanel.addView(bannerLayout, layoutparams);
		bannerImage.setOnClickListener(new MoreMainListener(this));
		bannerImage.setDrawingCacheEnabled(true);
	}

	private void initScrollList()
	{
		adScrollView = new ScrollView(activity);
		adScrollView.setVerticalFadingEdgeEnabled(true);
		RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(-2, -2);
		layoutparams1.addRule(RelativeLayout.BELOW, bannerId);
		layoutparams1.addRule(RelativeLayout.ALIGN_LEFT, bannerId);
		adPanel.addView(adScrollView, layoutparams1);
		adListView = new LinearLayout(activity);
		adListView.setOrientation(LinearLayout.VERTICAL);
		adListView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		adScrollView.addView(adListView);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler()
	{
		handler = new ImageFlipHandler(this);
	}

	@SuppressWarnings("unchecked")
	private boolean populateList()
	{
		int pos = listOffset;
		int childCount = adListView.getChildCount();
		List items = listener.getAds();
		
		int len = items.size();
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int) (465F * density2), (int) (90F * density));
		// one of two arrow drawables, chosen at random
		arrowImage = random2.nextBoolean() ? 2130837533 : 2130837532;
		// Row i shows item (listOffset + i) % len; with 4 items and listOffset 1, the rows show
		// items 1, 2, 3, 0.
		for (int i = 0; i < len; i++)
		{
			AdItem adItem = (AdItem) items.get(pos++ % len);
			// alternating row backgrounds
			int background = i % 2 == 0 ? 2130837534 : 2130837535;
			
			View itemView;
			// Rows left from an earlier pass are reused and refilled; new rows are appended only
			// for positions past them.
			if (i < childCount)
			{
				itemView = adListView.getChildAt(i);
			} 
			else 
			{
				itemView = createItemRow(i + 1, background, adItem);
				adListView.addView(itemView, layoutparams);
			}
			
			ImageView itemIcon = (ImageView) itemView.findViewById(imgListId);
			TextView itemTitle = (TextView) itemView.findViewById(textListId);
			TextView itemSubtitle = (TextView) itemView.findViewById(subtitleListId);
			ImageView itemArrow = (ImageView) itemView.findViewById(arrowImgId);
			
			if (itemIcon != null)
			{
				// The icon is loaded from the hashed icon path, and a null bitmap falls back to
				// the placeholder.
				String path = AdUtils.hash(adItem.iconPath);
				Bitmap icon = BitmapLoader.loadBitmap(path);
				if (icon != null)
				{
					itemIcon.setImageBitmap(icon);
				} 
				else 
				{
					// placeholder icon drawable
					itemIcon.setImageResource(2130837531);
				}
			}
			
			if (itemTitle != null)
			{
				itemTitle.setText((i + 1) + ". " + adItem.name);
			}
			
			if (itemSubtitle != null)
			{
				itemSubtitle.setText(adItem.title);
			}
			
			if (itemArrow != null)
			{
				itemArrow.setImageResource(arrowImage);
			}
			
			// A new click listener is set on every pass because the rotation changes which item
			// sits in each row.
			itemView.setOnClickListener(new MoreItemListener(this, adItem, i + 1));
			itemCounter++;
			
			// The portrait path is the icon path with _ic.png swapped for _port.png; an item joins
			// portraitItems only if that image loads.
			String bannerPath = AdUtils.hash(adItem.iconPath.replace("_ic.png", "_port.png"));
			Bitmap bannerModel = BitmapLoader.loadBitmap(bannerPath);
			if (bannerModel != null)
			{
				portraitItems.add(adItem);
			}
		}
		
		AdItem topItem;
		Bitmap topBitmap;
		
		// The banner takes the last portrait item found, and the flag is set only if the banner
		// view exists.
		if (portraitItems.size() > 0)
		{
			topIndex = 0;
			int len2 = portraitItems.size();
			topItem = (AdItem) portraitItems.get(len2 - 1);
			String topPath = AdUtils.hash(topItem.iconPath.replace("_ic.png", "_port.png"));
			topBitmap = BitmapLoader.loadBitmap(topPath);
			if (bannerImage != null)
			{
				bannerImage.setImageBitmap(topBitmap);
				bannerImage.setTag(topItem.packageName);
				currentTag = topItem.packageName;
				topIndex++;
				flagEmptyDialog = true;
			}
		}
		
		// Raised on every call, even with an empty list.
		listOffset++;
		// True only if a banner was placed and at least five rows were filled in this pass.
		return !flagEmptyDialog || itemCounter < 5 ? false : true;
	}

	protected void buildLayout()
	{
		// The short side over 480 and the long side over 800 give the two factors; a 720×1280
		// screen gives density2 1.5 and density 1.6.
		density2 = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) / 480F;
		density = Math.max(AdSettings.screenWidth, AdSettings.screenHeight) / 800F;
		container = new RelativeLayout(activity);
		container.setBackgroundColor(0xff061130);
		
		// Init title
		initTitle();
		
		// The panel is placed below the title through titleId, so initTitle must run before it.
		adPanel = new RelativeLayout(activity);
		// panel background drawable
		adPanel.setBackgroundResource(2130837536);
		adPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(-1, -1);
		layoutparams2.addRule(RelativeLayout.BELOW, titleId);
		container.addView(adPanel, layoutparams2);
		
		// Init banner
		initBanner();
		
		// Init scroll list
		initScrollList();
		
		// Init handler
		initHandler();
		
		setOnDismissListener(new DialogDismissListener(this));
		
		setContentView(container);
	}

	@Override
	protected boolean canShow(int event)
	{
		// All three must be cleared before each pass, since populateList and fillFallbackBanner only
		// ever add to them.
		itemCounter = 0;
		flagEmptyDialog = false;
		portraitItems.clear();
		boolean result = populateList();
		if (!result)
		{
			// Runs only when populateList returned false; it changes the banner only if none was
			// placed, and it still applies the five-row check.
			result = fillFallbackBanner();
		}
		
		int num = portraitItems.size();
		// The flip timer needs at least two portrait images and is created only once per dialog
		// object; later calls keep the first timer.
		if (result && num > 1 && refreshTimer == null)
		{
			Map map = AdConstants.loadConfig(activity, event);
			// Delay and interval are config values in seconds, each defaulting to 6, which gives
			// 6000 ms.
			long delay = AdUtils.parseLong((String) map.get(AdConstants.startDelayKey), 6L) * 1000L;
			long interval = AdUtils.parseLong((String) map.get(AdConstants.intervalKey), 6L) * 1000L;
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new ImageFlipTask(this), delay, interval);
		}
		return result;
	}

	protected boolean fillFallbackBanner()
	{
		if (!flagEmptyDialog)
		{
			String packageName;
			int appIconRes;
			String appIconResLabel;
			
			int pos;
			int count = AdConfig.promoAppsA.length;
			for (int i = 0; i < count; i++)
			{
				// Scanning starts at the static cursor and wraps around; with three entries and
				// the cursor at 2, it checks 2, 0, 1. The cursor stays advanced, so the next
				// fallback starts past the chosen app.
				pos = promoCursor++ % count;
				packageName = AdConfig.promoAppsA[pos][0];
				appIconResLabel = AdConfig.promoAppsA[pos][1];
				// Installed apps are skipped; if every app is installed, the banner stays
				// unchanged and the flag stays false.
				if (listener.isInstalled(packageName))
				{
					continue;
				}

				// The label's first character is dropped before parsing it as a drawable id; a
				// label that cannot be parsed uses the default resource.
				appIconRes = AdUtils.parseInt(appIconResLabel.substring(1), 2130837517);
				bannerImage.setImageResource(appIconRes);
				currentTag = packageName;
				flagEmptyDialog = true;
				break;
			}
		}
		// The fallback can therefore fill the banner yet still return false when fewer than five
		// rows were filled.
		return !flagEmptyDialog || itemCounter < 5 ? false : true;
	}
}
