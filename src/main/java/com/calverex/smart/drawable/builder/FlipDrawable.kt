/*
 * Flips by scaling the canvas by -1 on one axis about the exact centre of the bounds before the
 * wrapped drawable draws; restoring the saved state afterwards keeps the flip out of later drawing
 * on that canvas.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** Draws the wrapped drawable mirrored: [orientation] 0 left-right, else top-bottom. */
class FlipDrawable(drawable: Drawable?, private val orientation: Int) : DrawableWrapper(drawable) {
    override fun draw(canvas: Canvas) {
        val b = bounds
        val save = canvas.save()
        if (orientation == 0) canvas.scale(-1f, 1f, b.exactCenterX(), b.exactCenterY())
        else canvas.scale(1f, -1f, b.exactCenterX(), b.exactCenterY())
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
