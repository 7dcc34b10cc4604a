/*
 * Activates a device through a broadband router. start requires a token and hgwBean on the
 * builder. It copies them with the timeout and context into a broadband activator request whose
 * BroadbandActivatorListener is bound to this use case. The request goes to a broadband activator
 * created lazily on first use, and stop stops that same activator.
 */
package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator

class BroadbandActiveUseCase : BaseActiveUseCase() {

    private val lazyBroadbandActivator: IThingSmartBroadbandActivator by lazy {
        ThingHomeSdk.getActivator().newBroadbandActivator()
    }

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A missing token or hgwBean is reported through the builder's listener as
        // INVALID_PARAMETER in ROUTER_BROADBAND mode, and nothing is started.
        if (builder.token.isNullOrEmpty() || builder.hgwBean == null) {
            builder.listener.onActiveError(
                buildErrorBean(
                    errCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errMsg = "",
                    mode = ThingDeviceActiveModeEnum.ROUTER_BROADBAND
                )
            )
            return
        }

        ThingBroadbandActivatorBuilder().apply {
            setToken(builder.token)
            setHgwBean(builder.hgwBean)
            setTimeOut(builder.timeOut)
            setContext(builder.context)
            setListener(BroadbandActivatorListener(this@BroadbandActiveUseCase, builder))
        }.also {
            lazyBroadbandActivator.startActivator(it)
        }
    }

    override fun stop() {
        logStepInfo("stop")
        lazyBroadbandActivator.stopActivator()
    }
}
