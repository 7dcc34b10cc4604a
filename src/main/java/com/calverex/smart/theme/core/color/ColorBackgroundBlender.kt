/*
 * Exposes ThemeConfig's background colors and custom colors, either as raw color ints or wrapped
 * in ColorTextBlender objects. The b-properties read ThemeConfig on every access, and each
 * B-method wraps that fresh value in a new blender. The two custom-color maps are built only once,
 * on first use, from the keys of the current theme bean. If ThemeConfig's values change after that
 * first read, the properties reflect the change but the maps do not.
 */
package com.calverex.smart.theme.core.color

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

internal class ColorBackgroundBlender : IColorBackgroundBlender {

    /**
     * Keys are lowercased for lookup, but each blender is built from the original-case key. Two
     * keys differing only in case collapse to one entry, and the later one in iteration order
     * wins. A null customColors map gives an empty map.
     */
    private val customColorColorTextBlenderMap: Map<String, ColorTextBlender> by lazy {
        mutableMapOf<String, ColorTextBlender>().also { map ->
            ThemeConfig.currentThemeBean.customColors?.keys?.forEach { key ->
                map[key.lowercase()] = CustomColorByKey(key)
            }
        }
    }

    /**
     * Holds the same keys as the blender map, with color ints taken from the one-argument lookup,
     * which leaves any missing-key fallback to ThemeConfig.
     */
    private val customColorColorIntMap: Map<String, Int> by lazy {
        mutableMapOf<String, Int>().also { map ->
            ThemeConfig.currentThemeBean.customColors?.keys?.forEach { key ->
                map[key.lowercase()] = GetCustomColorByKeyColor(key)
            }
        }
    }

    /**
     * The overloads that take a defaultColor pass the caller's default straight through to
     * ThemeConfig.
     */
    override fun GetCustomColorByKeyColor(key: String, defaultColor: Int): Int =
        ThemeConfig.getCustomColorByKey(key, defaultColor)

    override fun CustomColorByKey(key: String, defaultColor: Int): ColorTextBlender =
        ColorTextBlender(bgColor = ThemeConfig.getCustomColorByKey(key, defaultColor))

    override fun AllCustomColorUseColorInt(): Map<String, Int> = customColorColorIntMap

    override fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender> =
        customColorColorTextBlenderMap

    override fun B1(): ColorTextBlender = ColorTextBlender(b1)

    override fun B1_2(): ColorTextBlender = ColorTextBlender(b1_2)

    override fun B2(): ColorTextBlender = ColorTextBlender(b2)

    override fun B2_2(): ColorTextBlender = ColorTextBlender(b2_2)

    override fun B3(): ColorTextBlender = ColorTextBlender(b3)

    override fun B3_2(): ColorTextBlender = ColorTextBlender(b3_2)

    override fun B4(): ColorTextBlender = ColorTextBlender(b4)

    override fun B4_2(): ColorTextBlender = ColorTextBlender(b4_2)

    override fun B5(): ColorTextBlender = ColorTextBlender(b5)

    override fun B5_2(): ColorTextBlender = ColorTextBlender(b5_2)

    override fun B6(): ColorTextBlender = ColorTextBlender(b6)

    override fun B6_2(): ColorTextBlender = ColorTextBlender(b6_2)

    override fun CustomColor(color: Int): ColorTextBlender = ColorTextBlender(color)

    override fun CustomColorByKey(key: String): ColorTextBlender =
        ColorTextBlender(bgColor = ThemeConfig.getCustomColorByKey(key))

    override fun GetCustomColorByKeyColor(key: String): Int = ThemeConfig.getCustomColorByKey(key)

    override val b1: Int get() = ThemeConfig.getThemeColor(ThemeType.B1)

    override val b1_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B1_2)

    override val b2: Int get() = ThemeConfig.getThemeColor(ThemeType.B2)

    override val b2_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B2_2)

    override val b3: Int get() = ThemeConfig.getThemeColor(ThemeType.B3)

    override val b3_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B3_2)

    override val b4: Int get() = ThemeConfig.getThemeColor(ThemeType.B4)

    override val b4_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B4_2)

    override val b5: Int get() = ThemeConfig.getThemeColor(ThemeType.B5)

    override val b5_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B5_2)

    override val b6: Int get() = ThemeConfig.getThemeColor(ThemeType.B6)

    override val b6_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B6_2)
}
