package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * 选择定位页路由bean
 */
data class ChooseCityRouter(
    val extraInfo: Map<String,Any?>? = null,
)
