package com.calverex.smart.personal.archer;

public final class R {
    private R() {
    }

    public static final class id {
        public static int setting_archer_view_margin_bottom = 2131363041;
        public static int setting_archer_view_margin_end = 2131363042;
        public static int setting_archer_view_margin_start = 2131363043;
        public static int setting_archer_view_margin_top = 2131363044;
        public static int thing_archer_view_cell = 2131363162;
        public static int thing_archer_view_cell_type = 2131363163;

        private id() {
        }
    }
}
