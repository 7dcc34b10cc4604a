/*
 * Parent authorization response model; @Keep protects it from code shrinking.
 */
package com.calverex.smart.personal.core.business

import androidx.annotation.Keep

@Keep
data class ParentAuthorizeInfo(
    val uid: String,
    val authorizeResult: Int,
    val expireTime: Long,
    val verifyType: Int
)
