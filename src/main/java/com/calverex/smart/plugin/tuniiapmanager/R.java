package com.calverex.smart.plugin.tuniiapmanager;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952172;
    }

    public static final class bool {
        private bool() {
        }

        public static int enableUserChoiceBillingg = 2131034125;
    }
}
