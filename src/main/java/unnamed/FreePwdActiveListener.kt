/*
 * Turns activation callbacks into scan results for FreePwdDeviceScanner: a successful activation
 * becomes onFoundFreePwd and an error becomes a FREE_PWD scan failure, while bind, find and limit
 * events are ignored.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.sdk.bean.DeviceBean

import java.util.Objects

class FreePwdActiveListener(@JvmField val scanner: FreePwdDeviceScanner) :
    IThingDeviceActiveListener {
    override fun onBind(devId: String) {}
    override fun onFind(devId: String) {}
    override fun onActiveError(bean: ThingDeviceActiveErrorBean) {
        scanner.requireListener().onFoundError(
            ThingActivatorScanFailureBean(
                ThingActivatorScanType.FREE_PWD,
                Objects.requireNonNull(bean.errCode)
            )
        )
    }

    override fun onActiveSuccess(bean: DeviceBean) {
        scanner.requireListener().onFoundFreePwd(bean)
    }

    override fun onActiveLimited(bean: ThingDeviceActiveLimitBean) {}
}
