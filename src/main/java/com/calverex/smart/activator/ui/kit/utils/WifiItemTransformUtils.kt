/*
 * Turns Wi-Fi scan results into sorted, band-grouped WifiItem lists, and those lists into PopList
 * rows for a selection popup. transformWifiScanBean sorts scan beans by current network, saved
 * password and signal, then splits them into a non-5G group followed by a 5G group and flags each
 * group's first and last item. buildPopListResult takes such a list, gives each row a background
 * that depends on its position, and appends optional 5G-expand and system-settings rows. It
 * returns the rows together with a map from each Wi-Fi row id back to its item.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

object WifiItemTransformUtils {

    /**
     * Fixed ids for the two entry rows, so a click handler can tell them apart from Wi-Fi rows,
     * whose ids start with wifi_.
     */
    const val WIFI_5G_ID = "expand_5g"
    const val WIFI_SYSTEM_ID = "system_setting"

    /**
     * 构建统一 PopList 数据：
     * 1) WiFi 列表项为 PrimarySecondary
     * 2) 在 WiFi 列表之后追加“5GWiFi”入口项 TitleOnly(expand_5g)（0 个 5G 时不显示）
     * 3) 在列表末尾追加“去系统设置”项 TitleArrow(system_setting)
     *
     * @param wifiItems 转换后的 WifiItem 列表
     * @param show5GOnly 为 true 时 5G 项排在其余项之后一并展示
     * @param showExpand5GEntry 是否显示“5GWiFi”入口项
     * @param showSystemEntry 是否显示“去系统设置”入口项
     */
    fun buildPopListResult(
        wifiItems: List<WifiPopItem.WifiItem>,
        show5GOnly: Boolean,
        showExpand5GEntry: Boolean = true,
        showSystemEntry: Boolean = true,
    ): PopListBuildResult<WifiPopItem.WifiItem> {
        val items = mutableListOf<PopListItem>()
        val wifiItemById = mutableMapOf<String, WifiPopItem.WifiItem>()

        // wifiType 2 is the band labelled 5GHz below. The expand row is only added when at least
        // one such item exists and those items are left out of the main list.
        val has5G = wifiItems.any { it.wifiType == 2 }
        val add5GExpand = !show5GOnly && showExpand5GEntry && has5G

        // show5GOnly 时：非 5G 在前，5G 在后面
        val sourceItems = if (show5GOnly) {
            val is24g = wifiItems.filter { it.wifiType != 2 }
            val is5g = wifiItems.filter { it.wifiType == 2 }
            is24g + is5g
        } else {
            // Without show5GOnly every 5G item is dropped here, so they can only be reached
            // through the expand row.
            wifiItems.filter { it.wifiType != 2 }
        }
        sourceItems.forEachIndexed { index, wifiItem ->
            val id = "wifi_${wifiItem.ssid}_${wifiItem.wifiType}_$index"
            wifiItemById[id] = wifiItem
            // Three items with no expand row get top, mid and bottom backgrounds. When the expand
            // row follows, the last Wi-Fi row gets mid instead, because the expand row takes the
            // bottom shape. A single item with no expand row gets the fully rounded shape.
            val bgRes = when {
                sourceItems.size == 1 && !add5GExpand -> R.drawable.pop_list_item_all_bg
                index == 0 -> R.drawable.pop_list_item_top_bg
                !add5GExpand && index == sourceItems.lastIndex -> R.drawable.pop_list_item_bottom_bg
                else -> R.drawable.pop_list_item_mid_bg
            }
            // Any type other than 1 or 2 is labelled as dual-band.
            val typeName = when (wifiItem.wifiType) {
                1 -> "2.4GHz"
                2 -> "5GHz"
                else -> "2.4GHz & 5GHz"
            }
            items += PopListItem.PrimarySecondary(
                id = id,
                title = wifiItem.ssid,
                subtitle = typeName,
                backgroundRes = bgRes
            )
        }

        if (add5GExpand) {
            items += PopListItem.TitleOnly(
                id = WIFI_5G_ID,
                title = getString(R.string.act_combine_show_5Gwifi),
                backgroundRes = R.drawable.pop_list_item_bottom_bg,
            )
        }

        // The settings row uses the fully rounded background, so it stands as a separate block
        // below the Wi-Fi group.
        if (showSystemEntry) {
            items += PopListItem.TitleArrow(
                id = WIFI_SYSTEM_ID,
                title = getString(R.string.act_combine_goto_system),
                backgroundRes = R.drawable.pop_list_item_all_bg,
            )
        }

        return PopListBuildResult(items, wifiItemById)
    }

    fun transformWifiScanBean(context: Context, originList: List<WifiScanBean>?): List<WifiPopItem.WifiItem> {
        val resultList = mutableListOf<WifiPopItem.WifiItem>()

        // Null or empty input yields one placeholder item flagged noFindWifi and marked both first
        // and bottom, so it renders as a complete group.
        if (originList.isNullOrEmpty()) {
            resultList.add(
                WifiPopItem.WifiItem(
                    isFirst = true,
                    isBottom = true,
                    noFindWifi = true,
                    ssid = "no wifi",
                    needWifiPwd = true,
                    wifiType = 2,
                    signalStrengthLevel = 4
                )
            )
            logi("resultList = $resultList")
            return resultList
        }

        val connected24gList = mutableListOf<WifiPopItem.WifiItem>()
        val connected5gList = mutableListOf<WifiPopItem.WifiItem>()

        val currentSsid = Wifi.getCurrentSsid()
        // The saved-password lookup runs once per distinct trimmed, non-empty SSID rather than
        // once per scan bean, and before sorting starts.
        val ssidSet = originList.asSequence().mapNotNull { it.ssid?.trim() }.filter { it.isNotEmpty() }.distinct()
        val ssidHasSavedPwd = ssidSet.associateWith { ssid ->
            val pwd = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD$ssid")
            !pwd.isNullOrEmpty()
        }
        // Sort keys in order: the bean matching the current SSID comes first, then SSIDs with a
        // non-empty stored password, then stronger signalStrengthLevel. A null or blank SSID
        // becomes the empty key, which is never in the map, so it counts as having no saved
        // password.
        val compare = compareByDescending<WifiScanBean> { it.ssid?.trim() == currentSsid }
        val compareResult = compare.thenComparator { o1, o2 ->
            val hasSavedPwd2 = ssidHasSavedPwd[o2.ssid?.trim() ?: ""] == true
            val hasSavedPwd1 = ssidHasSavedPwd[o1.ssid?.trim() ?: ""] == true
            hasSavedPwd2.compareTo(hasSavedPwd1)
        }
        val sortList = originList.sortedWith(compareResult.thenByDescending { it.signalStrengthLevel })
        for (wifiScanBean in sortList) {
            // Beans without an SSID are skipped here. The untrimmed ssid is stored, although
            // sorting compared trimmed values.
            val ssid = wifiScanBean.ssid ?: continue
            if (wifiScanBean.isWifiType == 2) {
                connected5gList.add(
                    WifiPopItem.WifiItem(
                        ssid = ssid,
                        needWifiPwd = wifiScanBean.isNeedPwd,
                        wifiType = 2,
                        signalStrengthLevel = wifiScanBean.signalStrengthLevel
                    )
                )
            } else {
                connected24gList.add(
                    WifiPopItem.WifiItem(
                        ssid = ssid,
                        needWifiPwd = wifiScanBean.isNeedPwd,
                        wifiType = wifiScanBean.isWifiType,
                        signalStrengthLevel = wifiScanBean.signalStrengthLevel
                    )
                )
            }
        }
        logi("2.4g list = $connected24gList")
        logi("5g list = $connected5gList")
        // Each band group is flagged on its own, so the result can hold two first/bottom pairs.
        // The non-5G group comes before the 5G group, and both keep the sort order.
        if (connected24gList.isNotEmpty()) {
            connected24gList.first().isFirst = true
            connected24gList.last().isBottom = true
            resultList.addAll(connected24gList)
        }

        if (connected5gList.isNotEmpty()) {
            connected5gList.first().isFirst = true
            connected5gList.last().isBottom = true
            resultList.addAll(connected5gList)
        }
        logi("resultList = $resultList")
        return resultList
    }
}
