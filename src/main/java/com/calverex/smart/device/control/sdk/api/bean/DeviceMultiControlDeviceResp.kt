package com.calverex.smart.device.control.sdk.api.bean

/**
 * 案例配置之-设备
 */
data class DeviceMultiControlDeviceResp(
    val dataPoints: List<DeviceMultiControlGroupDeviceDpResp>,
    val devId: String,
    val iconUrl: String,
    val inRule: Boolean,
    val multiControlIds: List<String>,
    val name: String,
    val productId: String,
    val roomName: String

)
