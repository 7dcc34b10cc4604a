package com.calverex.smart.device.restart;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int alarm_selected = 2131230818;
        public static int alarm_un_selected = 2131230819;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_device_restart = 2131558442;
        public static int activity_device_timer_restart = 2131558443;
        public static int activity_timer_remark = 2131558456;
        public static int panel_list_choose_clock_day = 2131558689;

        private layout() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361855;
        public static int action_menu_save = 2131361896;
        public static int iv_choose = 2131362421;
        public static int np_hour = 2131362701;
        public static int np_meridiem = 2131362702;
        public static int np_minute = 2131362703;
        public static int rlImmediatelyRestart = 2131362889;
        public static int rlNp = 2131362890;
        public static int rlTimerRestart = 2131362891;
        public static int rlTimerSwitch = 2131362892;
        public static int rv_choose_clock_day = 2131362962;
        public static int timer_switch = 2131363195;
        public static int tvRemark = 2131363249;
        public static int tvTimerSelectTitle = 2131363256;
        public static int tv_switch_timer = 2131363379;
        public static int tv_weekday = 2131363398;
        public static int v_line_down = 2131363419;
        public static int v_line_up = 2131363420;

        private id() {
        }
    }

    public static final class string {
        public static int remote_reboot = 2131956457;
        public static int remote_reboot_device_offline = 2131956458;
        public static int remote_reboot_immediately = 2131956459;
        public static int remote_reboot_immediately_failure = 2131956460;
        public static int remote_reboot_immediately_ongoing = 2131956461;
        public static int remote_reboot_immediately_success = 2131956462;
        public static int remote_reboot_immediately_tip = 2131956463;
        public static int remote_reboot_repeat_default_once = 2131956464;
        public static int remote_reboot_request_timeout = 2131956465;
        public static int remote_reboot_timer = 2131956466;
        public static int remote_reboot_timer_close = 2131956467;
        public static int remote_reboot_timer_empty = 2131956468;
        public static int remote_reboot_timer_exec_time = 2131956469;
        public static int remote_reboot_timer_failure = 2131956470;
        public static int remote_reboot_timer_success = 2131956471;

        private string() {
        }
    }

    public static final class menu {
        public static int panel_toolbar_top_add_alarm = 2131623940;

        private menu() {
        }
    }
}
