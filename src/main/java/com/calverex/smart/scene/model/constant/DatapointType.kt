package com.calverex.smart.scene.model.constant

/** The type of a device data point, as the schema names it. */
enum class DatapointType(val type: String) {
    DATAPOINT_TYPE_BOOLEAN("bool"),
    DATAPOINT_TYPE_ENUM("enum"),
    DATAPOINT_TYPE_VALUE("value"),
    DATAPOINT_TYPE_STRING("string"),
    DATAPOINT_TYPE_RAW("raw"),
    DATAPOINT_TYPE_STRUCT("struct"),
}
