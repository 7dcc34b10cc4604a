/*
 * Pairs one scene action with whether it passed validation, plus an optional error value
 * defaulting to null.
 */
package com.calverex.smart.scene.model.constant.createSceneType

import com.calverex.smart.scene.model.action.SceneAction
import java.io.Serializable

data class ValidateSceneResultItemBean(
    val sceneAction: SceneAction,
    val success: Boolean,
    val errMsgRes: Int? = null
) : Serializable
