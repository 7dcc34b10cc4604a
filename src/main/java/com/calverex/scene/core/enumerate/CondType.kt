package com.calverex.scene.core.enumerate

/** How a condition is matched: by its expression, or by a plain value match. */
enum class CondType(val type: Int) {
    EXPR_MATCH(1),
    SIMPLE_MATCH(2),
}

/** Whose value an expression reads: a device data point ("$dpN") or a weather field ("$name"). */
enum class ExprType {
    DEVICE,
    WEATHER,
}
