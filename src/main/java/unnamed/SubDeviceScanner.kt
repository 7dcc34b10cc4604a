package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** The sub-device channel of a scan run: the run's gateway looks for sub-devices and pairs them. */
class SubDeviceScanner : ActiveBuilderScanner() {
    override fun createBuilder(): ThingDeviceActiveBuilder? = activeBuilder().let {
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.SUB).setGwId(it.getGwId())
            .setTimeOut(it.getMillisTimeout() / 1000).setListener(SubDeviceActiveListener(this))
    }
}
