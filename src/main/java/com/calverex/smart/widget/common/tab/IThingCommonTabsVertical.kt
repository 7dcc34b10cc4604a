package com.calverex.smart.widget.common.tab

import com.calverex.smart.widget.ThingTabsVertical

/** A common vertical tab bar: the kit's vertical tab strip it wraps. */
interface IThingCommonTabsVertical {
    fun getTabsVertical(): ThingTabsVertical?
}
