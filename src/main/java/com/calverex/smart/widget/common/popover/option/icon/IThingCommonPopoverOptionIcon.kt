package com.calverex.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

/** The icon shown beside a popover option. */
interface IThingCommonPopoverOptionIcon {
    val drawable: Drawable?
}
