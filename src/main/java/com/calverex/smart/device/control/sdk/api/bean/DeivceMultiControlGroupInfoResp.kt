/*
 * Immutable response holder pairing one multi-control group with its bind limit and bindable
 * parent rules.
 */
package com.calverex.smart.device.control.sdk.api.bean

/**
 * equals, hashCode and copy() cover all three constructor properties.
 */
data class DeivceMultiControlGroupInfoResp(
    /**
     * 多控绑定的组件
     */
    val multiGroup: DeviceMultiControlGroupResp,

    /**
     * 绑定的组件数量
     */
    val bindMaxValue: Int,

    /**
     * 可以绑定的父级联动
     */
    val parentRules:List<DeviceMultiControlGroupParentRuleResp>
)
