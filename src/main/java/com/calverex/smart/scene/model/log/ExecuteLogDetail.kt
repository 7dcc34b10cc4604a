/*
 * Holds one action's run result as mutable fields. All of them are nullable except executeTime,
 * which is a string that starts as "0", and execStatus, an int that starts at 0.
 */
package com.calverex.smart.scene.model.log

import java.io.Serializable

/** The outcome of one action of a scene run. */
open class ExecuteLogDetail : Serializable {
    var actionId: String? = null
    var actionEntityId: String? = null
    var actionEntityName: String? = null
    var actionEntityUrl: String? = null
    var actionExecutor: String? = null
    var executeTime: String = "0"
    var execStatus: Int = 0
    var errorCode: String? = null
    var errorMsg: String? = null
    var detail: List<Map<String, Any?>>? = null
}
