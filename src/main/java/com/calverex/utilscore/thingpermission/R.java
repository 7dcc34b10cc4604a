package com.calverex.utilscore.thingpermission;

public final class R {

    public final static class  color {
        public static int colorPrimary = 2131099775;
        public static int colorPrimaryDark = 2131099776;
        public static int colorAccent = 2131099757;

        private color() {
        }
    }

    public final static class string {
        public static int title_settings_dialog = 2131959583;
        public static int  rationale_ask_again = 2131956432;
        public static int rationale_ask = 2131956431;

        private string() {
        }
    }

    public final static class style {
        public static int ThingPermission = 2132017904;
        public static int ThingPermission_Transparent = 2132017905;

        private style() {
        }
    }

    private R() {
    }
}
