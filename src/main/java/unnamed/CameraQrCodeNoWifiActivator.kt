/*
 * Starts a camera activation that needs no Wi-Fi credentials, only a token, timeout, context and
 * extensions, and reports results through CameraQrCodeNoWifiActivatorListener in QC_NO_WIFI mode.
 * The activator is kept in a field so that stop can halt it before clearing the cache and calling
 * proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder
import com.calverex.smart.sdk.api.IThingCameraDevActivator

class CameraQrCodeNoWifiActivator : BaseActiveUseCase() {
    var cameraActivator: IThingCameraDevActivator? = null
    override fun start(deviceActiveBuilder: ThingDeviceActiveBuilder) {
        // Only the token is checked here, because the SSID and password are never passed to the
        // camera builder below.
        if (TextUtils.isEmpty(deviceActiveBuilder.token)) {
            deviceActiveBuilder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "", ThingDeviceActiveModeEnum.QC_NO_WIFI
                )
            )
            return
        }

        // No setSsid or setPassword call is made, which is what separates this path from the QC
        // activator.
        val cameraActivatorBuilder = ThingCameraActivatorBuilder().setToken(deviceActiveBuilder.token)
            .setTimeOut(deviceActiveBuilder.timeOut).setContext(deviceActiveBuilder.context)
            .setExtendsData(deviceActiveBuilder.extensions)
            .setListener(CameraQrCodeNoWifiActivatorListener(this, deviceActiveBuilder))
        cameraActivator = ThingActivatorDeviceCoreKit.getActivatorInstance().newCameraDevActivator(
            cameraActivatorBuilder
        )
        cameraActivator?.apply { start() }
    }

    /**
     * The null-safe stop lets this run even when start returned early on a missing token.
     */
    override fun stop() {
        logStepInfo("stop")
        cameraActivator?.apply { stop() }
        clearCache()
        proceedToNext()
    }
}
