/*
 * Gathers string tags and Float type numbers as properties of one companion object, so callers
 * read them as PanelMoreConfigTag.TAG_X without creating an instance. Nothing here links a tag to
 * a type; each is a standalone value.
 */
package com.calverex.smart.panel.usecase.panelmore.constant

/**
 * The class has no members of its own; the companion object is its only content.
 */
class PanelMoreConfigTag {

    /**
     * Every property is a var, so any caller can reassign a value at runtime and all later readers
     * see the new value.
     */
    companion object {
        /**
         * tag配置常量
         */
        var TAG_HEADER = "header"

        var TAG_CUSTOM_HEADER = "custom_header"

        var TAG_DEV_INFO = "device_info"

        var TAG_MODIFY_GROUP_DEV = "group_edit_devices"

        var TAG_SUB_DEVICE_MIGRATE = "sub_device_migrate"

        var TAG_DEVICE_EVALUATION = "device_evaluation"

        var TAG_DEVICE_NET_INFO = "device_net_info"

        var TAG_SCENE_AUTO = "scene_and_automation"

        var TAG_CELLULAR_MANAGE = "cellular_management"

        /**
         * This value contains a hyphen, unlike the underscore-only tags around it, so any lookup
         * must match it character for character.
         */
        var TAG_THIRD_CONTROL = "third-party_control"

        var TAG_OFFLINE_REMIND = "off_line_warn"

        var TAG_DEV_FROM = "device_from"

        var TAG_MULTI_CONTROL = "bind_multi_control_link"

        var TAG_SYNC_CONTROL = "sync_control"

        var TAG_SHARE = "panel_share_group_or_device"

        var TAG_GROUP_CREATE  = "group_create"

        var TAG_DEV_LINK = "link_device"

        var TAG_NETWORK_CHECK = "check_device_network"

        var TAG_ACCESSORIES_MANAGER = "accessories_manager"

        var TAG_LOCATION_ACCESS = "location_access_authorization"

        var TAG_PRODUCT_INSTRUCTION = "product_instruction"

        var TAG_FEEDBACK = "help_and_feedback"

        var TAG_ADD_TO_DESKTOP = "add_icon_to_home_screen"

        var TAG_OTA = "check_firmware_update"

        /**
         * This value is the bare word section, while the other two section tags carry a suffix.
         */
        var TAG_THIRD_CONTROL_SECTION = "section"

        var TAG_OFFLINE_REMIND_SECTION = "section_off_line_warn"

        var TAG_OTHER_SECTION = "section_other"

        var TAG_REMOVE = "footer"

        var TAG_EMPTY = "empty"

        var TAG_H5 = "got_h5"

        var TAG_SHOW_CONTROL = "show_infrared_gateway_sub_device"

        var TAG_CONNECT_CLOUD_ACTIVATION = "connect_cloud_activation"

        var TAG_RECOMMEND_PRODUCTS = "recommend_products"

        /**
         * 界面类型常量
         */
        var TYPE_DEVICE_IMG = 1f

        /**
         * Values are Float literals even when whole, which lets fractional entries such as 23.9f
         * share the same scale.
         */
        var TYPE_DEVICE_RENAME = 6f

        var TYPE_DEVICE_POSITION = 9f

        var TYPE_DEVICE_INFO = 15f

        var TYPE_DEVICE_NET_INFO = 16f

        var TYPE_CONNECT_CLOUD_ACTIVATION = 17f

        var TYPE_GROUP_MANAGE_DEVICE = 18f

        var TYPE_CELLULAR_MANAGE = 20f

        var TYPE_DEVICE_SCENE_AUTO = 21f

        var TYPE_DEVICE_EVALUATION = 22f

        var TYPE_GROUP_SCENE_AUTO = 21f

        /**
         * At 23.9f this value lies just below TYPE_DEVICE_THIRD_CONTROL at 24f.
         * TYPE_DEVICE_OFFLINE_REMIND_SECTION follows the same pattern at 26.9f against 27f.
         */
        var TYPE_DEVICE_THIRD_CONTROL_SECTION = 23.9f

        var TYPE_DEVICE_THIRD_CONTROL = 24f

        var TYPE_DEVICE_OFFLINE_REMIND_SECTION = 26.9f

        var TYPE_DEVICE_OFFLINE_REMIND = 27f

        var TYPE_DEVICE_RECOMMEND_GOODS = 28f

        var TYPE_SUBTITLE_OTHER = 30f

        var TYPE_SHARE_DEVICE_FROM = 32f

        var TYPE_DEVICE_SYNC_CONTROL = 33f

        var TYPE_GROUP_SHARE = 36f

        var TYPE_DEVICE_MULTI_CONTROL = 39f

        var TYPE_DEVICE_SHARE = 42f

        var TYPE_DEVICE_CREATE_GROUP = 45f

        var TYPE_DEVICE_LINK = 48f

        var TYPE_LOCATION_ACCESS = 50f

        var TYPE_FEEDBACK = 51f

        var TYPE_ADD_TO_DESKTOP = 54f

        var TYPE_SHOW_CONTROL = 55f

        var TYPE_DEVICE_NETWORK_CHECK = 57f

        var TYPE_DEVICE_ACCESSORIES_CHECK = 59f

        var TYPE_DEVICE_OTA = 60f

        var TYPE_GATEWAY_MIGRATION = 61f

        var TYPE_EMPTY = 63f

        /**
         * At 66f this is the largest type value declared here.
         */
        var TYPE_REMOVE = 66f

    }

}
