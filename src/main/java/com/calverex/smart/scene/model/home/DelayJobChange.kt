/*
 * Immutable value tying a gid and scene id to a change type.
 */
package com.calverex.smart.scene.model.home

import androidx.annotation.Keep

@Keep
data class DelayJobChange(
    val gid: String,
    val sceneId: String,
    val delayJobChangeType: DelayJobChangeType
)
