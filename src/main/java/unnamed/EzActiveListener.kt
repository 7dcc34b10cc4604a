/*
 * Passes EZ activation results to the scanner's listener. A successful activation forwards the
 * DeviceBean as an EZ device, while errors and limits become EZ-typed scan failures. A limit
 * failure also carries the whole limit bean as a JSON string, and onBind and onFind do nothing.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.sdk.bean.DeviceBean

class EzActiveListener(val scanner: EzScanner) : IThingDeviceActiveListener {

    override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
        // The !! throws when errCode is null, and then no failure is reported.
        scanner.requireListener().onFoundError(ThingActivatorScanFailureBean(ThingActivatorScanType.EZ, errorBean.errCode!!))
    }

    override fun onActiveLimited(error: ThingDeviceActiveLimitBean) {
        scanner.requireListener().onFoundError(ThingActivatorScanFailureBean(
            ThingActivatorScanType.EZ,
            error.errorCode!!,
            JSON.toJSONString(error)
        ))
    }

    override fun onActiveSuccess(deviceBean: DeviceBean) {
        scanner.requireListener().onFoundEzDevice(deviceBean)
    }

    override fun onBind(token: String) {
    }

    override fun onFind(token: String) {
    }
}
