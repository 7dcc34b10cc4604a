/*
 * Passes camera activation callbacks from the SDK to the builder's listener and tags each one with
 * the QC mode. A success goes on only when the owner's cacheDeviceBean accepts the device. Error
 * code "1007" carries a JSON array of limit beans in the message. Each limit accepted by
 * cacheLimitBean is reported as limited, and other codes become error beans. The QR code URL is
 * only logged.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

internal class CameraQrCodeActivatorListener (private val owner: CameraQrCodeActivator,
                                       private val builder: ThingDeviceActiveBuilder
) : IThingSmartCameraActivatorListener {

    override fun onActiveSuccess(devResp: DeviceBean) {
        owner.logStepInfo("onSuccess: deviceBean = ${devResp.name}")
        if (owner.cacheDeviceBean(devResp)) {
            builder.listener.onActiveSuccess(devResp)
        }
    }

    override fun onError(code: String?, msg: String?) {
        owner.logStep("onError: errorCode = $code  errorMsg = $msg ")
        // The literal comes first, so a null code simply fails the match and falls through to the
        // generic error branch.
        if ("1007" == code) {
            val limits = JSON.parseArray(msg, ThingDeviceActiveLimitBean::class.java)
            // When msg parses to null or an empty array, no callback is made at all, so the caller
            // hears neither a limit nor an error.
            if (limits == null || limits.isEmpty()) {
                return
            }
            for (limit in limits) {
                if (owner.cacheLimitBean(limit)) {
                    // The mode is set before forwarding so that the receiver knows the QC flow
                    // produced this limit.
                    limit.mode = ThingDeviceActiveModeEnum.QC
                    builder.listener.onActiveLimited(limit)
                }
            }

        } else {
            builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(code, msg, ThingDeviceActiveModeEnum.QC))
        }
    }

    override fun onQRCodeSuccess(qrcodeUrl: String) {
        owner.logStepInfo("onQRCodeSuccess : $qrcodeUrl")
    }
}
