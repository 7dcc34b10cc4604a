/*
 * Collects BitmapDrawable settings through chained setters, and build turns the wrapped drawable
 * into a bitmap sized to its intrinsic dimensions before applying those settings to a new
 * BitmapDrawable. Tint mode and tile modes are stored as enum ordinals and mapped back only in
 * build.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.RequiresApi
import kotlin.time.ThrowHelper

class BitmapDrawableBuilder : DrawableWrapperBuilder<BitmapDrawableBuilder>(){
    private var antialias: Boolean = false
    private var dither: Boolean = false
    private var filter: Boolean = false
    private var gravity: Int = 0
    private var isAutoMirrored: Boolean = false
    private var mipMap: Boolean = false
    private var tint: Int = 0
    /**
     * Records whether tint was called, so build leaves the tint alone otherwise, since 0 is also a
     * valid color value.
     */
    private var tintSet: Boolean = false
    /**
     * -1 means not set; build then keeps the BitmapDrawable's own tile mode for that axis.
     */
    private var tileModeX:Int = -1
    private var tileModeY:Int =-1
    /**
     * Ordinal of a PorterDuff.Mode, defaulting to SRC_IN.
     */
    private var tintMode: Int = PorterDuff.Mode.SRC_IN.ordinal


    fun antialias(antialias: Boolean): BitmapDrawableBuilder = apply {
        this.antialias = antialias
    }

    fun dither(dither: Boolean): BitmapDrawableBuilder = apply {
        this.dither = dither
    }

    fun filter(filter: Boolean): BitmapDrawableBuilder = apply {
        this.filter = filter
    }

    fun gravity(gravity: Int): BitmapDrawableBuilder = apply {
        this.gravity = gravity
    }

    fun isAutoMirrored(isAutoMirrored: Boolean): BitmapDrawableBuilder = apply {
        this.isAutoMirrored = isAutoMirrored
    }

    fun mipMap(mipMap: Boolean): BitmapDrawableBuilder = apply {
        this.mipMap = mipMap
    }

    @RequiresApi
    fun tint(tint: Int): BitmapDrawableBuilder = apply {
        this.tint = tint
        this.tintSet = true
    }

    @RequiresApi
    fun tintMode(tintMode: Int): BitmapDrawableBuilder = apply {
        this.tintMode = tintMode
    }

    /**
     * Sets the same ordinal for both axes.
     */
    fun tileMode(tileMode: Int) = apply {
        tileModeX(tileMode)
        tileModeY(tileMode)

    }

    fun tileModeX(tileModeX: Int) = apply {
        this.tileModeX = tileModeX
    }
    fun tileModeY(tileModeY:Int) = apply {
        this.tileModeY = tileModeY
    }

    override fun build(): Drawable? {
        // With no drawable set, bd is null and the result wraps no bitmap.
        val bd = drawable?.run {
            val width = intrinsicWidth
            val height = intrinsicHeight

            when (this) {
                is BitmapDrawable -> {
                    if (bitmap != null) {
                        // The existing bitmap is reused when it already matches the intrinsic
                        // size; otherwise a scaled copy is made, e.g. a 200×200 bitmap reporting a
                        // 100×100 intrinsic size yields a 100×100 copy.
                        if (width == bitmap.width && height == bitmap.height) {
                            bitmap
                        } else {
                            Bitmap.createScaledBitmap(bitmap, width, height, true)
                        }
                    } else {
                        ThrowHelper.throwIllegalArgument("bitmap is null")
                        return null
                    }
                }
                else -> {
                    // Other drawables are rendered onto a new bitmap; their bounds are saved here
                    // and restored after drawing, so the caller's drawable keeps its layout.
                    val oldBounds = bounds
                    val left = oldBounds.left
                    val top = oldBounds.top
                    val right = oldBounds.right
                    val bottom = oldBounds.bottom
                    // Drawables without an intrinsic size report -1, so each side is forced to at
                    // least 1 pixel to keep createBitmap from rejecting it.
                    val bmpWidth = width.coerceAtLeast(1)
                    val bmpHeight = height.coerceAtLeast(1)
                    val bitmap =
                        Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
                    setBounds(0, 0, bmpWidth, bmpHeight)
                    draw(Canvas(bitmap!!))
                    setBounds(left, top, right, bottom)
                    bitmap
                }
            }
        }

        return BitmapDrawable(bd).apply {
            setAntiAlias(this@BitmapDrawableBuilder.antialias)
            setDither(this@BitmapDrawableBuilder.dither)
            isFilterBitmap     = this@BitmapDrawableBuilder.filter
            setGravity(this@BitmapDrawableBuilder.gravity)
            setAutoMirrored(this@BitmapDrawableBuilder.isAutoMirrored)
            setMipMap(this@BitmapDrawableBuilder.mipMap)
            if (this@BitmapDrawableBuilder.tintSet) {
                setTint(this@BitmapDrawableBuilder.tint)
            }
            // An ordinal with no matching mode yields null here.
            setTintMode(PorterDuff.Mode.values().find { it.ordinal == this@BitmapDrawableBuilder.tintMode })

            if(this@BitmapDrawableBuilder.tileModeX!=-1) {
                tileModeX = Shader.TileMode.values().find { it.ordinal == this@BitmapDrawableBuilder.tileModeX }
            }
            if (this@BitmapDrawableBuilder.tileModeY!=-1){
                tileModeY   = Shader.TileMode.values().find { it.ordinal == this@BitmapDrawableBuilder.tileModeY }
            }
        }
    }

}
