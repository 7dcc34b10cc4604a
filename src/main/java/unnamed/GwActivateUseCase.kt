/*
 * Activates a gateway device found by an earlier scan. start looks up the scanned device's search
 * info by uniqueId in ScanRealDeviceDataDisposeOperator.searchInfoMap and copies its hgwBean onto
 * the builder. Once fetchTokenThen runs the block, start creates and starts a gateway activator.
 * Its ThingSmartActivatorListener relays results back to the builder's listener. stop stops that
 * activator, clears the cache and calls proceedToNext.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class GwActivateUseCase : BaseActiveUseCase() {

    private var activator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.thingActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.WN
                )
            )
            return
        }
        // The scanned device must already be in the search map; otherwise the request is rejected
        // as INVALID_PARAMETER before any token is fetched.
        val searchBean = ScanRealDeviceDataDisposeOperator.searchInfoMap[builder.thingActivatorScanDeviceBean.uniqueId]
        if (searchBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.WN
                )
            )
            return
        }

        // Both the gateway request and the success callback read hgwBean from the builder, so it
        // is set before the token fetch.
        builder.hgwBean = searchBean.hgwBean

        fetchTokenThen(
            builder,
            ThingDeviceActiveModeEnum.WN
        ) {
            val request = ThingGwActivatorBuilder().apply {
                setContext(builder.context)
                setToken(builder.token)
                setHgwBean(builder.hgwBean)
                setTimeOut(builder.timeOut)
                setListener(ThingSmartActivatorListener(builder))
            }

            // Kept so stop can reach the running activator; until the token block runs it is null,
            // and stop then only clears the cache and proceeds.
            activator =
                ThingActivatorDeviceCoreKit.getActivatorInstance().newGwActivator(request)
            activator?.start()
        }

    }

    override fun stop() {
        logStepInfo("stop")
        activator?.stop()
        clearCache()
        proceedToNext()
    }


    inner class ThingSmartActivatorListener(val builder: ThingDeviceActiveBuilder) :
        IThingSmartActivatorListener {

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            this@GwActivateUseCase.logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
            // Success is forwarded only when cacheDeviceBean accepts the bean, and the reported
            // bean carries the gateway id from builder.hgwBean.
            if (cacheDeviceBean(deviceBean)) {
                builder.listener.onActiveSuccess(
                    ActiveResultFactory.attachGatewayId(
                        deviceBean,
                        builder.hgwBean.gwId
                    )
                )
            }


        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            this@GwActivateUseCase.logStep("onError: code = ${errorCode}  msg = ${errorMsg} ")

            // For this code, errorMsg is parsed as a JSON array of limit beans instead of being
            // reported as an error. Each bean that cacheLimitBean accepts is tagged WN and sent to
            // onActiveLimited, and an empty or null array reports nothing.
            if ("1007" == errorCode) {
                val parseArray =
                    JSON.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                if (!parseArray.isNullOrEmpty()) {
                    for (item in parseArray) {
                        if (cacheLimitBean(item)) {
                            item.mode = ThingDeviceActiveModeEnum.WN
                            builder.listener.onActiveLimited(item)
                        }
                    }
                }
                return
            }
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = errorCode,
                    errMsg = errorMsg,
                    mode = ThingDeviceActiveModeEnum.WN
                )
            )
        }

        override fun onStep(step: String, data: Any) {
            // Only these two step names are forwarded, and any other step is ignored. In both,
            // data is cast to DeviceBean and only its devId is passed on.
            if ("device_bind_success" == step) {
                builder.listener.onBind((data as DeviceBean).devId)
            } else if ("device_find" == step) {
                builder.listener.onFind((data as DeviceBean).devId)
            }
        }
    }

}
