/*
 * Wraps the drawable set through DrawableWrapperBuilder in a RotateDrawable, by default a full
 * turn about the centre as the level rises from 0 to its maximum.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : DrawableWrapperBuilder<RotateDrawableBuilder>() {
    private var fromDegrees = 0f
    private var toDegrees = 360f
    private var pivotX = 0.5f
    private var pivotY = 0.5f
    private var relative = true

    fun degree(from: Float, to: Float) = apply { fromDegrees = from; toDegrees = to }
    fun pivot(x: Float, y: Float) = apply { pivotX = x; pivotY = y }

    /** True: the pivot is a fraction of the bounds; false: pixels. */
    fun applyRelative(relative: Boolean) = apply { this.relative = relative }

    override fun build(): Drawable = RotateDrawable().also {
        // Unlike the inset and scale builders, this one does not require a drawable.
        it.drawable = drawable
        it.fromDegrees = fromDegrees
        it.toDegrees = toDegrees
        // One flag sets both axes, so the pivot is relative on both or in pixels on both.
        it.isPivotXRelative = relative
        it.isPivotYRelative = relative
        it.pivotX = pivotX
        it.pivotY = pivotY
    }
}
