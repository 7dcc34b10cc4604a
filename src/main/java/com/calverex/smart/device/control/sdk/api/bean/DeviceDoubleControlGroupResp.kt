package com.calverex.smart.device.control.sdk.api.bean

/**
 * 双开关分组配置
 */
data class DeviceDoubleControlGroupResp(

    /**
     * 主设备id
     */
    val mainDevId: String?,

    /**
     * 从设备id列表
     */
    val slaveDevIds: List<String>,
)
