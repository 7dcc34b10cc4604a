package com.calverex.scene.core.model

/** A scene or automation: its pre-conditions, conditions and actions. */
interface ILinkageRule {
    fun actions(): List<IAction?>?
    fun attribute(): Int?
    fun auditStatus(): Int
    fun conditions(): List<ICondition?>?
    fun enabled(): Boolean
    fun id(): String?
    fun matchStatus(): Int?
    fun matchType(): Int
    fun name(): String?
    fun orderWeight(): Int?
    fun ownerId(): String?
    fun preConditions(): List<IPreCondition?>?
    fun ruleGenre(): Int?
    fun ruleType(): Int?
    fun statusConditions(): List<ICondition?>?
    fun subMatchType(): Int
    fun uid(): String?
}

/** A condition of a rule: an entity (device, weather, timer, ...) and the expression it must match. */
interface ICondition {
    fun condType(): Int?
    fun duration(): String?
    fun entityId(): String?
    fun entitySubIds(): String?
    fun entityType(): Int
    fun expr(): List<Any>?
    fun extraInfo(): Map<String, Any>?
    fun id(): String?
}

/** An action of a rule: an executor on an entity with its properties. */
interface IAction {
    fun actionExecutor(): String?
    fun actionStrategy(): String?
    fun entityId(): String?
    fun executorProperty(): Map<String, Any>?
    fun extraProperty(): Map<String, Any>?
    fun id(): String?
    fun orderNum(): Int?
    fun ruleId(): String?
}

/** A pre-condition of a rule, such as its effective period ("timeCheck"). */
interface IPreCondition {
    fun condType(): String
    fun expr(): Map<String, String>?
    fun id(): String?
}

/** The extension a scoped bean carries beside the rule part it wraps. */
interface IScopesExt<out T>
