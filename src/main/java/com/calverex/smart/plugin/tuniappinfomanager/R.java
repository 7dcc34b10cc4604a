package com.calverex.smart.plugin.tuniappinfomanager;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_scheme = 2131952185;
        public static int home_adv_room_tab = 2131953740;

        public static int app_name = 2131952172;

        public static int thing_home_nav_family = 2131958166;
        public static int thing_home_nav_intelligence = 2131958167;
        public static int thing_home_nav_scene = 2131958171;
        public static int thing_home_nav_light_scene = 2131958168;
        public static int thing_home_nav_mall = 2131958169;
        public static int thing_home_nav_me = 2131958170;

        public static int login_privacy_title = 2131955702;
        public static int login_privacy_content = 2131955696;
        public static int login_privacy_content_cn = 2131955699;
        public static int login_privacy_content_full = 2131955700;
        public static int login_privacy_content_ch = 2131955698;
        public static int privacy = 2131956376;
        public static int service_agreement = 2131956872;
        public static int third_sdk_service_content = 2131959551;
        public static int thing_privacy_children_policy = 2131958926;
        public static int thing_splash_user_privacy_url = 2131959412;

        public static int thing_disagree = 2131957953;
        public static int thing_agree = 2131957499;

        private string() {
        }
    }

    public static final class integer {
        public static int appId = 2131427332;

        private integer() {
        }
    }

    public static final class bool {
        public static int is_child_privacy_enable = 2131034140;
        public static int is_scene_support = 2131034160;
        public static int is_support_home_manager = 2131034166;
        public static int is_third_sdk_enable = 2131034171;

        private bool() {
        }

    }
}
