/*
 * Builds Android Bundles of extras and dispatches them through UrlRouter to a few named routes:
 * "scan", "activator_device_guide", "activator-search-result", "config_device_home" and
 * "assist_guide_page". Every method follows the same path: UrlRouter.makeBuilder creates a builder
 * for a route, a Bundle is filled with keys taken from the constants declared at the top, and
 * UrlRouter.execute dispatches it. Most overloads target "activator-search-result" and differ only
 * in which keys they fill and which NAV_TYPE they put (1, 2, 3, or none). The object holds only
 * constants, so nothing carries over from one call to the next.
 */
package com.calverex.smart.activator.ui.kit.route

import android.content.Context
import android.os.Bundle
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

/**
 * 页面路由跳转管理类
 *
 */
object RouterOperator {

    /**
     * The string values below are the Bundle keys that the methods in this object write. A reader
     * of these extras must use exactly the same strings, so changing a value silently drops that
     * extra on the receiving side, while renaming a constant does not.
     */
    const val DEVICE_FAMILY_CHANGE="device_family_change"
    const val DEVICE_FAMILY_NAME ="device_family_name"
    const val FLAG_IPC_ENTRANCE="ipc_entrance"

    const val LEVEL_THIRD_DETAIL = "level_third_detail"
    /**
     * The constant name and its value differ ("config_mode"). The mode is always stored with
     * putInt, and overloads that get no mode from the caller pass -1.
     */
    const val LINK_MODE = "config_mode"
    const val SUCCESS_INFO_BEAN = "success_info_bean"
    const val SUCCESS_DEVICEID_LIST = "device_id_list"
    const val FAILURE_CODE = "failure_code"
    /**
     * Bundle keys are case-sensitive, so the mixed-case value "guide_Info_bean" must be matched
     * exactly by whoever reads it.
     */
    const val GUIDE_INFO_BEAN = "guide_Info_bean"
    const val THING_4G_APN_INFO = "device_apn_info_config"
    const val AP_SECURITY_CONFIG = "config_ap_security_config"
    const val DEVICE_ID = "device_id"
    const val DEVICE_NAME = "device_name"

    const val FLG_FAILURE_ENTRANCE="failure_entrance"
    /**
     * This is written as a value, not a key: goToDeviceGuideHomeWifiPassword stores it under
     * SOURCE_FROM.
     */
    const val FLG_SEARCH_LOADING_ENTRANCE_WIFI="search_loading_wifi_entrance"
    const val FLAG_REPLACE_PID_SCAN_ENTRANCE="replace_pid_scan_entrance"
    const val MORE_PRODUCT_INFO_TAG = "more_product_info"
    const val SCAN_DEVICE_LIST = "scan_device_list"
    /**
     * Inside this object, UUID names this string key, which shadows java.util.UUID for unqualified
     * uses here.
     */
    const val UUID = "config_uuid"
    const val MAC = "config_mac"
    const val NFC_PAIRING_TIMEOUT_CHECK_SUPPORT = "nfc_pairing_timeout_check"
    const val FIRST_TITLE_TAG = "first_title_tag"
    const val PRE_BTN_TEXT = "pre_btn_text"
    const val NEXT_BTN_TEXT = "next_btn_text"
    const val CONFIRM_BTN_TEXT = "confirm_btn_text"
    const val GUIDE_LIST = "guide_list"
    const val REQUEST_CODE = "request_code"
    const val SUB_DEV_MAC = "config_sub_dev_mac"
    const val INSTALL_CODE = "config_install_code"
    const val PID = "config_pid"
    /**
     * Stored with putLong. The defaults seen in this object are 120 in the long goToSearchResult
     * overload, 180 whenever an APN bean is given, and 60 for sub-device pairing.
     */
    const val ACTIVE_TIMEOUT = "active_timeout"

    const val FAILURE_MSG = "config_failure_msg"
    const val MATTER_CONNECT_RESULT = "config_matter_connect_result"
    const val SCAN_FROM = "matter_scan_from"
    const val TOKEN = "config_token"
    const val GWID = "config_gwid"
    //活跃页，是否开启MQTT
    const val IS_OPEN_RESULT_PAGE_MQTT = "is_open_mqtt"
    //活跃页，是否开启蓝牙搜索
    const val IS_OPEN_RESULT_PAGE_SEARCH_BLE = "is_open_result_page_search_ble"
    /**
     * Holds a serialized list of ThingDeviceActiveLimitBean. The method at 273 writes it only for
     * a non-empty list; goToSearchResultByDevId writes it for any non-null list.
     */
    const val LIMIT_DEVICE_LIST = "limit_device_list"
    /**
     * Carries the selectedDevUniqueId argument of the search-result overloads. It may be stored as
     * null.
     */
    const val CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID="ble_template_auto_config_id"

