/*
 * A data point for a light's colour, with its colour range, current value and limits as arrays,
 * and texts describing the colour, also built from given HSV values.
 */
package com.calverex.smart.dp.parser.api

import android.content.Context

interface ILightDp : IDpParser<Any?> {
    val lightColorRange: IntArray
    val colorCurrent: FloatArray
    val colorMin: IntArray
    val colorMax: IntArray

    fun isNewColorData(): Boolean

    fun getLightColorDesc(context: Context): String

    fun getStringColorHSV(hsvValue: FloatArray, colorNumerical: IntArray): String
}
