/*
 * Collects layers in insertion order and passes them to TransitionDrawable, so the first added
 * drawable is the starting layer. The list is never cleared, so later builds reuse all earlier
 * layers.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

class TransitionDrawableBuilder : DrawableWrapperBuilder<TransitionDrawableBuilder>() {

    private var mDrawableList: ArrayList<Drawable> = ArrayList()

    fun addDrawable(drawable: Drawable): TransitionDrawableBuilder {
        mDrawableList.add(drawable)
        return this
    }

    override fun build(): TransitionDrawable {
        return TransitionDrawable(mDrawableList.toTypedArray())
    }
}
