/*
 * Each added drawable is recorded with its own settings, and build() applies them by index to one
 * new LayerDrawable, so layer i of the result is the i-th drawable added.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/** Layers in the order added; gravity, insets and size apply to the layer added last. */
class LayerDrawableBuilder {
    private class Layer(val drawable: Drawable) {
        var gravity = -1
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        /**
         * Int.MIN_VALUE marks start and end insets as unset, since 0 is a valid inset; those
         * insets are only applied when set.
         */
        var start = Int.MIN_VALUE
        var end = Int.MIN_VALUE
        /**
         * -1 marks an unset width or height.
         */
        var width = -1
        var height = -1
    }

    private val layers = ArrayList<Layer>()
    /**
     * Throws NoSuchElementException if a layer setting is called before any add().
     */
    private val last get() = layers.last()

    fun add(drawable: Drawable) = apply { layers.add(Layer(drawable)) }
    fun gravity(gravity: Int) = apply { last.gravity = gravity }
    fun insetLeft(px: Int) = apply { last.left = px }
    fun insetTop(px: Int) = apply { last.top = px }
    fun insetRight(px: Int) = apply { last.right = px }
    fun insetBottom(px: Int) = apply { last.bottom = px }
    fun insetStart(px: Int) = apply { last.start = px }
    fun insetEnd(px: Int) = apply { last.end = px }
    fun width(px: Int) = apply { last.width = px }
    fun height(px: Int) = apply { last.height = px }

    fun build(): LayerDrawable {
        val drawable = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        layers.forEachIndexed { i, layer ->
            drawable.setLayerInset(i, layer.left, layer.top, layer.right, layer.bottom)
            if (layer.start != Int.MIN_VALUE) drawable.setLayerInsetStart(i, layer.start)
            if (layer.end != Int.MIN_VALUE) drawable.setLayerInsetEnd(i, layer.end)
            if (layer.gravity != -1) drawable.setLayerGravity(i, layer.gravity)
            // A side left unset is passed as -1; width(24) alone gives setLayerSize(i, 24, -1).
            if (layer.width >= 0 || layer.height >= 0) drawable.setLayerSize(i, layer.width, layer.height)
        }
        return drawable
    }
}
