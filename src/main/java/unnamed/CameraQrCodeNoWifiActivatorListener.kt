/*
 * Passes no-Wi-Fi camera activation callbacks from the SDK to the builder's listener, tagging each
 * with QC_NO_WIFI. A success goes on only when the owner's cacheDeviceBean accepts the device.
 * Error code "1007" carries a JSON array of limit beans in its message. Each limit that
 * cacheLimitBean accepts is reported as limited, and any other code becomes an error bean. The QR
 * code URL is only logged.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

internal class CameraQrCodeNoWifiActivatorListener(private val owner: CameraQrCodeNoWifiActivator,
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
        // The literal comes first, so a null code fails the match and goes to the generic error
        // branch.
        if ("1007" == code) {
            val limits = JSON.parseArray(msg, ThingDeviceActiveLimitBean::class.java)
            // A null or empty parse returns without any callback, so neither a limit nor an error
            // reaches the caller.
            if (limits == null || limits.isEmpty()) {
                return
            }
            for (limit in limits) {
                if (owner.cacheLimitBean(limit)) {
                    // This tag keeps no-Wi-Fi limits apart from those of the QC flow.
                    limit.mode = ThingDeviceActiveModeEnum.QC_NO_WIFI
                    builder.listener.onActiveLimited(limit)
                }
            }

        } else {
            builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(code, msg, ThingDeviceActiveModeEnum.QC_NO_WIFI))
        }
    }

    override fun onQRCodeSuccess(qrcodeUrl: String) {
        owner.logStepInfo("onQRCodeSuccess : $qrcodeUrl")
    }
}
