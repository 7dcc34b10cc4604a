package com.calverex.smart.theme.config.util

import kotlin.time.ThrowHelper

/**
 * Channel readers assume the packed ARGB int layout: alpha in bits 24-31, red 16-23, green 8-15,
 * blue 0-7.
 */
object ColorUtil {
    /**
     * Converts RGB components (0 ~ 255) to HSB values, each in the range 0 ~ 1.
     */
    fun RGBtoHSB(
        r: Int,
        g: Int,
        b: Int,
        hsbvals: FloatArray? = null
    ): FloatArray? {
        var hue: Float
        var saturation: Float
        var brightness: Float
        val hsbvals = hsbvals ?: FloatArray(3)
        val cmax = r.coerceAtLeast(g).coerceAtLeast(b)
        val cmin = r.coerceAtMost(g).coerceAtMost(b)

        brightness = cmax.toFloat() / 255.0f
        // A black pixel (cmax 0) gets saturation 0 instead of dividing by zero.
        saturation = if (cmax != 0) (cmax - cmin).toFloat() / cmax.toFloat() else 0.0f
        // Grey (cmax == cmin) gets hue 0, and the branch below never divides by a zero range.
        if (saturation == 0.0f) {
            hue = 0.0f
        } else {
            val redc = (cmax - r).toFloat() / (cmax - cmin).toFloat()
            val greenc = (cmax - g).toFloat() / (cmax - cmin).toFloat()
            val bluec = (cmax - b).toFloat() / (cmax - cmin).toFloat()
            hue = if (r == cmax) {
                bluec - greenc
            } else if (g == cmax) {
                2.0f + redc - bluec
            } else {
                4.0f + greenc - redc
            }
            // The hue sector is scaled to 0 ~ 1. Example: r=255, g=0, b=128 gives (0.498 - 1) / 6
            // = -0.084, wrapped below to 0.916 (about 330 degrees).
            hue = hue / 6.0f
            if (hue < 0) hue += 1.0f
        }
        hsbvals[0] = hue
        hsbvals[1] = saturation
        hsbvals[2] = brightness
        return hsbvals
    }

    /**
     * 获取透明度
     */
    fun alpha(color: Int): Int {
        // ushr keeps alpha in 0 ~ 255 when the top bit is set; shr would make 0xFF alpha negative.
        return color ushr 24
    }

