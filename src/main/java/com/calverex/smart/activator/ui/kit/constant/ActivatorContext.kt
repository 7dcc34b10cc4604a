/*
 * A single shared object holds the state of one device activation flow: the chosen category, a
 * scan bean marked for replacement, the last tracking map, an EZ failure counter and the current
 * room id. Feature flags are read from PackConfig, with each key's app resource boolean passed in
 * as the fallback. The hotspot name list and trackData both work from targetActivatorCategory, so
 * that field has to be set before either gives a result. The room id getter fills itself in lazily
 * from the SDK's sub relation list.
 */
package com.calverex.smart.activator.ui.kit.constant

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.ThingDataTrackManager
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

object ActivatorContext {
    var targetReplacePidScanBean: ThingActivatorScanDeviceBean? = null
    /**
     * When this is null, thirdCategoryDetailHotSpotListByPid returns an empty list and trackData
     * does nothing.
     */
    var targetActivatorCategory: CategoryLevelThirdBean? = null
    /**
     * Only trackData writes this, and only when it uploads a non-empty map, so a skipped upload
     * keeps the previous value.
     */
    var trackMap: Map<String, Any>? = null

    /**
     * Counts EZ config failures.
     */
    var ezConfigFailureCount: Int = 0

    /** BLE or BLE mesh support, from the pack config with resource defaults */
    val isSupportBluetooth: Boolean
        get() {
            val isSupportBleMesh = PackConfig.getBoolean(
                "is_need_blemesh_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
            )
            val isSupportBle = PackConfig.getBoolean(
                "is_need_ble_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
            )
            // Bluetooth counts as supported when either the BLE flag or the BLE mesh flag is true.
            return isSupportBleMesh || isSupportBle
        }

    /**
     * Is support scanning iBeacon device
     */
    val isSupportIBeaconDevice: Boolean
        get() = PackConfig.getBoolean(
            "is_support_ibeacon",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_support_ibeacon)
        )

    /**
     * Each non-empty hotspot prefix gets "-XXXX" appended; for example "AB|CD||" becomes
     * ["AB-XXXX", "CD-XXXX"], while "AB||CD" keeps its inner blank as "-XXXX".
     */
    val thirdCategoryDetailHotSpotListByPid: List<String>
        get() {
            val deviceList = arrayListOf<String>()
            val targetCategory = targetActivatorCategory ?: return deviceList
            val display = targetCategory.display
            if (display != null) {
                val hotSpot = display.hotspotName
                if (!TextUtils.isEmpty(hotSpot)) {
                    // Kotlin's split keeps trailing empty strings, so "AB|" yields ["AB", ""] and
                    // the reverse scan below is needed to trim them.
                    val hsdpArr = hotSpot.split("\\|".toRegex())
                    var hsPrefixList: List<String> = emptyList()

                    // drop trailing empty entries
                    if (hsdpArr.isNotEmpty()) {
                        val reversedIterator = hsdpArr.listIterator(hsdpArr.size)
                        while (reversedIterator.hasPrevious()) {
                            val previous = reversedIterator.previous()
                            if (previous.isNotEmpty()) {
                                // Right after previous(), nextIndex() equals the index just
                                // returned, so for a last non-empty entry at index 1 this takes 2
                                // elements; if every entry is empty, the list stays empty.
                                hsPrefixList = hsdpArr.take(reversedIterator.nextIndex() + 1)
                                break
                            }
                        }
                    }
                    hsPrefixList.toTypedArray().forEach {
                        deviceList.add("$it-XXXX")
                    }
                }
            }
            return deviceList
        }

    /**
     * 是否启用 AP EZ 弹窗
     */
    val isApEzDialogEnable: Boolean
        get() = PackConfig.getBoolean(
            "is_ap_ez_dialog_enable",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_ap_ez_dialog_enable)

        )

    /**
     * A value of 0 means unset; when the sub relation list is null or empty, the field stays 0 and
     * the lookup runs again on the next read.
     */
    var mCurrentRoomId: Long = 0
        get() {
            if (field == 0L) {
                field = 0
                val subRelationList = SDKOperateManager.getSubRelationList()
                if (subRelationList != null && subRelationList.isNotEmpty()) {
                    // The first sub relation's id becomes the cached default, and later reads
                    // return it without another lookup.
                    field = subRelationList.first().id
                }
            }
            L.d("ActivatorContext", "get mCurrentRoomId:$field")
            return field
        }
        set(mRoomId) {
            field = mRoomId
            L.d("ActivatorContext", "set mCurrentRoomId:$field")
        }

    /**
     * For example, category "light" with mode 0 uploads only {category}; an empty category with
     * mode 0 builds an empty map, so nothing is uploaded and trackMap is left as it was.
     */
    fun trackData(configModeType: Int) {
        targetActivatorCategory?.apply {
            val map = HashMap<String, Any>()
            if (!TextUtils.isEmpty(category)) {
                map["category"] = category
            }

            if (configModeType != 0) {
                map["linkmode"] = configModeType
            }
            if (map.isNotEmpty()) {
                ThingDataTrackManager.uploadTrackData(map);
                L.d("autoTrackData", map.toString())
                trackMap = map;
            }
        }
    }

}
