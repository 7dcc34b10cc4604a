/*
 * Holds only a prefixed key reference, with no operator or value: "$dp" plus key for DEVICE, "$"
 * plus key for WEATHER.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class RawRule private constructor(key: String, type: ExprType = ExprType.WEATHER) : Rule() {
    init {
        expr.clear()
        // Any other ExprType leaves expr empty.
        when (type) {
            ExprType.DEVICE -> expr.add("\$dp$key")
            ExprType.WEATHER -> expr.add("\$$key")
            else -> {}
        }
    }

    companion object {
        @JvmOverloads
        fun newInstance(key: String, exprType: ExprType = ExprType.WEATHER): RawRule {
            return RawRule(key, exprType)
        }
    }
}
