package com.calverex.smart.ipc.panel.api;

public final class R {
    private R() {}

    public static final class anim {
        public static int bottom_dialog_enter_anim = 2130771994;
        public static int bottom_dialog_exit_anim = 2130771995;

        private anim() {}
    }

    public static final class string {
        public static int app_name = 2131952172;

        private string() {}
    }

    public static final class style {
        public static int SheetStyle = 2132017610;
        public static int TransparentBottomSheetStyle = 2132017910;
        public static int baseBottomDialog = 2132018139;
        public static int bottom_dialog_anim = 2132018141;

        private style() {}
    }
}
