/*
 * Wraps the set drawable in a FlipDrawable with the given orientation, default 0; build throws
 * NullPointerException when no drawable was set.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import java.util.Objects

class FlipDrawableBuilder : DrawableWrapperBuilder<FlipDrawableBuilder>() {

    private var orientation: Int = 0

    fun orientation(orientation: Int) = apply {
        this.orientation = orientation
    }

    override fun build(): Drawable {
        return FlipDrawable(Objects.requireNonNull(drawable), orientation)
    }
}
