/*
 * Immutable response holder listing a device's usable data points and existing multi-control
 * groups, plus the bind limit and bindable parent rules.
 */
package com.calverex.smart.device.control.sdk.api.bean

/**
 * All properties are vals, and equals and hashCode compare all four.
 */
data class DeviceMultiControlDeviceDpsInfoResp(
    /**
     * 绑定的组件数量
     */
    val bindMaxValue: Int,

    /**
     * 可用DP列表
     */
    val dataPoints: List<DeviceMultiControlGroupDeviceDpResp>,

    /**
     * 多控组件列表
     */
    val mcGroups: List<DeviceMultiControlGroupResp>,

    /**
     * 可以绑定的父级联动
     */
    val parentRules:List<DeviceMultiControlGroupParentRuleResp>
)
