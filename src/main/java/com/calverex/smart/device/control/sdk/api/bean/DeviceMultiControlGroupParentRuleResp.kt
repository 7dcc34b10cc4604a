package com.calverex.smart.device.control.sdk.api.bean

// 案例配置之-分组-条件
data class DeviceMultiControlGroupParentRuleResp(
    val id: String,
    val name: String,
    val dpList: List<DeviceMultiControlGroupParentRuleDpInfoResp>

)
