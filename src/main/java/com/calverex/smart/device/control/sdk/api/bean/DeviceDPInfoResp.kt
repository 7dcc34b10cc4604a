package com.calverex.smart.device.control.sdk.api.bean

/**
 * One data point of a device. dpId is a String here, while DeviceDpParamsReq sends it as an Int.
 */
data class DeviceDPInfoResp(
    /**
     * dp id
     */
    val dpId: String,

    /**
     * dp名
     */
    val name: String,

    /**
     * 对应的功能id
     */
    val schemaId: String,

    /**
     * dp code
     */
    val code: String
)
