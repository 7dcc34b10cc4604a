package com.calverex.smart.device.control.sdk.api.bean

/**
 * dp 参数
 */
data class DeviceDpParamsReq(
    /**
     * devId
     */
    val devId: String,
    /**
     * dp id
     */
    val dpId: Int,
)
