/*
 * Extensions on TypedArray that read an attribute either through a referenced resource or as an
 * inline value. When the attribute holds a resource id other than 0, the value is loaded straight
 * from resources. Otherwise the array's own getter applies the given default.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.TypedArray

fun TypedArray.getDynamicDimension(
    attrIndex: Int,
    defaultRadius: Float = 0f
): Float {
    val resourceId = getResourceId(attrIndex, 0)
    // An unset or inline attribute yields id 0 and falls through, and the result is in pixels
    // either way.
    if (resourceId != 0) return resources.getDimension(resourceId)

    return getDimension(attrIndex, defaultRadius)
}

fun TypedArray.getDynamicBoolean(
    attrIndex: Int,
    defaultRadius: Boolean = false
): Boolean {
    val resourceId = getResourceId(attrIndex, 0)
    if (resourceId != 0) {
        return resources.getBoolean(resourceId)
    }
    return getBoolean(attrIndex, defaultRadius)
}

fun TypedArray.getDynamicDimensionPixelSize(
    attrIndex: Int,
    defaultRadius: Int = 0
): Int {
    val resourceId = getResourceId(attrIndex, 0)
    if (resourceId != 0) {
        // Here the pixel size is an Int, not a Float as in getDynamicDimension.
        return resources.getDimensionPixelSize(resourceId)
    }
    return getDimensionPixelSize(attrIndex, defaultRadius)
}

fun TypedArray.getDynamicString(
    attrIndex: Int
): String? {
    val resourceId = getResourceId(attrIndex, 0)
    if (resourceId != 0) {
        return resources.getString(resourceId)
    }
    // This returns null when the attribute is unset.
    return getString(attrIndex)
}
