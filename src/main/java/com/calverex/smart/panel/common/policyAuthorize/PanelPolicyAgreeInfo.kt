/*
 * Result of getDeviceAgreeRecord; agreeResult and agreementCodeList may be null.
 */
package com.calverex.smart.panel.common.policyAuthorize

import androidx.annotation.Keep

@Keep
data class PanelPolicyAgreeInfo(
    val uid: String,
    val bizId: String,
    val agreeResult: Int?,
    val agreementCodeList: List<String>?
)
