package com.calverex.smart.map;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_huawei_pkg = 2131034146;

        private bool() {
        }
    }

    public static final class color {
        public static int map_bg_cancel_767470 = 2131100060;

        private color() {
        }
    }

    public static final class drawable {
        public static int family_shape_bg_circle = 2131231089;
        public static int map_location = 2131231180;
        public static int map_search_back = 2131231181;
        public static int map_show_location_pop = 2131231182;
        public static int shape_white_radius = 2131231453;

        private drawable() {
        }
    }

    public static final class id {
        public static int rl_content = 2131362898;
        public static int rl_map = 2131362906;

        private id() {
        }
    }

    public static final class layout {
        public static int map_activity = 2131558594;

        private layout() {
        }
    }

    public static final class string {
        public static int base_amap_key = 2131952518;
        public static int base_google_map_key = 2131952519;
        public static int google_maps_key = 2131953584;
        public static int location_map_key_null = 2131955629;
        public static int location_permission_detail_android = 2131955632;
        public static int location_permission_title = 2131955635;
        public static int map_auto_location = 2131955732;
        public static int thing_geofence_meter = 2131958079;
        public static int thing_geofence_radius = 2131958083;

        private string() {
        }
    }
}
