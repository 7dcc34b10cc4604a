/*
 * Turns activation events for a gateway router into calls on its GwRouterScanner host's listener.
 * A successful activation passes the DeviceBean to onFoundGwRouter. An error becomes a
 * ThingActivatorScanFailureBean typed GW_ROUTER. Bind, find and limit events are ignored.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.sdk.bean.DeviceBean

import java.util.Objects

class GatewayRouterActiveListener(@JvmField val host: GwRouterScanner) : IThingDeviceActiveListener {
    override fun onBind(deviceId: String) {
    }

    override fun onActiveSuccess(devResp: DeviceBean) {
        host.requireListener().onFoundGwRouter(devResp)
    }

    override fun onActiveError(bean: ThingDeviceActiveErrorBean) {
        // requireNonNull throws if the error code is null, so no failure reaches the listener in
        // that case.
        host.requireListener().onFoundError(
            ThingActivatorScanFailureBean(
                ThingActivatorScanType.GW_ROUTER,
                Objects.requireNonNull(bean.getErrCode())
            )
        )
    }

    override fun onFind(deviceId: String) {
    }

    override fun onActiveLimited(bean: ThingDeviceActiveLimitBean) {
    }
}
