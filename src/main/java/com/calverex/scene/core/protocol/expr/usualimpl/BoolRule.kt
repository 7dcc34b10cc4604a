/*
 * Produces a comparison list of key reference, "==" and a boolean; DEVICE keys get a "$dp" prefix,
 * WEATHER keys (the default) a bare "$".
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class BoolRule private constructor(key: String, value: Boolean, type: ExprType = ExprType.WEATHER) : Rule() {
    init {
        expr.clear()
        // Any other ExprType adds no key, so expr ends up as just ["==", value].
        when (type) {
            ExprType.DEVICE -> expr.add("\$dp$key")
            ExprType.WEATHER -> expr.add("\$$key")
            else -> {}
        }
        expr.add("==")
        expr.add(value)
    }

    companion object {
        @JvmOverloads
        fun newInstance(key: String, isTrue: Boolean, exprType: ExprType = ExprType.WEATHER): BoolRule {
            return BoolRule(key, isTrue, exprType)
        }
    }
}
