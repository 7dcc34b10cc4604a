/*
 * Turns sub-device activation events into calls on its SubDeviceScanner host's listener. Success
 * goes to onFoundSub, while errors and limit events both become a ThingActivatorScanFailureBean
 * typed SUB. Bind and find events are ignored.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.sdk.bean.DeviceBean

import java.util.Objects

class SubDeviceActiveListener(@JvmField val host: SubDeviceScanner) : IThingDeviceActiveListener {
    override fun onBind(deviceId: String) {
    }

    override fun onActiveSuccess(devResp: DeviceBean) {
        host.requireListener().onFoundSub(devResp)
    }

    override fun onActiveError(bean: ThingDeviceActiveErrorBean) {
        host.requireListener().onFoundError(
            ThingActivatorScanFailureBean(
                ThingActivatorScanType.SUB,
                Objects.requireNonNull(bean.getErrCode())
            )
        )
    }

    override fun onFind(deviceId: String) {
    }

    override fun onActiveLimited(bean: ThingDeviceActiveLimitBean) {
        // Unlike the error path, the limit bean is also turned into a JSON string with fastjson
        // and sent with the failure. A null error code makes requireNonNull throw before the
        // listener is called.
        host.requireListener().onFoundError(
            ThingActivatorScanFailureBean(
                ThingActivatorScanType.SUB,
                Objects.requireNonNull(bean.getErrorCode()),
                JSON.toJSONString(bean)
            )
        )
    }
}
