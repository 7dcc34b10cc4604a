package com.calverex.smart.panel.common.policyAuthorize

import androidx.annotation.Keep

@Keep
data class ParentAuthorizeInfo(
    val uid: String,
    val authorizeResult: Int,
    val expireTime: Long,
    val verifyType: Int,
)
