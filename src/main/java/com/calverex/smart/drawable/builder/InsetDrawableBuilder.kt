/*
 * Wraps the drawable set through DrawableWrapperBuilder in an InsetDrawable, with insets either in
 * pixels or as fractions of the bounds.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import java.util.Objects

class InsetDrawableBuilder : DrawableWrapperBuilder<InsetDrawableBuilder>() {
    /**
     * Defaults to zero insets on all four sides.
     */
    private var inset = IntArray(4)
    private var fraction: FloatArray? = null

    fun inset(left: Int, top: Int, right: Int, bottom: Int) = apply {
        // Pixel insets clear any fractions; setting fractions does not clear pixels, but fractions
        // win in build().
        inset = intArrayOf(left, top, right, bottom)
        fraction = null
    }

    /** Insets as fractions of the bounds; they take the place of pixel insets. */
    fun insetFraction(left: Float, top: Float, right: Float, bottom: Float) = apply {
        fraction = floatArrayOf(left, top, right, bottom)
    }

    override fun build(): Drawable {
        // Throws NullPointerException when no drawable was set.
        val d = Objects.requireNonNull(drawable)
        return fraction?.let { InsetDrawable(d, it[0], it[1], it[2], it[3]) }
            ?: InsetDrawable(d, inset[0], inset[1], inset[2], inset[3])
    }
}
