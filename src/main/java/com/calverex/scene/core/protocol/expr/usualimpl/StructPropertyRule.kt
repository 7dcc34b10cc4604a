/*
 * Produces ["$" + key, operator, value]; no ExprType is taken, so the key always gets the bare "$"
 * prefix.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class StructPropertyRule private constructor(key: String, operator: String, value: Any) : Rule() {
    init {
        expr.clear()
        expr.add("\$$key")
        // The operator string is added as given, without checking.
        expr.add(operator)
        expr.add(value)
    }


    companion object {
        fun newInstance(key: String, operator: String, value: Any): StructPropertyRule {
            return StructPropertyRule(key, operator, value)
        }
    }
}