    const val GWINFO = "gw_info"
    const val MATTER_THIRD_PARTY_SHARED = "config_matter_third_party_shared"
    const val MATTER_QRCODE_BEAN = "config_matter_qrcode_bean"
    const val SOURCE_FROM = "extra_source_from"
    const val SSID = "config_ssid"
    const val PASS = "config_pass"
    /**
     * Within this object, 1 is written by the loading-page and several search-result overloads, 2
     * by the overloads that pass device-id or scan lists, and 3 only by the two failure-page
     * methods. Some overloads write no NAV_TYPE at all.
     */
    const val NAV_TYPE = "nav_type"

    const val MATTER_DEVICE_TYPE="matter_device_type"

    //是否显示keyboardItem
    const val IS_SHOW_KEYBOARD="isShowKeyBoardItem"

    const val IS_SUB_DEVICE_SUPPORT_ROOM = "is_sub_devices_support_room"

    const val DISPLAY_DEVICE_LIST = "display_device_list"

    const val STATIC_IP_CONFIG = "static_ip_config"

    const val IS_AUTO_START_FIRST_DEVICE_ACTIVE = "is_auto_start_first"

    /**
     * 路由跳转扫码
     */
    fun openScanQrCode(context: Context,scanFrom:String? = "", isShowKeyBoard:Boolean = true) {
        // The scanFrom value is stored under SOURCE_FROM, not SCAN_FROM. Its default is "", which
        // gives an empty string rather than a null mapping.
        val build = UrlRouter.makeBuilder(context, "scan")
        build.putExtras(Bundle().apply {
            putString(SOURCE_FROM, scanFrom)
            putBoolean(IS_SHOW_KEYBOARD,isShowKeyBoard)
        })
        UrlRouter.execute(build)
    }

    /**
     * A call with only a context and a mode resolves to this overload, because Kotlin prefers a
     * candidate that needs no default arguments. Passing all six arguments then selects the
     * overload at 112 without ambiguity.
     */
    fun goToDeviceGuide(context: Context, linkmode: Int){
        goToDeviceGuide(context, linkmode, null, null, null, null)
    }

    /**
     * 打开设备配网说明引导页
     */
    fun goToDeviceGuide(
        context: Context, linkmode: Int, levelThirdBean: CategoryLevelThirdBean? = null,
        gwId: String? = null,
        uuid: String? = null,
        mac: String? = null
    ){
        // Null strings are still written as null mappings, so GWID, UUID and MAC are always
        // present as keys. LEVEL_THIRD_DETAIL is added only when a bean is given.
        val build = UrlRouter.makeBuilder(context, "activator_device_guide")
        build.putExtras(Bundle().apply {
            // Inside this apply, `this` is the bean, and the bean itself is what gets stored as
            // the Serializable extra.
            levelThirdBean?.apply {
                putSerializable(LEVEL_THIRD_DETAIL, this)
            }
            putInt(LINK_MODE, linkmode)
            putString(GWID, gwId)
            putString(UUID, uuid)
            putString(MAC, mac)
        })
        UrlRouter.execute(build)
    }

    /**
     * 打开设备配网说明引导页
     */
    fun goToDeviceGuideHomeWifiPassword(
        context: Context, linkMode: Int, levelThirdBean: CategoryLevelThirdBean? = null,
        sourceFrom: String?,
        gwId: String? = null,
        uuid: String? = null,
        mac: String? = null,
    ){

        // Writes the same keys as the overload at 112 and additionally sets SOURCE_FROM.
        val build = UrlRouter.makeBuilder(context, "activator_device_guide")
        build.putExtras(Bundle().apply {
            levelThirdBean?.apply {
                putSerializable(LEVEL_THIRD_DETAIL, this)
            }
            putInt(LINK_MODE, linkMode)
            putString(GWID, gwId)
            putString(UUID, uuid)
            putString(MAC, mac)
            sourceFrom.apply {
                putString(SOURCE_FROM, FLG_SEARCH_LOADING_ENTRANCE_WIFI)
            }
        })
        UrlRouter.execute(build)
    }

