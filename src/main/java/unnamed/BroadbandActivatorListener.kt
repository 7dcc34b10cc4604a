/*
 * Relays a wired gateway's pairing outcome to the builder's listener. A success is passed on only
 * if the use case's cache accepts the device. Error 1007 becomes one limited report, tagged
 * ROUTER_BROADBAND, for each accepted limit entry. Every other error becomes an error bean in that
 * mode.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

/** Passes a wired gateway's pairing results to the builder's listener in ROUTER_BROADBAND mode, filtered by the use case's caches. */
class BroadbandActivatorListener(private val useCase: BroadbandActiveUseCase, private val builder: ThingDeviceActiveBuilder) :
    IThingSmartActivatorListener {

    override fun onActiveSuccess(devResp: DeviceBean) {
        useCase.logStepInfo("onSuccess: deviceBean = ${devResp.name}")
        // When cacheDeviceBean answers false, the device is dropped with neither a success nor an
        // error report.
        if (useCase.cacheDeviceBean(devResp)) {
            builder.listener.onActiveSuccess(devResp)
        }
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        useCase.logStep("onError: code = $errorCode  msg = $errorMsg ")
        // 1007: errorMsg holds the limited devices as a JSON array.
        if ("1007" == errorCode) {
            // Entries the cache rejects are skipped, and a null parse result reports nothing. In
            // both cases 1007 is never passed on as an error.
            JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)?.filter { useCase.cacheLimitBean(it) }?.forEach {
                it.mode = ThingDeviceActiveModeEnum.ROUTER_BROADBAND
                builder.listener.onActiveLimited(it)
            }
            return
        }
        builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.ROUTER_BROADBAND))
    }

    override fun onStep(step: String?, data: Any?) {
    }
}
