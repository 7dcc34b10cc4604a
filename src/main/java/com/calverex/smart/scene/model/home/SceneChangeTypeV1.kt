package com.calverex.smart.scene.model.home

/** A change of a scene that the home's MQTT messages announce. */
enum class SceneChangeTypeV1 {
    SCENE_ADD,
    SCENE_UPDATE,
    SCENE_DELETE,
    SCENE_ENABLE,
    SCENE_DISABLE,
}
