package com.calverex.smart.uicommoncomponents.api

/**
 * A view with rounded corners: one radius, or one per corner (top-left, top-right, bottom-right,
 * bottom-left), in dp unless a TypedValue unit is given.
 */
interface IThingCommonRoundCorner {
    fun setCornerRadius(radius: Float)

    fun setCornerRadius(radius: Float, unit: Int)

    fun setCornerRadii(radii: FloatArray)

    fun setCornerRadii(radii: FloatArray, unit: Int)
}