    /**
     * 将颜色值与透明度值组合为ARGB格式的字符串
     * @param alphaHex　透明度　例如传入"80",需要拼成"#80FFFFFF"
     * @param colorRGB    RGB颜色
     * @return ARGB颜色
     */
    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        // "#RRGGBB" gets alphaHex prepended, e.g. "#FFFFFF" + "80" gives "#80FFFFFF". "#AARRGGBB"
        // keeps its own alpha and alphaHex is ignored.
        return if (colorRGB.length == 7 || colorRGB.length == 9) {
            "#" + (if (colorRGB.length == 7) alphaHex else "") + colorRGB.replace("#", "")
        } else {
            // Any other length is logged and returns an empty string.
            ThrowHelper.throwIllegalArgument("Unknown color")
            ""
        }
    }

    /**
     * 将颜色值与透明度值组合为ARGB格式的int值
     * @param alpha 0 ~ 1alpha
     * @param red   0 ~ 1red
     * @param green 0 ~ 1green
     * @param blue  0 ~ 1blue
     * @return ARGB颜色
     */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
        // Adding 0.5 rounds to the nearest step, e.g. 0.5 * 255 + 0.5 = 128.0 gives 128.
        return (alpha * 255.0f + 0.5f).toInt() shl 24 or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
    }

    /**
     * Blend two colors.
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val ratio1 = alpha(color1).toFloat() / 255
        val r1 = red(color1).toFloat() / 255
        val g1 = green(color1).toFloat() / 255
        val b1 = blue(color1).toFloat() / 255
        val ratio2 = alpha(color2).toFloat() / 255
        val r2 = red(color2).toFloat() / 255
        val g2 = green(color2).toFloat() / 255
        val b2 = blue(color2).toFloat() / 255
        // color1 is composited over color2, e.g. alphas 0.5 and 0.5 give 1 - 0.5 * 0.5 = 0.75.
        val aBlend = 1 - (1 - ratio2) * (1 - ratio1)
        // color1 contributes by its own alpha; color2 contributes only through what color1 leaves
        // uncovered.
        val rBlend = (r2 * (1 - ratio1) * ratio2 + r1 * ratio1) / aBlend
        val gBlend = (g2 * (1 - ratio1) * ratio2 + g1 * ratio1) / aBlend
        val bBlend = ((1 - ratio1) * b2 * ratio2 + ratio1 * b1) / aBlend
        return argb(aBlend, rBlend, gBlend, bBlend)
    }

    /**
     * Returns the blue component of a color int. This is an int value from 0 to 255.
     */
    fun blue(color: Int): Int {
        return color and 0xff
    }

    /**
     * 获取带透明的颜色值
     * @param color 颜色
     * @param alpha 透明度
     * @return 带透明度的颜色
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int {
        val red = (red(color).toFloat()) / 255
        val green = (green(color).toFloat()) / 255
        val blue = (blue(color).toFloat()) / 255
        return argb(alpha, red, green, blue)
    }

    /**
     * Convert from float RGB percentages to int.
     */
    fun floatToInt(channel: Float): Int {
        // Negative results are clamped to 0. Example: 0.5 * 256 = 128.
        return Math.floor(channel * 256.0).coerceAtMost(255.0).toInt().coerceAtLeast(0)
    }

    /**
     * Convert from float RGB percentages to two digit hex.
     */
    fun floatToString(channel: Float): String {
        return formatChannelDigit(floatToInt(channel))
    }

    /**
     * Formats a channel value as a two digit hex string.
     */
    fun formatChannelDigit(channel: Int): String {
        val hex = channel.toString(16)
        // Longer hex strings keep only their first two digits; single digits are zero-padded, e.g.
        // 10 gives "0a".
        if (hex.length > 1) {
            return hex.substring(0, 2)
        }
        return "0$hex"
    }

    /**
     * 获得黑色透明的颜色RGBA值，alpha取值0到1
     */
    fun getBlackWithAlphaRGBA(alpha: Float): String {
        // An out-of-range alpha is logged and returns an empty string.
        if (alpha < 0f || alpha > 1f) {
            ThrowHelper.throwIllegalArgument("Alpha must be between 0.0 and 1.0")
            return ""
        }
        return "rgba(0,0,0,$alpha)"
    }

    /**
     * 获得白色透明的颜色RGBA值，alpha取值0到1
     */
    fun getWhiteWithAlphaRGBA(alpha: Float): String {
        if (alpha < 0f || alpha > 1f) {
            ThrowHelper.throwIllegalArgument("Alpha must be between 0.0 and 1.0")
            return ""
        }
        return "rgba(255,255,255,$alpha)"
    }

    /**
     * Returns the green component of a color int. This is an int value from 0 to 255.
     */
    fun green(color: Int): Int {
        return (color shr 8) and 0xff
    }

    fun isDarkColor(colorRGB: Int): Boolean {
        return !isLightColor(colorRGB)
    }

    /**
     * 判定颜色是否是浅色(白色)
     */
    fun isLightColor(colorRGB: Int): Boolean {
        val hsv: FloatArray? = RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB))
        val h: Int
        val s: Int
        val v: Int
        // RGBtoHSB always returns a fresh 3-element array here.
        if (hsv != null && hsv.size == 3) {
            h = (hsv[0] * 360).toInt()
            s = (hsv[1] * 100).toInt()
            v = (hsv[2] * 100).toInt()
            if (s == 0 && v >= 50) return true
            // Hues 40 ~ 194 count as light when v >= (s - 1) * 0.505 + 50. For example, pure
            // yellow (s=100, v=100) passes because 100 >= 99.995.
            if ((40 <= h && h <= 194) && v >= (s - 1) * 0.505 + 50) return true
            // Other hues also need s <= 50, so pure red (s=100) is always dark.
            if (((h < 40) || h > 194)
                && v >= (s - 1) * 0.204 + 50 && s <= 50
            ) return true
        }
        return false
    }

    /**
     * 将 #AARRGGBB 字符串转化为 int 值.
     * If colorString starts with a '#' and contains 6 or 8 hex characters
     * it is converted to a color int.
     */
    fun parseColor(colorString: String): Int {
        var color: Long
        // An empty string throws here, because index 0 does not exist.
        if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            color = java.lang.Long.parseLong(colorString.substring(1), 16)
            if (colorString.length == 7) {
                // Set the alpha value
                color = color or 0xff000000L
            } else if (colorString.length != 9) {
                ThrowHelper.throwIllegalArgument("Unknown color")
                return 0
            }
        } else {
            ThrowHelper.throwIllegalArgument("Unknown color")
            return 0
        }
        // Only the low 32 bits are kept, so 0xFFxxxxxx becomes a negative int.
        return color.toInt()
    }

    /**
     * Returns the red component of a color int. This is an int value from 0 to 255.
     */
    fun red(color: Int): Int {
        return (color shr 16) and 0xff
    }

    /**
     * 根据RGB值获得颜色(#AARRGGBB)
     */
    fun valueOf(color: Int): String {
        val r = red(color)
        val g = green(color)
        val b = blue(color)
        // The result is always "#aarrggbb" in lowercase, e.g. 0xFF102030 gives "#ff102030".
        return "#" + formatChannelDigit(alpha(color)) + formatChannelDigit(r) + formatChannelDigit(g) + formatChannelDigit(b)
    }
}
