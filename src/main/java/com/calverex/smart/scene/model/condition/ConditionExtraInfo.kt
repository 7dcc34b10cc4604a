package com.calverex.smart.scene.model.condition

import java.io.Serializable

/** The extra info of a device condition: how its value is calculated ("duration", ...). */
open class ConditionExtraInfo : Serializable {
    var calType: String? = null
    var timeWindow: Long? = null
    var maxSeconds: Long? = null
}
