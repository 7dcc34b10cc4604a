/*
 * Turns a theme bean's color strings into packed ARGB ints for background (B) and main (M) theme
 * types, and looks up custom colors by key without regard to case. getColor is the entry point. It
 * parses b1, or a fallback, as the base background, picks the raw config field that matches the
 * type, and sends B types to getBackgroundColor and M types to getMainColor. Pressed variants, the
 * types ending in _2, pass that result through getPressColor. Custom-color lookups share one
 * process-wide cache of lowercased maps, filled lazily the first time each map is looked up.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.type.ThemeType.*
import com.calverex.smart.theme.config.util.ColorUtil
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves background and main colors from a theme config.
 */
object ThemeColorTransformer {
    /**
     * Caches a copy of a bean's customColors map with lowercased keys, keyed by the map itself.
     * ConcurrentHashMap matches keys with equals and hashCode, so beans with equal custom maps
     * share one entry.
     */
    private val lowercaseTransformerBeans = ConcurrentHashMap<Map<String, String>, Map<String, String>>()

    /**
     * Picks the background for a B type. Each _2 type applies getPressColor to what its plain type
     * gives; for example, B3_2 is the B3 color with a 0.1 overlay. B1 and B1_2 ignore
     * bgColorConfig and use the base directly.
     */
    @Throws(UnsupportedConfigException::class)
    private fun getBackgroundColor(themeType: ThemeType, bgColorConfig: String?, bgColorDefault: Int): Int {
        return when (themeType) {
            B1 -> bgColorDefault

            B1_2 -> {
                getPressColor(bgColorDefault)
            }

            B2, B3, B4, B5 -> {
                getCommonBgColor(bgColorConfig, bgColorDefault)
            }

            B2_2, B3_2, B4_2, B5_2 -> {
                val bgColor = getCommonBgColor(bgColorConfig, bgColorDefault)
                getPressColor(bgColor)
            }

            B6 -> {
                getListBgColor(bgColorDefault)
            }

            B6_2 -> {
                val bgColor = getListBgColor(bgColorDefault)
                getPressColor(bgColor)
            }

            else -> {
                throw UnsupportedConfigException("Unsupported config type: " + themeType.name)
            }
        }
    }

    /**
     * A non-empty config string wins and is parsed as it stands. Otherwise the base's lightness
     * decides: opaque white on a light base, or white at 0.1 alpha blended with the base on a dark
     * one.
     */
    private fun getCommonBgColor(bgColorConfig: String?, bgColorDefault: Int): Int {
        val isLightColor = ColorUtil.isLightColor(bgColorDefault)

        val colorFFFFFF = ColorUtil.parseColor("#FFFFFF")
        val colorDarkBlock = ColorUtil.blendARGB(
            ColorUtil.argb(0.1f, 1f, 1f, 1f),
            bgColorDefault
        )

        return if (null != bgColorConfig && bgColorConfig.isNotEmpty()) {
            ColorUtil.parseColor(bgColorConfig)
        } else {
            if (isLightColor) {
                colorFFFFFF
            } else {
                colorDarkBlock
            }
        }
    }

    /**
     * Makes the same light/dark choice as getCommonBgColor but has no config override, so B6 and
     * B6_2 depend only on the base.
     */
    private fun getListBgColor(bgColorDefault: Int): Int {
        val isLight = ColorUtil.isLightColor(bgColorDefault)

        val colorFFFFFF = ColorUtil.argb(1f, 1f, 1f, 1f)
        val colorDarkBlock = ColorUtil.blendARGB(
            ColorUtil.argb(0.1f, 1f, 1f, 1f),
            bgColorDefault
        )

        return if (isLight) {
            colorFFFFFF
        } else {
            colorDarkBlock
        }
    }

    private fun getMainColor(themeType: ThemeType, mainColorConfig: String?, bean: ThemeBean): Int {
        val colorAlphaBlock = ColorUtil.floatToString(0.2f)

        // Fallback when the config is null or empty. M2 to M4 have fixed defaults, M5 tries m1
        // before the shared default, and M1 reaches the else branch and gets the shared default.
        val finalMainColorConfig = if (mainColorConfig.isNullOrEmpty()) {
            when (themeType) {
                M2, M2_1, M2_2 -> "#FF4444"
                M3, M3_1, M3_2 -> "#00CC99"
                M4, M4_1, M4_2 -> "#1989FA"
                M5, M5_1, M5_2 -> {
                    val m1Color = bean.colors.m1
                    if (!m1Color.isNullOrEmpty()) {
                        m1Color
                    } else {
                        "#FF5A28"
                    }
                }

                else -> "#FF5A28"
            }
        } else {
            mainColorConfig
        }

        // The suffix picks the form: no suffix parses the string as is, _1 appends the 0.2 alpha
        // before parsing, and _2 parses and then applies the press overlay.
        return when (themeType) {
            M1, M2, M3, M4, M5 -> {
                ColorUtil.parseColor(finalMainColorConfig)
            }

            M1_1, M2_1, M3_1, M4_1, M5_1 -> {
                ColorUtil.parseColor(
                    ColorUtil.appendAlphaChannel(
                        finalMainColorConfig,
                        colorAlphaBlock
                    )
                )
            }

            M1_2, M2_2, M3_2, M4_2, M5_2 -> {
                val originColor = ColorUtil.parseColor(finalMainColorConfig)
                getPressColor(originColor)
            }

            else -> {
                ColorUtil.parseColor(finalMainColorConfig)
            }
        }
    }

