/*
 * Pairs an option key and option text with a checked flag.
 */
package com.calverex.smart.scene.model.device

data class StructTypeValueData(
    val propertyValueKey: String,
    val propertyValueOption: String,
    val checked: Boolean
)
