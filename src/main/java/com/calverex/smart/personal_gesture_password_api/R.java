package com.calverex.smart.personal_gesture_password_api;

/**
 * @description Resources manager for personal gesture password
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
