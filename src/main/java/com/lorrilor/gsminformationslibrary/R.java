package com.lorrilor.gsminformationslibrary;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static final int buttonSize = 2130968653;
        public static final int circleCrop = 2130968668;
        public static final int colorScheme = 2130968685;
        public static final int font = 2130968760;
        public static final int fontProviderAuthority = 2130968762;
        public static final int fontProviderCerts = 2130968763;
        public static final int fontProviderFetchStrategy = 2130968764;
        public static final int fontProviderFetchTimeout = 2130968765;
        public static final int fontProviderPackage = 2130968766;
        public static final int fontProviderQuery = 2130968767;
        public static final int fontStyle = 2130968768;
        public static final int fontWeight = 2130968769;
        public static final int imageAspectRatio = 2130968785;
        public static final int imageAspectRatioAdjust = 2130968786;
        public static final int scopeUris = 2130968910;
    }
    public static final class bool {
        private bool() {}
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    public static final class color {
        private color() {}
        public static final int common_google_signin_btn_text_dark = 2131099719;
        public static final int common_google_signin_btn_text_dark_default = 2131099720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099721;
        public static final int common_google_signin_btn_text_dark_focused = 2131099722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099723;
        public static final int common_google_signin_btn_text_light = 2131099724;
        public static final int common_google_signin_btn_text_light_default = 2131099725;
        public static final int common_google_signin_btn_text_light_disabled = 2131099726;
        public static final int common_google_signin_btn_text_light_focused = 2131099727;
        public static final int common_google_signin_btn_text_light_pressed = 2131099728;
        public static final int common_google_signin_btn_tint = 2131099729;
        public static final int notification_action_color_filter = 2131099768;
        public static final int notification_icon_bg_color = 2131099769;
        public static final int notification_material_background_media_default_color = 2131099770;
        public static final int primary_text_default_material_dark = 2131099776;
        public static final int ripple_material_light = 2131099783;
        public static final int secondary_text_default_material_dark = 2131099784;
        public static final int secondary_text_default_material_light = 2131099785;
    }
    public static final class dimen {
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_action_icon_size = 2131165339;
        public static final int notification_action_text_size = 2131165340;
        public static final int notification_big_circle_margin = 2131165341;
        public static final int notification_content_margin_start = 2131165342;
        public static final int notification_large_icon_height = 2131165343;
        public static final int notification_large_icon_width = 2131165344;
        public static final int notification_main_column_padding_top = 2131165345;
        public static final int notification_media_narrow_margin = 2131165346;
        public static final int notification_right_icon_size = 2131165347;
        public static final int notification_right_side_padding_top = 2131165348;
        public static final int notification_small_icon_background_padding = 2131165349;
        public static final int notification_small_icon_size_as_large = 2131165350;
        public static final int notification_subtext_size = 2131165351;
        public static final int notification_top_pad = 2131165352;
        public static final int notification_top_pad_large_text = 2131165353;
    }
    public static final class drawable {
        private drawable() {}
        public static final int common_full_open_on_phone = 2131230841;
        public static final int common_google_signin_btn_icon_dark = 2131230842;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230843;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230844;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230845;
        public static final int common_google_signin_btn_icon_disabled = 2131230846;
        public static final int common_google_signin_btn_icon_light = 2131230847;
        public static final int common_google_signin_btn_icon_light_focused = 2131230848;
        public static final int common_google_signin_btn_icon_light_normal = 2131230849;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230850;
        public static final int common_google_signin_btn_text_dark = 2131230851;
        public static final int common_google_signin_btn_text_dark_focused = 2131230852;
        public static final int common_google_signin_btn_text_dark_normal = 2131230853;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230854;
        public static final int common_google_signin_btn_text_disabled = 2131230855;
        public static final int common_google_signin_btn_text_light = 2131230856;
        public static final int common_google_signin_btn_text_light_focused = 2131230857;
        public static final int common_google_signin_btn_text_light_normal = 2131230858;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230859;
        public static final int googleg_disabled_color_18 = 2131230866;
        public static final int googleg_standard_color_18 = 2131230867;
        public static final int notification_action_background = 2131230908;
        public static final int notification_bg = 2131230909;
        public static final int notification_bg_low = 2131230910;
        public static final int notification_bg_low_normal = 2131230911;
        public static final int notification_bg_low_pressed = 2131230912;
        public static final int notification_bg_normal = 2131230913;
        public static final int notification_bg_normal_pressed = 2131230914;
        public static final int notification_icon_background = 2131230915;
        public static final int notification_template_icon_bg = 2131230916;
        public static final int notification_template_icon_low_bg = 2131230917;
        public static final int notification_tile_bg = 2131230918;
        public static final int notify_panel_notification_icon_bg = 2131230919;
    }
    public static final class id {
        private id() {}
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int adjust_height = 2131296283;
        public static final int adjust_width = 2131296284;
        public static final int async = 2131296288;
        public static final int auto = 2131296289;
        public static final int blocking = 2131296293;
        public static final int cancel_action = 2131296305;
        public static final int chronometer = 2131296313;
        public static final int dark = 2131296335;
        public static final int end_padder = 2131296349;
        public static final int forever = 2131296359;
        public static final int icon = 2131296370;
        public static final int icon_group = 2131296371;
        public static final int icon_only = 2131296372;
        public static final int info = 2131296392;
        public static final int italic = 2131296395;
        public static final int light = 2131296400;
        public static final int line1 = 2131296401;
        public static final int line3 = 2131296402;
        public static final int media_actions = 2131296424;
        public static final int none = 2131296433;
        public static final int normal = 2131296434;
        public static final int notification_background = 2131296435;
        public static final int notification_main_column = 2131296436;
        public static final int notification_main_column_container = 2131296437;
        public static final int right_icon = 2131296460;
        public static final int right_side = 2131296461;
        public static final int standard = 2131296503;
        public static final int status_bar_latest_event_content = 2131296505;
        public static final int text = 2131296511;
        public static final int text2 = 2131296513;
        public static final int time = 2131296519;
        public static final int title = 2131296520;
        public static final int wide = 2131296623;
    }
    public static final class integer {
        private integer() {}
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }
    public static final class layout {
        private layout() {}
        public static final int notification_action = 2131427397;
        public static final int notification_action_tombstone = 2131427398;
        public static final int notification_media_action = 2131427399;
        public static final int notification_media_cancel_action = 2131427400;
        public static final int notification_template_big_media = 2131427401;
        public static final int notification_template_big_media_custom = 2131427402;
        public static final int notification_template_big_media_narrow = 2131427403;
        public static final int notification_template_big_media_narrow_custom = 2131427404;
        public static final int notification_template_custom_big = 2131427405;
        public static final int notification_template_icon_group = 2131427406;
        public static final int notification_template_lines_media = 2131427407;
        public static final int notification_template_media = 2131427408;
        public static final int notification_template_media_custom = 2131427409;
        public static final int notification_template_part_chronometer = 2131427410;
        public static final int notification_template_part_time = 2131427411;
    }
    public static final class string {
        private string() {}
        public static final int common_google_play_services_enable_button = 2131689535;
        public static final int common_google_play_services_enable_text = 2131689536;
        public static final int common_google_play_services_enable_title = 2131689537;
        public static final int common_google_play_services_install_button = 2131689538;
        public static final int common_google_play_services_install_text = 2131689539;
        public static final int common_google_play_services_install_title = 2131689540;
        public static final int common_google_play_services_notification_channel_name = 2131689541;
        public static final int common_google_play_services_notification_ticker = 2131689542;
        public static final int common_google_play_services_unknown_issue = 2131689543;
        public static final int common_google_play_services_unsupported_text = 2131689544;
        public static final int common_google_play_services_update_button = 2131689545;
        public static final int common_google_play_services_update_text = 2131689546;
        public static final int common_google_play_services_update_title = 2131689547;
        public static final int common_google_play_services_updating_text = 2131689548;
        public static final int common_google_play_services_wear_update_text = 2131689549;
        public static final int common_open_on_phone = 2131689550;
        public static final int common_signin_button_text = 2131689551;
        public static final int common_signin_button_text_long = 2131689552;
        public static final int status_bar_notification_info_overflow = 2131689623;
    }
    public static final class style {
        private style() {}
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification = 2131755270;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Info = 2131755271;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755272;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755273;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755274;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Media = 2131755275;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Time = 2131755276;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755277;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Title = 2131755278;
        @SuppressWarnings("unused")
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755279;
        @SuppressWarnings("unused")
        public static final int Widget_Compat_NotificationActionContainer = 2131755397;
        @SuppressWarnings("unused")
        public static final int Widget_Compat_NotificationActionText = 2131755398;
    }
    @SuppressWarnings("unused")
    public static final class styleable {
        private styleable() {}
        public static final int[] FontFamily = { 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767 };
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968760, 2130968768, 2130968769 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = { 2130968668, 2130968785, 2130968786 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = { 2130968653, 2130968685, 2130968910 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
