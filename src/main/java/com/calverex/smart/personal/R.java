package com.calverex.smart.personal;

public final class R {
    private R() {}

    public static final class string {
        public static int app_guide_comment_content = 2131952159;
        public static int app_guide_comment_ok = 2131952160;
        public static int app_guide_comment_title = 2131952161;
        public static int app_guide_feedback_content = 2131952162;
        public static int app_guide_feedback_ok = 2131952163;
        public static int app_guide_feedback_title = 2131952164;
        public static int app_guide_satis_bad = 2131952166;
        public static int app_guide_satis_content = 2131952167;
        public static int app_guide_satis_ok = 2131952168;
        public static int app_guide_satis_title = 2131952169;
        public static int integration = 2131954230;

        private string() {}
    }
}
