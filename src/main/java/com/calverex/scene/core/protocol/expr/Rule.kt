/*
 * Subclasses fill this mutable expression list from their own constructors.
 */
package com.calverex.scene.core.protocol.expr

abstract class Rule {
    var expr: MutableList<Any> = ArrayList(3)
}
