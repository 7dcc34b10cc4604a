/*
 * Nests a device equality check inside an inner list with "condCalculate" and "$calObj", then
 * compares that inner list with true.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

/**
 * Builds [[["$dp<id>", "==", value], "condCalculate", "$calObj"], "==", true].
 */
class CalculateRule private constructor(id: String, value: Any) : Rule() {
    init {
        expr.clear()
        val calculate: MutableList<Any> = ArrayList()
        // The id is always treated as a device key, since no ExprType is taken; for id "3" and
        // value 1 this adds ["$dp3", "==", 1].
        calculate.add(listOf("\$dp$id", "==", value))
        calculate.add("condCalculate")
        calculate.add("\$calObj")
        expr.add(calculate)
        expr.add("==")
        expr.add(true)
    }

    companion object {
        fun newInstance(key: String, chooseValue: Any): CalculateRule {
            return CalculateRule(key, chooseValue)
        }
    }
}
