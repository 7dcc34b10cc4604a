/*
 * Looks up an action protocol by type in the factory and builds an action from the builder.
 */
package com.calverex.scene.core.tool

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object ActionTool {

    /**
     * 创建动作
     */
    fun create(factory: LinkageRuleFactory, type: String, builder: IBuilder): IAction? {
        val iActionProtocol = factory.actionFactory.getByType(type)
        return if (iActionProtocol != null) {
            iActionProtocol.create(builder) as IAction
        } else {
            // Null when the action factory has nothing for the type.
            null
        }
    }

}
