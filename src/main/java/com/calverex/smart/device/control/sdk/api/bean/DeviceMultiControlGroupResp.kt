/*
 * Response shape for one multi-control group, with its enabled flag, type and per-device details.
 */
package com.calverex.smart.device.control.sdk.api.bean

data class DeviceMultiControlGroupResp(
    val id: String,
    val multiControlId: String,
    val groupName: String,
    val enabled: Boolean,
    val groupType: Int,
    val groupDetail: List<DeviceMultiControlGroupDeviceResp>
)
