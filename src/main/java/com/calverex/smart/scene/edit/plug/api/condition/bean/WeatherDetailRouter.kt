/*
 * Carries the weather type and optional index for the weather detail page, plus a conditionGenre.
 */
package com.calverex.smart.scene.edit.plug.api.condition.bean

import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER

/**
 * 天气详情路由bean
 */
data class WeatherDetailRouter(val weatherType: String, val index: Int? = null,) {
    constructor(weatherType: String, index: Int? = null, conditionGenre: Int = CONDITION_STYLE_TRIGGER) : this(weatherType, index) {
        this.conditionGenre = conditionGenre
    }

    /**
     * It lies outside the primary constructor, so copy() resets it to CONDITION_STYLE_TRIGGER.
     */
    var conditionGenre: Int = CONDITION_STYLE_TRIGGER
}
