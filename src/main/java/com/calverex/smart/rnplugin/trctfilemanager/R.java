package com.calverex.smart.rnplugin.trctfilemanager;

public final class R {
    private R() {}
    public static final class string {
        public static int app_name=0x7f13022c;
        private string() {}
    }
}
