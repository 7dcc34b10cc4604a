package com.calverex.smart.login.plug.sdk;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_child_privacy_enable = 2131034140;
        public static int is_phone_number_one_click_login_enable = 2131034155;
        public static int is_phone_number_one_click_login_support = 2131034156;
        public static int is_third_sdk_enable = 2131034171;
        public static int support_anonymous = 2131034192;
        public static int user_privacy_checkbox_enable = 2131034193;

        private bool() {
        }
    }

    public static final class dimen {
        public static int a11y_min_touch_target_size = 2131165184;
        public static int a11y_touch_area_extra = 2131165185;

        private dimen() {
        }
    }

    public static final class string {
        public static int accessibility_back_button = 2131951750;
        public static int accessibility_close_button = 2131951751;
        public static int accessibility_exit_button = 2131951752;
        public static int hub_page_button_style = 2131954190;
        public static int login_privacy_content = 2131955696;
        public static int login_privacy_content_ch = 2131955698;
        public static int login_privacy_content_cn = 2131955699;
        public static int login_privacy_content_full = 2131955700;
        public static int support_anonymous_v2 = 2131956992;
        public static int thing_password_regular1 = 2131958827;
        public static int thing_password_regular2 = 2131958828;
        public static int thing_password_regular3 = 2131958829;
        public static int thing_splash_user_privacy_url = 2131959412;
        public static int user_password_regular = 2131959828;

        private string() {
        }
    }
}
