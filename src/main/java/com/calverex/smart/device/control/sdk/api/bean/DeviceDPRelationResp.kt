package com.calverex.smart.device.control.sdk.api.bean

/**
 * Main-to-linked dp pairs. dpIdMap keys are main dpIds and values are their linked dpIds.
 */
data class DeviceDPRelationResp(
    /**
     * 关联 dpId 映射  [dpId - 关联dpId]
     */
    val dpIdMap: Map<String, String>,

    /**
     * 主 dp 列表
     */
    val dpIds: List<String>,

    /**
     * 关联 dp 列表
     */
    val subDpIds: List<String>,
)
