/*
 * A mutable, serializable rule bean whose ILinkageRule getters each return the field of the same
 * name, so whatever a caller writes into a field is what readers of the interface see.
 * LinkageRuleFactory.assemble sets only the pre-conditions, conditions and actions, and every
 * other field keeps its default.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.scene.core.model.IPreCondition
import java.io.Serializable

/** The plain rule that LinkageRuleFactory assembles from pre-conditions, conditions and actions. */
open class LinkageRuleBase : ILinkageRule, Serializable {
    var id: String? = null
    var name: String? = null
    var ownerId: String? = null
    var uid: String? = null
    /**
     * The defaults are enabled true, matchType 1, subMatchType 0 and auditStatus 0, while every
     * nullable Int and String field starts as null.
     */
    var enabled: Boolean = true
    var attribute: Int? = null
    var auditStatus: Int = 0
    var matchStatus: Int? = null
    var matchType: Int = 1
    var subMatchType: Int = 0
    var orderWeight: Int? = null
    var ruleGenre: Int? = null
    var ruleType: Int? = null
    /**
     * The part lists may be null and may hold null elements, and the getters hand out these
     * references as they are, with no copy.
     */
    var actions: List<IAction?>? = null
    var conditions: List<ICondition?>? = null
    var statusConditions: List<ICondition?>? = null
    var preConditions: List<IPreCondition?>? = null

    override fun actions() = actions
    override fun attribute() = attribute
    override fun auditStatus() = auditStatus
    override fun conditions() = conditions
    override fun enabled() = enabled
    override fun id() = id
    override fun matchStatus() = matchStatus
    override fun matchType() = matchType
    override fun name() = name
    override fun orderWeight() = orderWeight
    override fun ownerId() = ownerId
    override fun preConditions() = preConditions
    override fun ruleGenre() = ruleGenre
    override fun ruleType() = ruleType
    override fun statusConditions() = statusConditions
    override fun subMatchType() = subMatchType
    override fun uid() = uid
}