    /**
     * 打开设备配网说明引导页
     */
    fun goToDeviceGuide(context: Context, thirdBean: CategoryLevelThirdBean, gwId: String? = ""){
        // Passes a link mode of -1 and null uuid and mac. The gwId default here is "" rather than
        // null, so GWID is stored as an empty string unless the caller passes null.
        goToDeviceGuide(context, -1, thirdBean, gwId, null, null)
    }

    fun goToDeviceGuide(context: Context, guideInfoBean: ThingPidGuideInfoBean?, ssid: String?, pwd: String?){
        // Passes the Bundle directly to makeBuilder instead of calling putExtras. This variant
        // writes no LINK_MODE; GUIDE_INFO_BEAN is added only when non-null, while SSID and PASS
        // are always written.
        val build = UrlRouter.makeBuilder(context, "activator_device_guide", Bundle().apply {
            guideInfoBean?.apply {
                putSerializable(GUIDE_INFO_BEAN, this)
            }
            putString(SSID, ssid)
            putString(PASS, pwd)
        })
        UrlRouter.execute(build)
    }

    fun goToDeviceGuide(context: Context, linkMode: Int, levelThirdBean: CategoryLevelThirdBean? = null, sourceFrom: String? = null){
        // Unlike the overload at 112, this one writes SOURCE_FROM only when it is non-null and
        // writes no GWID, UUID or MAC keys.
        val build = UrlRouter.makeBuilder(context, "activator_device_guide")
        build.putExtras(Bundle().apply {
            levelThirdBean?.apply {
                putSerializable(LEVEL_THIRD_DETAIL, this)
            }
            putInt(LINK_MODE, linkMode)
            sourceFrom?.apply {
                putString(SOURCE_FROM, this)
            }
        })
        UrlRouter.execute(build)
    }

    /**
     * 跳往搜索结果页
     * @param deviceDisplayList 排除过滤后待显示的设备
     */
    fun goToSearchResult(context: Context, deviceDisplayList: List<DeviceBean>?, limitBeanList: List<ThingDeviceActiveLimitBean>?, isSubDevicesSupportRoom: Boolean){
        // Both branches pass the deduplicated ids from getDeviceIdList. Any non-null limit list,
        // even an empty one, takes the first branch, which stores LIMIT_DEVICE_LIST as an empty
        // ArrayList.
        if (limitBeanList != null) {
            goToSearchResultByDevId(context, getDeviceIdList(deviceDisplayList), limitBeanList, isSubDevicesSupportRoom)
        } else goToSearchResultByDevId(context,getDeviceIdList(deviceDisplayList),isSubDevicesSupportRoom)
    }


    /**
     * Stores the deduplicated ids with NAV_TYPE 2 and no limit list.
     */
    fun goToSearchResult(context: Context, deviceDisplayList: List<DeviceBean>?, isSubDevicesSupportRoom: Boolean) {
        goToSearchResultByDevId(context,getDeviceIdList(deviceDisplayList),isSubDevicesSupportRoom)
    }

