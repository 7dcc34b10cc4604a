package com.calverex.smart.personalcenter.api;

/**
 * @description Resources manager for personal center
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
