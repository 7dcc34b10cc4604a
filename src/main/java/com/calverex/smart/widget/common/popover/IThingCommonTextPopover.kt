package com.calverex.smart.widget.common.popover

/** A bubble with a message and an arrow on one of its sides. */
interface IThingCommonTextPopover {
    fun setArrowDirection(direction: Int)

    fun setContent(content: String?)
}
