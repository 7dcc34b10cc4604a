package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

/** A scene rule shown in a room (a light scene or a plain scene). */
class SceneRuleInRoomBean(
    var ruleId: String? = null,
    var ruleName: String? = null,
    var code: String? = null,
    var type: Int = 0,
    var icon: String? = null,
    var background: String? = null,
    var backgroundColor: String? = null,
    var hasTimer: Boolean? = null
) : Serializable
