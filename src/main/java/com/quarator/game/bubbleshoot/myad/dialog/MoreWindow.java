/*
 * Builds a full-screen more-games page and fills it from the listener's ad list. buildContent lays
 * out, in units of a 480 by 800 reference screen, a title bar with a close area, a cover panel and
 * a two-by-two grid. canShow then clears the slot names and flags and loads one cover bitmap and
 * four grid bitmaps, reporting true only when all five arrive. Slot 0 is the cover and slots 1 to
 * 4 are the grid cells; the click listeners copy a slot's package name into targetUrl before
 * reporting.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarator.game.bubbleshoot.R;
import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;
import com.quarator.game.bubbleshoot.myad.AdUtils;
import com.quarator.game.bubbleshoot.myad.AdSupport.BitmapLoader;
import com.quarator.game.bubbleshoot.myad.model.AdItem;

import java.util.Arrays;
import java.util.List;

public class MoreWindow extends AdDialog {

    private int panelId = 100;
    private float unitWidth;
    private float unitHeight;
    private LinearLayout[] gridCells;
    private ImageView[] gridBadges;
    private ImageView[] gridButtons;
    private ImageView[] gridImages;
    private ImageView coverImage;
    private ImageView footerImage;
    private ImageView closeIcon;
    private RelativeLayout contentLayout;
    private RelativeLayout panelLayout;
    private TextView titleView;
    /**
     * Package names per slot: index 0 for the cover and 1 to 4 for the grid cells, read by the
     * click listeners.
     */
    String[] gridNames = new String[5];
    /**
     * Marks which slots got a bitmap during the latest canShow; compared with allLoaded.
     */
    private boolean[] loadedFlags = new boolean[5];
    /**
     * Start of the ad rotation, 3 to 5 at first, shared by all instances and advanced on every ad
     * examined, so successive shows start at different ads.
     */
    private static int rotateIndex = random.nextInt(3) + 3;
    private static boolean[] allLoaded = { true, true, true, true, true };
    /**
     * View ids: the grid uses 101 to 104, distinct from the panel id 100, this title id 80 and the
     * cover id 20.
     */
    private static int titleId = 80;
    private static int gridIdBase = 101;

    public MoreWindow(Activity activity) {
        super(activity);
    }

    private void buildTitleBar() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0xFF173D6A, 0xFF4098D8 });
        titleView = new TextView(activity);
        titleView.setText(AdConfig.featuredTitle);
        titleView.setTextSize(16.0F);
        titleView.setBackgroundDrawable(drawable);
        titleView.setGravity(17);
        titleView.setTextColor(0xFFEFF1F4);
        titleView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        titleView.getPaint().setShadowLayer(2.0F, 0.0F, -1.0F, 0xFF405D84);
        titleView.setId(titleId);
        // -1 is MATCH_PARENT; rules 10 and 14 pin the bar to the top center.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, (int) (unitWidth * 58));
        lp.addRule(10);
        lp.addRule(14);
        container.addView(titleView, lp);
        // Taps on the title feed the debug-mode toggle.
        titleView.setOnClickListener(new DebugToggleListener(this));
        RelativeLayout bgLayout = new RelativeLayout(activity);
        closeIcon = new ImageView(activity);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) (unitWidth * 25), (int) (unitWidth * 25));
        lp2.addRule(13);
        closeIcon.setImageResource(R.drawable.myad_more_btn_close);
        bgLayout.addView(closeIcon, lp2);
        // A 58-unit square tap area at the top right (rules 10 and 11) holds the centered close
        // icon and takes the clicks.
        lp = new RelativeLayout.LayoutParams((int) (unitWidth * 58), (int) (unitWidth * 58));
        lp.addRule(10);
        lp.addRule(11);
        container.addView(bgLayout, lp);
        bgLayout.setOnClickListener(new CloseClickListener(this));
    }

    private void buildPanel() {
        panelLayout = new RelativeLayout(activity);
        panelLayout.setGravity(1);
        // Panel at the top of contentLayout; its id 100 anchors the first grid row.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (450 * unitWidth), (int) (280 * unitHeight));
        lp.addRule(10);
        panelLayout.setBackgroundResource(R.drawable.myad_more_common_bg);
        panelLayout.setId(panelId);
        contentLayout.addView(panelLayout, lp);
        coverImage = new ImageView(activity);
        lp = new RelativeLayout.LayoutParams((int) (435 * unitWidth), (int) (213 * unitWidth));
        lp.addRule(14);
        lp.topMargin = (int) (5 * unitHeight);
        // Id 20 lets the footer sit below the cover through rule 3 (BELOW).
        coverImage.setId(20);
        panelLayout.addView(coverImage, lp);
        footerImage = new ImageView(activity);
        footerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        footerImage.setImageResource(R.drawable.myad_more_main_footer);
        lp = new RelativeLayout.LayoutParams((int) (449 * unitWidth), (int) (76 * unitHeight));
        lp.addRule(3, 20);
        panelLayout.addView(footerImage, lp);
        // Cover and footer share one listener, so both open slot 0.
        View.OnClickListener ogc = new MainGridClickListener(this);
        coverImage.setOnClickListener(ogc);
        footerImage.setOnClickListener(ogc);
    }

    private void buildGrid() {
        int relativeBaseItem = panelId;
        gridCells = new LinearLayout[4];
        gridImages = new ImageView[4];
        gridBadges = new ImageView[4];
        gridButtons = new ImageView[4];
        for (int index = 0; index < 4; index++) {
            gridCells[index] = new LinearLayout(activity);
            gridCells[index].setOrientation(1);
            gridCells[index].setGravity(17);
            gridCells[index].setBackgroundResource(R.drawable.myad_more_common_bg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (215 * unitWidth), (int) (180 * unitHeight));
            lp.topMargin = (int) (20 * unitHeight);
            gridCells[index].setId(gridIdBase + index);
            // the second row is placed below the cell of the same column in the first row
            if (index >= 2) {
                relativeBaseItem = gridIdBase + index % 2;
            }
            // Rule 3 places the cell below its base. Rule 5 aligns even cells to the base's left
            // edge and rule 7 aligns odd cells to its right edge. So cells 0 and 1 sit under the
            // panel's corners, and cell 3 sits under cell 1 (id 102).
            lp.addRule(3, relativeBaseItem);
            if (index % 2 == 0) {
                lp.addRule(5, relativeBaseItem);
            } else {
                lp.addRule(7, relativeBaseItem);
            }
            contentLayout.addView(gridCells[index], lp);
            gridImages[index] = new ImageView(activity);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) (195 * unitWidth), (int) (130 * unitWidth));
            gridCells[index].addView(gridImages[index], imageParam);
            LinearLayout menuLayout = new LinearLayout(activity);
            menuLayout.setGravity(17);
            LinearLayout.LayoutParams caseParam = new LinearLayout.LayoutParams((int) (215 * unitWidth), (int) (45 * unitWidth));
            gridCells[index].addView(menuLayout, caseParam);
            gridBadges[index] = new ImageView(activity);
            gridBadges[index].setImageResource(R.drawable.myad_more_star);
            imageParam = new LinearLayout.LayoutParams((int) (40 * unitWidth), (int) (40 * unitHeight));
            imageParam.topMargin = (int) (2 * unitHeight);
            menuLayout.addView(gridBadges[index], imageParam);
            gridButtons[index] = new ImageView(activity);
            gridButtons[index].setImageResource(R.drawable.myad_more_btn1);
            imageParam = new LinearLayout.LayoutParams((int) (160 * unitWidth), (int) (40 * unitHeight));
            imageParam.topMargin = (int) (5 * unitHeight);
            menuLayout.addView(gridButtons[index], imageParam);
            // A cell's image and button share a listener bound to its index, which maps to slot
            // index + 1.
            View.OnClickListener ogc = new GridItemClickListener(this, index);
            gridImages[index].setOnClickListener(ogc);
            gridButtons[index].setOnClickListener(ogc);
        }
    }

    /**
     * Must run before canShow, which sets bitmaps on the views created here. The steps are ordered
     * because each one attaches to layouts made before it: the title bar goes into container, the
     * panel and grid go into contentLayout, and the grid anchors to the panel's id.
     */
    protected void buildContent() {
        // For a 720 by 1280 screen in either orientation, unitWidth is 720/480 = 1.5 and
        // unitHeight is 1280/800 = 1.6.
        unitWidth = Math.min(AdSettings.screenWidth, AdSettings.screenHeight) / 480.0F;
        unitHeight = Math.max(AdSettings.screenWidth, AdSettings.screenHeight) / 800.0F;
        container = new RelativeLayout(activity);
        buildTitleBar();
        contentLayout = new RelativeLayout(activity);
        contentLayout.setBackgroundResource(R.drawable.myad_more_background);
        contentLayout.setGravity(17);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(3, titleId);
        container.addView(contentLayout, params);
        buildPanel();
        buildGrid();
        setContentView(container);
    }

    /**
     * True only when all five slots were filled.
     */
    protected boolean isAllLoaded() {
        return Arrays.equals(loadedFlags, allLoaded);
    }

    @Override
    protected boolean canShow(int i) {
        // Fresh arrays each time, so names and flags from an earlier load cannot count toward this
        // one.
        gridNames = new String[5];
        loadedFlags = new boolean[5];
        boolean result = loadBitmaps();
        // Both branches give the same all-five-slots comparison, so a partly filled page reports
        // false.
        if (!result) {
            return isAllLoaded();
        } else {
            return result;
        }
    }

    /**
     * Skips ads with an empty package name and ads for which BitmapLoader returns null. With six
     * ads and rotateIndex 4, the cover pass tries ads 4, 5 and 0 in turn and stops at the first
     * hit, and the grid pass continues from where the cover pass stopped. An empty list skips both
     * loops and returns false.
     */
    protected boolean loadBitmaps() {
        int loadedCount = 0;
        List adList = listener.getAds();
        int size = adList.size();
        // first pass fills the large cover image
        for (int index = 0; index < size; index++) {
            AdItem adItem = (AdItem) adList.get(rotateIndex++ % size);
            if (!TextUtils.isEmpty(adItem.packageName)) {
                // The cover uses the _port.png variant of the ad's icon name, hashed before the
                // lookup.
                Bitmap bitmap = BitmapLoader.loadBitmap(AdUtils.hash(adItem.iconPath.replace("_ic.png", "_port.png")));
                if (bitmap != null) {
                    gridNames[0] = adItem.packageName;
                    coverImage.setImageBitmap(bitmap);
                    loadedFlags[0] = true;
                    break;
                }
            }
        }
        // second pass fills the four grid cells
        for (int index = 0; index < size; index++) {
            AdItem adItem = (AdItem) adList.get(rotateIndex++ % size);
            if (!TextUtils.isEmpty(adItem.packageName)) {
                // Grid cells use the _tp.png variant; the same ad may fill both the cover and a
                // cell.
                Bitmap bitmap = BitmapLoader.loadBitmap(AdUtils.hash(adItem.iconPath.replace("_ic.png", "_tp.png")));
                if (bitmap != null) {
                    // Cells fill in order 0 to 3 with no gaps; cells not reached in this pass keep
                    // any earlier bitmap, but their flags stay false.
                    gridImages[loadedCount].setImageBitmap(bitmap);
                    gridNames[loadedCount + 1] = adItem.packageName;
                    loadedFlags[loadedCount + 1] = true;
                    loadedCount++;
                }
                // The limit is checked only for ads with a package name; four hits end the pass,
                // and fewer than four usable grid bitmaps leave the page not fully loaded.
                if (loadedCount >= 4) {
                    break;
                }
            }
        }
        return Arrays.equals(loadedFlags, allLoaded);
    }
}
