/*
 * Gives access to scene features through eight separate service interfaces, one per accessor
 * below. A caller picks the service it needs from this interface instead of calling one large API.
 */
package com.calverex.smart.scene.api

import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.api.service.IRecommendService

/** The scene services, one for each part of the scene business. */
interface ISceneService {
    fun baseService(): IBaseService

    fun actionService(): IActionService

    fun conditionService(): IConditionService

    /**
     * IDeviceService and ILogService, returned by deviceService and logService, each declare their
     * own onDestroy.
     */
    fun deviceService(): IDeviceService

    fun executeService(): IExecuteService

    fun extService(): IExtService

    fun logService(): ILogService

    fun recommendService(): IRecommendService
}
