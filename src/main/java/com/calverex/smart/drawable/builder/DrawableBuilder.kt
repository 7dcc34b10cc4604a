/*
 * Chained setters only store settings in mutable fields, each returning the builder, and nothing
 * touches a drawable until build(), so calls may come in any order and a later call to the same
 * setter wins. Each build() creates a new GradientDrawable, so one builder can make several
 * drawables. A gradient takes the place of the solid colour, and ring sizes are applied only to
 * ring shapes.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable

/**
 * Builds a [GradientDrawable] as a `<shape>` element does: shape, ring sizes, corners, solid,
 * stroke, gradient, size and tint. With [rotate] the shape is wrapped in a RotateDrawable that
 * turns it by the gradient angle, as the shape XML's rotation does.
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    /**
     * A negative value means unset, so build() falls back to innerRadiusRatio; thickness and
     * thicknessRatio work the same way.
     */
    private var innerRadius = -1
    private var innerRadiusRatio = 3f
    private var thickness = -1
    private var thicknessRatio = 9f
    private var useLevelForRing = false
    private var cornerRadius = 0
    /**
     * While null, the single cornerRadius applies; whichever of cornerRadius() and cornerRadii()
     * is called last wins, because cornerRadius() clears this array.
     */
    private var cornerRadii: FloatArray? = null
    private var solidColorStateList: ColorStateList? = null
    private var strokeWidth = 0
    private var strokeColorStateList: ColorStateList? = null
    private var dashWidth = 0
    private var dashGap = 0
    private var gradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var angle = 0
    private var useLevelForGradient = false
    /**
     * Unset colours are left out of the gradient; with fewer than two set, build() leaves the
     * drawable's colours as they are.
     */
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null
    /**
     * Pixels, or a fraction of the smaller side of the bounds when gradientRadiusFraction is true;
     * the two setters below switch the flag, so the last one called wins.
     */
    private var gradientRadius = 0f
    private var gradientRadiusFraction = false
    private var centerX = 0.5f
    private var centerY = 0.5f
    /**
     * -1 means unset; build() calls setSize only when width or height is positive.
     */
    private var width = -1
    private var height = -1
    private var tint: Int? = null
    private var tintMode = PorterDuff.Mode.SRC_IN
    private var rotate = false

    fun shape(shape: Int) = apply { this.shape = shape }
    fun rectangle() = shape(GradientDrawable.RECTANGLE)
    fun oval() = shape(GradientDrawable.OVAL)
    fun line() = shape(GradientDrawable.LINE)
    fun ring() = shape(GradientDrawable.RING)
    fun innerRadius(innerRadius: Int) = apply { this.innerRadius = innerRadius }
    fun innerRadiusRatio(ratio: Float) = apply { this.innerRadiusRatio = ratio }
    fun thickness(thickness: Int) = apply { this.thickness = thickness }
    fun thicknessRatio(ratio: Float) = apply { this.thicknessRatio = ratio }
    fun useLevelForRing(use: Boolean) = apply { this.useLevelForRing = use }
    fun cornerRadius(radius: Int) = apply { this.cornerRadius = radius; this.cornerRadii = null }

    /** Clockwise from the top left: top-left, top-right, bottom-right, bottom-left. */
    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        // Each radius is written twice, x then y, the eight-value layout GradientDrawable's
        // cornerRadii uses, so every corner is circular.
        this.cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    /**
     * Wraps the colour in a one-colour state list, so solidColor() and solidColorStateList()
     * replace each other.
     */
    fun solidColor(color: Int) = solidColorStateList(ColorStateList.valueOf(color))
    fun solidColorStateList(colors: ColorStateList) = apply { this.solidColorStateList = colors }
    fun strokeWidth(width: Int) = apply { this.strokeWidth = width }
    fun strokeColor(color: Int) = strokeColorStateList(ColorStateList.valueOf(color))
    fun strokeColorStateList(colors: ColorStateList) = apply { this.strokeColorStateList = colors }
    fun dashWidth(width: Int) = apply { this.dashWidth = width }
    fun dashGap(gap: Int) = apply { this.dashGap = gap }
    fun gradient(gradient: Boolean) = apply { this.gradient = gradient }
    fun gradientType(type: Int) = apply { this.gradientType = type }
    fun linearGradient() = gradientType(GradientDrawable.LINEAR_GRADIENT)
    fun radialGradient() = gradientType(GradientDrawable.RADIAL_GRADIENT)
    fun sweepGradient() = gradientType(GradientDrawable.SWEEP_GRADIENT)
    fun angle(angle: Int) = apply { this.angle = angle }
    fun useLevelForGradient(use: Boolean) = apply { this.useLevelForGradient = use }
    fun startColor(color: Int) = apply { this.startColor = color }
    fun centerColor(color: Int) = apply { this.centerColor = color }
    fun endColor(color: Int) = apply { this.endColor = color }
    fun gradientRadiusInPixel(radius: Int) = apply { this.gradientRadius = radius.toFloat(); this.gradientRadiusFraction = false }
    fun gradientRadiusInFraction(fraction: Float) = apply { this.gradientRadius = fraction; this.gradientRadiusFraction = true }
    fun centerX(x: Float) = apply { this.centerX = x }
    fun centerY(y: Float) = apply { this.centerY = y }
    fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
    fun tint(color: Int) = apply { this.tint = color }

    /** The android:tintMode values: 3 src_over, 5 src_in, 9 src_atop, 14 multiply, 15 screen, 16 add. */
    fun tintMode(mode: Int) = apply {
        // Any other value, including 5, gives SRC_IN, which is also the default; for example
        // tintMode(7) yields SRC_IN.
        this.tintMode = when (mode) {
            3 -> PorterDuff.Mode.SRC_OVER
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> PorterDuff.Mode.SRC_IN
        }
    }

    /**
     * Once set, rotation cannot be switched off on this builder.
     */
    fun rotate() = apply { this.rotate = true }

    fun build(): Drawable {
        // Copied to a local so the subclass below uses the value of this build, unaffected by
        // later setter calls; inside it, gradientRadius names the drawable's own property.
        val fraction = gradientRadius
        // A fractional radius depends on size, so this subclass recomputes it on each bounds
        // change; fraction 0.5 with 200×100 bounds gives a radius of 0.5 × 100 = 50 px.
        val drawable = if (!gradientRadiusFraction) GradientDrawable() else object : GradientDrawable() {
            override fun onBoundsChange(r: Rect) {
                super.onBoundsChange(r)
                // Replaces the raw fraction that build() assigns as the radius until the first
                // bounds change.
                this.gradientRadius = fraction * minOf(r.width(), r.height())
            }
        }
        drawable.shape = shape
        if (shape == GradientDrawable.RING) {
            // A non-negative pixel size wins over the ratio; with innerRadius left at -1, the
            // ratio 3 is used.
            if (innerRadius >= 0) drawable.innerRadius = innerRadius else drawable.innerRadiusRatio = innerRadiusRatio
            if (thickness >= 0) drawable.thickness = thickness else drawable.thicknessRatio = thicknessRatio
            // With a gradient on, the gradient step below overwrites this flag with
            // useLevelForGradient, since both set the same useLevel property.
            drawable.useLevel = useLevelForRing
        }
        // Explicit radii win; otherwise the single radius is used, and the default 0 gives square
        // corners.
        cornerRadii?.let { drawable.cornerRadii = it } ?: drawable.setCornerRadius(cornerRadius.toFloat())
        if (gradient) {
            drawable.gradientType = gradientType
            // Keeps the order start, center, end and drops unset ones; start and end alone give a
            // two-colour gradient, start alone leaves the colours untouched.
            val colors = listOfNotNull(startColor, centerColor, endColor)
            if (colors.size >= 2) drawable.colors = colors.toIntArray()
            drawable.orientation = orientation(angle)
            drawable.setGradientCenter(centerX, centerY)
            drawable.gradientRadius = gradientRadius
            drawable.useLevel = useLevelForGradient
        } else {
            // The solid colour is applied only without a gradient, so a gradient's colours are not
            // replaced by it.
            solidColorStateList?.let { drawable.color = it }
        }
        if (strokeWidth > 0) {
            // A stroke with no colour set is transparent (0); a dash width of 0 draws a continuous
            // line.
            drawable.setStroke(strokeWidth, strokeColorStateList ?: ColorStateList.valueOf(0), dashWidth.toFloat(), dashGap.toFloat())
        }
        // An unset side is passed as -1; size(48, -1) gives an intrinsic width of 48 and no
        // intrinsic height.
        if (width > 0 || height > 0) drawable.setSize(width, height)
        // The tint mode is applied only together with a tint.
        tint?.let {
            drawable.setTint(it)
            drawable.setTintMode(tintMode)
        }
        // The shape comes back unwrapped when rotation was not asked for, when the angle is a
        // multiple of 360, or when a gradient is on, since then the angle sets the gradient's
        // orientation instead; angle 90 with a gradient gives BOTTOM_TOP and no rotation.
        if (!rotate || angle % 360 == 0 || gradient) return drawable
        // From and to degrees are equal, so the turn stays fixed whatever the level.
        return RotateDrawable().apply {
            this.drawable = drawable
            fromDegrees = angle.toFloat()
            toDegrees = angle.toFloat()
        }
    }

    /**
     * Normalises negative angles first: -90 gives ((-90 % 360) + 360) % 360 = 270, i.e.
     * TOP_BOTTOM. Only exact multiples of 45 match; 30 falls to LEFT_RIGHT, the same as 0.
     */
    private fun orientation(angle: Int): GradientDrawable.Orientation = when ((angle % 360 + 360) % 360) {
        45 -> GradientDrawable.Orientation.BL_TR
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        135 -> GradientDrawable.Orientation.BR_TL
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        225 -> GradientDrawable.Orientation.TR_BL
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        315 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}
