/*
 * Turns a common toast style into a toast builder: style() loads the style's drawable from the
 * application context and returns a new ThingToastManager builder with that icon set.
 */
package com.calverex.smart.widget.common.toast

import android.content.Context
import com.calverex.smart.widget.common.toast.api.IThingCommonToastBuilder
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.smart.widget.toast.api.IThingToastBuilder

class ThingCommonToastManager private constructor(val context: Context) : IThingCommonToastBuilder {

    companion object {
        /**
         *  @param context context whose application context is used
         */
        @JvmStatic
        fun newBuilder(context: Context): IThingCommonToastBuilder {
            // Only the application context is kept, never the passed one.
            return ThingCommonToastManager(context.applicationContext);
        }
    }


    override fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder {
        val drawable = context.getDrawable(style.drawabelRes);
        val builder = ThingToastManager.newBuilder(context);
        // When getDrawable yields null, the builder comes back without an icon.
        drawable?.apply {builder.icon(drawable)}
        return builder;
    }
}
