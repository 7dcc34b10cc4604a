/*
 * Abstract serializable condition that forwards its eight ICondition getters to the wrapped
 * ConditionBase and leaves the IScopesExt part to subclasses.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.IScopesExt
import java.io.Serializable

/**
 * T is invariant here, unlike the out parameter on ScopesAction and ScopesPreCondition.
 */
abstract class ScopesCondition<T>(
    open var condition: ConditionBase
) : ICondition, Serializable, IScopesExt<T> {
    override fun condType(): Int? {
        return condition.condType()
    }

    override fun duration(): String? {
        return condition.duration()
    }

    override fun entityId(): String? {
        return condition.entityId()
    }

    override fun entitySubIds(): String? {
        return condition.entitySubIds()
    }

    /**
     * The only forwarded value typed as non-null, so the wrapped condition must supply an entity
     * type.
     */
    override fun entityType(): Int {
        return condition.entityType()
    }

    override fun expr(): List<Any>? {
        return condition.expr()
    }

    override fun extraInfo(): Map<String, Any>? {
        return condition.extraInfo()
    }

    override fun id(): String? {
        return condition.id()
    }

}
