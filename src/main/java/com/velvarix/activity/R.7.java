package com.velvarix.activity;

/**
 * This file is an excerpt of the class R. It shows the nested style and styleable resource
 * identifier classes, with their integer constants and int array constants.
 */
public final class R {
    public static final class style {
        public static final int scrshot_dlg_style = 0x7f060000;

        public static final int lan_DialogWindowAnim = 0x7f060001;

        public static final int notitleDialog = 0x7f060003;

        public static final int snapshotDialogWindowAnim = 0x7f060002;

        public static final int Dialog_Fullscreen = 0x7f060004;

        public static final int Notitle_Fullscreen = 0x7f060005;

        public static final int gmf_titlebar_container = 0x7f060017;

        public static final int gmf_titlebar_container_t = 0x7f060018;

        public static final int tm_gmf_titlebar_container = 0x7f060019;

        public static final int gmf_bottombar_container = 0x7f06001c;

        public static final int gmf_bottombar_menu_border_container = 0x7f06001d;

        public static final int gmf_bottombar_menu_container = 0x7f06001e;

        public static final int gmf_bottombar_menu_icon = 0x7f06001f;

        public static final int gmf_bottombar_menu_text = 0x7f060020;

        // aapt resource value: 0x7f060021
        public static final int myDialogTheme = 0x7f060021;

        // aapt resource value: 0x7f060022
        public static final int myYYDialogTheme = 0x7f060022;

        // aapt resource value: 0x7f060023
        public static final int newDialogTheme = 0x7f060023;

        // aapt resource value: 0x7f060024
        public static final int layout_full = 0x7f060024;

        // aapt resource value: 0x7f060025
        public static final int layout_vertical_no = 0x7f060025;

        // aapt resource value: 0x7f060026
        public static final int btn_public_blue = 0x7f060026;

        // aapt resource value: 0x7f060027
        public static final int btn_public_red = 0x7f060027;

        // aapt resource value: 0x7f060028
        public static final int translucent = 0x7f060028;

        // aapt resource value: 0x7f060029
        public static final int MyCheckBox = 0x7f060029;

        // aapt resource value: 0x7f06002a
        public static final int edittext_font = 0x7f06002a;

        // aapt resource value: 0x7f06002b
        public static final int chat_text_date_style = 0x7f06002b;

        // aapt resource value: 0x7f06002c
        public static final int chat_text_name_style = 0x7f06002c;

        // aapt resource value: 0x7f06002d
        public static final int chat_content_date_style = 0x7f06002d;

        // aapt resource value: 0x7f06002e
        public static final int devide_line_eee = 0x7f06002e;

        // aapt resource value: 0x7f06002f
        public static final int horizontal_slide = 0x7f06002f;

        // aapt resource value: 0x7f060030
        public static final int MyDialogStyleBottom = 0x7f060030;

        // aapt resource value: 0x7f060031
        public static final int MyDialogStyle = 0x7f060031;

        // aapt resource value: 0x7f060032
        public static final int AnimFade2 = 0x7f060032;

        // aapt resource value: 0x7f060033
        public static final int AnimBottom = 0x7f060033;

        // aapt resource value: 0x7f060034
        public static final int roomRatingBar = 0x7f060034;

        // aapt resource value: 0x7f060014
        public static final int AppBaseTheme = 0x7f060014;

        // aapt resource value: 0x7f060015
        public static final int AppTheme = 0x7f060015;

        // aapt resource value: 0x7f060016
        public static final int AlertDialog = 0x7f060016;

        // aapt resource value: 0x7f06001a
        public static final int ChannelHeader_DefaultTile = 0x7f06001a;

        // aapt resource value: 0x7f06001b
        public static final int NumberProgressBar_Default = 0x7f06001b;

        // aapt resource value: 0x7f06000b
        public static final int umeng_socialize_dialog_animations = 0x7f06000b;

        // aapt resource value: 0x7f06000e
        public static final int Theme_UMDialog = 0x7f06000e;

        // aapt resource value: 0x7f06000f
        public static final int Theme_UMDefault = 0x7f06000f;

        // aapt resource value: 0x7f060013
        public static final int gmf_bottombar_menu_icon_container = 0x7f060013;

        // aapt resource value: 0x7f060009
        public static final int umeng_socialize_popup_dialog_anim = 0x7f060009;

        // aapt resource value: 0x7f06000a
        public static final int umeng_socialize_popup_dialog = 0x7f06000a;

        // aapt resource value: 0x7f060008
        public static final int umeng_socialize_action_bar_item_tv = 0x7f060008;

        // aapt resource value: 0x7f060007
        public static final int umeng_socialize_action_bar_item_im = 0x7f060007;

        // aapt resource value: 0x7f060006
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f060006;

        // aapt resource value: 0x7f06000c
        public static final int umeng_socialize_dialog_anim_fade = 0x7f06000c;

        // aapt resource value: 0x7f06000d
        public static final int umeng_socialize_shareboard_animation = 0x7f06000d;

        // aapt resource value: 0x7f060010
        public static final int umeng_socialize_divider = 0x7f060010;

        // aapt resource value: 0x7f060011
        public static final int umeng_socialize_list_item = 0x7f060011;

        // aapt resource value: 0x7f060012
        public static final int umeng_socialize_edit_padding = 0x7f060012;

    }

    public static final class styleable {
        /**
         * @see #RoundedImageView_android_scaleType
         * @see #RoundedImageView_border_color1
         * @see #RoundedImageView_border_width1
         * @see #RoundedImageView_corner_radius
         * @see #RoundedImageView_mutate_background
         * @see #RoundedImageView_oval
         */
        public static final int[] RoundedImageView = {
                0x0101011d, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c
        };

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         *
         * <p>Must be one of the following constant values.</p>
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>matrix</code></td><td>0</td><td></td></tr>
         * <tr><td><code>fitXY</code></td><td>1</td><td></td></tr>
         * <tr><td><code>fitStart</code></td><td>2</td><td></td></tr>
         * <tr><td><code>fitCenter</code></td><td>3</td><td></td></tr>
         * <tr><td><code>fitEnd</code></td><td>4</td><td></td></tr>
         * <tr><td><code>center</code></td><td>5</td><td></td></tr>
         * <tr><td><code>centerCrop</code></td><td>6</td><td></td></tr>
         * <tr><td><code>centerInside</code></td><td>7</td><td></td></tr>
         * </table>
         *
         * @attr name android:scaleType
         */
        public static final int RoundedImageView_android_scaleType = 0;

        /**
         * <p>This symbol is the offset where the border color attribute's value
         * can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_border_color1 = 3;

        /**
         * <p>This symbol is the offset where the border width attribute's value
         * can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_border_width1 = 2;

        /**
         * <p>This symbol is the offset where the corner radius attribute's value
         * can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_corner_radius = 1;

        /**
         * <p>This symbol is the offset where the mutate background attribute's value
         * can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_mutate_background = 4;

        /**
         * <p>This symbol is the offset where the oval attribute's value
         * can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_oval = 5;

        /**
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
                0x7f010000, 0x7f010001
        };

        /**
         * <p>This symbol is the offset where the border color attribute's value
         * can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_color = 1;

        /**
         * <p>This symbol is the offset where the border width attribute's value
         * can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_width = 0;

        public static final int[] ViewPagerIndicator = {
                0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006, 0x7f010007
        };

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] lotter = {
                0x7f01000d, 0x7f01000e
        };

        public static final int lotter_height = 1;

        public static final int lotter_widget = 0;

    }
}
