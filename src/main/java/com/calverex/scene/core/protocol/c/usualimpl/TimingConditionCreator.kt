/*
 * Creates conditions for the "timer" type key via the builder and hands verification to the
 * checker.
 */
package com.calverex.scene.core.protocol.c.usualimpl

import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.c.IConditionCreator
import com.calverex.scene.core.protocol.v.IChecker

internal class TimingConditionCreator : IConditionCreator {

    override fun type(): String = "timer"

    /**
     * The safe cast yields null when the output is not an ICondition.
     */
    override fun create(builder: IBuilder): ICondition? = builder.build() as? ICondition

    override fun <T : ICondition> verify(c: IChecker<T>, t: T): Any = c.check(t)
}
