package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** The EZ channel of a scan run: EZ pairing with the run's Wi-Fi and token; each paired device is found. */
class EzScanner : ActiveBuilderScanner() {
    override fun createBuilder(): ThingDeviceActiveBuilder? = activeBuilder().let {
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.EZ).setContext(it.getContext())
            .setSsid(it.getSsid()).setPassword(it.getPwd()).setToken(it.getToken())
            .setTimeOut(it.getMillisTimeout() / 1000).setListener(EzActiveListener(this))
    }
}
