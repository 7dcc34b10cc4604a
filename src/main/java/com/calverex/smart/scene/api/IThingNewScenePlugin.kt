package com.calverex.smart.scene.api

/** The SDK component of scenes (PluginManager.service): hands out the scene services. */
interface IThingNewScenePlugin {
    fun sceneServiceInstance(): ISceneService
}
