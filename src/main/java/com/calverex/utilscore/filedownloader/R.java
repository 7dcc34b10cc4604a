package com.calverex.utilscore.filedownloader;

public final class R {
    private R() {//no instance
    }

    public static final class string {
        private string() {//no instance
        }
        public static int local_space_no_enough = 2131955627;
        public static int thing_network_error = 2131958713;
    }
}
