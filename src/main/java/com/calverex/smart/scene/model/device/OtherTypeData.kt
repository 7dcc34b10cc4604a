package com.calverex.smart.scene.model.device

/**
 * 选项数据
 *
 * @param datapointKey 选项key
 * @param datapointOption 选项值
 * @param checked 是否选中
 * @param virtualItem 是否是虚拟功能点
 * @param durationTime 持续时间
 */
data class OtherTypeData(
        val datapointKey: String,
        val datapointOption: String,
        val checked: Boolean,
        val virtualItem: Boolean? = false,
        val durationTime: String? = null
)
