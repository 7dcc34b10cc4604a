/*
 * Immutable value carrying relationId, gwId, ruleId, integer linkageType and messageType strings.
 */
package com.calverex.smart.scene.model.home

import androidx.annotation.Keep

@Keep
data class SceneUpdateModel(
    val relationId: String,
    val gwId: String,
    val linkageType: Int,
    val ruleId: String,
    val messageType: String
)
