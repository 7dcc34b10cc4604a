package com.calverex.smart.archer.api

import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * 类描述：卡片单元基类
 */
abstract class AbsBaseArcherCell: IArcherCell {
    /**
     * 供子类使用的容器控制
     */
    lateinit var containerControl: IArcherContainerControl
}
