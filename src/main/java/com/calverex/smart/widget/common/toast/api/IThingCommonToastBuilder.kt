package com.calverex.smart.widget.common.toast.api

import com.calverex.smart.widget.toast.api.IThingToastBuilder

/** Starts a toast with the icon of a common style. */
interface IThingCommonToastBuilder {
    fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder
}
