/*
 * Produces ["$action", "==", type], with the type string added unchanged and no prefix.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class GeofenceRule private constructor(type: String) : Rule() {
    init {
        expr.clear()
        expr.add("\$action")
        expr.add("==")
        expr.add(type)
    }

    companion object {
        fun newInstance(type: String): GeofenceRule {
            return GeofenceRule(type)
        }
    }
}
