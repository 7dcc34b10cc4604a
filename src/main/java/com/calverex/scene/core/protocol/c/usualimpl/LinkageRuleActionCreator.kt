/*
 * Turns a builder's output into a "linkage" action and delegates its checking to the given
 * checker.
 */
package com.calverex.scene.core.protocol.c.usualimpl

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.c.IActionCreator
import com.calverex.scene.core.protocol.v.IChecker

class LinkageRuleActionCreator : IActionCreator {

    override fun type(): String = "linkage"

    /**
     * The safe cast gives null for anything but an IAction.
     */
    override fun create(builder: IBuilder): IAction? = builder.build() as? IAction

    override fun <T : IAction> verify(c: IChecker<T>, a: T): Any = c.check(a)
}
