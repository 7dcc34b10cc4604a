package com.calverex.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin

/** The scene services of the scene component that the SDK registry holds. */
internal fun createSceneService(): ISceneService =
    PluginManager.service(IThingNewScenePlugin::class.java).sceneServiceInstance()

/** The app's statistics service, where the runs are reported; null when none is registered. */
internal fun createAnalysisService(): com.calverex.smart.statapi.StatService? =
    com.calverex.smart.api.MicroContext.findServiceByInterface(com.calverex.smart.statapi.StatService::class.java.name)
