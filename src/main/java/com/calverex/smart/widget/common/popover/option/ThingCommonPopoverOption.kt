package com.calverex.smart.widget.common.popover.option

import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon

/**
 * Model data
 */
data class ThingCommonPopoverOption(
    var icon: IThingCommonPopoverOptionIcon?,
    var name: String?
)
