package com.calverex.smart.device.info.sdk.api

import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo

/** Hears a device's detail info once all its queries answered. */
fun interface DeviceDetailInfoCallback {
    fun onDeviceDetailInfoResult(info: DeviceDetailInfo)
}
