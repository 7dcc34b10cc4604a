/*
 * Shows a WiFi picker popup built on CommonListPopDialog. Its items come either from a scan
 * started in onCreate or from a list handed to the constructor, and buildUi turns them into list
 * entries under the current 5G flags. Two extra entries are handled here: one narrows the list to
 * 5G and one opens the system WiFi settings. Each exit path here goes through dismiss, which
 * clears the scan cache. showAfterLoaded scans first and builds the dialog only once results
 * arrive.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem
import com.calverex.smart.activator.ui.kit.utils.WifiItemTransformUtils
import com.calverex.smart.activator.ui.kit.utils.WifiScanCacheManager
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.uispecs.component.ProgressUtils

/**
 * WiFi 列表弹窗
 */
class WifiListPopDialog(
    val context: Activity,
    private val isEnterFrom5G: Boolean? = false,
    private val isNeed5GEntrance: Boolean? = true,
    private val onWifiSelected: ((WifiPopItem.WifiItem) -> Unit)? = null,
    private val autoRequestOnCreate: Boolean = false, // 为 true 时在 onCreate 中扫描，否则展示 initialWifiItems
    private val initialWifiItems: List<WifiPopItem.WifiItem> = emptyList()
) : CommonListPopDialog<WifiPopItem.WifiItem>(context) {

    /**
     * Both flags are seeded from the constructor in onCreate, and show5GOnly can later only switch
     * to true, through the expand entry.
     */
    private var show5GOnly = false
    private var showExpand5GEntry = true

    override fun buildUi(items: List<WifiPopItem.WifiItem>): PopListBuildResult<WifiPopItem.WifiItem> {
        return WifiItemTransformUtils.buildPopListResult(
            wifiItems = items,
            show5GOnly = show5GOnly,
            showExpand5GEntry = showExpand5GEntry,
            showSystemEntry = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The constructor values are nullable, so null counts as false here, and passing null for
        // isNeed5GEntrance hides the 5G entry despite its true default.
        show5GOnly = isEnterFrom5G == true
        showExpand5GEntry = isNeed5GEntrance == true

        if (autoRequestOnCreate) {
            requestWifiList(false)
        } else {
            submitItems(initialWifiItems, scrollToTop = false)
        }
    }

    override fun onExtraItemClick(item: PopListItem) {
        when (item.id) {
            "expand_5g" -> {
                show5GOnly = true
                // Resubmits rawItems so that buildUi runs again with the 5G-only filter now set.
                submitItems(rawItems, scrollToTop = true)
            }
            "system_setting" -> {
                Wifi.openWifiSetting()
                dismiss()
            }
        }
    }

    override fun onRefreshClicked() {
        // Refresh asks with forceRefresh true, unlike the scan started from onCreate.
        requestWifiList(true)
    }

    override fun dismiss() {
        // Clears the scan cache on every dismissal, including after a selection or after opening
        // settings.
        WifiScanCacheManager.clearCache()
        super.dismiss()
    }

    override fun onDataItemSelected(data: WifiPopItem.WifiItem) {
        onWifiSelected?.invoke(data)
        dismiss()
    }

    private fun requestWifiList(forceRefresh: Boolean) {
        // The loading overlay stays up until the scan callback hides it, and the results are then
        // shown scrolled to the top.
        ProgressUtils.showLoadingViewFullPage(context)
        WifiScanCacheManager.requestWifiList(context, forceRefresh) { wifiList ->
            ProgressUtils.hideLoadingViewFullPage()
            submitItems(wifiList, scrollToTop = true)
        }
    }

    companion object {
        fun showAfterLoaded(
            activity: Activity,
            isEnterFrom5G: Boolean = false,
            isNeed5GEntrance: Boolean = true,
            forceRefresh: Boolean = true,
            onWifiSelected: ((WifiPopItem.WifiItem) -> Unit)? = null
        ) {
            ProgressUtils.showLoadingViewFullPage(activity)
            WifiScanCacheManager.requestWifiList(activity, forceRefresh) { wifiList ->
                ProgressUtils.hideLoadingViewFullPage()
                // autoRequestOnCreate is false, so the new dialog shows the already loaded list
                // without scanning again.
                WifiListPopDialog(
                    context = activity,
                    isEnterFrom5G = isEnterFrom5G,
                    isNeed5GEntrance = isNeed5GEntrance,
                    onWifiSelected = onWifiSelected,
                    autoRequestOnCreate = false,
                    initialWifiItems = wifiList
                ).show()
            }
        }
    }
}
