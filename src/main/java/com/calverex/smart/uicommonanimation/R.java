package com.calverex.smart.uicommonanimation;

public final class R {
    private R() {}

    public static final class anim {
        public static int anim_b2t_pophidden = 2130771984;
        public static int anim_b2t_popshow = 2130771985;
        public static int anim_lt2rb_pophidden = 2130771987;
        public static int anim_lt2rb_popshow = 2130771988;
        public static int anim_rt2lb_pophidden = 2130771989;
        public static int anim_rt2lb_popshow = 2130771990;
        public static int anim_t2b_pophidden = 2130771991;
        public static int anim_t2b_popshow = 2130771992;
        public static int dialog_enter = 2130772020;
        public static int dialog_exit = 2130772021;
        public static int easein = 2130772022;
        public static int easeout = 2130772023;
        public static int enter_from_alpha = 2130772024;
        public static int enter_from_bottom = 2130772025;
        public static int enter_from_left = 2130772026;
        public static int enter_from_right = 2130772027;
        public static int exit_to_alpha = 2130772028;
        public static int exit_to_bottom = 2130772029;
        public static int exit_to_left = 2130772030;
        public static int exit_to_right = 2130772031;
        public static int fade_out = 2130772033;
        public static int layout_enter = 2130772035;
        public static int layout_exit = 2130772036;
        public static int magnify_fade_in = 2130772037;
        public static int popup_enter = 2130772049;
        public static int popup_exit = 2130772050;
        public static int popup_scale_in = 2130772053;
        public static int popup_scale_out = 2130772054;
        public static int push_bottom_in = 2130772056;
        public static int push_bottom_out = 2130772057;
        public static int push_down_in = 2130772058;
        public static int push_top_in = 2130772059;
        public static int push_top_out = 2130772060;
        public static int push_up_out = 2130772061;
        public static int slide_bottom_in = 2130772064;
        public static int slide_bottom_out = 2130772065;
        public static int slide_bottom_to_top = 2130772066;
        public static int slide_in_left = 2130772067;
        public static int slide_in_right = 2130772068;
        public static int slide_none = 2130772069;
        public static int slide_none_medium_time = 2130772070;
        public static int slide_out_left = 2130772071;
        public static int slide_out_right = 2130772072;
        public static int slide_top_to_bottom = 2130772073;
        public static int toast_enter = 2130772086;
        public static int toast_exit = 2130772087;
        public static int window_bottom_translate_enter = 2130772098;
        public static int window_bottom_translate_exit = 2130772099;

        private anim() {}
    }

    public static final class color {
        public static int black = 2131099709;
        public static int purple_200 = 2131100235;
        public static int purple_500 = 2131100236;
        public static int purple_700 = 2131100237;
        public static int teal_200 = 2131100323;
        public static int teal_700 = 2131100324;
        public static int white = 2131100999;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231122;
        public static int ic_launcher_foreground = 2131231123;

        private drawable() {}
    }

    public static final class integer {
        public static int change_device_name_limit = 2131427336;
        public static int change_group_name_limit = 2131427337;
        public static int feedback_limit = 2131427347;
        public static int slide_in = 2131427370;
        public static int slide_out = 2131427371;

        private integer() {}
    }

    public static final class string {
        public static int app_name = 2131952172;

        private string() {}
    }

    public static final class style {
        public static int B2TPopupAnimation = 2132017176;
        public static int LT2RBPopupAnimation = 2132017470;
        public static int RT2LBPopupAnimation = 2132017562;
        public static int T2BPopupAnimation = 2132017617;

        private style() {}
    }

    public static final class transition {
        public static int r_t_l_slide_set_anim = 2132148224;

        private transition() {}
    }
}
