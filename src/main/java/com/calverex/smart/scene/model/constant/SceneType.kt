package com.calverex.smart.scene.model.constant

/** A manual scene (tap to run) or an automation (runs on its conditions). */
enum class SceneType(val type: Int) {
    SCENE_TYPE_MANUAL(1),
    SCENE_TYPE_AUTOMATION(2),
}
