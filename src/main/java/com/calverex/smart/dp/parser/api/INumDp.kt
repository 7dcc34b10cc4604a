/*
 * A numeric data point exposing its bounds, scale, step and unit.
 */
package com.calverex.smart.dp.parser.api

interface INumDp : IDpParser<Any?> {
    fun getMax(): Int
    fun getMin(): Int
    fun getScale(): Int
    fun getStep(): Int
    fun getUnit(): String
}
