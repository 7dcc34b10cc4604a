package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** The gateway-router channel of a scan run: pairing of the run's router device ids. */
class GwRouterScanner : ActiveBuilderScanner() {
    override fun createBuilder(): ThingDeviceActiveBuilder? = activeBuilder().let {
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.GW_ROUTER).setContext(it.getContext())
            .setDevList(it.getGwRouterIdList()).setToken(it.getToken())
            .setTimeOut(it.getMillisTimeout() / 1000).setListener(GatewayRouterActiveListener(this))
    }
}
