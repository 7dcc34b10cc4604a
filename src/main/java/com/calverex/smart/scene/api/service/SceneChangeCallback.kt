package com.calverex.smart.scene.api.service

/** Scene changes that the cloud announces over MQTT (protocol 401), by scene id. */
interface SceneChangeCallback {
    fun onAddScene(sceneId: String)

    fun onUpdateScene(sceneId: String)

    fun onDeleteScene(sceneId: String)

    fun onEnableScene(sceneId: String)

    fun onDisableScene(sceneId: String)
}
