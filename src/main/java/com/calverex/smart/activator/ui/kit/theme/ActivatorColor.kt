/*
 * Resolves activator theme colors from a Context: one base color, a nine-step level scale from
 * this module's resources, and a parallel nine-step B3 scale from the shared theme resources. Each
 * level function first maps the level to a color resource id in a when block and then resolves it
 * once through Context.getColor. isDarkActivatorColor passes the base color to
 * ThingTheme.isDarkColor.
 */
package com.calverex.smart.activator.ui.kit.theme

import android.content.Context
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.theme.ThingTheme
import kotlin.time.ThrowHelper

fun Context.getActivatorColor(): Int {
    return getColor(R.color.thing_theme_color_b_activator)
}

/**
 * Values 1 to 9 map to the n1 to n9 activator colors. Any other value calls ThrowHelper.throwIllegalArgument and returns 0,
 * which as an ARGB color is fully transparent.
 */
fun Context.getActivatorColor(level: Int): Int {
    val colorRes = when (level) {
        1 -> R.color.thing_theme_color_b_activator_n1
        2 -> R.color.thing_theme_color_b_activator_n2
        3 -> R.color.thing_theme_color_b_activator_n3
        4 -> R.color.thing_theme_color_b_activator_n4
        5 -> R.color.thing_theme_color_b_activator_n5
        6 -> R.color.thing_theme_color_b_activator_n6
        7 -> R.color.thing_theme_color_b_activator_n7
        8 -> R.color.thing_theme_color_b_activator_n8
        9 -> R.color.thing_theme_color_b_activator_n9
        else -> {
            ThrowHelper.throwIllegalArgument("unknown color")
            return 0
        }
    }
    return getColor(colorRes)
}

/**
 * Takes the same 1 to 9 levels as getActivatorColor(level), but reads the b3 colors from the
 * shared theme module's R rather than this module's R.
 */
fun Context.getActivatorColorB3(level: Int): Int {
    val colorRes = when (level) {
        1 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n1
        2 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n2
        3 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n3
        4 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n4
        5 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n5
        6 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n6
        7 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n7
        8 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n8
        9 -> com.calverex.smart.theme.R.color.thing_theme_color_b3_n9
        else -> {
            // Any level outside 1 to 9, such as 0 or 10, takes this branch, so getColor is never
            // reached with an unmapped id.
            ThrowHelper.throwIllegalArgument("unknown color")
            return 0
        }
    }
    return getColor(colorRes)
}

/**
 * Only the base activator color is tested here; the level and B3 colors play no part in the
 * result.
 */
fun Context.isDarkActivatorColor(): Boolean {
    return ThingTheme.isDarkColor(getActivatorColor())
}
