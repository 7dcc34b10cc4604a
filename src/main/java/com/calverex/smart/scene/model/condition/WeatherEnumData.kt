/*
 * One selectable weather option with an optional sun timer and a checked flag.
 */
package com.calverex.smart.scene.model.condition

data class WeatherEnumData constructor(
    val weatherSubType: String,
    val weatherName: String,
    val sunTimer: Int? = null,
    val checked: Boolean
)
