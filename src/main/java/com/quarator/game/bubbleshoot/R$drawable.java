package com.quarator.game.bubbleshoot;

/**
 * Drawable resource identifiers. Each value must match the id packaged for that drawable, so
 * values cannot be changed by hand.
 */
public final class R$drawable {
        public static final int gpm_adb_bg=0x7f020000;
        public static final int gpm_adblue_bg=0x7f020001;
        public static final int gpm_adblue_download=0x7f020002;
        public static final int gpm_arrow=0x7f020003;
        public static final int gpm_bgview=0x7f020004;
        public static final int gpm_cancel_button=0x7f020005;
        public static final int gpm_cancel_normal=0x7f020006;
        public static final int gpm_cancel_pressed=0x7f020007;
        public static final int gpm_close=0x7f020008;
        public static final int gpm_default_adf1=0x7f020009;
        public static final int gpm_default_adf2=0x7f02000a;
        public static final int gpm_default_adf3=0x7f02000b;
        public static final int gpm_default_ads1=0x7f02000c;
        public static final int gpm_default_ads2=0x7f02000d;
        public static final int gpm_default_ads3=0x7f02000e;
        public static final int gpm_dialog_blue_bg=0x7f02000f;
        public static final int gpm_dialog_gray_bg=0x7f020010;
        public static final int gpm_download1=0x7f020011;
        public static final int gpm_download2=0x7f020012;
        public static final int gpm_download_button=0x7f020013;
        public static final int gpm_download_normal=0x7f020014;
        public static final int gpm_download_pressed=0x7f020015;
        public static final int gpm_featured_game=0x7f020016;
        public static final int gpm_featured_game_bg=0x7f020017;
        public static final int gpm_featured_view_bg=0x7f020018;
        public static final int gpm_frame=0x7f020019;
        public static final int gpm_free=0x7f02001a;
        public static final int gpm_game=0x7f02001b;
        public static final int gpm_gp=0x7f02001c;
        public static final int gpm_icon=0x7f02001d;
        public static final int gpm_item_fous=0x7f02001e;
        public static final int gpm_item_normal=0x7f02001f;
        public static final int gpm_listbg=0x7f020020;
        public static final int gpm_more=0x7f020021;
        public static final int gpm_morebg=0x7f020022;
        public static final int gpm_no=0x7f020023;
        public static final int gpm_playnow_blue=0x7f020024;
        public static final int gpm_playnow_yellow=0x7f020025;
        public static final int gpm_x=0x7f020026;
        public static final int gpm_xx=0x7f020027;
        public static final int gpm_xxx=0x7f020028;
        public static final int gpm_yes=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
    }
