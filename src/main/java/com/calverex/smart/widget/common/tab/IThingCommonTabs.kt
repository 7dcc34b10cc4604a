package com.calverex.smart.widget.common.tab

import com.calverex.smart.widget.ThingTabs

/** A common tab bar: the kit's horizontal tab strip it wraps. */
interface IThingCommonTabs {
    fun getTabs(): ThingTabs?
}
