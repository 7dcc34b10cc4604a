/*
 * Carries arguments for the timer condition page; the secondary constructor also sets two body
 * properties, which equals, hashCode, toString and copy ignore.
 */
package com.calverex.smart.scene.edit.plug.api.condition.bean

import com.calverex.smart.scene.model.condition.SceneCondition

/**
 * 定时条件路由bean
 */
data class TimerConditionRouter(
    val index: Int? = null,
    val isFromRn: Boolean = false
) {
    constructor(
        index: Int? = null,
        isFromRn: Boolean = false,
        bizType: Int? = null,
        timerCondition: SceneCondition? = null
    ): this(index, isFromRn) {
        // These run after the property initializers, so the passed values are not reset to null.
        this.bizType = bizType
        this.timerCondition = timerCondition
    }

    var bizType: Int? = null
    var timerCondition: SceneCondition? = null
}
