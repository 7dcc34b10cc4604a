/*
 * Six background slots, each with a pressed variant, give twelve colors; names mirror ThemeType B1
 * to B6_2, so b1 pairs with B1().
 */
package com.calverex.smart.theme.core.color

/** Background colors B1-B6 (with pressed _2) and custom colors, as colors and as text blenders over them. */
interface IColorBackgroundBlender {
    val b1: Int
    val b1_2: Int
    val b2: Int
    val b2_2: Int
    val b3: Int
    val b3_2: Int
    val b4: Int
    val b4_2: Int
    val b5: Int
    val b5_2: Int
    val b6: Int
    val b6_2: Int

    fun B1(): ColorTextBlender
    fun B1_2(): ColorTextBlender
    fun B2(): ColorTextBlender
    fun B2_2(): ColorTextBlender
    fun B3(): ColorTextBlender
    fun B3_2(): ColorTextBlender
    fun B4(): ColorTextBlender
    fun B4_2(): ColorTextBlender
    fun B5(): ColorTextBlender
    fun B5_2(): ColorTextBlender
    fun B6(): ColorTextBlender
    fun B6_2(): ColorTextBlender

    /**
     * Custom colors come either from a raw int or from a key; the overloads with defaultColor take
     * the color used where the key gives none.
     */
    fun CustomColor(color: Int): ColorTextBlender
    fun CustomColorByKey(key: String): ColorTextBlender
    fun CustomColorByKey(key: String, defaultColor: Int): ColorTextBlender
    fun GetCustomColorByKeyColor(key: String): Int
    fun GetCustomColorByKeyColor(key: String, defaultColor: Int): Int
    /**
     * These two give the whole custom color set at once, keyed by name, as ints or as blenders.
     */
    fun AllCustomColorUseColorInt(): Map<String, Int>
    fun AllCustomColorUseColorTextBlender(): Map<String, ColorTextBlender>
}
