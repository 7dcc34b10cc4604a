package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.util.ColorUtil

/** This color at the given alpha (0-1). */
fun Int.asColorWithAlpha(alpha: Float): Int = ColorUtil.colorWithAlpha(this, alpha)

/** This color over the other one. */
fun Int.blendColor(other: Int): Int = ColorUtil.blendARGB(this, other)

/** This color at 30 % of its alpha, as a disabled control shows it. */
fun Int.disableColor(): Int = ColorUtil.colorWithAlpha(this, ColorUtil.alpha(this) / 255f * 0.3f)

/** This color's grey of the same lightness and alpha. */
fun Int.greyColor(): Int {
    val grey = (ColorUtil.red(this) * 0.299f + ColorUtil.green(this) * 0.587f + ColorUtil.blue(this) * 0.114f) / 255f
    return ColorUtil.argb(ColorUtil.alpha(this) / 255f, grey, grey, grey)
}

/** This color pressed: 10 % black over a light color, 10 % white over a dark one. */
fun Int.pressedColor(): Int = ColorUtil.blendARGB(
    if (isLightColor) ColorUtil.argb(0.1f, 0f, 0f, 0f) else ColorUtil.argb(0.1f, 1f, 1f, 1f), this)

val Int.isDarkColor: Boolean get() = ColorUtil.isDarkColor(this)

val Int.isLightColor: Boolean get() = ColorUtil.isLightColor(this)
