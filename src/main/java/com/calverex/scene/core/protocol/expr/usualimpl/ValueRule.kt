/*
 * Compares a key reference with an integer through the given operator, prefixing the key with
 * "$dp" for DEVICE or "$" for the default WEATHER.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class ValueRule private constructor(key: String, operator: String, value: Int, type: ExprType = ExprType.WEATHER) : Rule() {
    init {
        expr.clear()
        // Other ExprType values add no key, leaving [operator, value]; for example ("temp", ">",
        // 20) gives ["$temp", ">", 20].
        when (type) {
            ExprType.DEVICE -> expr.add("\$dp$key")
            ExprType.WEATHER -> expr.add("\$$key")
            else -> {}
        }
        expr.add(operator)
        expr.add(value)
    }

    companion object {
        @JvmOverloads
        fun newInstance(key: String, operator: String, value: Int, exprType: ExprType = ExprType.WEATHER): ValueRule {
            return ValueRule(key, operator, value, exprType)
        }
    }
}
