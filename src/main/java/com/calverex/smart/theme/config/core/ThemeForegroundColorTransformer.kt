/*
 * Picks foreground colors for types N1 to N9 as black or white with an alpha that depends on the
 * background's lightness. The result comes back either as a packed ARGB int or as a CSS rgba
 * string. The bgTheme overload first resolves the background through ThemeColorTransformer, and it
 * turns on forceMRule only for N1 over an M-type background. The bgColor overloads take a color
 * that is already resolved. With forceMRule set, a dark background short-circuits to opaque white;
 * otherwise each N type reads its own bean.colorAlpha value and uses a light or dark default when
 * that value is null.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.exception.UnsupportedConfigException
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.type.ThemeType.*
import com.calverex.smart.theme.config.util.ColorUtil

object ThemeForegroundColorTransformer {
    fun getColor(foregroundTheme: ThemeType, bgTheme: ThemeType, bean: ThemeBean): Int {
        // For example, N1 over M3_2 sets forceMRule, so N1 becomes opaque white if that pressed
        // main color is dark. N2 over the same background takes the normal alpha path.
        return getColor(
            foregroundTheme = foregroundTheme,
            bgColor = ThemeColorTransformer.getColor(bgTheme, bean),
            bean = bean,
            forceMRule = isMThemeColor(bgTheme) && foregroundTheme == N1
        )
    }

    /**
     * Never applies the M rule, so the result depends only on bgColor's lightness and the alpha
     * settings.
     */
    fun getColor(foregroundTheme: ThemeType, bgColor: Int, bean: ThemeBean): Int {
        return getColor(
            foregroundTheme = foregroundTheme,
            bgColor, bean, forceMRule = false
        )
    }

    /**
     * N8 stays black on every background, unlike the N types routed to getTextColor; only its
     * alpha follows the background's lightness.
     */
    private fun getN8Color(
        colorAlpha: Float?,
        bgColor: Int,
        defLightAlphaColor: Float,
        defDarkAlphaColor: Float
    ): Int {
        val isLightMode = ColorUtil.isLightColor(bgColor)

        val alpha = if (null == colorAlpha) {
            (if (isLightMode) {
                defLightAlphaColor
            } else {
                defDarkAlphaColor
            })
        } else {
            colorAlpha
        }

        return ColorUtil.parseColor(
            ColorUtil.appendAlphaChannel(
                colorRGB = "#000000",
                alphaHex = ColorUtil.floatToString(alpha)
            )
        )
    }

    /**
     * CSS counterpart of getN8Color: it makes the same alpha choice and returns a black rgba
     * string.
     */
    private fun getN8ColorRGBAForCSS(
        colorAlpha: Float?,
        bgColor: Int,
        defLightAlphaColor: Float,
        defDarkAlphaColor: Float
    ): String {
        val isLightMode = ColorUtil.isLightColor(bgColor)

        val alpha = if (null == colorAlpha) {
            (if (isLightMode) {
                defLightAlphaColor
            } else {
                defDarkAlphaColor
            })
        } else {
            colorAlpha
        }
        return ColorUtil.getBlackWithAlphaRGBA(alpha)
    }

    /**
     * Uses black on a light background and white on a dark one, and a configured alpha overrides
     * both defaults. For example, N9 with no alpha set is black at 0.03 on a light background and
     * white at 0.1 on a dark one.
     */
    private fun getTextColor(
        colorAlpha: Float?,
        bgColor: Int,
        defLightAlphaColor: Float,
        defDarkAlphaColor: Float
    ): Int {
        val isLightMode = ColorUtil.isLightColor(bgColor)

        val alpha = if (null == colorAlpha) {
            (if (isLightMode) {
                defLightAlphaColor
            } else {
                defDarkAlphaColor
            })
        } else {
            colorAlpha
        }

        return ColorUtil.parseColor(
            ColorUtil.appendAlphaChannel(
                colorRGB = (if (isLightMode) {
                    "#000000"
                } else {
                    "#FFFFFF"
                }),
                alphaHex = ColorUtil.floatToString(alpha)
            )
        )
    }

    /**
     * CSS counterpart of getTextColor, with the same color and alpha rules, returned as an rgba
     * string.
     */
    private fun getTextColorRGBAForCSS(
        colorAlpha: Float?,
        bgColor: Int,
        defLightAlphaColor: Float,
        defDarkAlphaColor: Float
    ): String {
        val isLightMode = ColorUtil.isLightColor(bgColor)

        val alpha = if (null == colorAlpha) {
            (if (isLightMode) {
                defLightAlphaColor
            } else {
                defDarkAlphaColor
            })
        } else {
            colorAlpha
        }
        return if (isLightMode) {
            ColorUtil.getBlackWithAlphaRGBA(alpha)
        } else {
            ColorUtil.getWhiteWithAlphaRGBA(alpha)
        }
    }

    /**
     * True for all fifteen M types, whatever their suffix.
     */
    private fun isMThemeColor(type: ThemeType): Boolean {
        return type == M1 || type == M1_1 || type == M1_2 ||
                type == M2 || type == M2_1 || type == M2_2 ||
                type == M3 || type == M3_1 || type == M3_2 ||
                type == M4 || type == M4_1 || type == M4_2 ||
                type == M5 || type == M5_1 || type == M5_2
    }

    /**
     * The two numbers after bgColor are the default alphas for light and dark backgrounds. N1 is
     * opaque only on dark, N8 goes through the black-only helper, and any type that is not an N
     * type throws UnsupportedConfigException.
     */
    fun getColor(foregroundTheme: ThemeType, bgColor: Int, bean: ThemeBean, forceMRule: Boolean): Int {
        // When the background is not dark, forceMRule has no effect and the normal N rules below
        // apply.
        if (forceMRule) {
            // Check if background is dark
            if (ColorUtil.isDarkColor(bgColor)) {
                return ColorUtil.argb(1.0f, 1.0f, 1.0f, 1.0f) // Return white color
            }
        }

        return when (foregroundTheme) {
            N1 -> {
                getTextColor(bean.colorAlpha.n1, bgColor, 0.9f, 1.0f)
            }

            N2 -> {
                getTextColor(bean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
            }

            N3 -> {
                getTextColor(bean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
            }

            N4 -> {
                getTextColor(bean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
            }

            N5 -> {
                getTextColor(bean.colorAlpha.n5, bgColor, 0.7f, 0.7f)
            }

            N6 -> {
                getTextColor(bean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
            }

            N7 -> {
                getTextColor(bean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
            }

            N8 -> {
                getN8Color(bean.colorAlpha.n8, bgColor, 0.4f, 0.7f)
            }

            N9 -> {
                getTextColor(bean.colorAlpha.n9, bgColor, 0.03f, 0.1f)
            }

            else -> {
                throw UnsupportedConfigException("Unsupported type: " + foregroundTheme.name)
            }
        }
    }

    /**
     * Matches the Int getColor: the same forced white and the same defaults for each type, so the
     * string and the int describe one color. This method has no bgTheme overload, so callers set
     * forceMRule themselves.
     */
    @Throws(UnsupportedConfigException::class)
    fun getColorRGBAForCSS(foregroundTheme: ThemeType, bgColor: Int, bean: ThemeBean, forceMRule: Boolean): String {
        if (forceMRule && ColorUtil.isDarkColor(bgColor)) {
            return "rgba(255,255,255,1.0)"
        }
        return when (foregroundTheme) {
            N1 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n1, bgColor, 0.9f, 1.0f)
            }

            N2 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
            }

            N3 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
            }

            N4 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
            }

            N5 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n5, bgColor, 0.7f, 0.7f)
            }

            N6 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
            }

            N7 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
            }

            N8 -> {
                getN8ColorRGBAForCSS(bean.colorAlpha.n8, bgColor, 0.4f, 0.7f)
            }

            N9 -> {
                getTextColorRGBAForCSS(bean.colorAlpha.n9, bgColor, 0.03f, 0.1f)
            }

            else -> {
                throw UnsupportedConfigException("Unsupported type: " + foregroundTheme.name)
            }
        }
    }

}
