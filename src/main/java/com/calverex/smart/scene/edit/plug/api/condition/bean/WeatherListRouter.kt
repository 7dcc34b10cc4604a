/*
 * Carries extraInfo for the weather list page, plus a conditionGenre that is left out of equality
 * and is lost on copy().
 */
package com.calverex.smart.scene.edit.plug.api.condition.bean

import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER

/**
 * 天气列表路由bean
 */
data class WeatherListRouter(
    val extraInfo: Map<String, Any?>? = null,
) {
    constructor(extraInfo: Map<String, Any?>? = null, conditionGenre: Int = CONDITION_STYLE_TRIGGER) : this(extraInfo) {
        this.conditionGenre = conditionGenre
    }

    var conditionGenre: Int = CONDITION_STYLE_TRIGGER
}
