/*
 * Interface form of the color extension helpers, plus three corner queries, one for each corner
 * entry of CornerBean: alert, button and card.
 */
package com.calverex.smart.theme.core.extension

/** Color helpers and the theme's corner styles. */
interface IThemeToolBox {
    fun blendColor(colorA: Int, colorB: Int): Int
    fun colorWithAlpha(color: Int, alpha: Float): Int
    fun disableColor(color: Int): Int
    fun greyColor(color: Int): Int
    fun isDarkColor(colorRGB: Int): Boolean
    fun isLightColor(colorRGB: Int): Boolean
    fun pressedColor(color: Int): Int
    fun isRectangularAlert(): Boolean
    fun isRectangularButton(): Boolean
    fun isRectangularCard(): Boolean
}
