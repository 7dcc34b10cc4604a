/*
 * Runs GW_ROUTER activation by asking the core kit for a gateway-router activator built from the
 * caller's device ids, token, context and timeout. A device already recorded during scanning
 * short-circuits the whole flow. Otherwise the inputs are checked, the activator is created,
 * stored and started. SDK callbacks are filtered by the base class caches and forwarded to
 * builder.listener with GW_ROUTER as their mode. stop halts the activator, clears caches and
 * advances to the next step, in that order.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class GatewayRouterDeviceActivator: BaseActiveUseCase() {

    @JvmField
    var activator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.thingActivatorScanDeviceBean != null) {
            // A hit here consumes the stored DeviceBean and reports success without looking at
            // devList or token.
            val bean = ScanRealDeviceDataDisposeOperator.removeDeviceBean(builder.thingActivatorScanDeviceBean!!)
            if (bean != null) {
                builder.listener.onActiveSuccess(bean)
                return
            }
        }
        // A null or empty devList, or an empty token, yields INVALID_PARAMETER with an empty
        // message, and no activator is created.
        if (builder.devList == null || builder.devList.isEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(buildErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.GW_ROUTER))
            return
        }
        activator = ThingActivatorDeviceCoreKit.getActivatorInstance().newGatewayRouterDevActivator(
            ThingAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object: IThingSmartActivatorListener {
                    override fun onStep(step: String, data: Any) {
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean?) {
                        logStepInfo("onSuccess: deviceBean = ${deviceBean!!.name}")
                        // A false result from cacheDeviceBean suppresses the success callback.
                        if (cacheDeviceBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        logStep("onError: errorCode = $errorCode  errorMsg = $errorMsg ")
                        if ("1007" == errorCode) {
                            // Error 1007 is not reported as an error: errorMsg is read as a JSON
                            // array, and every limit bean that cacheLimitBean accepts is marked
                            // GW_ROUTER and passed to onActiveLimited.
                            val beans = JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                            beans?.let {
                                for (bean in beans) {
                                    if (cacheLimitBean(bean)) {
                                        bean.mode = ThingDeviceActiveModeEnum.GW_ROUTER
                                        builder.listener.onActiveLimited(bean)
                                    }
                                }
                            }
                            return
                        }
                        // Any other code, including null, goes out as an error bean in GW_ROUTER
                        // mode carrying the raw code and message.
                        builder.listener.onActiveError(buildErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.GW_ROUTER))
                    }
                }))
        activator!!.start()
    }

    override fun stop() {
        logStepInfo("stop")
        // The null check lets stop run even if start returned before creating an activator.
        activator?.stop()
        clearCache()
        proceedToNext()
    }
}
