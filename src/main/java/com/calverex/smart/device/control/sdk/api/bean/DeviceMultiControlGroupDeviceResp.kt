package com.calverex.smart.device.control.sdk.api.bean

// 案例配置之-分组-设备
data class DeviceMultiControlGroupDeviceResp(
    val multiControlId: String,
    val dataPoints: List<DeviceMultiControlGroupDeviceDpResp>,
    val devId: String,
    val devName: String,
    val dpId: String,
    val dpName: String,
    val status: Int,
    val enabled: Boolean,

    )