    fun goToSearchResult(context: Context, linkMode: Int, uuid: String?, mac: String?) {
        // Writes no NAV_TYPE, unlike most other search-result overloads.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(UUID, uuid)
            putString(MAC, mac)
        })
        UrlRouter.execute(build)
    }

    /**
     * @param linkMode 配网模式 [com.calverex.smart.activator.core.kit.constant.ConfigModeEnum]
     */
    fun goToSearchResult(context: Context, linkMode: Int, ssid: String?, pwd: String?, token: String?, gwId: String?) {
        // Always writes NAV_TYPE 1, with nullable strings stored as null mappings.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putString(GWID, gwId)
            putInt(NAV_TYPE, 1)
        })
        UrlRouter.execute(build)
    }

    /**
     * @param linkMode 配网模式 [com.calverex.smart.activator.core.kit.constant.ConfigModeEnum]
     */
    fun goToSearchResult(context: Context, linkMode: Int, ssid: String?, pwd: String?, token: String?, scanDeviceBeans: List<ThingActivatorScanDeviceBean>?, timeout: Long) {
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putLong(ACTIVE_TIMEOUT, timeout)
            // An empty list is skipped, so the reader finds no SCAN_DEVICE_LIST key at all. The
            // cast requires the list instance to implement Serializable; otherwise it throws
            // ClassCastException.
            scanDeviceBeans?.apply {
                if (isNotEmpty()) {
                    putSerializable(SCAN_DEVICE_LIST, this as Serializable)
                }
            }
            putInt(NAV_TYPE, 2)
        })
        UrlRouter.execute(build)
    }


    /**
     * 跳往搜索结果页
     * @param deviceBean 搜索到符合要求的设备
     */
    fun goToSearchResult(context: Context, deviceBean: DeviceBean, isNeedMoreProductInfo: Boolean = false) {
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            // Wraps the single device id in a one-element ArrayList, so the reader can use the
            // same key as the multi-device overloads.
            putStringArrayList(SUCCESS_DEVICEID_LIST, arrayListOf(deviceBean.getDevId()))
            putBoolean(MORE_PRODUCT_INFO_TAG,isNeedMoreProductInfo)
        })
        UrlRouter.execute(build)
    }

    /**
     * 跳往搜索结果页
     */
    fun goToSearchResult(context: Context, params: SearchResultRouteParams) {
        // Every extra comes from params.toBundle(); this method adds no keys of its own.
        val builder = UrlRouter.makeBuilder(context, "activator-search-result").apply {
            putExtras(params.toBundle())
        }

        UrlRouter.execute(builder)
    }

    fun goToSearchResult(context: Context, gwId: String?, ssid: String?, pwd: String?, token: String?, scanDeviceBeans: List<ThingActivatorScanDeviceBean>?, scanFailureBeans: List<ThingDeviceActiveLimitBean>?, selectedDevUniqueId: String? = null, isStartScanInResultPage: Boolean = false, isOpenMqtt: Boolean = false, isAutoStartFirstDevice: Boolean = false) {
        // Writes NAV_TYPE 2. The scan list and the failure list are each stored only when non-null
        // and non-empty, and each relies on the Serializable cast shown in the overload at 233.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(NAV_TYPE, 2)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(TOKEN, token)
            putString(GWID, gwId)
            putBoolean(IS_OPEN_RESULT_PAGE_SEARCH_BLE, isStartScanInResultPage)
            putBoolean(IS_OPEN_RESULT_PAGE_MQTT, isOpenMqtt)
            if (!scanDeviceBeans.isNullOrEmpty()) {
                putSerializable(SCAN_DEVICE_LIST, scanDeviceBeans as Serializable)
            }
            if (!scanFailureBeans.isNullOrEmpty()) {
                putSerializable(LIMIT_DEVICE_LIST, scanFailureBeans as Serializable)
            }
            putString(CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID, selectedDevUniqueId)
            putBoolean(IS_AUTO_START_FIRST_DEVICE_ACTIVE, isAutoStartFirstDevice)
        })
        UrlRouter.execute(build)
    }


    fun goToSearchResult(
        context: Context, linkMode: Int = -1, ssid: String? = null, pwd: String? = null, token: String? = null,
        uuid: String? = null,
        mac: String? = null,
        gwId: String? = null,
        deviceName: String? = null,
        hgwBean: HgwBean? = null,
        timeout: Long = 120L,
        successDeviceList : ArrayList<String>? = arrayListOf(),
        scanDeviceList : List<ThingActivatorScanDeviceBean>? = listOf(),

        securityConfig: String? = null,
        apnInfoActiveBean: ApnInfoActiveBean? = null,
        selectedDevUniqueId: String? = null,
        matterQrCodeBean: SetupPayload? = null,
        connectResult: ConnectResult? = null,
        scanFrom: String? = null,
        matterDeviceType : String? = null,
        installCode:  String? = null,
        subMac: String? = null,
        pid: String? = null,

        isThirdPartyShared: Boolean = false,
        navType: Int = 1,
        sourceFrom : String? = null
    ){
        // Only parameters that differ from their defaults change the result. For example, a call
        // with just a context stores LINK_MODE -1, NAV_TYPE 1, an empty SUCCESS_DEVICEID_LIST,
        // ACTIVE_TIMEOUT 120, and no SCAN_DEVICE_LIST because the default list is empty.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(UUID, uuid)
            putString(MAC, mac)
            putString(DEVICE_NAME, deviceName)
            // An explicit null list is stored as a null mapping, while the default empty list is
            // stored as an empty ArrayList.
            putStringArrayList(SUCCESS_DEVICEID_LIST, successDeviceList)
            if (scanDeviceList?.isNotEmpty() == true) {
                putSerializable(SCAN_DEVICE_LIST, scanDeviceList as Serializable)
            }
            putString(AP_SECURITY_CONFIG, securityConfig)
            // The APN info, Matter connect result and Matter QR bean are each written only when
            // they are non-null.
            apnInfoActiveBean?.let { putSerializable(THING_4G_APN_INFO, apnInfoActiveBean) }
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
            putString(MATTER_DEVICE_TYPE, matterDeviceType)
            connectResult?.let { putSerializable(MATTER_CONNECT_RESULT, connectResult) }
            matterQrCodeBean?.apply {
                putSerializable(MATTER_QRCODE_BEAN, this)
            }
            putString(CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID, selectedDevUniqueId)

            putString(GWID, gwId)
            putString(TOKEN, token)
            putString(SCAN_FROM, scanFrom)
            putString(SOURCE_FROM, sourceFrom)
            putString(INSTALL_CODE, installCode)
            putString(SUB_DEV_MAC, subMac)
            putString(PID, pid)
            // The presence of the APN bean overrides the caller's timeout: with apnInfoActiveBean
            // set and timeout 300, the stored value is 180; without it, the stored value is 300.
            putLong(ACTIVE_TIMEOUT, if (apnInfoActiveBean != null) 180L else timeout)

            putInt(NAV_TYPE, navType)


        })
        UrlRouter.execute(build)

    }

    /**
     * 跳往搜索结果页
     * @param deviceIdList 搜索到的设备
     */
    fun goToSearchResultByDevId(context: Context, deviceIdList: ArrayList<String>?, isSubDevicesSupportRoom: Boolean, sourceFrom : String? = null){
        // Writes NAV_TYPE 2, and deviceIdList may be stored as null. SOURCE_FROM is always
        // written, as null when no value is given.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putStringArrayList(SUCCESS_DEVICEID_LIST, deviceIdList)
            putInt(NAV_TYPE, 2)
            putBoolean(IS_SUB_DEVICE_SUPPORT_ROOM, isSubDevicesSupportRoom)
            putString(SOURCE_FROM, sourceFrom)
        })
        UrlRouter.execute(build)
    }

    fun goToSearchResultByDevId(context: Context, deviceIdList: ArrayList<String>?, limitBeanList: List<ThingDeviceActiveLimitBean>?, isSubDevicesSupportRoom: Boolean, sourceFrom : String? = null){
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putStringArrayList(SUCCESS_DEVICEID_LIST, deviceIdList)
            limitBeanList?.let {
                // Copying into a new ArrayList makes the stored value Serializable whatever List
                // implementation the caller passed, so no cast is needed here.
                putSerializable(LIMIT_DEVICE_LIST, ArrayList(it))
            }
            putInt(NAV_TYPE, 2)
            putBoolean(IS_SUB_DEVICE_SUPPORT_ROOM, isSubDevicesSupportRoom)
            putString(SOURCE_FROM, sourceFrom)
        })
        UrlRouter.execute(build)
    }

    /**
     * 跳往搜索结果页
     */
    fun goToSearchResultForNfc(context: Context, pid: String? = "", uuid: String?="", timeCheck : Boolean = false){
        // LINK_MODE is fixed to ConfigModeEnum.BLE_NFC.type, and BLE search on the result page is
        // always switched on. The pid and uuid defaults are "", not null.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(NAV_TYPE, 1)
            putInt(LINK_MODE, ConfigModeEnum.BLE_NFC.type)
            putString(PID, pid)
            putString(UUID, uuid)
            putBoolean(NFC_PAIRING_TIMEOUT_CHECK_SUPPORT, timeCheck)
            putBoolean(IS_OPEN_RESULT_PAGE_SEARCH_BLE, true)
        })
        UrlRouter.execute(build)
    }

    /**
     * 进入配网界面
     */
    fun gotoLoadingPage(context: Context,
                        linkMode: Int,
                        token: String? = null,
                        gwId: String? = null,
                        uuid: String? = null,
                        mac: String? = null) {
        // This "loading" page is the same search-result route as above, selected with NAV_TYPE 1.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 1)
            putString(TOKEN, token)
            putString(GWID, gwId)
            putString(UUID, uuid)
            putString(MAC, mac)
        })
        UrlRouter.execute(build)
    }

    /**
     * 进入网关激活界面
     */
    fun gotoLoadingPage(context: Context,
                        linkMode: Int,
                        token: String?,
                        gwInfo: HgwBean? = null) {
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(TOKEN, token)
            // The HgwBean is stored with putParcelable; a null gwInfo becomes a null mapping.
            putParcelable(GWINFO, gwInfo)
            putInt(NAV_TYPE, 1)
        })
        UrlRouter.execute(build)
    }

    /**
     * @param linkMode [com.calverex.smart.activator.core.kit.constant.ConfigModeEnum]
     */
    fun gotoLoadingPage(context: Context, linkMode: Int, ssid: String?, pwd: String?,sourceFrom : String?) {
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putString(SSID, ssid)
            putString(PASS, pwd)
            putString(SOURCE_FROM, sourceFrom)
            putInt(NAV_TYPE, 1)
        })
        UrlRouter.execute(build)
    }

    /**
     * 配对子设备
     */
    fun gotoLoadingPage(context: Context, linkMode: Int, gwId: String?, token:String?,scanFrom: String?, installCode: String?, subMac: String?, pid: String?, timeout: Long = 60) {
        // The scanFrom argument is stored under SOURCE_FROM, whereas the long goToSearchResult
        // overload stores it under SCAN_FROM. The default timeout is 60.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 1)
            putString(GWID, gwId)
            putString(TOKEN, token)
            putString(SOURCE_FROM, scanFrom)
            putString(INSTALL_CODE, installCode)
            putString(SUB_DEV_MAC, subMac)
            putString(PID, pid)
            putLong(ACTIVE_TIMEOUT, timeout)
        })
        UrlRouter.execute(build)
    }

    /**
     * 跳转配网失败页
     */
    fun goToFailurePage(context: Context, linkMode: Int, errorCode: String?, isThirdPartyShared: Boolean = false){
        // Writes NAV_TYPE 3, which this object uses only for failure pages, together with the
        // error code, which may be null.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 3)
            putString(FAILURE_CODE, errorCode)
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
        })
        UrlRouter.execute(build)
    }

    /**
     * 跳转配网失败页
     */
    fun goToMatterFailurePage(context: Context, linkMode: Int, errorCode: String?, gwId: String?, sourceFrom : String?, isThirdPartyShared: Boolean = false){
        // Writes the same keys as goToFailurePage, plus GWID and SOURCE_FROM, both written even
        // when null.
        val build = UrlRouter.makeBuilder(context, "activator-search-result", Bundle().apply {
            putInt(LINK_MODE, linkMode)
            putInt(NAV_TYPE, 3)
            putString(GWID, gwId)
            putString(SOURCE_FROM, sourceFrom)
            putString(FAILURE_CODE, errorCode)
            putBoolean(MATTER_THIRD_PARTY_SHARED, isThirdPartyShared)
        })
        UrlRouter.execute(build)
    }

    fun openHomePage(context: Context) {
        // Opens the route without any extras.
        UrlRouter.execute(UrlRouter.makeBuilder(context,"config_device_home"))
    }

    /**
     * @param scanDeviceBeans 可配网设备列表
     * @return 去重后的设备 id 列表
     */
    private fun getDeviceIdList(scanDeviceBeans: List<DeviceBean>?): ArrayList<String> {
        // Keeps the first occurrence of each id in its original order; for example, devices with
        // ids [a, b, a] give [a, b]. The contains check scans the list each time, so the work
        // grows quadratically with the list size. A null input returns an empty list, never null.
        val datas = arrayListOf<String>()
        scanDeviceBeans?.let {
            for (deviceBean in it) {
                if (!datas.contains(deviceBean.devId)) {
                    datas.add(deviceBean.devId)
                }
            }
        }
        return datas
    }

    /**
     * The guideList is cast to Serializable, so the instance passed in must implement it. The
     * requestCode is always written, as -1 when none is given.
     */
    fun openAssistGuidePage(context: Context, firstTitle: String?, preBtnText: String?, nextBtnText: String?, confirmBtnText: String?, guideList: List<GuideListItemBean>, requestCode: Int = -1) {
        UrlRouter.execute(UrlRouter.makeBuilder(context,"assist_guide_page", Bundle().apply {
            putString(FIRST_TITLE_TAG,firstTitle)
            putString(PRE_BTN_TEXT,preBtnText)
            putString(NEXT_BTN_TEXT,nextBtnText)
            putString(CONFIRM_BTN_TEXT,confirmBtnText)
            putSerializable(GUIDE_LIST,guideList as Serializable)
            putInt(REQUEST_CODE,requestCode)
        }))
    }
}
