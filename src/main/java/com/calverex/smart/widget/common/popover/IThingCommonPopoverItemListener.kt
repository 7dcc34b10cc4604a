package com.calverex.smart.widget.common.popover

/** Hears a tap on a popover option: its position and name. */
fun interface IThingCommonPopoverItemListener {
    fun onItemClick(position: Int, name: String)
}
