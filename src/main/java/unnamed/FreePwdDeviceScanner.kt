package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** The free-password channel of a scan run: free-password pairing of the run's device ids. */
class FreePwdDeviceScanner : ActiveBuilderScanner() {
    override fun createBuilder(): ThingDeviceActiveBuilder? = activeBuilder().let {
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.FREE_PASS).setContext(it.getContext())
            .setDevList(it.getFreePwdIdList()).setToken(it.getToken())
            .setTimeOut(it.getMillisTimeout() / 1000).setListener(FreePwdActiveListener(this))
    }
}
