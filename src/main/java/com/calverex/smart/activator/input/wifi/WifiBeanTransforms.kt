/*
 * Converts three kinds of Wi-Fi scan records into WifiListItemBean rows for the list UI. Each
 * converter sorts the strongest entries first, drops entries without an SSID, and marks the first
 * row of a group with isFirst and the last with isBottom; a single-row group gets both flags. Raw
 * RSSI values are bucketed into a 0 to 4 signal level by obtainWifiIconRes. WifiScanBean already
 * carries a level and is split into a 2.4G group followed by a 5G group.
 */
package com.calverex.smart.activator.input.wifi

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator.WifiListItemBean
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * this file is transform differrent wifi logic data structs to unit
 */

private fun obtainWifiIconRes(rssi: Int): Int = if (-100 <= rssi && rssi < -88) {
    // Buckets use inclusive lower and exclusive upper bounds: -95 gives 0, -80 gives 1, -70 gives
    // 2, -60 gives 3 and -50 gives 4. Anything below -100, or 1 and above, falls back to 0.
    0
} else if (-88 <= rssi && rssi < -77) {
    1
} else if (-77 <= rssi && rssi < -66) {
    2
} else if (-66 <= rssi && rssi < -55) {
    3
} else if (-55 <= rssi && rssi < 1) {
    4
} else {
    0
}

fun transformWifiScanBean(
    context: Context,
    originList: List<WifiScanBean>?
): List<WifiListItemBean> {

    val resultList = mutableListOf<WifiListItemBean>()
    if (!originList.isNullOrEmpty()) {
        // sortedByDescending is stable, so entries with equal levels keep their scan order, and
        // both band groups inherit the strongest-first order.
        val secondWifiList = originList.sortedByDescending { it.signalStrengthLevel }
        val wifiList2_4G = mutableListOf<WifiListItemBean>()
        val wifiList5G = mutableListOf<WifiListItemBean>()
        secondWifiList.forEach { wifiScanBean ->
            val ssid = wifiScanBean.ssid ?: return@forEach
            // Only isWifiType 2 goes to the 5G group; every other value is treated as 2.4G.
            if (wifiScanBean.isWifiType == 2) {
                wifiList5G.add(
                    WifiListItemBean(
                        ssid = ssid,
                        needWifiPwd = wifiScanBean.isNeedPwd,
                        wifiType = wifiScanBean.isWifiType,
                        signalStrengthLevel = wifiScanBean.signalStrengthLevel
                    )
                )
            } else {
                wifiList2_4G.add(
                    WifiListItemBean(
                        ssid = ssid,
                        needWifiPwd = wifiScanBean.isNeedPwd,
                        wifiType = wifiScanBean.isWifiType,
                        signalStrengthLevel = wifiScanBean.signalStrengthLevel
                    )
                )
            }
        }
        logi("2.4g list = $wifiList2_4G")
        logi("5g list = $wifiList5G")
        // 2.4G rows are added before 5G rows, and each group is flagged separately, so the result
        // can hold two isFirst rows and two isBottom rows.
        if (wifiList2_4G.isNotEmpty()) {
            wifiList2_4G.first().isFirst = true
            wifiList2_4G.last().isBottom = true
            resultList.addAll(wifiList2_4G)
        }
        if (wifiList5G.isNotEmpty()) {
            wifiList5G.first().isFirst = true
            wifiList5G.last().isBottom = true
            resultList.addAll(wifiList5G)
        }
    } else {
        // Empty or null input yields one placeholder row.
        resultList.add(
            WifiListItemBean(
                true,
                true,
                true,
                context.getString(R.string.no_available_wifi),
                true,
                2,
                4
            )
        )
    }
    logi("resultList = $resultList")
    return resultList
}

fun transformWifiInfoBean(originList: List<ThingActiveWifiInfoBean>?): List<WifiListItemBean> {
    if (originList.isNullOrEmpty()) return emptyList()
    val list = originList.run {
        // Sorting uses the raw rssi, not the bucketed level. Any non-zero sec marks the network as
        // needing a password, and wifiType is fixed at 1.
        sortedByDescending { it.rssi }.filterNot { it.ssid.isNullOrEmpty() }.map {
            WifiListItemBean(
                ssid = requireNotNull(it.ssid),
                needWifiPwd = it.sec != 0,
                wifiType = 1,
                signalStrengthLevel = obtainWifiIconRes(it.rssi)
            )
        }
    }
    // Needed because every entry may be filtered out, and first() on an empty list throws
    // NoSuchElementException.
    if (list.isEmpty()) return emptyList()
    logi("matter wifi list is :$list")
    list.first().isFirst = true
    list.last().isBottom = true
    return list
}


fun transformWiFiScanResult(originList: List<WiFiScanResult>?): List<WifiListItemBean> {
    if (originList.isNullOrEmpty()) return emptyList()
    val list = originList.run {
        sortedByDescending { it.rssi }.filterNot { it.ssid.isNullOrEmpty() }.map {
            WifiListItemBean(
                ssid = requireNotNull(it.ssid),
                needWifiPwd = it.security != 0,
                wifiType = 1,
                signalStrengthLevel = obtainWifiIconRes(it.rssi.toInt())
            )
        }
    }
    if (list.isEmpty()) return emptyList()

    logi("matter wifi list is :$list")
    list.first().isFirst = true
    list.last().isBottom = true
    return list
}
