package com.calverex.smart.widget.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.calverex.smart.uispecs.component.util.DrawableUtils

/** Tints a drawable in one colour (the uispecs drawable helper does the work). */
object TintDrawableUtil {
    @JvmStatic
    fun tintDrawable(drawable: Drawable, @ColorInt tintColor: Int): Drawable =
        DrawableUtils.tintDrawable(drawable, tintColor)
}
