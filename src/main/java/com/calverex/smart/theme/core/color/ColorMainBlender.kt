/*
 * Implements IColorMainBlender by reading each main color slot from ThemeConfig at call time, with
 * nothing cached. Each lower-case getter calls ThemeConfig.getThemeColor, which resolves through
 * currentThemeBean, so after loadTheme or setTheme the next read returns the new color. Each
 * upper-case method wraps its ThemeType in a new ColorTextBlender. CustomMRuleColor instead wraps
 * a raw color int with the flag true.
 */
package com.calverex.smart.theme.core.color

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

/**
 * Internal to its module, so other modules reach it only through IColorMainBlender.
 */
internal class ColorMainBlender : IColorMainBlender {

    override fun M1(): ColorTextBlender = ColorTextBlender(ThemeType.M1)

    override fun M1_1(): ColorTextBlender = ColorTextBlender(ThemeType.M1_1)

    override fun M1_2(): ColorTextBlender = ColorTextBlender(ThemeType.M1_2)

    override fun M2(): ColorTextBlender = ColorTextBlender(ThemeType.M2)

    override fun M2_1(): ColorTextBlender = ColorTextBlender(ThemeType.M2_1)

    override fun M2_2(): ColorTextBlender = ColorTextBlender(ThemeType.M2_2)

    override fun M3(): ColorTextBlender = ColorTextBlender(ThemeType.M3)

    override fun M3_1(): ColorTextBlender = ColorTextBlender(ThemeType.M3_1)

    override fun M3_2(): ColorTextBlender = ColorTextBlender(ThemeType.M3_2)

    override fun M4(): ColorTextBlender = ColorTextBlender(ThemeType.M4)

    override fun M4_1(): ColorTextBlender = ColorTextBlender(ThemeType.M4_1)

    override fun M4_2(): ColorTextBlender = ColorTextBlender(ThemeType.M4_2)

    override fun M5(): ColorTextBlender = ColorTextBlender(ThemeType.M5)

    override fun M5_1(): ColorTextBlender = ColorTextBlender(ThemeType.M5_1)

    override fun M5_2(): ColorTextBlender = ColorTextBlender(ThemeType.M5_2)

    /**
     * Takes a color int instead of a ThemeType, for a fill that is not one of the fifteen main
     * slots.
     */
    override fun CustomMRuleColor(color: Int): ColorTextBlender = ColorTextBlender(color, true)

    /**
     * Resolved on every read; a caller that stores the returned Int keeps the color of whichever
     * theme was active at that moment, even after a switch between light and dark.
     */
    override val m1: Int get() = ThemeConfig.getThemeColor(ThemeType.M1)

    override val m1_1: Int get() = ThemeConfig.getThemeColor(ThemeType.M1_1)

    override val m1_2: Int get() = ThemeConfig.getThemeColor(ThemeType.M1_2)

    override val m2: Int get() = ThemeConfig.getThemeColor(ThemeType.M2)

    override val m2_1: Int get() = ThemeConfig.getThemeColor(ThemeType.M2_1)

    override val m2_2: Int get() = ThemeConfig.getThemeColor(ThemeType.M2_2)

    override val m3: Int get() = ThemeConfig.getThemeColor(ThemeType.M3)

    override val m3_1: Int get() = ThemeConfig.getThemeColor(ThemeType.M3_1)

    override val m3_2: Int get() = ThemeConfig.getThemeColor(ThemeType.M3_2)

    override val m4: Int get() = ThemeConfig.getThemeColor(ThemeType.M4)

    override val m4_1: Int get() = ThemeConfig.getThemeColor(ThemeType.M4_1)

    override val m4_2: Int get() = ThemeConfig.getThemeColor(ThemeType.M4_2)

    override val m5: Int get() = ThemeConfig.getThemeColor(ThemeType.M5)

    override val m5_1: Int get() = ThemeConfig.getThemeColor(ThemeType.M5_1)

    override val m5_2: Int get() = ThemeConfig.getThemeColor(ThemeType.M5_2)
}
