package com.zenlelin.oichokabu;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int buttonSize = 0x7f010006;
        public static final int circleCrop = 0x7f010005;
        public static final int colorScheme = 0x7f010007;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
        public static final int scopeUris = 0x7f010008;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f060000;
        public static final int ga_reportUncaughtExceptions = 0x7f060001;
    }
    public static final class color {
        public static final int AccentColor = 0x7f070000;
        public static final int ButtonTextColor = 0x7f070001;
        public static final int DialogTextColor = 0x7f070002;
        public static final int PopupTextColor = 0x7f070003;
        public static final int common_action_bar_splitter = 0x7f070004;
        public static final int common_google_signin_btn_text_dark = 0x7f070018;
        public static final int common_google_signin_btn_text_dark_default = 0x7f070005;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f070006;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f070007;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f070008;
        public static final int common_google_signin_btn_text_light = 0x7f070019;
        public static final int common_google_signin_btn_text_light_default = 0x7f070009;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f07000a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f07000b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f07000c;
        public static final int common_plus_signin_btn_text_dark = 0x7f07001a;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f07000d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f07000e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f07000f;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f070010;
        public static final int common_plus_signin_btn_text_light = 0x7f07001b;
        public static final int common_plus_signin_btn_text_light_default = 0x7f070011;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f070012;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f070013;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f070014;
        public static final int green = 0x7f070015;
        public static final int orange = 0x7f070016;
        public static final int userName = 0x7f070017;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020000;
        public static final int common_google_signin_btn_icon_dark = 0x7f020001;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020002;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020003;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020004;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020005;
        public static final int common_google_signin_btn_icon_light = 0x7f020006;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020007;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020008;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020009;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000a;
        public static final int common_google_signin_btn_text_dark = 0x7f02000b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02000c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02000d;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02000e;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02000f;
        public static final int common_google_signin_btn_text_light = 0x7f020010;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020011;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020012;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020013;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020014;
        public static final int common_ic_googleplayservices = 0x7f020015;
        public static final int common_plus_signin_btn_icon_dark = 0x7f020016;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020017;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020018;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020019;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02001a;
        public static final int common_plus_signin_btn_icon_light = 0x7f02001b;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f02001c;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f02001d;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f02001e;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f02001f;
        public static final int common_plus_signin_btn_text_dark = 0x7f020020;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020021;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020022;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020023;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020024;
        public static final int common_plus_signin_btn_text_light = 0x7f020025;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f020026;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f020027;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f020028;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020029;
        public static final int face1 = 0x7f02002a;
        public static final int face2 = 0x7f02002b;
        public static final int ic_launcher = 0x7f02002c;
    }
    public static final class id {
        public static final int ImageViewBottom = 0x7f0b000c;
        public static final int ImageViewTop = 0x7f0b000a;
        public static final int RelativeLayout1 = 0x7f0b000f;
        public static final int TextViewBottom = 0x7f0b000d;
        public static final int TextViewTop = 0x7f0b000b;
        public static final int adjust_height = 0x7f0b0000;
        public static final int adjust_width = 0x7f0b0001;
        public static final int auto = 0x7f0b0006;
        public static final int buttonMsg = 0x7f0b0018;
        public static final int container = 0x7f0b000e;
        public static final int dark = 0x7f0b0007;
        public static final int editMsg = 0x7f0b0017;
        public static final int empty = 0x7f0b0014;
        public static final int icon_only = 0x7f0b0003;
        public static final int layout_info = 0x7f0b0009;
        public static final int lbl_message = 0x7f0b0010;
        public static final int lbl_timestamp = 0x7f0b0012;
        public static final int lbl_user = 0x7f0b0011;
        public static final int light = 0x7f0b0008;
        public static final int listViewDevice = 0x7f0b0013;
        public static final int listViewMsg = 0x7f0b0016;
        public static final int listViewTe = 0x7f0b0015;
        public static final int none = 0x7f0b0002;
        public static final int standard = 0x7f0b0004;
        public static final int wide = 0x7f0b0005;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }
    public static final class layout {
        public static final int activity_game = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int chat_item = 0x7f030002;
        public static final int device_dialog = 0x7f030003;
        public static final int fragment_main = 0x7f030004;
        public static final int history_dialog = 0x7f030005;
        public static final int message_dialog = 0x7f030006;
    }
    public static final class raw {
        public static final int gtm_analytics = 0x7f040000;
    }
    public static final class string {
        public static final int accept = 0x7f05002a;
        public static final int accept_popup_invite = 0x7f05002b;
        public static final int action_settings = 0x7f05002c;
        public static final int app_id = 0x7f05002d;
        public static final int app_name = 0x7f05001d;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f05002e;
        public static final int auth_google_play_services_client_google_display_name = 0x7f05002f;
        public static final int button_close = 0x7f05001e;
        public static final int button_connect = 0x7f05001f;
        public static final int button_message = 0x7f050030;
        public static final int button_quit = 0x7f050020;
        public static final int button_scan = 0x7f050021;
        public static final int client_reconnect_required = 0x7f050031;
        public static final int close_game_message = 0x7f050022;
        public static final int close_game_no = 0x7f050023;
        public static final int close_game_title = 0x7f050024;
        public static final int close_game_yes = 0x7f050025;
        public static final int common_google_play_services_api_unavailable_text = 0x7f050000;
        public static final int common_google_play_services_enable_button = 0x7f050001;
        public static final int common_google_play_services_enable_text = 0x7f050002;
        public static final int common_google_play_services_enable_title = 0x7f050003;
        public static final int common_google_play_services_install_button = 0x7f050004;
        public static final int common_google_play_services_install_text_phone = 0x7f050005;
        public static final int common_google_play_services_install_text_tablet = 0x7f050006;
        public static final int common_google_play_services_install_title = 0x7f050007;
        public static final int common_google_play_services_invalid_account_text = 0x7f050008;
        public static final int common_google_play_services_invalid_account_title = 0x7f050009;
        public static final int common_google_play_services_network_error_text = 0x7f05000a;
        public static final int common_google_play_services_network_error_title = 0x7f05000b;
        public static final int common_google_play_services_notification_ticker = 0x7f05000c;
        public static final int common_google_play_services_restricted_profile_text = 0x7f05000d;
        public static final int common_google_play_services_restricted_profile_title = 0x7f05000e;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f05000f;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f050010;
        public static final int common_google_play_services_unknown_issue = 0x7f050011;
        public static final int common_google_play_services_unsupported_text = 0x7f050012;
        public static final int common_google_play_services_unsupported_title = 0x7f050013;
        public static final int common_google_play_services_update_button = 0x7f050014;
        public static final int common_google_play_services_update_text = 0x7f050015;
        public static final int common_google_play_services_update_title = 0x7f050016;
        public static final int common_google_play_services_updating_text = 0x7f050017;
        public static final int common_google_play_services_updating_title = 0x7f050018;
        public static final int common_google_play_services_wear_update_text = 0x7f050019;
        public static final int common_open_on_phone = 0x7f05001a;
        public static final int common_signin_button_text = 0x7f05001b;
        public static final int common_signin_button_text_long = 0x7f05001c;
        public static final int create_calendar_message = 0x7f050032;
        public static final int create_calendar_title = 0x7f050033;
        public static final int decline = 0x7f050034;
        public static final int decline_popup_invite = 0x7f050035;
        public static final int device_dialog_title = 0x7f050026;
        public static final int ga_trackingId = 0x7f050036;
        public static final int gamehelper_app_misconfigured = 0x7f050037;
        public static final int gamehelper_license_failed = 0x7f050038;
        public static final int gamehelper_sign_in_failed = 0x7f050039;
        public static final int gamehelper_unknown_error = 0x7f05003a;
        public static final int hello_world = 0x7f05003b;
        public static final int internal_error = 0x7f05003c;
        public static final int inv_popup_text = 0x7f05003d;
        public static final int match_error_already_rematched = 0x7f05003e;
        public static final int match_error_inactive_match = 0x7f05003f;
        public static final int match_error_invalid_participant_state = 0x7f050040;
        public static final int match_error_locally_modified = 0x7f050041;
        public static final int match_status_auto_matching = 0x7f050042;
        public static final int match_status_auto_matching_msg = 0x7f050043;
        public static final int match_status_canceled = 0x7f050044;
        public static final int match_status_canceled_msg = 0x7f050045;
        public static final int match_status_complete = 0x7f050046;
        public static final int match_status_complete_msg_1 = 0x7f050047;
        public static final int match_status_complete_msg_2 = 0x7f050048;
        public static final int match_status_expired = 0x7f050049;
        public static final int match_status_expired_msg = 0x7f05004a;
        public static final int match_title_warning = 0x7f05004b;
        public static final int message_opponent = 0x7f05004c;
        public static final int message_you = 0x7f05004d;
        public static final int msg_dialog_title = 0x7f050027;
        public static final int network_error_operation_failed = 0x7f05004e;
        public static final int player_name = 0x7f050028;
        public static final int receive_invitation = 0x7f050029;
        public static final int rematch_no = 0x7f05004f;
        public static final int rematch_title = 0x7f050050;
        public static final int rematch_yes = 0x7f050051;
        public static final int status_multiplayer_error_not_trusted_tester = 0x7f050052;
        public static final int store_picture_message = 0x7f050053;
        public static final int store_picture_title = 0x7f050054;
        public static final int turn_status_invited = 0x7f050055;
        public static final int turn_status_invited_msg = 0x7f050056;
        public static final int turn_status_theirturn = 0x7f050057;
        public static final int turn_status_theirturn_msg = 0x7f050058;
        public static final int unexpected_status = 0x7f050059;
    }
    public static final class style {
        public static final int AdPopup = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int CenterText = 0x7f0a0002;
        public static final int Dialog = 0x7f0a0003;
        public static final int DialogScreen = 0x7f0a0004;
        public static final int DialogText = 0x7f0a0005;
        public static final int DialogText_Item = 0x7f0a0006;
        public static final int DialogText_Title = 0x7f0a0007;
        public static final int GameButton = 0x7f0a0008;
        public static final int GdxTheme = 0x7f0a0009;
        public static final int InvPopupButton = 0x7f0a000a;
        public static final int InvPopupText = 0x7f0a000b;
        public static final int NotifyPopup = 0x7f0a000c;
        public static final int NotifyText = 0x7f0a000d;
        public static final int Theme_IAPTheme = 0x7f0a000e;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
    }
}
