/*
 * Builds a ClipDrawable around the wrapped drawable with the chosen gravity and orientation,
 * defaulting to gravity 0 and horizontal clipping.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import java.util.Objects

class ClipDrawableBuilder : DrawableWrapperBuilder<ClipDrawableBuilder>() {

    private var gravity: Int = 0
    private var clipOrientation: Int = ClipDrawable.HORIZONTAL

    fun gravity(gravity: Int) = apply {
        this.gravity = gravity
    }

    fun clipOrientation(clipOrientation: Int) = apply {
        this.clipOrientation = clipOrientation
    }

    override fun build(): Drawable {
        // Throws NullPointerException if drawable() was never called.
        return ClipDrawable(Objects.requireNonNull(drawable), gravity, clipOrientation)
    }
}
