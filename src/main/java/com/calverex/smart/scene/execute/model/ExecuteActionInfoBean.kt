/*
 * Mutable, all-nullable holder of an executed action's target, status and protocol.
 */
package com.calverex.smart.scene.execute.model

data class ExecuteActionInfoBean(
    var target: String? = null,
    var status: Int? = null,
    var protocol: String? = null,
)
