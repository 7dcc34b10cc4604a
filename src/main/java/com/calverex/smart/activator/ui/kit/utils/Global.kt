/*
 * Shared helpers for the activator UI: a fixed set of modes marking BLE-scanned devices, opening a
 * web page through the router, matching scanned Wi-Fi networks against AP-mode SSID patterns, and
 * string lookup through the application context. getApPrefixMatchList relies on getSuitableAPList,
 * which merges hotspot names from ActivatorContext, an asset file or theme attribute, and
 * PackConfig.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.extension.res2String
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.HostPrefixSources
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.R
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.smart.widget.toast.ThingToastManager

private val blueScanDeviceTypeList: ArrayList<ThingDeviceActiveModeEnum>
        = ArrayList<ThingDeviceActiveModeEnum>().apply {
    add(ThingDeviceActiveModeEnum.SINGLE_BLE)                  // 单模蓝牙 SINGLE_BLE
    add(ThingDeviceActiveModeEnum.SIGMESH_SUB)
    add(ThingDeviceActiveModeEnum.MESH_SUB)
    add(ThingDeviceActiveModeEnum.MESH_GW)
    add(ThingDeviceActiveModeEnum.BLE_WIFI)
    add(ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST)
    add(ThingDeviceActiveModeEnum.MULT_MODE)
    add(ThingDeviceActiveModeEnum.MULT_BLE)
    add(ThingDeviceActiveModeEnum.ZIGBEE_SUB)
    add(ThingDeviceActiveModeEnum.BLE_CAT1)
    add(ThingDeviceActiveModeEnum.BEACON)
}

fun getBlueScanDeviceTypeList() = blueScanDeviceTypeList

/**
 * True only if every supported type is in the list; an empty supprotActivatorTypeList also gives
 * true, since containsAll of an empty collection is true.
 */
fun ThingActivatorScanDeviceBean.isBleDeviceByScanResult(): Boolean {
    return blueScanDeviceTypeList.containsAll(this.supprotActivatorTypeList)
}

/**
 * A null or empty URL shows a toast instead of routing.
 */
fun openWebPage(context: Context, url: String?) {
    if (!url.isNullOrEmpty()) {
        val builder = UrlRouter.makeBuilder(
            context, "thingweb", Bundle().apply {
                putString("Uri", url)
                putString("transition_type", "bottom_to_top")
            })
        UrlRouter.execute(builder)
    } else {
        ThingToastManager.newBuilder(context)
            .content(context.getString(com.calverex.smart.activator.ui.kit.R.string.url_config_is_empty))
            .show()
    }
}

fun getApPrefixMatchList(context: Context?, wifiList: List<WifiScanBean>?): List<ThingActiveWifiInfoBean> {
    if (context == null || wifiList.isNullOrEmpty()) return emptyList()

    // Each pattern is cut at its first "-" and "-" is re-added: "SmartLife-XXXX" becomes
    // "SmartLife-", and a name without "-", such as "Foo", becomes "Foo-".
    val apPrefixList = getSuitableAPList(context)
        .map { "${it.split("-")[0]}-" }
        .toMutableList()

    logi("apPrefixList = $apPrefixList")

    // 如果是通用 APP，补充额外 WiFi 前缀列表
    if (ThingCommonUtil.isThingCommonApp(context)) {
        // Extra prefixes from HostPrefixSources are added as they are, without the "-" trimming.
        apPrefixList.addAll(HostPrefixSources.getBuildHotspots())
    }

    // Matches the prefix anywhere in the SSID, not only at its start; a network matching several
    // prefixes still appears once.
    val result = wifiList.filter { wifi ->
        apPrefixList.any { prefix ->
            wifi.ssid.contains(prefix)
        }
    }.map {
        // The second argument is fixed at 0, and the third is 1 when a password is needed, else 0.
        ThingActiveWifiInfoBean(
            it.ssid, 0, if (it.isNeedPwd) 1 else 0, it.signalStrengthLevel
        )
    }.toList()

    logi("getApPrefixMatchList = $result")

    return result
}

fun getSuitableAPList(context: Context): List<String> {
    val result = arrayListOf<String>()

    val thirdBeanDetail = ActivatorContext.thirdCategoryDetailHotSpotListByPid

    // Per-product hotspot patterns come first, so they lead the result.
    result.addAll(thirdBeanDetail)
    logi("getSuitableAPList thirdBeanDetail result = $result")

    val alphaBean = AssetsUtils.getDataFromAssets(context, "asset_resource.json")

    // ap_mode_ssid from the asset JSON takes priority; otherwise the ap_default_ssid theme
    // attribute is read, and the TypedArray is recycled after the read.
    val apModeSsidList = if (alphaBean.ap_mode_ssid != null) {
        alphaBean.ap_mode_ssid
    } else {
        val typedArray =
            context.obtainStyledAttributes(intArrayOf(com.calverex.smart.base.R.attr.ap_default_ssid))
        val apSsidName = typedArray.getString(0)
        typedArray.recycle()
        apSsidName
    }
    logi("getSuitableAPList from res, $apModeSsidList")
    // A PackConfig value overrides the name found above, which only serves as the default.
    val ss = PackConfig.getString("ap_mode_ssid", apModeSsidList)
    logi("getSuitableAPList PackConfig ap_mode_ssid = ${PackConfig.getString("ap_mode_ssid", "")}")
    // "SmartLife-XXXX" is used only when no name exists anywhere and no per-product pattern was
    // added.
    if (TextUtils.isEmpty(ss)) {
        if (result.isEmpty()) {
            result.add("SmartLife-XXXX")
        }
    } else {
        // Splits on "|" and drops trailing empties, so "A|B|" adds "A-XXXX" and "B-XXXX", skipping
        // any already present.
        val apModeSsids = ss!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (apSsidName in apModeSsids) {
            if (!result.contains("$apSsidName-XXXX")) {
                result.add("$apSsidName-XXXX")
            }
        }
    }
    logi("getSuitableAPList result = $result")
    return result
}

/**
 * Uses the application context from ThingSdk, so callers need no Context of their own.
 */
fun getString(resId: Int): String {
    return resId.res2String(ThingSdk.getApplication())
}

fun getString(resId: Int, content: String): String {
    return resId.res2String(ThingSdk.getApplication(), content)
}
