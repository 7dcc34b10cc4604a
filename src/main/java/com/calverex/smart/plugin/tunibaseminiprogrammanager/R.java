package com.calverex.smart.plugin.tunibaseminiprogrammanager;

public final class R {

    private R() {
    }

    /**
     * 文案配置
     */
    public static final class string {
        private string() {
        }
        public static int app_name = 2131952172;
    }
}
