package com.calverex.smart.device.control.sdk.api.bean

/**
 * Holds dpId as an Int, while the sibling beans keep dpId as a String.
 */
data class DeviceMultiControlDpInfoResp(
    /**
     * dp 的 code
     */
    val dpCode: String,
    /**
     * dp 的名称
     */
    val dpName: String,
    /**
     * dp 的id
     */
    val dpId: Int
)
