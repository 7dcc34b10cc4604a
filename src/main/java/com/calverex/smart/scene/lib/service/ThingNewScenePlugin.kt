/*
 * Registers the scene component with the SDK registry and serves as its own ISceneService, so
 * sceneServiceInstance hands back this same object. Each service accessor returns a Kotlin object,
 * so all callers share one instance per service.
 */
package com.calverex.smart.scene.lib.service

import android.app.Application
import com.calverex.sdk.core.AbstractComponentService
import com.calverex.smart.components.annotation.ThingComponentsService
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.lib.service.action.ActionService
import com.calverex.smart.scene.lib.service.base.BaseService
import com.calverex.smart.scene.lib.service.condition.ConditionService
import com.calverex.smart.scene.lib.service.device.DeviceService
import com.calverex.smart.scene.lib.service.execute.ExecuteService
import com.calverex.smart.scene.lib.service.ext.ExtService
import com.calverex.smart.scene.lib.service.log.LogService
import com.calverex.smart.scene.lib.service.recommend.RecommendService

/** The scene component: its services are the process-wide objects of this library. */
@ThingComponentsService(IThingNewScenePlugin::class)
class ThingNewScenePlugin : AbstractComponentService(), IThingNewScenePlugin, ISceneService {
    /**
     * Sets nothing up; Kotlin creates each service object when it is first accessed.
     */
    override fun init(application: Application?) {}

    override fun dependencies() {}

    /**
     * createSceneService reaches the services through this, so the registered component and the
     * service interface are one object.
     */
    override fun sceneServiceInstance(): ISceneService = this

    override fun baseService() = BaseService

    override fun actionService() = ActionService

    override fun conditionService() = ConditionService

    override fun deviceService() = DeviceService

    override fun executeService() = ExecuteService

    override fun extService() = ExtService

    override fun logService() = LogService

    override fun recommendService() = RecommendService
}
