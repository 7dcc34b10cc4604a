/*
 * Exposes color helpers and corner-shape checks as instance methods. The color methods forward to
 * Int extension functions. The isRectangular checks compare a corner setting of the current theme
 * bean with the lowercase name of CornerType.STRAIGHT.
 */
package com.calverex.smart.theme.core.extension

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.CornerType
import java.util.Locale

class ThemeToolBox : IThemeToolBox {
    override fun blendColor(colorA: Int, colorB: Int): Int {
        return colorA.blendColor(colorB)
    }

    override fun colorWithAlpha(color: Int, alpha: Float): Int {
        return color.asColorWithAlpha(alpha)
    }

    override fun disableColor(color: Int): Int {
        return color.disableColor()
    }

    override fun greyColor(color: Int): Int {
        return color.greyColor()
    }

    override fun isDarkColor(colorRGB: Int): Boolean {
        return colorRGB.isDarkColor
    }

    override fun isLightColor(colorRGB: Int): Boolean {
        return colorRGB.isLightColor
    }

    override fun pressedColor(color: Int): Int {
        return color.pressedColor()
    }

    override fun isRectangularAlert(): Boolean {
        // Compares against the enum name lowercased with Locale.ROOT, so a setting stored in
        // another case does not match; the button and card checks follow the same rule.
        return ThemeConfig.currentThemeBean.corner.alertCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    override fun isRectangularButton(): Boolean {
        return ThemeConfig.currentThemeBean.corner.buttonCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    override fun isRectangularCard(): Boolean {
        return ThemeConfig.currentThemeBean.corner.cardCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }
}
