/*
 * Adjustable weather value with operator name and checked pairs, a unit, and a min, max and step
 * range.
 */
package com.calverex.smart.scene.model.condition

data class WeatherValueData constructor(
    var value: Int,
    val operators: List<Pair<String, Boolean>>,//name checked
    val unit: String,
    val min: Int,
    val max: Int,
    val step: Int
)
