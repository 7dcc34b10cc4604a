package com.calverex.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin

/** The scene services of the scene component that the SDK registry holds. */
internal fun createSceneService(): ISceneService =
    PluginManager.service(IThingNewScenePlugin::class.java).sceneServiceInstance()
