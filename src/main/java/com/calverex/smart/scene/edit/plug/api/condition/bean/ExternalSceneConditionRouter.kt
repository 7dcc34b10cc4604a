package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * 外链场景条件路由bean
 */
data class ExternalSceneConditionRouter(
    val routerTag: String,
    val index: Int? = null,
    val param: Map<String,Any?>? = null,
    val isFromRn: Boolean = false,
)
