package com.calverex.smart.device.info.api;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        /**
         *app名称
         */
        public static int app_name = 2131952172;
    }
}
