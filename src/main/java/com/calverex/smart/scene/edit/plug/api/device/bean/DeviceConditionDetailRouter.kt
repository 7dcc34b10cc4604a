/*
 * Carries the arguments for a device condition detail page. The secondary constructors chain one
 * into the next, and each sets one more mutable field after the primary constructor has run.
 */
package com.calverex.smart.scene.edit.plug.api.device.bean

import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER

/**
 * Only deviceId, index and isFromRN take part in the generated equals, hashCode, toString and
 * copy, so copy() resets conditionGenre, bizType and deviceCondition to their defaults.
 */
data class DeviceConditionDetailRouter(
    val deviceId: String? = null,
    val index: Int? = null, val isFromRN: Boolean = false
) {
    var conditionGenre: Int = CONDITION_STYLE_TRIGGER

    constructor(
        deviceId: String? = null,
        index: Int? = null,
        isFromRN: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) : this(deviceId, index, isFromRN) {
        this.conditionGenre = conditionGenre
    }

    constructor(
        deviceId: String? = null,
        index: Int? = null,
        isFromRN: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null
    ) : this(deviceId, index, isFromRN, conditionGenre) {
        this.bizType = bizType
    }

    constructor(
        deviceId: String? = null,
        index: Int? = null,
        isFromRN: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null,
        deviceCondition: SceneCondition? = null
    ) : this(deviceId, index, isFromRN, conditionGenre, bizType) {
        this.deviceCondition = deviceCondition
    }

    /**
     * This null initializer runs inside the primary constructor, before any secondary constructor
     * body, so the value assigned in that body is kept.
     */
    var bizType: Int? = null

    var deviceCondition: SceneCondition? = null
}
