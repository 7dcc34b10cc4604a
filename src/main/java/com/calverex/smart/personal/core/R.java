package com.calverex.smart.personal.core;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int disable_family_room = 2131034122;
        public static int diyHome_activator_auto_add_home = 2131034124;
        public static int isSupportLineNotify = 2131034134;
        public static int is_about_menu_faq_need = 2131034135;
        public static int is_child_privacy_enable = 2131034140;
        public static int is_gesture_support = 2131034145;
        public static int is_ifttt_support = 2131034147;
        public static int is_online_customer_service_support = 2131034151;
        public static int is_open_home_device_discover = 2131034152;
        public static int is_outdoor_support = 2131034153;
        public static int is_privacy_withdraw_enable = 2131034157;
        public static int is_recommend_service_support = 2131034158;
        public static int is_scan_support = 2131034159;
        public static int is_show_about_us = 2131034161;
        public static int is_show_person_info_export = 2131034162;
        public static int is_support_builtin_map = 2131034164;
        public static int is_support_home_manager = 2131034166;
        public static int is_support_outdoor_offline_store = 2131034168;
        public static int is_third_sdk_enable = 2131034171;
        public static int is_usercenter_show_devicelist = 2131034173;
        public static int need_open_source = 2131034176;
        public static int open_diyHome = 2131034180;
        public static int privacy_settings_data_analysis_checked = 2131034183;
        public static int privacy_settings_personalized_push_checked = 2131034184;
        public static int show_diyHome_close_switch = 2131034191;

        private bool() {
        }
    }

    public static final class string {
        public static int app_name = 2131952172;
        public static int company_name = 2131952856;
        public static int custom_manufactory_intro_link = 2131953005;
        public static int custom_manufactory_intro_link_en = 2131953006;
        public static int customer_service_hotline = 2131953010;
        public static int diyHomeMode = 2131953146;
        public static int isBindedLine = 2131955438;
        public static int isBindedWechat = 2131955439;
        public static int portrait_edit_mode = 2131956312;

        private string() {
        }
    }
}
