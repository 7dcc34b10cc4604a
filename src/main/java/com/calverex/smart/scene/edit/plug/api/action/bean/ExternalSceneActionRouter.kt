/*
 * Immutable parameters: a required router tag, an optional index, a parameter map and a flag.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

data class ExternalSceneActionRouter(
    val routerTag: String,
    val index: Int? = null,
    val param: Map<String, Any?>? = null,
    val isFromRn: Boolean = false
)
