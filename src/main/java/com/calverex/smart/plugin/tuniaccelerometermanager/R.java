package com.calverex.smart.plugin.tuniaccelerometermanager;

/**
 * @description Resources manager for tuniaccelerometer manager
 */
public final class R {
    public static final class string {
        public static int app_name = 2131952172;

        private string() {
        }
    }

    private R() {
    }
}
