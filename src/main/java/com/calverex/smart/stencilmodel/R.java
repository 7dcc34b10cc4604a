package com.calverex.smart.stencilmodel;

public final class R {
    private R() {
    }

    public static final class string {
        public static int close = 2131952769;
        public static int open = 2131956098;

        private string() {
        }
    }
}
