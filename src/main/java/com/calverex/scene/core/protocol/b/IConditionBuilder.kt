/*
 * Condition builders expose fluent setters that return the caller-chosen builder subtype, with the
 * condition type defaulting to EXPR_MATCH.
 */
package com.calverex.scene.core.protocol.b

import com.calverex.scene.core.enumerate.CondType

interface IConditionBuilder : IBuilder {
    fun <T : IConditionBuilder> setCondType(condType: CondType = CondType.EXPR_MATCH): T

    fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T
}
