/*
 * Tells whether an action's or condition's datapoint is a color-temperature one tagged zm_matter,
 * by finding the device's function schema linked to that dp id; both extensions run the same test
 * but take their ids from different fields.
 */
@file:JvmName("DatapointExtensionKt")

package com.calverex.scene.core.tool

import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.device.DeviceActionData
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.sdk.bean.ProductStandardConfig

fun DeviceActionData.isMatterColorTempDp(devId: String): Boolean {
    // True only when the device, its schema list and a linked bean all exist, standardCode
    // contains temp_value, strategyCode contains zm_matter and dpCode is color_temp_control; the
    // == true check turns any null into false.
    return DeviceUtil.getDevice(devId)?.productStandardConfig?.functionSchemaList?.let { list ->
        getFunctionSchemaBeans(list, dpId)?.let { fbean ->
            fbean.standardCode?.contains("temp_value") == true &&
                    fbean.strategyCode?.contains("zm_matter") == true &&
                    dpCode == "color_temp_control"
        }
    } == true
}

fun DeviceConditionData.isMatterColorTempDp(): Boolean {
    return DeviceUtil.getDevice(deviceId)?.productStandardConfig?.functionSchemaList?.let { list ->
        getFunctionSchemaBeans(list, datapointId.toInt())?.let { fbean ->
            fbean.standardCode?.contains("temp_value") == true &&
                    fbean.strategyCode?.contains("zm_matter") == true &&
                    datapointCode == "color_temp_control"
        }
    } == true
}

private fun getFunctionSchemaBeans(
    functionSchemaList: List<ProductStandardConfig.FunctionSchemaBean>? = null,
    dpId: Int
): ProductStandardConfig.FunctionSchemaBean? {
    if (functionSchemaList != null && functionSchemaList.isNotEmpty()) {
        for (fbean in functionSchemaList) {
            if (fbean?.relationDpIdMaps != null && fbean.relationDpIdMaps.isNotEmpty()) {
                // Matches map values, not keys, and the first bean whose map holds dpId wins; for
                // example, values containing 5 match dpId 5.
                if (fbean.relationDpIdMaps.containsValue(dpId)) {
                    return fbean
                }
            }
        }
    }
    return null
}
