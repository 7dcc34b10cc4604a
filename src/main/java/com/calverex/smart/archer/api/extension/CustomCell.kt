package com.calverex.smart.archer.api.extension

import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * 类描述：自定义卡片包装类，带有名称
 */
data class CustomCell(
    val name: String, val cell: IArcherCell
)
