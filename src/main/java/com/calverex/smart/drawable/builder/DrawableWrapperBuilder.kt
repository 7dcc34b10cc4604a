/*
 * Base for builders wrapping a drawable; the cast to T keeps chained calls typed as the subclass.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable

abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {

    var drawable: Drawable? = null

    fun drawable(drawable: Drawable) = apply {
        this.drawable = drawable
    } as T

    abstract fun build(): Drawable?
}
