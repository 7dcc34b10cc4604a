/*
 * Pairs a data point's id with its name, both stored as strings, for each entry in a group rule's
 * dpList.
 */
package com.calverex.smart.device.control.sdk.api.bean

data class DeviceMultiControlGroupParentRuleDpInfoResp(
    val dpId: String,
    val dpName: String,
)
