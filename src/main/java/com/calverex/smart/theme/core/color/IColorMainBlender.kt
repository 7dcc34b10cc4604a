package com.calverex.smart.theme.core.color

/** Main colors M1-M5 (with light _1 and pressed _2), as colors and as text blenders over them. */
interface IColorMainBlender {
    val m1: Int
    val m1_1: Int
    val m1_2: Int
    val m2: Int
    val m2_1: Int
    val m2_2: Int
    val m3: Int
    val m3_1: Int
    val m3_2: Int
    val m4: Int
    val m4_1: Int
    val m4_2: Int
    val m5: Int
    val m5_1: Int
    val m5_2: Int

    fun M1(): ColorTextBlender
    fun M1_1(): ColorTextBlender
    fun M1_2(): ColorTextBlender
    fun M2(): ColorTextBlender
    fun M2_1(): ColorTextBlender
    fun M2_2(): ColorTextBlender
    fun M3(): ColorTextBlender
    fun M3_1(): ColorTextBlender
    fun M3_2(): ColorTextBlender
    fun M4(): ColorTextBlender
    fun M4_1(): ColorTextBlender
    fun M4_2(): ColorTextBlender
    fun M5(): ColorTextBlender
    fun M5_1(): ColorTextBlender
    fun M5_2(): ColorTextBlender

    /** Text over a main-colored fill: N1 takes the main-color rule (opaque white on a dark fill). */
    fun CustomMRuleColor(color: Int): ColorTextBlender
}
