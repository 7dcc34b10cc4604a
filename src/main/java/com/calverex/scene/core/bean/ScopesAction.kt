/*
 * Abstract serializable action that forwards the eight IAction getters it overrides to the wrapped
 * ActionBase, while subclasses supply the IScopesExt part for T.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.IScopesExt
import java.io.Serializable

/**
 * Because action is an open var, reassigning it changes what every forwarding getter returns, and
 * nothing is cached between calls.
 */
abstract class ScopesAction<out T>(
    open var action: ActionBase
) : IAction,Serializable, IScopesExt<T> {
    override fun actionExecutor(): String? {
        return action.actionExecutor()
    }

    override fun actionStrategy(): String? {
        return action.actionStrategy()
    }

    override fun entityId(): String? {
        return action.entityId()
    }

    override fun executorProperty(): Map<String, Any>? {
        return action.executorProperty()
    }

    override fun extraProperty(): Map<String, Any>? {
        return action.extraProperty()
    }

    override fun id(): String? {
        return action.id()
    }

    override fun orderNum(): Int? {
        return action.orderNum()
    }

    override fun ruleId(): String? {
        return action.ruleId()
    }
}
