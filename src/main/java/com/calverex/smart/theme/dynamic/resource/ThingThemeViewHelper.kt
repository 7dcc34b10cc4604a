/*
 * Reads drawable, color and dimension attributes from a TypedArray. When
 * ThingTheme.isDynamicToggleOn() is true, each getter copies the raw attribute into a fresh
 * TypedValue and resolves it itself against the application from MicroContext: colors and
 * drawables through OptToolBox, and dimensions through TypedValue conversion or application
 * Resources. With the toggle off, or when getValue reports no value at the index, every getter
 * falls through to the matching plain TypedArray call.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

object ThingThemeViewHelper {
    @JvmStatic
    fun getDrawable(typedArray: TypedArray, index: Int): Drawable? {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // Whatever OptToolBox returns, null included, is the result;
                // typedArray.getDrawable is not consulted once getValue succeeds.
                return OptToolBox.optDrawable(MicroContext.getApplication(), value, null)
            }
        }
        return typedArray.getDrawable(index)
    }

    @JvmStatic
    fun getColor(typedArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // A TYPE_NULL value returns defValue before OptToolBox is asked.
                if (value.type == TypedValue.TYPE_NULL) return defValue
                val sl = OptToolBox.optColor(MicroContext.getApplication(), value)
                // Only the state list's default color is kept; if OptToolBox yields nothing, the
                // ordinary TypedArray lookup decides.
                return sl?.defaultColor ?: typedArray.getColor(index, defValue)
            }
        }
        return typedArray.getColor(index, defValue)
    }

    @JvmStatic
    fun getColorStateList(typedArray: TypedArray, index: Int): ColorStateList? {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // Returns OptToolBox's result as is, null included, without falling back to
                // typedArray.getColorStateList.
                return OptToolBox.optColor(MicroContext.getApplication(), value)
            }
        }
        return typedArray.getColorStateList(index)
    }

    @JvmStatic
    fun getDimension(typedArray: TypedArray, index: Int, defValue: Float): Float {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type == TypedValue.TYPE_NULL) return defValue
                // Only dimension-typed values are resolved here; any other type falls through to
                // typedArray.getDimension.
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    // resourceId 0 means the dimension was written inline, so the packed data is
                    // converted with the application's display metrics, e.g. 16dp at density 2.0
                    // gives 32.0.
                    if (value.resourceId == 0) {
                        return TypedValue.complexToDimension(value.data, MicroContext.getApplication().resources.displayMetrics)
                    }
                    // A referenced dimension is reread from the application's Resources, not from
                    // the TypedArray's.
                    return MicroContext.getApplication().resources.getDimension(value.resourceId)
                }
            }
        }
        return typedArray.getDimension(index, defValue)
    }

    @JvmStatic
    fun getDimensionPixelOffset(typedArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type == TypedValue.TYPE_NULL) return defValue
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    if (value.resourceId == 0) {
                        // Pixel offset truncates the converted value, e.g. 10.6px becomes 10.
                        return TypedValue.complexToDimensionPixelOffset(value.data, MicroContext.getApplication().resources.displayMetrics)
                    }
                    return MicroContext.getApplication().resources.getDimensionPixelOffset(value.resourceId)
                }
            }
        }
        return typedArray.getDimensionPixelOffset(index, defValue)
    }

    @JvmStatic
    fun getDimensionPixelSize(typedArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type == TypedValue.TYPE_NULL) return defValue
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    if (value.resourceId == 0) {
                        // Pixel size rounds instead, e.g. 10.6px becomes 11, and a nonzero value
                        // never comes out as 0.
                        return TypedValue.complexToDimensionPixelSize(value.data, MicroContext.getApplication().resources.displayMetrics)
                    }
                    return MicroContext.getApplication().resources.getDimensionPixelSize(value.resourceId)
                }
            }
        }
        return typedArray.getDimensionPixelSize(index, defValue)
    }


}
