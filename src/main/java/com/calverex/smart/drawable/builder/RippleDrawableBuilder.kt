/*
 * Builds a RippleDrawable from a colour state list, up to two drawables and an optional radius.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

/** The first drawable given is the content, a second one the mask. */
class RippleDrawableBuilder {
    private var colors: ColorStateList? = null
    private var radius = -1
    private val drawables = ArrayList<Drawable>()

    fun colorStateList(colors: ColorStateList?) = apply { this.colors = colors }
    fun radius(radius: Int) = apply { this.radius = radius }
    /**
     * Drawables after the second are ignored by build().
     */
    fun drawable(drawable: Drawable) = apply { drawables.add(drawable) }

    /**
     * Without colours the ripple uses 0x33000000, a translucent black.
     */
    fun build(): RippleDrawable = RippleDrawable(colors ?: ColorStateList.valueOf(0x33000000),
        drawables.getOrNull(0), drawables.getOrNull(1)).apply {
        // A negative radius, the default -1, leaves the ripple's own radius in place.
        if (this@RippleDrawableBuilder.radius >= 0) radius = this@RippleDrawableBuilder.radius
    }
}
