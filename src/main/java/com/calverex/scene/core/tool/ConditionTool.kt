/*
 * Looks up a condition protocol by type in the factory and builds a condition from the builder.
 */
package com.calverex.scene.core.tool

import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object ConditionTool {

    /**
     * 创建条件
     */
    fun create(factory: LinkageRuleFactory, type: String, builder: IBuilder): ICondition? {
        val conditionProtocol = factory.conditionFactory.getByType(type)
        return if (conditionProtocol != null) {
            conditionProtocol.create(builder) as ICondition
        } else {
            // Null when the condition factory has nothing for the type.
            null
        }
    }

}
