/*
 * Supplies themed resource values by forwarding ids to ThingThemeRes, but only while ThingTheme's
 * dynamic toggle is on. Otherwise every method returns null so no themed value is provided. The
 * @ThingService annotation binds the class to the AbsThingResourceService name. Overloads without
 * a theme pass a null theme, and the pixel variants derive integers from
 * ThingThemeRes.getDimension.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.android.dynamic_resource_api.AbsThingResourceService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.ThingThemeRes
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService("com.calverex.android.dynamic_resource_api.AbsThingResourceService")
class ThingResourceServiceImpl : AbsThingResourceService() {
    override fun getBoolean(id: Int): Boolean? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        // Also returns null when ThingThemeRes has no value for the id.
        return ThingThemeRes.getBoolean(id)
    }

    override fun getColor(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        // Same as the themed overload with a null theme.
        return ThingThemeRes.getColor(id, null)
    }

    override fun getColor(id: Int, theme: Resources.Theme?): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColor(id, theme)
    }

    override fun getColorStateList(id: Int): ColorStateList? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        // A null theme is passed, as in the single-argument getColor.
        return ThingThemeRes.getColorStateList(id, null)
    }

    override fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColorStateList(id, theme)
    }

    override fun getDimension(id: Int): Float? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDimension(id)
    }

    override fun getDimensionPixelOffset(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        // A null dimension from ThingThemeRes stays null rather than becoming 0.
        val fDimRes = ThingThemeRes.getDimension(id)
        // An offset is truncated toward zero, e.g. 10.7 becomes 10 and -2.3 becomes
        // -2.
        return fDimRes?.toInt()
    }

    override fun getDimensionPixelSize(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        val fDimRes = ThingThemeRes.getDimension(id)
        // A size is rounded to nearest, e.g. 10.2 becomes 10, and a nonzero dimension never becomes 0.
        return fDimRes?.let {
            // Adds or subtracts 0.5 by sign before truncating: 10.5 becomes 11 and -10.5 becomes
            // -11.
            val size = (if (it >= 0f) it + 0.5f else it - 0.5f).toInt()
            // For example, 0.3 rounds to 0, so 1 is returned, and -0.3 returns -1. Only an exact
            // 0f yields 0.
            when {
                size != 0 -> size
                it == 0f -> 0
                it > 0f -> 1
                else -> -1
            }
        }
    }

    override fun getDrawable(id: Int): Drawable? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        // Same as the themed overload with a null theme.
        return ThingThemeRes.getDrawable(id, null)
    }

    override fun getDrawable(id: Int, theme: Resources.Theme?): Drawable? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDrawable(id, theme)
    }
}
