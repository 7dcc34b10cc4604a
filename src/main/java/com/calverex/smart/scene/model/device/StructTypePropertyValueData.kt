/*
 * Holds a nullable value plus unit, bounds, scale, step and operator flags.
 */
package com.calverex.smart.scene.model.device

data class StructTypePropertyValueData(
    var value: Int?,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,
    val max: Int,
    val scale: Int,
    val step: Int
)
