/*
 * Hands preconditions, conditions and actions to the factory, which assembles them into one
 * linkage rule.
 */
package com.calverex.scene.core.tool

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.scene.core.model.IPreCondition
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object LinkageRuleTool {

    /**
     * 创建联动规则
     */
    fun create(
        factory: LinkageRuleFactory,
        pc: List<IPreCondition>,
        cl: List<ICondition>,
        al: List<IAction>
    ): ILinkageRule {
        // The lists pass through unchanged, so their order and contents are left to the factory.
        return factory.assemble(pc, cl, al)
    }

}
