/*
 * Collects the expression lists of the given properties into expr, one entry per property, in
 * input order.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class StructRule private constructor(properties: List<StructPropertyRule>) : Rule() {
    init {
        expr.clear()
        val list: MutableList<List<Any>> = ArrayList(properties.size)
        properties.forEach {
            // The property's own expr list is added, not a copy; an empty input leaves expr empty.
            list.add(it.expr)
        }
        expr.addAll(list)
    }

    companion object {
        fun newInstance(propertyList: List<StructPropertyRule>): StructRule {
            return StructRule(propertyList)
        }
    }
}
