/*
 * Looks up each scene service implementation from MicroContext, keyed by the fully qualified Java
 * name of the service's interface. Each service can be reached two ways. A property backed by a
 * Kotlin lazy delegate runs the lookup on first read and returns that same result afterwards. An
 * obtain function repeats the lookup on every call. Both routes go through one private find
 * function per service, so a change to how a service is located belongs there. Every result is
 * nullable, so callers must handle a service that is not registered.
 */
package com.calverex.smart.scene.business.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.CarAutoService
import com.calverex.smart.scene.business.service.RNRouterService
import com.calverex.smart.scene.business.service.SceneActionService
import com.calverex.smart.scene.business.service.SceneConditionService
import com.calverex.smart.scene.business.service.SceneConstructService
import com.calverex.smart.scene.business.service.SceneDeviceService
import com.calverex.smart.scene.business.service.SceneEnergyService
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.business.service.SceneLogService
import com.calverex.smart.scene.business.service.SceneRNRouterService
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.business.service.SceneWidgetService

/**
 * description 微服务管理器
 */
object MicroServiceUtil {
    /**
     * The default lazy is synchronized, so concurrent first reads run findHomeService only once.
     * Its result is cached even when it is null, so a service registered after the first read is
     * never seen through homeService; obtainHomeService does see it.
     */
    private val homeServiceDelegate = lazy {
        findHomeService()
    }
    /**
     * The getter reads the private delegate's value, which behaves the same as declaring the
     * property with by lazy.
     */
    val homeService: SceneHomeService?
        get() = homeServiceDelegate.value

    /**
     * Each delegate below follows the homeService pattern: one lookup on first read, then the
     * cached result, null included.
     */
    private val recommendServiceDelegate = lazy {
        findRecommendService()
    }
    val recommendService: SceneRecommendService?
        get() = recommendServiceDelegate.value

    private val logServiceDelegate = lazy {
        findLogService()
    }
    val logService: SceneLogService?
        get() = logServiceDelegate.value

    private val constructServiceDelegate = lazy {
        findConstructService()
    }
    val constructService: SceneConstructService?
        get() = constructServiceDelegate.value

    private val conditionServiceDelegate = lazy {
        findConditionService()
    }
    val conditionService: SceneConditionService?
        get() = conditionServiceDelegate.value

    private val deviceServiceDelegate = lazy {
        findDeviceService()
    }
    val deviceService: SceneDeviceService?
        get() = deviceServiceDelegate.value

    private val actionServiceDelegate = lazy {
        findActionService()
    }
    val actionService: SceneActionService?
        get() = actionServiceDelegate.value

    private val rnRouterServiceDelegate = lazy {
        findRnRouterService()
    }
    val rnRouterService: RNRouterService?
        get() = rnRouterServiceDelegate.value

    private val sceneRnRouterServiceDelegate = lazy {
        findSceneRnRouterService()
    }
    val sceneRnRouterService: SceneRNRouterService?
        get() = sceneRnRouterServiceDelegate.value

    private val widgetServiceDelegate = lazy {
        findWidgetService()
    }
    val widgetService: SceneWidgetService?
        get() = widgetServiceDelegate.value

    /**
     * This cached property and obtainCarAutoService both call findCarAutoService, but only the
     * property keeps the result.
     */
    private val carAutoServiceDelegate = lazy {
        findCarAutoService()
    }
    val carAutoService: CarAutoService?
        get() = carAutoServiceDelegate.value

    private val sceneEnergyServiceDelegate = lazy {
        findSceneEnergyService()
    }
    val sceneEnergyService: SceneEnergyService?
        get() = sceneEnergyServiceDelegate.value


    @JvmStatic
    fun obtainCarAutoService(): CarAutoService? = findCarAutoService()

    @JvmStatic
    fun obtainHomeService(): SceneHomeService? = findHomeService()

    @JvmStatic
    fun obtainConstructService(): SceneConstructService? = findConstructService()
    
    @JvmStatic
    fun obtainConditionService(): SceneConditionService? = findConditionService()
    
    @JvmStatic
    fun obtainDeviceService(): SceneDeviceService? = findDeviceService()

    @JvmStatic
    fun obtainActionService(): SceneActionService? = findActionService()

    @JvmStatic
    fun obtainRecommendService(): SceneRecommendService? = findRecommendService()

    @JvmStatic
    fun obtainLogService(): SceneLogService? = findLogService()

    @JvmStatic
    fun obtainRnRouterService(): RNRouterService? = findRnRouterService()

    @JvmStatic
    fun obtainSceneRnRouterService(): SceneRNRouterService? = findSceneRnRouterService()

    @JvmStatic
    fun obtainWidgetService(): SceneWidgetService? = findWidgetService()

    @JvmStatic
    fun obtainSceneEnergyService(): SceneEnergyService? = findSceneEnergyService()

    /**
     * The key is the interface's fully qualified Java class name, so moving or renaming an
     * interface changes the key the registry is searched with. The nullable return type is what
     * lets a missing service come back as null instead of failing.
     */
    private fun findCarAutoService(): CarAutoService? = MicroContext
        .findServiceByInterface(CarAutoService::class.java.name)

    private fun findHomeService(): SceneHomeService? = MicroContext
        .findServiceByInterface(SceneHomeService::class.java.name)

    private fun findConstructService(): SceneConstructService? = MicroContext
        .findServiceByInterface(SceneConstructService::class.java.name)

    private fun findConditionService(): SceneConditionService? = MicroContext
        .findServiceByInterface(SceneConditionService::class.java.name)

    private fun findDeviceService(): SceneDeviceService? = MicroContext
        .findServiceByInterface(SceneDeviceService::class.java.name)

    private fun findActionService(): SceneActionService? = MicroContext
        .findServiceByInterface(SceneActionService::class.java.name)

    private fun findRecommendService(): SceneRecommendService? = MicroContext
        .findServiceByInterface(SceneRecommendService::class.java.name)

    private fun findLogService(): SceneLogService? = MicroContext
        .findServiceByInterface(SceneLogService::class.java.name)

    private fun findRnRouterService(): RNRouterService? = MicroContext
        .findServiceByInterface(RNRouterService::class.java.name)

    private fun findSceneRnRouterService(): SceneRNRouterService? = MicroContext
        .findServiceByInterface(SceneRNRouterService::class.java.name)

    private fun findWidgetService(): SceneWidgetService? = MicroContext
        .findServiceByInterface(SceneWidgetService::class.java.name)

    /**
     * Adding a service means adding a find function here, a lazy delegate with its property, and
     * an obtain function, all pointing at the same interface.
     */
    private fun findSceneEnergyService(): SceneEnergyService? = MicroContext
        .findServiceByInterface(SceneEnergyService::class.java.name)


}
