/*
 * Creates conditions for the "device" type key from a builder's output and defers verification to
 * the checker.
 */
package com.calverex.scene.core.protocol.c.usualimpl

import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.c.IConditionCreator
import com.calverex.scene.core.protocol.v.IChecker

internal class DeviceConditionCreator : IConditionCreator {

    override fun type(): String = "device"

    /**
     * The safe cast returns null for non-ICondition output.
     */
    override fun create(builder: IBuilder): ICondition? = builder.build() as? ICondition

    override fun <T : ICondition> verify(c: IChecker<T>, t: T): Any = c.check(t)
}
