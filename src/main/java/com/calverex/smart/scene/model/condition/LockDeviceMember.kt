package com.calverex.smart.scene.model.condition

/**
 * 锁相关
 */
data class LockDeviceMember constructor(
    val memberAvatar: String?,
    val memberName: String?,
    val memberId: Long,
    val checked: Boolean
)
