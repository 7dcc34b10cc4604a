package com.calverex.smart.upgrade;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_huawei_pkg = 2131034146;

        private bool() {
        }
    }

    public static final class dimen {
        public static int thing_upgrade_dp_32 = 2131166737;
        public static int thing_upgrade_dp_48 = 2131166738;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_update = 2131230853;
        public static int bg_update_button = 2131230854;
        public static int bg_update_guide_button = 2131230855;
        public static int ic_dialog_close = 2131231119;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_update = 2131362026;
        public static int btn_update_guide = 2131362027;
        public static int iv_close = 2131362423;
        public static int layout_root = 2131362490;
        public static int layout_update = 2131362493;
        public static int tv_content = 2131363284;
        public static int tv_title = 2131363388;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_update_new = 2131558535;

        private layout() {
        }
    }

    public static final class string {
        public static int thing_app_upgrade_tips = 2131957540;
        public static int thing_new_guide_info_url_android = 2131958718;
        public static int thing_new_guide_tip = 2131958719;
        public static int thing_new_update_info = 2131958720;
        public static int thing_new_update_now = 2131958721;
        public static int thing_sensitive_region_update_main_page_tip = 2131959193;
        public static int thing_sensitive_region_upgrade_guide_title = 2131959194;
        public static int thing_sensitive_region_upgrade_guide_url_android = 2131959195;
        public static int thing_sensitive_region_upgrade_update_title = 2131959196;
        public static int update_data_finish = 2131959790;
        public static int update_data_wait = 2131959791;
        public static int update_download_later_hint = 2131959792;
        public static int update_download_now_hint = 2131959793;
        public static int update_downloading = 2131959794;
        public static int update_failure = 2131959795;
        public static int update_install_later_hint = 2131959796;
        public static int update_install_now_hint = 2131959797;
        public static int update_no_new_version = 2131959798;
        public static int update_notify_desc = 2131959799;
        public static int update_notify_install_desc = 2131959800;
        public static int update_notify_title = 2131959801;
        public static int update_ready_download_title = 2131959802;
        public static int update_ready_install_title = 2131959803;
        public static int upgrade_at_once = 2131959804;
        public static int upgrade_error = 2131959805;
        public static int upgrade_get_infoing = 2131959806;
        public static int upgrade_remind = 2131959807;
        public static int upgrade_success = 2131959808;
        public static int upgrading = 2131959809;

        private string() {
        }
    }
}
