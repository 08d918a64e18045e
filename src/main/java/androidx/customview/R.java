package androidx.customview;

public final class R {

    public static final class attr {
        public static final int alpha = 2130968633;
        public static final int font = 2130969206;
        public static final int fontProviderAuthority = 2130969209;
        public static final int fontProviderCerts = 2130969210;
        public static final int fontProviderFetchStrategy = 2130969212;
        public static final int fontProviderFetchTimeout = 2130969213;
        public static final int fontProviderPackage = 2130969214;
        public static final int fontProviderQuery = 2130969215;
        public static final int fontStyle = 2130969217;
        public static final int fontVariationSettings = 2130969218;
        public static final int fontWeight = 2130969219;
        public static final int ttcIndex = 2130970327;

        private attr() {
        }
    }

    public static final class color {
        public static final int androidx_core_ripple_material_light = 2131099681;
        public static final int androidx_core_secondary_text_default_material_light = 2131099682;
        public static final int notification_action_color_filter = 2131100626;
        public static final int notification_icon_bg_color = 2131100627;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165321;
        public static final int compat_button_inset_vertical_material = 2131165322;
        public static final int compat_button_padding_horizontal_material = 2131165323;
        public static final int compat_button_padding_vertical_material = 2131165324;
        public static final int compat_control_corner_material = 2131165325;
        public static final int compat_notification_large_icon_max_height = 2131165326;
        public static final int compat_notification_large_icon_max_width = 2131165327;
        public static final int notification_action_icon_size = 2131166145;
        public static final int notification_action_text_size = 2131166146;
        public static final int notification_big_circle_margin = 2131166147;
        public static final int notification_content_margin_start = 2131166148;
        public static final int notification_large_icon_height = 2131166149;
        public static final int notification_large_icon_width = 2131166150;
        public static final int notification_main_column_padding_top = 2131166151;
        public static final int notification_media_narrow_margin = 2131166152;
        public static final int notification_right_icon_size = 2131166153;
        public static final int notification_right_side_padding_top = 2131166154;
        public static final int notification_small_icon_background_padding = 2131166155;
        public static final int notification_small_icon_size_as_large = 2131166156;
        public static final int notification_subtext_size = 2131166157;
        public static final int notification_top_pad = 2131166158;
        public static final int notification_top_pad_large_text = 2131166159;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231510;
        public static final int notification_bg = 2131231511;
        public static final int notification_bg_low = 2131231512;
        public static final int notification_bg_low_normal = 2131231513;
        public static final int notification_bg_low_pressed = 2131231514;
        public static final int notification_bg_normal = 2131231515;
        public static final int notification_bg_normal_pressed = 2131231516;
        public static final int notification_icon_background = 2131231517;
        public static final int notification_template_icon_bg = 2131231519;
        public static final int notification_template_icon_low_bg = 2131231520;
        public static final int notification_tile_bg = 2131231521;
        public static final int notify_panel_notification_icon_bg = 2131231522;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 2131361817;
        public static final int accessibility_custom_action_0 = 2131361818;
        public static final int accessibility_custom_action_1 = 2131361819;
        public static final int accessibility_custom_action_10 = 2131361820;
        public static final int accessibility_custom_action_11 = 2131361821;
        public static final int accessibility_custom_action_12 = 2131361822;
        public static final int accessibility_custom_action_13 = 2131361823;
        public static final int accessibility_custom_action_14 = 2131361824;
        public static final int accessibility_custom_action_15 = 2131361825;
        public static final int accessibility_custom_action_16 = 2131361826;
        public static final int accessibility_custom_action_17 = 2131361827;
        public static final int accessibility_custom_action_18 = 2131361828;
        public static final int accessibility_custom_action_19 = 2131361829;
        public static final int accessibility_custom_action_2 = 2131361830;
        public static final int accessibility_custom_action_20 = 2131361831;
        public static final int accessibility_custom_action_21 = 2131361832;
        public static final int accessibility_custom_action_22 = 2131361833;
        public static final int accessibility_custom_action_23 = 2131361834;
        public static final int accessibility_custom_action_24 = 2131361835;
        public static final int accessibility_custom_action_25 = 2131361836;
        public static final int accessibility_custom_action_26 = 2131361837;
        public static final int accessibility_custom_action_27 = 2131361838;
        public static final int accessibility_custom_action_28 = 2131361839;
        public static final int accessibility_custom_action_29 = 2131361840;
        public static final int accessibility_custom_action_3 = 2131361841;
        public static final int accessibility_custom_action_30 = 2131361842;
        public static final int accessibility_custom_action_31 = 2131361843;
        public static final int accessibility_custom_action_4 = 2131361844;
        public static final int accessibility_custom_action_5 = 2131361845;
        public static final int accessibility_custom_action_6 = 2131361846;
        public static final int accessibility_custom_action_7 = 2131361847;
        public static final int accessibility_custom_action_8 = 2131361848;
        public static final int accessibility_custom_action_9 = 2131361849;
        public static final int action_container = 2131361882;
        public static final int action_divider = 2131361884;
        public static final int action_image = 2131361885;
        public static final int action_text = 2131361894;
        public static final int actions = 2131361895;
        public static final int async = 2131361994;
        public static final int blocking = 2131362053;
        public static final int chronometer = 2131362256;
        public static final int dialog_button = 2131362462;
        public static final int forever = 2131362654;
        public static final int icon = 2131362736;
        public static final int icon_group = 2131362749;
        public static final int info = 2131362768;
        public static final int italic = 2131362797;
        public static final int line1 = 2131362827;
        public static final int line3 = 2131362828;
        public static final int normal = 2131363057;
        public static final int notification_background = 2131363064;
        public static final int notification_main_column = 2131363065;
        public static final int notification_main_column_container = 2131363066;
        public static final int right_icon = 2131363453;
        public static final int right_side = 2131363454;
        public static final int tag_accessibility_actions = 2131363664;
        public static final int tag_accessibility_clickable_spans = 2131363665;
        public static final int tag_accessibility_heading = 2131363666;
        public static final int tag_accessibility_pane_title = 2131363667;
        public static final int tag_screen_reader_focusable = 2131363672;
        public static final int tag_transition_group = 2131363675;
        public static final int tag_unhandled_key_event_manager = 2131363676;
        public static final int tag_unhandled_key_listeners = 2131363677;
        public static final int text = 2131363695;
        public static final int text2 = 2131363696;
        public static final int time = 2131363742;
        public static final int title = 2131363760;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427407;

        private integer() {
        }
    }

    public static final class layout {
        public static final int custom_dialog = 2131558509;
        public static final int notification_action = 2131558658;
        public static final int notification_action_tombstone = 2131558659;
        public static final int notification_template_custom_big = 2131558666;
        public static final int notification_template_icon_group = 2131558667;
        public static final int notification_template_part_chronometer = 2131558671;
        public static final int notification_template_part_time = 2131558672;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2132021702;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083306;
        public static final int TextAppearance_Compat_Notification_Info = 2132083307;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083309;
        public static final int TextAppearance_Compat_Notification_Time = 2132083312;
        public static final int TextAppearance_Compat_Notification_Title = 2132083314;
        public static final int Widget_Compat_NotificationActionContainer = 2132083690;
        public static final int Widget_Compat_NotificationActionText = 2132083691;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968633, 2130969568};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969206, 2130969217, 2130969218, 2130969219, 2130970327};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }

    private R() {
    }
}
