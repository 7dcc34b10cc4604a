package com.calverex.ota;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int ota_update_loading_anim = 2130772047;

        private anim() {
        }
    }

    public static final class attr {
        public static int gradientEndColor = 2130969171;
        public static int gradientFromColor = 2130969172;
        public static int max = 2130969503;
        public static int min = 2130969520;

        private attr() {
        }
    }

    public static final class color {
        public static int ota_ipc_action_bar_line = 2131100174;
        public static int ota_ipc_again_color = 2131100175;
        public static int ota_ipc_backgroud_white = 2131100176;
        public static int ota_ipc_below_background_white = 2131100177;
        public static int ota_ipc_bg_color = 2131100178;
        public static int ota_ipc_bg_color_dark = 2131100179;
        public static int ota_ipc_firmware_info_gray = 2131100180;
        public static int ota_ipc_font_black = 2131100181;
        public static int ota_ipc_hint_color = 2131100182;
        public static int ota_ipc_info_color = 2131100183;
        public static int ota_ipc_install_color = 2131100184;
        public static int ota_ipc_install_finish_color = 2131100185;
        public static int ota_ipc_manual_ota = 2131100186;
        public static int ota_ipc_progress_color = 2131100187;
        public static int ota_progress_end_color = 2131100190;
        public static int ota_progress_start_color = 2131100191;
        public static int ota_update_bg = 2131100192;
        public static int ota_update_color = 2131100193;
        public static int ota_update_firmware_item_bg = 2131100194;
        public static int ota_update_firmware_item_bg_dark = 2131100195;
        public static int ota_update_firmware_text_color1 = 2131100196;
        public static int ota_update_firmware_text_color1_dark = 2131100197;
        public static int ota_update_firmware_text_color2 = 2131100198;
        public static int ota_update_firmware_text_color2_dark = 2131100199;
        public static int ota_update_status_bar_night_mode_color = 2131100200;
        public static int ota_update_success_bg_color = 2131100201;
        public static int ota_update_title_color = 2131100202;
        public static int thing_theme_color_b1 = 2131100439;
        public static int thing_theme_color_b1_2 = 2131100440;
        public static int thing_theme_color_b1_n1 = 2131100469;
        public static int thing_theme_color_b1_n2 = 2131100470;
        public static int thing_theme_color_b1_n3 = 2131100471;
        public static int thing_theme_color_b1_n4 = 2131100472;
        public static int thing_theme_color_b1_n5 = 2131100473;
        public static int thing_theme_color_b1_n6 = 2131100474;
        public static int thing_theme_color_b1_n7 = 2131100475;
        public static int thing_theme_color_b1_n8 = 2131100476;
        public static int thing_theme_color_b2 = 2131100478;
        public static int thing_theme_color_b2_2 = 2131100479;
        public static int thing_theme_color_b2_n1 = 2131100508;
        public static int thing_theme_color_b2_n2 = 2131100509;
        public static int thing_theme_color_b2_n3 = 2131100510;
        public static int thing_theme_color_b2_n4 = 2131100511;
        public static int thing_theme_color_b2_n5 = 2131100512;
        public static int thing_theme_color_b2_n6 = 2131100513;
        public static int thing_theme_color_b2_n7 = 2131100514;
        public static int thing_theme_color_b2_n8 = 2131100515;
        public static int thing_theme_color_b3 = 2131100517;
        public static int thing_theme_color_b3_2 = 2131100518;
        public static int thing_theme_color_b3_n1 = 2131100547;
        public static int thing_theme_color_b3_n2 = 2131100548;
        public static int thing_theme_color_b3_n3 = 2131100549;
        public static int thing_theme_color_b3_n4 = 2131100550;
        public static int thing_theme_color_b3_n5 = 2131100551;
        public static int thing_theme_color_b3_n6 = 2131100552;
        public static int thing_theme_color_b3_n7 = 2131100553;
        public static int thing_theme_color_b3_n8 = 2131100554;
        public static int thing_theme_color_b4 = 2131100556;
        public static int thing_theme_color_b4_2 = 2131100557;
        public static int thing_theme_color_b4_n1 = 2131100586;
        public static int thing_theme_color_b4_n2 = 2131100587;
        public static int thing_theme_color_b4_n3 = 2131100588;
        public static int thing_theme_color_b4_n4 = 2131100589;
        public static int thing_theme_color_b4_n5 = 2131100590;
        public static int thing_theme_color_b4_n6 = 2131100591;
        public static int thing_theme_color_b4_n7 = 2131100592;
        public static int thing_theme_color_b4_n8 = 2131100593;
        public static int thing_theme_color_b5 = 2131100595;
        public static int thing_theme_color_b5_2 = 2131100596;
        public static int thing_theme_color_b5_n1 = 2131100625;
        public static int thing_theme_color_b5_n2 = 2131100626;
        public static int thing_theme_color_b5_n3 = 2131100627;
        public static int thing_theme_color_b5_n4 = 2131100628;
        public static int thing_theme_color_b5_n5 = 2131100629;
        public static int thing_theme_color_b5_n6 = 2131100630;
        public static int thing_theme_color_b5_n7 = 2131100631;
        public static int thing_theme_color_b5_n8 = 2131100632;
        public static int thing_theme_color_b6 = 2131100634;
        public static int thing_theme_color_b6_2 = 2131100635;
        public static int thing_theme_color_b6_n1 = 2131100664;
        public static int thing_theme_color_b6_n2 = 2131100665;
        public static int thing_theme_color_b6_n3 = 2131100666;
        public static int thing_theme_color_b6_n4 = 2131100667;
        public static int thing_theme_color_b6_n5 = 2131100668;
        public static int thing_theme_color_b6_n6 = 2131100669;
        public static int thing_theme_color_b6_n7 = 2131100670;
        public static int thing_theme_color_b6_n8 = 2131100671;
        public static int thing_theme_color_m1 = 2131100683;
        public static int thing_theme_color_m1_1 = 2131100684;
        public static int thing_theme_color_m1_2 = 2131100694;
        public static int thing_theme_color_m1_n1 = 2131100723;
        public static int thing_theme_color_m1_n2 = 2131100724;
        public static int thing_theme_color_m1_n3 = 2131100725;
        public static int thing_theme_color_m1_n4 = 2131100726;
        public static int thing_theme_color_m1_n5 = 2131100727;
        public static int thing_theme_color_m1_n6 = 2131100728;
        public static int thing_theme_color_m1_n7 = 2131100729;
        public static int thing_theme_color_m1_n8 = 2131100730;
        public static int thing_theme_color_m2 = 2131100732;
        public static int thing_theme_color_m2_1 = 2131100733;
        public static int thing_theme_color_m2_2 = 2131100743;
        public static int thing_theme_color_m2_n1 = 2131100772;
        public static int thing_theme_color_m2_n2 = 2131100773;
        public static int thing_theme_color_m2_n3 = 2131100774;
        public static int thing_theme_color_m2_n4 = 2131100775;
        public static int thing_theme_color_m2_n5 = 2131100776;
        public static int thing_theme_color_m2_n6 = 2131100777;
        public static int thing_theme_color_m2_n7 = 2131100778;
        public static int thing_theme_color_m2_n8 = 2131100779;
        public static int thing_theme_color_m3 = 2131100781;
        public static int thing_theme_color_m3_1 = 2131100782;
        public static int thing_theme_color_m3_2 = 2131100792;
        public static int thing_theme_color_m3_n1 = 2131100821;
        public static int thing_theme_color_m3_n2 = 2131100822;
        public static int thing_theme_color_m3_n3 = 2131100823;
        public static int thing_theme_color_m3_n4 = 2131100824;
        public static int thing_theme_color_m3_n5 = 2131100825;
        public static int thing_theme_color_m3_n6 = 2131100826;
        public static int thing_theme_color_m3_n7 = 2131100827;
        public static int thing_theme_color_m3_n8 = 2131100828;
        public static int thing_theme_color_m4 = 2131100830;
        public static int thing_theme_color_m4_1 = 2131100831;
        public static int thing_theme_color_m4_2 = 2131100841;
        public static int thing_theme_color_m4_alpha_10 = 2131100851;
        public static int thing_theme_color_m4_n1 = 2131100870;
        public static int thing_theme_color_m4_n2 = 2131100871;
        public static int thing_theme_color_m4_n3 = 2131100872;
        public static int thing_theme_color_m4_n4 = 2131100873;
        public static int thing_theme_color_m4_n5 = 2131100874;
        public static int thing_theme_color_m4_n6 = 2131100875;
        public static int thing_theme_color_m4_n7 = 2131100876;
        public static int thing_theme_color_m4_n8 = 2131100877;

        private color() {
        }
    }

    public static final class drawable {
        public static int ota_dark_blue_color = 2131231247;
        public static int ota_dark_switch_bg = 2131231248;
        public static int ota_gradient_progress_style = 2131231252;
        public static int ota_green_oval_shape = 2131231253;
        public static int ota_icon_warning = 2131231257;
        public static int ota_light_gray_round_corner_bg = 2131231260;
        public static int ota_loading = 2131231261;
        public static int ota_switch_btn_bg_selector = 2131231265;
        public static int ota_tick = 2131231266;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361855;
        public static int fl_main_content = 2131362277;
        public static int ivOtaTipIcon = 2131362404;
        public static int iv_loading = 2131362436;
        public static int line = 2131362512;
        public static int llOtaTip = 2131362525;
        public static int ll_latest_version = 2131362542;
        public static int ll_ota_upgrade_content_box = 2131362553;
        public static int ll_ota_upgrade_page_container = 2131362554;
        public static int ll_update_footer = 2131362575;
        public static int ota_sb_auto_update = 2131362722;
        public static int pb_election = 2131362788;
        public static int pb_progress = 2131362789;
        public static int pb_progress_ = 2131362790;
        public static int rl_ota_switch_box = 2131362911;
        public static int rl_ota_update = 2131362912;
        public static int toolbar_top_view = 2131363208;
        public static int tvOtaTipText = 2131363244;
        public static int tv_bottom_message = 2131363276;
        public static int tv_description = 2131363291;
        public static int tv_latest_version_info = 2131363315;
        public static int tv_latest_version_title = 2131363316;
        public static int tv_operation = 2131363342;
        public static int tv_ota_switch_desc = 2131363344;
        public static int tv_ota_switch_title = 2131363345;
        public static int tv_progress_left_text = 2131363351;
        public static int tv_progress_right_text = 2131363352;
        public static int tv_sub_title = 2131363374;
        public static int tv_toolbar_title = 2131363391;
        public static int v_title_down_line = 2131363422;

        private id() {
        }
    }

    public static final class layout {
        public static int ota_activity_update_ota = 2131558668;
        public static int ota_include_upgrade = 2131558676;
        public static int ota_toolbar_top_view = 2131558679;

        private layout() {
        }
    }

    public static final class string {
        public static int bluemesh_device_disconnect_tip = 2131952558;
        public static int bluemesh_please_open_bluetooth = 2131952560;
        public static int current_device_upgrading_alert_content = 2131952999;
        public static int current_version = 2131953001;
        public static int dualmode_equipment_network_error = 2131953260;
        public static int firmware_info = 2131953505;
        public static int galaxy_link_ota_upgrading_firmware_preparation = 2131953536;
        public static int ota_I_know = 2131956116;
        public static int ota_auto_update = 2131956118;
        public static int ota_back_to_home = 2131956119;
        public static int ota_back_to_home_content = 2131956120;
        public static int ota_back_to_home_title = 2131956121;
        public static int ota_download_package = 2131956136;
        public static int ota_download_remind = 2131956137;
        public static int ota_downloading_package = 2131956138;
        public static int ota_downloading_without_dot = 2131956139;
        public static int ota_failed = 2131956140;
        public static int ota_firmware_update = 2131956141;
        public static int ota_firmware_version = 2131956142;
        public static int ota_go_to_upgrade_detail = 2131956143;
        public static int ota_has_new_version = 2131956144;
        public static int ota_install_remind = 2131956146;
        public static int ota_installing = 2131956147;
        public static int ota_installing_package = 2131956148;
        public static int ota_need_upgrade_count = 2131956150;
        public static int ota_new_firmware = 2131956151;
        public static int ota_new_firmware_version = 2131956152;
        public static int ota_new_version = 2131956153;
        public static int ota_publish_date = 2131956155;
        public static int ota_remind = 2131956156;
        public static int ota_still_update = 2131956161;
        public static int ota_success = 2131956162;
        public static int ota_update_begin = 2131956163;
        public static int ota_update_confirm_cancel_content = 2131956164;
        public static int ota_update_confirm_cancel_title = 2131956165;
        public static int ota_update_inactivite_warning_txt = 2131956166;
        public static int ota_update_nb_upgrading_remind = 2131956167;
        public static int ota_update_nb_wait_remind = 2131956168;
        public static int ota_update_remind = 2131956169;
        public static int ota_update_waiting_for_upgrading = 2131956170;
        public static int ota_update_waiting_wake_up = 2131956171;
        public static int ota_update_warning = 2131956172;
        public static int ota_update_warning_text_can_control = 2131956173;
        public static int ota_update_warning_txt = 2131956174;
        public static int ota_upgrade = 2131956175;
        public static int ota_upgrade_timeout = 2131956176;
        public static int ota_upgrading = 2131956177;
        public static int ota_upgrading_firmware = 2131956178;
        public static int ota_upgrading_to = 2131956183;
        public static int ota_wifi_signal_weak_tips = 2131956185;
        public static int pid_has_upgrade_title = 2131956299;
        public static int thing_firmware_auto_upgrade_switch_desc = 2131958053;
        public static int thing_firmware_auto_upgrade_switch_desc_when_possible = 2131958054;
        public static int thing_firmware_auto_upgrade_switch_open_tip = 2131958055;
        public static int thing_firmware_auto_upgrade_switch_title = 2131958056;
        public static int thing_ota_ble_back_tip = 2131958767;
        public static int thing_ota_ble_push_content = 2131958770;
        public static int thing_ota_ble_push_title = 2131958771;

        private string() {
        }
    }

    public static final class style {
        public static int day_theme = 2132018147;
        public static int ota_activity_theme = 2132018199;
        public static int ota_firmware_info_font = 2132018200;
        public static int ota_firmware_info_font_below = 2132018201;
        public static int ota_firmware_info_font_hint = 2132018202;

        private style() {
        }
    }

    public static final class styleable {
        public static int DynamicProgressBar_gradientEndColor = 0;
        public static int DynamicProgressBar_gradientFromColor = 1;
        public static int DynamicProgressBar_max = 2;
        public static int DynamicProgressBar_min = 3;
        public static int[] DynamicProgressBar = {R.attr.gradientEndColor, R.attr.gradientFromColor, R.attr.max, R.attr.min};

        private styleable() {
        }
    }
}
