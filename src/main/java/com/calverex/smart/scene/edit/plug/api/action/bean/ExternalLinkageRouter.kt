/*
 * Immutable parameters: a required router tag, an optional action array string, and a flag.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

data class ExternalLinkageRouter(
    val routerTag: String,
    // rn传来的动作数组
    val rnActionArray: String? = null,
    val isFromRn: Boolean = false
)
