/*
 * Wraps a nullable list of options, each carrying a checked flag.
 */
package com.calverex.smart.scene.model.device

data class StructTypePropertyOptionsData(
    val propertyValues: List<StructTypeValueData>?
)
