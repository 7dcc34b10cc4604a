/*
 * Holds a property's id, datapoint type, key and option, compared by value.
 */
package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DatapointType

data class StructTypePropertyBasicData(
    val id: Int,
    val type: DatapointType,
    val propertyKey: String,
    val propertyOption: String
)
