/*
 * Immutable value pairing a scene id with its SceneChangeTypeV1 change kind.
 */
package com.calverex.smart.scene.model.home

import androidx.annotation.Keep

@Keep
data class SceneChangeV1(
    val sceneId: String,
    val sceneChangeType: SceneChangeTypeV1
)
