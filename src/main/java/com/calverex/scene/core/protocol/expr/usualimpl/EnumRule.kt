/*
 * Matches a key against a string choice, with the key prefixed "$dp" for DEVICE or "$" for
 * WEATHER, the default.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.expr.Rule

class EnumRule private constructor(key: String, value: String, type: ExprType = ExprType.WEATHER) : Rule() {
    init {
        expr.clear()
        // Other ExprType values add no key; for example newInstance("weather", "sunny") gives
        // ["$weather", "==", "sunny"].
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
        fun newInstance(key: String, chooseValue: String, exprType: ExprType = ExprType.WEATHER): EnumRule {
            return EnumRule(key, chooseValue, exprType)
        }
    }
}
