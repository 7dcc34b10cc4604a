package com.calverex.smart.device.control.sdk.api.bean

/**
 * 案例配置之-设备 dp 属性
 */
data class DeviceMultiControlGroupDeviceDpResp(
    val dpId: String,
    val code: String,
    val name: String,
)
