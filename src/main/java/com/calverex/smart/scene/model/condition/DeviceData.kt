package com.calverex.smart.scene.model.condition

/**
 * @param entityType 实体类型
 * @param entitySubId 实体id
 * @param entityName 实体名称
 */
data class DeviceData constructor(
    val entityType: Int,
    val entitySubId: String,
    val entityName: String
)
