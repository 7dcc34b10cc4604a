/*
 * Wraps the set drawable in a ScaleDrawable; the level is set on the result because a
 * ScaleDrawable draws nothing at level 0.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import java.util.Objects

class ScaleDrawableBuilder : DrawableWrapperBuilder<ScaleDrawableBuilder>() {
    private var level = 0
    private var gravity = Gravity.LEFT
    /**
     * A negative fraction leaves that axis unscaled.
     */
    private var scaleWidth = -1f
    private var scaleHeight = -1f

    fun level(level: Int) = apply { this.level = level }
    fun scaleGravity(gravity: Int) = apply { this.gravity = gravity }
    fun scaleWidth(fraction: Float) = apply { this.scaleWidth = fraction }
    fun scaleHeight(fraction: Float) = apply { this.scaleHeight = fraction }

    /**
     * Throws NullPointerException when no drawable was set.
     */
    override fun build(): Drawable = ScaleDrawable(Objects.requireNonNull(drawable), gravity, scaleWidth, scaleHeight)
        .apply { this.level = this@ScaleDrawableBuilder.level }
}
