/*
 * Computes text colors for nine levels, N1 to N9, against a background and stacks them. Each N
 * call looks up that level's foreground for the current background through ThemeConfig. It then
 * replaces the background with blendARGB of that foreground and the old background, so in a chain
 * such as N1().N3() the N3 color is chosen against the N1 blend. The getN methods only look up a
 * color and change no state. An instance built from a theme type keeps bgColor at 0 until the
 * first N call resolves it from that type.
 */
package com.calverex.smart.theme.core.color

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * Text color blender.
 *
 * Picks the N-level foreground color for the current background (a color, or a theme type
 * resolved on first use) and blends it onto that background, which becomes the new background.
 */
class ColorTextBlender : IColorTextBlender {

    /**
     * Starts as the given color, or 0 for the theme-type constructor, where 0 marks it as not yet
     * resolved; after each N call it holds the blended result.
     */
    private var bgColor: Int = 0
    private var color: Int = 0
    /**
     * Cleared by every N call after the level is looked up. It therefore only affects the first N
     * call and getN calls made before it.
     */
    private var forceMRule = false
    /**
     * Set only by the theme-type constructor, so instances built from a color never take the
     * type-based lookup.
     */
    private var backgroundThemeType: ThemeType? = null

    constructor(bgColor: Int) : this(bgColor, false)

    constructor(bgColor: Int, forceMRule: Boolean) {
        this.bgColor = bgColor
        this.forceMRule = forceMRule
    }

    /**
     * forceMRule stays false here, so the rule is never forced for instances built from a type.
     */
    constructor(backgroundThemeType: ThemeType) {
        this.backgroundThemeType = backgroundThemeType
    }

    /**
     * bgColor is the only marker, so this stays true after an N call if getThemeColor returned 0
     * for the type.
     */
    private fun isFirstNForSpecifiedBackgroundType(): Boolean {
        return bgColor == 0 && backgroundThemeType != null
    }

    /**
     * Runs before the lookup so that the N call already uses the resolved color; once bgColor is
     * nonzero it changes nothing.
     */
    private fun preHandleParam() {
        if (isFirstNForSpecifiedBackgroundType()) {
            this.bgColor = ThemeConfig.getThemeColor(backgroundThemeType!!)
        }
    }

    override fun N1(): ColorTextBlender {
        preHandleParam()
        color = getN1()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    /**
     * Same steps as N1 for level N2; the N methods differ only in the level they read.
     */
    override fun N2(): ColorTextBlender {
        preHandleParam()
        color = getN2()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N3(): ColorTextBlender {
        preHandleParam()
        color = getN3()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N4(): ColorTextBlender {
        preHandleParam()
        color = getN4()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N5(): ColorTextBlender {
        preHandleParam()
        color = getN5()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N6(): ColorTextBlender {
        preHandleParam()
        color = getN6()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N7(): ColorTextBlender {
        preHandleParam()
        color = getN7()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N8(): ColorTextBlender {
        preHandleParam()
        color = getN8()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    /**
     * Returns this like the other levels, so a chain can end on any level.
     */
    override fun N9(): ColorTextBlender {
        preHandleParam()
        color = getN9()
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    /**
     * Before bgColor is resolved, asks ThemeConfig by background type; otherwise it uses the
     * current color with forceMRule, so the result changes after each N call.
     */
    override fun getN1(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor, forceMRule)
    }

    override fun getN2(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor, forceMRule)
    }

    override fun getN3(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor, forceMRule)
    }

    override fun getN4(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor, forceMRule)
    }

    override fun getN5(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor, forceMRule)
    }

    override fun getN6(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor, forceMRule)
    }

    override fun getN7(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor, forceMRule)
    }

    override fun getN8(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor, forceMRule)
    }

    /**
     * Same branch as getN1, for level N9.
     */
    override fun getN9(): Int {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N9, bgColor, forceMRule)
    }


}
