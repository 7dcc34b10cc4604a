/*
 * Abstract serializable linkage rule that forwards its seventeen ILinkageRule getters to the
 * wrapped LinkageRuleBase, while subclasses add the IScopesExt part for T. Callers read rule data
 * through this wrapper exactly as they would read the base rule. Reassigning the open linkageRule
 * property switches every getter to the new rule at once.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.scene.core.model.IPreCondition
import com.calverex.scene.core.model.IScopesExt
import java.io.Serializable

/**
 * T is invariant, as on ScopesCondition.
 */
abstract class ScopesLinkageRule<T>(
    open var linkageRule: LinkageRuleBase
) : ILinkageRule,Serializable,IScopesExt<T> {
    /**
     * The list comes back exactly as the base rule holds it, so both the list and its elements may
     * be null.
     */
    override fun actions(): List<IAction?>? {
        return linkageRule.actions()
    }

    override fun attribute(): Int? {
        return linkageRule.attribute()
    }

    /**
     * auditStatus, enabled, matchType and subMatchType are non-null, so the base rule must always
     * supply them.
     */
    override fun auditStatus(): Int {
        return linkageRule.auditStatus()
    }

    override fun conditions(): List<ICondition?>? {
        return linkageRule.conditions()
    }

    override fun enabled(): Boolean {
        return linkageRule.enabled()
    }

    override fun id(): String? {
        return linkageRule.id()
    }

    override fun matchStatus(): Int? {
        return linkageRule.matchStatus()
    }

    override fun matchType(): Int {
        return linkageRule.matchType()
    }

    override fun name(): String? {
        return linkageRule.name()
    }

    override fun orderWeight(): Int? {
        return linkageRule.orderWeight()
    }

    override fun ownerId(): String? {
        return linkageRule.ownerId()
    }

    override fun preConditions(): List<IPreCondition?>? {
        return linkageRule.preConditions()
    }

    override fun ruleGenre(): Int? {
        return linkageRule.ruleGenre()
    }

    override fun ruleType(): Int? {
        return linkageRule.ruleType()
    }

    /**
     * statusConditions is a separate list from conditions, and each is forwarded on its own.
     */
    override fun statusConditions(): List<ICondition?>? {
        return linkageRule.statusConditions()
    }

    override fun subMatchType(): Int {
        return linkageRule.subMatchType()
    }

    override fun uid(): String? {
        return linkageRule.uid()
    }
}
