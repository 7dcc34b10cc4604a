package com.calverex.smart.activator.input.wifi;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int anim_config_wifi_progress = 2130771986;

    private anim() {
    }
  }

  public static final class drawable {
    public static int activator_bg_freq_item_bottom_corner = 2131230809;
    public static int activator_bg_freq_item_corner = 2131230810;
    public static int activator_bg_freq_item_top_corner = 2131230811;
    public static int activator_dialog_page_bg_shape = 2131230812;
    public static int activator_freq_refresh = 2131230813;
    public static int bleconfig_bg_device_not_find = 2131230863;
    public static int config_choose_wifi_input_password_hide = 2131230916;
    public static int config_choose_wifi_input_password_look = 2131230918;
    public static int config_wifi_pwd_lock = 2131230951;
    public static int config_wifi_rssi_0 = 2131230952;
    public static int config_wifi_rssi_1 = 2131230953;
    public static int config_wifi_rssi_2 = 2131230954;
    public static int config_wifi_rssi_3 = 2131230955;
    public static int config_wifi_rssi_4 = 2131230956;
    public static int icon_ble_connect_title_tip = 2131231140;
    public static int icon_ble_connect_title_tip_bg = 2131231141;
    public static int icon_refresh_wifi = 2131231162;
    public static int icon_right_arrow = 2131231163;

    private drawable() {
    }
  }

  public static final class id {
    public static int action_ble_activator_tip = 2131361860;
    public static int action_ble_activator_tip_back = 2131361861;
    public static int action_fragment_freq_list_to_fragment_manual_input = 2131361880;
    public static int action_fragment_freq_list_to_fragment_pwd_input = 2131361881;
    public static int action_go_hotspot_list = 2131361884;
    public static int action_go_matter_wifi_list = 2131361885;
    public static int action_go_wifi_freq = 2131361886;
    public static int action_go_wifi_password_input = 2131361887;
    public static int activator_wifi_input_navigation = 2131361919;
    public static int btnDoneNext = 2131362013;
    public static int btnNext = 2131362014;
    public static int chooseAndInputWifiView = 2131362063;
    public static int container = 2131362089;
    public static int divide_view = 2131362151;
    public static int divider_line = 2131362153;
    public static int etPassword = 2131362190;
    public static int fl_toolbar = 2131362283;
    public static int fragment_ap_hotspot_list = 2131362293;
    public static int fragment_ble_activator_tip = 2131362294;
    public static int fragment_manual_input = 2131362296;
    public static int fragment_pwd_input = 2131362297;
    public static int fragment_wifi_freq_list = 2131362298;
    public static int fragment_wifiinput_home = 2131362299;
    public static int fragment_wifilist_failure_tip = 2131362300;
    public static int iMvback = 2131362344;
    public static int iconLock = 2131362348;
    public static int iconWifi = 2131362352;
    public static int imvble = 2131362373;
    public static int ivSwitch = 2131362409;
    public static int iv_lock = 2131362437;
    public static int iv_refresh = 2131362456;
    public static int iv_refresh_wifi = 2131362457;
    public static int leftActionIcon = 2131362495;
    public static int ll_left = 2131362543;
    public static int ll_manual_input = 2131362546;
    public static int ll_middle = 2131362547;
    public static int ll_refresh = 2131362560;
    public static int ll_second_title = 2131362568;
    public static int nav_host_wifiinput_fragment = 2131362669;
    public static int recyclerview = 2131362856;
    public static int rightActionIcon = 2131362867;
    public static int right_iv = 2131362882;
    public static int rl_skip_wifi = 2131362922;
    public static int rvWifiList = 2131362956;
    public static int scroll_view = 2131362988;
    public static int toolbar = 2131363204;
    public static int tvBleConnect = 2131363226;
    public static int tvConfirm = 2131363230;
    public static int tvPwdError = 2131363245;
    public static int tvSkip = 2131363251;
    public static int tvSubtitle = 2131363253;
    public static int tvTitle = 2131363257;
    public static int tvTitleDes = 2131363258;
    public static int tvWifiName = 2131363260;
    public static int tvWifiTitle = 2131363261;
    public static int tvWifiTitleDes = 2131363262;
    public static int tv_24g_title = 2131363265;
    public static int tv_5g_tag = 2131363267;
    public static int tv_choose_other_hotspot = 2131363279;
    public static int tv_cotent = 2131363285;
    public static int tv_no_wifi = 2131363334;
    public static int tv_not_find_wifi = 2131363336;
    public static int tv_refresh = 2131363354;
    public static int tv_skip_wifi_content = 2131363365;
    public static int tv_skip_wifi_title = 2131363366;
    public static int tv_title = 2131363388;

    private id() {
    }
  }

  public static final class layout {
    public static int activator_activity_input_wifi_new = 2131558428;
    public static int activator_fragment_device_wifi_list = 2131558430;
    public static int activator_fragment_wifi_password_input = 2131558431;
    public static int activator_recycle_wifi_list_item = 2131558435;
    public static int fragment_plugplay_ble_activator_tip = 2131558556;
    public static int fragment_plugplay_wifilist_failure_tip = 2131558557;
    public static int fragment_wifi_freq_type_list = 2131558563;
    public static int fragment_wifi_manual_input = 2131558564;
    public static int fragment_wifiinput_home = 2131558565;
    public static int item_matter_wifi_refresh_quest = 2131558579;
    public static int item_wifi_freq_refresh = 2131558581;
    public static int item_wifi_freq_type = 2131558582;

    private layout() {
    }
  }

  public static final class navigation {
    public static int activator_wifi_input_navigation = 2131755008;

    private navigation() {
    }
  }

  public static final class string {
    public static int activator_24g_wifi_title = 2131951856;
    public static int activator_5g_wifi_title = 2131951857;
    public static int activator_manual_input = 2131951871;
    public static int activator_wifi_not_available_please_change = 2131951883;
    public static int cancel = 2131952662;
    public static int choose_other_hotspot = 2131952750;
    public static int choose_wifi_connect_in_app = 2131952752;
    public static int choose_wifi_match_prefix_connect = 2131952753;
    public static int click_5g_wifi_toast_content = 2131952757;
    public static int config_connect_fail_title = 2131952876;
    public static int config_wifi_connect_fail_tip = 2131952938;
    public static int config_wifi_continue = 2131952940;
    public static int config_wifi_input_wifi_password_tip = 2131952945;
    public static int current_wifi_name = 2131953003;
    public static int input_24g_wifi = 2131954217;
    public static int matter_device_wifi_sub_title = 2131955760;
    public static int no_available_wifi = 2131956046;
    public static int no_find_wifi = 2131956051;
    public static int open_wifi_no_password_content = 2131956108;
    public static int open_wifi_no_password_title = 2131956109;
    public static int setup = 2131956893;
    public static int skip_wifi_config = 2131956917;
    public static int skip_wifi_content = 2131956918;
    public static int thing_activactor_plugplay_bleconnect = 2131957052;
    public static int thing_activator_ble_alert_desc = 2131957099;
    public static int thing_activator_ble_alert_title = 2131957100;
    public static int thing_activator_check_wifi_name_correct = 2131957117;
    public static int thing_activator_config_wifipwd_error_tip = 2131957128;
    public static int thing_activator_input_wifi_title = 2131957200;
    public static int thing_activator_input_wifi_title_des = 2131957201;
    public static int thing_activator_no_wifi_content = 2131957276;
    public static int thing_activator_passwd_input_desc = 2131957324;
    public static int thing_activator_passwd_input_title = 2131957325;
    public static int thing_activator_passwd_wrong_input_desc = 2131957326;
    public static int thing_activator_passwd_wrong_input_title = 2131957327;
    public static int thing_activator_skip_not_wifi_device = 2131957385;
    public static int thing_activator_still_continue = 2131957387;
    public static int thing_activator_wifi_input_alert_desc = 2131957402;
    public static int thing_activator_wifi_input_alert_title = 2131957403;
    public static int thing_activator_wifi_list_ble_connect = 2131957404;
    public static int thing_activator_wifi_list_desc = 2131957405;
    public static int thing_activator_wifi_list_empty_desc = 2131957406;
    public static int thing_activator_wifi_list_empty_title = 2131957407;
    public static int thing_activator_wifi_list_title = 2131957408;
    public static int thing_add_network_nocode = 2131957464;
    public static int thing_add_network_nocode_goon = 2131957465;
    public static int thing_ap_connect_go = 2131957533;
    public static int thing_cancel = 2131957674;
    public static int thing_config_dev_pwd_length_over_tip = 2131957701;
    public static int thing_detect_network_status = 2131957809;
    public static int thing_ez_current_no_wifi = 2131958027;
    public static int thing_notify_location_setup = 2131958745;
    public static int thing_simple_confirm_title = 2131959284;
    public static int ty_activator_input_wifi_title = 2131959680;
    public static int vo_close = 2131959869;
    public static int wifi_name_contain_blank_content = 2131960064;
    public static int wifi_ssid_empty = 2131960068;
    public static int wifi_to_reopen_permission_location = 2131960075;

    private string() {
    }
  }
}
