/*
 * Reads corner radius attributes from a view's XML attributes and passes them on to setCornerRadii
 * in pixels. The general radius falls back to defaultRadius, and each corner falls back to the
 * general radius. One attribute can therefore round every corner, while a per-corner attribute
 * overrides just that corner. Subclasses supply setCornerRadii through IThingCommonRoundCorner.
 */
package com.calverex.smart.uicommoncomponents

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

abstract class AbsThingCommonRoundCorner(
    val targetView: View
) : IThingCommonRoundCorner {
    fun parseAttrs(attrs: AttributeSet, defaultRadius: Float = 0f) {
        val typedArray = targetView.context.obtainStyledAttributes(attrs, R.styleable.ThingCommonComponents)

        val cornerRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_radius, defaultRadius)
        // The corners are read clockwise from top-left, the order the radii array uses. For
        // example, a general radius of 8px with top_left set to 0 gives [0, 8, 8, 8].
        val topLeftRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_top_left_radius, cornerRadius)
        val topRightRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_top_right_radius, cornerRadius)
        val bottomRightRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_bottom_right_radius, cornerRadius)
        val bottomLeftRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_bottom_left_radius, cornerRadius)

        // Dimensions read from the attributes are already in pixels
        setCornerRadii(
            floatArrayOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius),
            TypedValue.COMPLEX_UNIT_PX
        )

        // The typed array is recycled only after every value has been read, and it must not be
        // touched afterwards.
        typedArray.recycle()
    }
}
