package com.calverex.smart.scene.model.log

import com.calverex.smart.scene.model.constant.SceneType
import java.io.Serializable

/** One run of a scene: when, which scene, and whether it succeeded (execResult 1). */
open class ExecuteLogItem : Serializable {
    var eventId: String? = null
    var ruleId: String? = null
    var ruleName: String? = null
    var ownerId: String? = null
    var uid: String? = null
    var execResult: Int = 0
    var execResultMsg: String? = null
    var failureCode: String? = null
    var failureCause: String? = null
    var execTime: Long = 0
    var sceneType: SceneType = SceneType.SCENE_TYPE_MANUAL
}
