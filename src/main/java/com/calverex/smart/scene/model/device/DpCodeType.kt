package com.calverex.smart.scene.model.device

/** The kind of a device function in an action: a common data point or a light. */
enum class DpCodeType(val type: String) {
    FUNCTION_TYPE_COMMON("common"),
    FUNCTION_TYPE_LIGHT("light"),
}
