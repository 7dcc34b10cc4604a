package com.calverex.smart.scene.model.device

/**
 * 字段组合类型
 */
data class StructTypeData(val properties: List<StructTypePropertyData>)
