package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * 门锁成员页路由bean
 */
data class LockMemberRouter(
    val deviceId: String? = null,
    val index: Int? = null,
)
