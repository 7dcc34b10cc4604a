package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * 定时选项路由bean
 */
data class TimerOptionRouter(val loops: String, val type: Int)
