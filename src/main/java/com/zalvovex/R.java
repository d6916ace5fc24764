package com.zalvovex;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034219;
        public static int kalyan_brown = 2131034220;
        public static int kalyan_red = 2131034221;
        public static int orange = 2131034878;
        public static int orange_gradient_center = 2131034879;
        public static int orange_gradient_end = 2131034880;
        public static int orange_gradient_start = 2131034881;
        public static int pink = 2131034882;
        public static int purple_200 = 2131034891;
        public static int purple_500 = 2131034892;
        public static int purple_700 = 2131034893;
        public static int royal_dark_red = 2131034896;
        public static int royal_gold = 2131034897;
        public static int royal_gold_dark = 2131034898;
        public static int royal_red = 2131034899;
        public static int splash_orange = 2131034904;
        public static int teal_200 = 2131034911;
        public static int teal_700 = 2131034912;
        public static int white = 2131034915;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg_chat_admin = 2131165306;
        public static int bg_chat_user = 2131165307;
        public static int bg_win_badge = 2131165308;
        public static int ic_launcher_background = 2131165353;
        public static int ic_launcher_foreground = 2131165354;
        public static int ic_notification = 2131165362;
        public static int logo = 2131165365;
        public static int splash_gradient = 2131165438;
        public static int splash_logo = 2131165439;
        public static int status_gradient = 2131165440;
    }
    public static final class id {
        private id() {}
        public static int admin_image = 2131230793;
        public static int admin_image_layout = 2131230794;
        public static int admin_link_btn = 2131230795;
        public static int admin_link_btn_overlay = 2131230796;
        public static int admin_message = 2131230797;
        public static int admin_title = 2131230798;
        public static int layout_admin = 2131230963;
        public static int layout_user = 2131230964;
        public static int navigationBarBackground = 2131231034;
        public static int notif_details = 2131231050;
        public static int notif_market = 2131231051;
        public static int root_layout = 2131231101;
        public static int splashLogo = 2131231144;
        public static int statusBarBackground = 2131231161;
        public static int swipeContainer = 2131231167;
        public static int text_msg_admin = 2131231192;
        public static int text_msg_user = 2131231193;
        public static int text_time_admin = 2131231194;
        public static int text_time_user = 2131231195;
        public static int trans_amount = 2131231210;
        public static int trans_message = 2131231211;
        public static int trans_root = 2131231212;
        public static int trans_title = 2131231213;
        public static int webView = 2131231239;
        public static int win_notif_amount = 2131231242;
        public static int win_notif_market = 2131231243;
        public static int win_notif_message = 2131231244;
        public static int win_notif_result = 2131231245;
        public static int win_notif_time = 2131231246;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int admin_notification = 2131427358;
        public static int custom_notification = 2131427360;
        public static int deposit_withdrawal = 2131427361;
        public static int live_chat_item = 2131427379;
        public static int wining_notification = 2131427441;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }
    public static final class raw {
        private raw() {}
        public static int closed = 2131689472;
        public static int done = 2131689473;
        public static int message = 2131689475;
        public static int notification = 2131689476;
        public static int splash_bg = 2131689477;
    }
    public static final class string {
        private string() {}
        public static int admin_notice_placeholder = 2131755035;
        public static int admin_update_placeholder = 2131755036;
        public static int app_name = 2131755038;
        public static int chat_admin_placeholder = 2131755056;
        public static int chat_time_placeholder = 2131755057;
        public static int chat_user_placeholder = 2131755058;
        public static int download_placeholder = 2131755078;
        public static int gcm_defaultSenderId = 2131755085;
        public static int google_api_key = 2131755086;
        public static int google_app_id = 2131755087;
        public static int google_crash_reporting_api_key = 2131755088;
        public static int google_storage_bucket = 2131755089;
        public static int kalyan_placeholder = 2131755093;
        public static int logo_desc = 2131755094;
        public static int market_placeholder = 2131755111;
        public static int notice_image_desc = 2131755196;
        public static int notif_details_placeholder = 2131755197;
        public static int open_link_placeholder = 2131755198;
        public static int project_id = 2131755204;
        public static int result_placeholder = 2131755205;
        public static int support = 2131755213;
        public static int trans_amount_placeholder = 2131755214;
        public static int trans_failed_placeholder = 2131755215;
        public static int trans_rejected_placeholder = 2131755216;
        public static int win_amount_placeholder = 2131755217;
    }
    public static final class style {
        private style() {}
        public static int Theme_App = 2131821067;
        public static int Theme_SHREE_JI_MATKA = 2131821173;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;
    }
}
