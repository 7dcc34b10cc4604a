package com.calverex.smart.widget.common.popover.option.text

import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon

/** An option icon that also sets the option's text size (px) and colour; null keeps the view's. */
interface IThingCommonPopoverOptionLabelIcon : IThingCommonPopoverOptionIcon {
    val textSize: Float?
    val textColor: Int?
}
