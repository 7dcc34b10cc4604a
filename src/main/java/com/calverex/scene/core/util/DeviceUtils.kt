/*
 * Classifies a device data point by its schema extension: getSchemaMap parses the device's
 * schemaExt JSON array into a map keyed by entry id, and getDeviceDpValueType reads the matching
 * entry's inputType to pick a DeviceDpValueType.
 */
package com.calverex.scene.core.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.SchemaExt

/**
 * Device related utils
 */
object DeviceUtils {

    /**
     * Get the special types in the device dp, and return to [com.calverex.smart.scene.model.constant.DeviceDpValueType].
     *
     * @param deviceId The device unique id.
     * @param dpId The device dp id.
     */
    fun getDeviceDpValueType(deviceId: String, dpId: Int?): DeviceDpValueType =
        with(getSchemaMap(deviceId)[dpId]) {
            // A null dpId, an unknown id or a missing schema gives a null entry, so the else
            // branch yields NORMAL.
            when (this?.inputType) {
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN.type -> DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN

                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1.type -> DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1

                DeviceDpValueType.DP_VALUE_TYPE_PERCENT.type -> DeviceDpValueType.DP_VALUE_TYPE_PERCENT
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1.type -> DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1
                else -> DeviceDpValueType.DP_VALUE_TYPE_NORMAL
            }
        }

    fun getSchemaMap(devId: String): Map<Int, SchemaExt> {
        // Stays empty if the device is not found, its schemaExt is empty or parsing returns null.
        val schemaMap = hashMapOf<Int, SchemaExt>()
        DeviceUtil.getDevice(devId)?.let {
            if (!TextUtils.isEmpty(it.schemaExt)) {
                JSON.parseArray(it.schemaExt, SchemaExt::class.java)?.let {
                    it.forEach {
                        // A later entry with a duplicate id replaces the earlier one.
                        schemaMap.put(
                            it.id,
                            it
                        )
                    }
                }
            }
        }
        return schemaMap
    }
}
