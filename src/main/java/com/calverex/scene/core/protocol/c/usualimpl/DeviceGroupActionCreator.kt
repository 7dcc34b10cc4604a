/*
 * Serves the "deviceGroup" action type by building with the builder and delegating checking to the
 * checker.
 */
package com.calverex.scene.core.protocol.c.usualimpl

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.c.IActionCreator
import com.calverex.scene.core.protocol.v.IChecker

internal class DeviceGroupActionCreator : IActionCreator {

    override fun type(): String = "deviceGroup"

    /**
     * A built object that is not an IAction yields null.
     */
    override fun create(builder: IBuilder): IAction? = builder.build() as? IAction

    override fun <T : IAction> verify(c: IChecker<T>, a: T): Any = c.check(a)
}
