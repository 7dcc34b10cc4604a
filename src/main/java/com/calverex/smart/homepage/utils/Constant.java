/*
 * Shared constants for the home page: route and intent keys, analytics event parameter names with
 * allowed values, negative request failure codes, and a map from activity class name to page name.
 * The THING_EVENT_PARAM_NAME_* constants are parameter keys. The _VALUE_ constants are values for
 * the page_name and interaction_type keys. PageNameMap repeats several page_name values as string
 * literals instead of referring to the constants, so a renamed page name must be changed in both
 * places to stay consistent.
 */
package com.calverex.smart.homepage.utils;

import androidx.collection.ArrayMap;

/**
 * Only static members; the private constructor prevents instances.
 */
public final class Constant {
    /**
     * Route and extra keys compared as plain strings, so the value, not the constant name, is what
     * a receiver must match.
     */
    public static final String ACTIVITY_GROUP_DEV_LIST = "group";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * 房间管理key
     */
    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";
    public static final String ACTIVITY_CLIENT_ORDER = "device_management";
    /**
     * Parameter keys use the exact spelling that receivers expect, mixing snake_case (device_id)
     * with camelCase (ownerId, homeId, subId, thingNum). Changing a value changes the key that is
     * sent.
     */
    public static final String THING_EVENT_PARAM_NAME_device_id = "device_id";
    public static final String THING_EVENT_PARAM_NAME_device_group_id = "device_group_id";
    public static final String THING_EVENT_PARAM_NAME_ownerId = "ownerId";
    public static final String THING_EVENT_PARAM_NAME_homeId = "homeId";
    public static final String THING_EVENT_PARAM_NAME_is_share = "is_share";
    public static final String THING_EVENT_PARAM_NAME_pid = "pid";
    public static final String THING_EVENT_PARAM_NAME_interaction_type = "interaction_type";
    public static final String THING_EVENT_PARAM_NAME_category = "category";
    public static final String THING_EVENT_PARAM_NAME_position = "position";
    public static final String THING_EVENT_PARAM_NAME_is_simulation_device = "is_simulation_device";
    public static final String THING_EVENT_PARAM_NAME_ui_id = "ui_id";
    public static final String THING_EVENT_PARAM_NAME_set_state = "set_state";
    public static final String THING_EVENT_PARAM_NAME_subId = "subId";
    public static final String THING_EVENT_PARAM_NAME_dps = "dps";
    public static final String THING_EVENT_PARAM_NAME_remove_type = "remove_type";
    public static final String THING_EVENT_PARAM_NAME_page_name = "page_name";
    public static final String THING_EVENT_PARAM_NAME_tab_num = "tab_num";
    public static final String THING_EVENT_PARAM_NAME_card_num = "card_num";
    public static final String THING_EVENT_PARAM_NAME_category_code = "category_code";
    public static final String THING_EVENT_PARAM_NAME_have_switch_dp = "have_switch_dp";
    public static final String THING_EVENT_PARAM_NAME_have_quick_dp = "have_quick_dp";
    public static final String THING_EVENT_PARAM_NAME_source = "source";
    public static final String THING_EVENT_PARAM_NAME_result = "result";
    /**
     * list_type is the key, and the next two constants are the values defined for it here; they
     * are sent exactly as written.
     */
    public static final String THING_EVENT_PARAM_NAME_list_type = "list_type";
    public static final String THING_EVENT_PARAM_NAME_list_type_line = "line";
    public static final String THING_EVENT_PARAM_NAME_list_type_gird = "gird";
    public static final String THING_EVENT_PARAM_NAME_thingNum = "thingNum";
    public static final String THING_EVENT_PARAM_NAME_status = "status";
    public static final String THING_EVENT_PARAM_NAME_scene_id = "scene_id";
    public static final String THING_EVENT_PARAM_NAME_sort = "sort";
    /**
     * Allowed page_name values. Most also appear as literals in PageNameMap. home_page,
     * device_faq_page, device_group_page and all the voice control pages below have no entry
     * there, so no activity lookup can produce them.
     */
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_home_page = "home_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_manage_page = "family_manage_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_setting_page = "family_setting_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_create_page = "family_create_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_join_page = "family_join_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_weather_detail_page = "weather_detail_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_setting_page = "device_setting_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_modify_page = "device_modify_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_info_page = "device_info_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_scene_page = "device_scene_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_share_page = "device_share_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_ota_page = "device_ota_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_faq_page = "device_faq_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_network_setting_page = "device_network_setting_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_more_control_page = "device_more_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_network_check_page = "device_network_check_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_group_page = "device_group_page";
    /**
     * Allowed interaction_type values. Their casing differs from one to the next (clickQuickDp
     * against open_rnpage), so they must be matched exactly.
     */
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_clickQuickDp = "clickQuickDp";
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_showQuickDp = "showQuickDp";
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_clickSwitch = "clickSwitch";
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_open_rnpage = "open_rnpage";
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_click_scene_recommend = "click_scene_recommend";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_xiaowei_voice_control_page = "xiaowei_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_alexa_voice_control_page = "alexa_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_tmallgenie_voice_control_page = "tmallgenie_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_ga_voice_control_page = "ga_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_rokid_voice_control_page = "rokid_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_smarttings_voice_control_page = "smarttings_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_dueros_voice_control_page = "dueros_voice_control_page";
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_dingdong_voice_control_page = "dingdong_voice_control_page";
    /**
     * Failure codes share one numeric space. REQUEST_GROUP_FAIL_NONE_DEVICES and
     * REQUEST_DEVICE_FAIL_ENV are both -2, so a code of -2 can only be read correctly if the
     * caller knows whether a group or a device request failed.
     */
    public final static int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;
    public final static int REQUEST_GROUP_FAIL_NONE_ONLINE = -3;
    public final static int REQUEST_DEVICE_FAIL_ENV = -2;
    /**
     * Maps an activity class name to its page_name value. Most keys start below
     * com.calverex.smart, while three give the full name, so a lookup must use the same form as
     * the key. Several activities share one page name; for example, both setting screens give
     * device_setting_page. The map starts with capacity 0 and is filled by the instance
     * initializer.
     */
    public static final ArrayMap<String, String> PageNameMap = new ArrayMap<String, String>(0) {
        {
            // Order of the puts does not affect lookups. ArrayMap keeps its entries in arrays
            // sorted by hash and grows from its starting capacity of 0 as each of these 17 entries
            // is added.
            put("family.main.view.activity.FamilyManageActivity", "family_manage_page");
            put("family.main.view.activity.FamilySettingActivity", "family_setting_page");
            put("family.main.view.activity.AddFamilyActivity", "family_create_page");
            put("family.main.view.activity.JoinFamilyActivity", "family_join_page");
            put("dashboard.activity.DeviceDetailsActivity", "weather_detail_page");
            put("panel.base.activity.DevPanelMoreActivity", "device_setting_page");
            put("ipc.panelmore.activity.CameraSettingActivity", "device_setting_page");
            put("panel.base.activity.DevBaseInfoActivity", "device_modify_page");
            put("panel.base.activity.DevInfoActivity", "device_info_page");
            put("ipc.panelmore.activity.CameraInfoActivity", "device_info_page");
            put("panel.newota.activity.OTAUpdateActivity", "device_ota_page");
            put("sharedevice.ui.DevShareEditActivity", "device_share_page");
            put("com.calverex.smart.sharedevice.ui.NotSupportShareHelpActivity", "device_share_page");
            put("scene.main.activity.DevManualAndSmartActivity", "device_scene_page");
            put("panel.base.activity.NetworkCheckActivity", "device_network_check_page");
            put("com.calverex.smart.control.activity.DevMultiLinkActivity", "device_more_control_page");
            put("com.calverex.smart.netpool.activity.DeviceNetInfoActivity", "device_network_setting_page");
        }
    };

    /**
     * Never called from outside, so Constant cannot be instantiated.
     */
    private Constant() {
    }
}
