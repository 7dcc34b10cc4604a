package com.calverex.smart.panel.common.policyAuthorize.utils

/** Whether a parental authorization's expiry time (epoch milliseconds) has passed. */
object VerifyExpireTimeHelper {
    fun isExpired(expireTime: Long): Boolean = expireTime <= System.currentTimeMillis()
}