    /**
     * Applies the pressed-state overlay: black at 0.1 alpha over a light color, white at 0.1 alpha
     * over a dark one. For example, a B2 with no config on a light base is white, and B2_2 blends
     * 10% black into that white.
     */
    private fun getPressColor(config: Int): Int {
        val bgTransform = if (ColorUtil.isLightColor(config))
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        else
            ColorUtil.argb(0.1f, 1f, 1f, 1f)

        return ColorUtil.blendARGB(bgTransform, config)
    }

    fun getColor(type: ThemeType, bean: ThemeBean): Int {
        // A null or empty b1 falls back to "#F8F8F8". This base decides
        // light versus dark for every B type.
        val backgroundColorDefault = ColorUtil.parseColor(bean.colors.b1?.takeIf { it.isNotEmpty() } ?: "#F8F8F8")

        return when (type) {
            B1, B1_2 -> {
                getBackgroundColor(type, bean.colors.b1, backgroundColorDefault)
            }

            B2, B2_2 -> {
                getBackgroundColor(type, bean.colors.b2, backgroundColorDefault)
            }

            B3, B3_2 -> {
                getBackgroundColor(type, bean.colors.b3, backgroundColorDefault)
            }

            B4, B4_2 -> {
                getBackgroundColor(type, bean.colors.b4, backgroundColorDefault)
            }

            B5, B5_2 -> {
                getBackgroundColor(type, bean.colors.b5, backgroundColorDefault)
            }

            // B6 has no bean field, so an empty string is passed. getBackgroundColor sends B6
            // types to getListBgColor, which never reads it.
            B6, B6_2 -> {
                getBackgroundColor(type, "", backgroundColorDefault)
            }

            M1, M1_1, M1_2 -> {
                getMainColor(type, bean.colors.m1, bean)
            }

            M2, M2_1, M2_2 -> {
                getMainColor(type, bean.colors.m2, bean)
            }

            M3, M3_1, M3_2 -> {
                getMainColor(type, bean.colors.m3, bean)
            }

            M4, M4_1, M4_2 -> {
                getMainColor(type, bean.colors.m4, bean)
            }

            M5, M5_1, M5_2 -> {
                getMainColor(type, bean.colors.m5, bean)
            }

            else -> {
                throw UnsupportedConfigException("Unsupported config type: " + type.name)
            }
        }
    }

    /**
     * Returns the lowercased copy of bean.customColors, building it at most once per distinct map.
     * The second cache read, inside the lock on the map, catches an entry that another thread
     * filled while this one waited. Keys that differ only in case collapse to one entry, and the
     * last one iterated wins. Both this method and getColorByKey lowercase with the default
     * locale, so the two sides match.
     */
    private fun lowercaseCustomColorKey(bean: ThemeBean): Map<String, String> {
        return lowercaseTransformerBeans[bean.customColors] ?: synchronized(bean.customColors) {
            lowercaseTransformerBeans[bean.customColors] ?: run {
                val customColors = mutableMapOf<String, String>()
                bean.customColors.forEach {
                    val lowercase = it.key.lowercase(Locale.getDefault())
                    customColors[lowercase] = it.value
                }
                lowercaseTransformerBeans[bean.customColors] = customColors
                customColors
            }
        }
    }

    /**
     * Looks up a custom color regardless of case; for example, key "Brand" finds a stored "BRAND".
     * A missing key returns defColor as given, and a present value goes through parseColor.
     */
    fun getColorByKey(key: String, bean: ThemeBean, defColor: Int): Int {
        val lowercaseKeyTransformer = lowercaseCustomColorKey(bean)

        return if (null != lowercaseKeyTransformer[key.lowercase(Locale.getDefault())]) {
            val colorStr = lowercaseKeyTransformer[key.lowercase(Locale.getDefault())]!!
            ColorUtil.parseColor(colorStr)
        } else {
            defColor
        }
    }
}
