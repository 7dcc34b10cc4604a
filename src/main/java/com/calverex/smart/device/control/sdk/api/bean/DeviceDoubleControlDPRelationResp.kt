package com.calverex.smart.device.control.sdk.api.bean

/**
 * 双控功能关联组
 */
data class DeviceDoubleControlDPRelationResp(
    /**
     * 关联 dp dpId 映射 [dpId - 关联dpId]
     */
    val dpIdMap: Map<String, String>,

    /**
     * 主 dp 功能 id 列表
     */
    val dpIds: List<String>,

    /**
     * 关联 dp 功能 id 列表
     */
    val subDpIds: List<String>,
)
