package com.calverex.smart.scene.model.device

/**
 * 设备分类选择条目
 */
data class CategoryChooseItem(
    val categoryName: String,
    val categoryId: String,
    val choose: Boolean
)
