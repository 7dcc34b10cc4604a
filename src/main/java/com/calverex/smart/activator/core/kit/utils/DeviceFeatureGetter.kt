/*
 * Helpers that answer questions about discovered devices. One compares a DeviceBean's uuid with
 * the entry stored for a unique id in a top-level map. The other reads a capability flag from the
 * discovery data that ScanRealDeviceDataDisposeOperator returns for a scan bean.
 */
package com.calverex.smart.activator.core.kit.utils

import android.text.TextUtils

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.sdk.bean.DeviceBean

import unnamed.ScanRealDeviceDataDisposeOperator

/**
 * Because this map is top-level, every caller in the process shares one map from unique id to
 * uuid.
 */
val matterDiscoverUniqueIdMap = mutableMapOf<String, String>()

fun DeviceBean.isSameMatterDiscoverDevice(uniqueId: String): Boolean {
    val currBizDeviceUuid = this.uuid
    val connectUuid = matterDiscoverUniqueIdMap[uniqueId]
    logi("current deviceBean = $currBizDeviceUuid , connect uuid = $connectUuid")
    // TextUtils.equals treats two nulls as equal, so a missing map entry matches a DeviceBean
    // whose uuid is also null.
    return TextUtils.equals(connectUuid, currBizDeviceUuid)
}

/**
 * Checks capability bit 256 of the discovered scan data.
 */
fun ThingActivatorScanDeviceBean.isSupportObtainWifiListBeforeActive(): Boolean {
    val deviceData = ScanRealDeviceDataDisposeOperator.getDiscoverData(this)
    if (deviceData == null) {
        loge("isSupportObtainWifiListBeforeActive deviceData is Null !")
        return false
    } else {
        logi("isSupportObtainWifiListBeforeActive deviceData = $deviceData")
    }
    // Missing discovery data, a null scanDeviceBean or a false capability check all end in false.
    return deviceData.scanDeviceBean?.capabilityEnable(256) ?: return false
}
