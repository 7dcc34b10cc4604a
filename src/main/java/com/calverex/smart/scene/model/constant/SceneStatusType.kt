/*
 * Maps a scene's integer state to three constants; getByValue returns null for null or for any
 * other number, such as 3.
 */
package com.calverex.smart.scene.model.constant

/** A scene's state (its outOfWork value). */
enum class SceneStatusType(val type: Int) {
    SCENE_STATE_NORMAL(0),
    SCENE_STATE_HAS_OFFLINE(1),
    SCENE_STATE_INVALID(2);

    companion object {
        fun getByValue(value: Int?): SceneStatusType? = values().firstOrNull { it.type == value }
    }
}
