package com.calverex.smart.rnplugin.trcthealthwatchmanager;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131952172;
        public static int pps_recording = 2131956354;
        public static int thing_permission_manager_contact = 2131958859;
        public static int thing_permission_manager_contact_not_support = 2131958860;
        public static int thing_permission_manager_deny_guide_desc = 2131958863;
        public static int thing_request_fail_to_open = 2131958988;
    }
}
