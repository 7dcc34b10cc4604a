/*
 * Immutable value holding owner, recommendation id, integer operation type and message type.
 */
package com.calverex.smart.scene.model.home

import androidx.annotation.Keep

@Keep
data class RecommendSceneUpdateModel(
    val ownerId: String,
    val operateType: Int,
    val recommendId: String,
    val messageType: String
)
