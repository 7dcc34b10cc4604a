/*
 * Keeps four corner radii in pixels and a background color state list, and rebuilds the view's
 * GradientDrawable background whenever either one changes. Setters without a unit take dp, while
 * parseAttrs passes pixels. Every setter ends in updateBackground, so a change shows at once.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt

class ThingCommonRoundCornerDelegate(view: View) : AbsThingCommonRoundCorner(view) {

    /**
     * Holds the radii in pixels, ordered top-left, top-right, bottom-right, bottom-left.
     */
    private val _cornerRadiiPx: FloatArray = FloatArray(CORNER_RADII_SIZE)
    @ColorInt
    private var backgroundColor: Int = Color.TRANSPARENT
    private var backgroundColors: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)

    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
        setBackgroundColors(ColorStateList.valueOf(color))
    }

    fun setBackgroundColors(colors: ColorStateList) {
        backgroundColors = colors
        updateBackground()
    }

    override fun setCornerRadius(radius: Float) {
        setCornerRadius(radius, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadii(radii: FloatArray) {
        setCornerRadii(radii, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        setCornerRadii(floatArrayOf(radius, radius, radius, radius), unit)
    }

    /**
     * Missing entries become 0 and entries past the fourth are ignored. For example, [4, 8] in dp
     * at density 2 gives [8, 16, 0, 0].
     */
    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        for (i in _cornerRadiiPx.indices) {
            if (i < radii.size) {
                _cornerRadiiPx[i] =
                    TypedValue.applyDimension(unit, radii[i], targetView.resources.displayMetrics)
            } else {
                _cornerRadiiPx[i] = 0f
            }
        }
        updateBackground()
    }

    private fun updateBackground() {
        // An existing GradientDrawable background is reused, so its other settings are kept. Any
        // other kind of background is replaced.
        val gradientDrawable =
            (targetView.background as? GradientDrawable) ?: GradientDrawable()
        gradientDrawable.setColor(backgroundColors)
        // Each corner's radius is used for both its x and y radius
        val cornerRadiiPx = FloatArray(CORNER_RADII_SIZE * 2)
        for (i in cornerRadiiPx.indices) {
            cornerRadiiPx[i] = _cornerRadiiPx[i / 2]
        }
        gradientDrawable.cornerRadii = cornerRadiiPx
        targetView.background = gradientDrawable
    }

    private companion object {
        private const val CORNER_RADII_SIZE: Int = 4
    }
}
