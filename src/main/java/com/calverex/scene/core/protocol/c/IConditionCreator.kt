package com.calverex.scene.core.protocol.c

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.v.IChecker

/** Creates the conditions of one type from their builders. */
interface IConditionCreator {
    fun type(): String
    fun create(builder: IBuilder): ICondition?
    fun <T : ICondition> verify(c: IChecker<T>, t: T): Any
}

/** Creates the actions of one type from their builders. */
interface IActionCreator {
    fun type(): String
    fun create(builder: IBuilder): IAction?
    fun <T : IAction> verify(c: IChecker<T>, a: T): Any
}
