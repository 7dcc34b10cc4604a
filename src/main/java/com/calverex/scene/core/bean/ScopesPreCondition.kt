/*
 * Abstract serializable pre-condition that forwards condType, expr and id to the wrapped
 * PreConditionBase. Subclasses supply the IScopesExt part for T.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.IPreCondition
import com.calverex.scene.core.model.IScopesExt
import java.io.Serializable

abstract class ScopesPreCondition<out T> constructor(
    open var preC: PreConditionBase
) : IPreCondition,Serializable, IScopesExt<T> {
    override fun condType(): String {
        return preC.condType()
    }

    override fun expr(): Map<String, String>? {
        return preC.expr()
    }

    override fun id(): String? {
        return preC.id()
    }


}
