/*
 * Starts a camera activation from a builder that must carry both an SSID and a token, and reports
 * every failure through the builder's listener in QC mode. When the extensions map holds a Boolean
 * true under "is_cube", a gateway searcher is also created, given a GwSearchListener, and kept so
 * that stop can unregister it. The camera activator gets the builder's context, credentials,
 * timeout and extensions, and CameraQrCodeActivatorListener receives its results. stop releases
 * whatever start created, then clears the cache and calls proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.api.IThingGwSearcher
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingCameraDevActivator

class CameraQrCodeActivator : BaseActiveUseCase() {
    var gwSearcher: IThingGwSearcher? = null
    var activator: IThingActivator? = null
    var cubeMode = false
    var cameraActivator: IThingCameraDevActivator? = null
    override fun start(deviceActiveBuilder: ThingDeviceActiveBuilder) {
        // A null or empty SSID or token ends the call here with INVALID_PARAMETER and an empty
        // message, before any SDK object exists.
        if (TextUtils.isEmpty(deviceActiveBuilder.ssid) || TextUtils.isEmpty(deviceActiveBuilder.token)) {
            deviceActiveBuilder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.QC
                )
            )
            return
        }

        // Only a real Boolean counts: a string "true" is skipped without logging, and false is
        // logged but creates no searcher.
        if (deviceActiveBuilder.extensions.containsKey("is_cube")) {
            val cubeFeature = deviceActiveBuilder.extensions["is_cube"]
            if (cubeFeature != null && cubeFeature is Boolean) {
                logStepInfo("cubeFeature: $cubeFeature")
                if (cubeFeature) {
                    val searcher = ThingActivatorDeviceCoreKit.getActivatorInstance().newThingGwActivator()
                        .newSearcher()
                    searcher.registerGwSearchListener(
                        GwSearchListener(
                            this,
                            searcher,
                            deviceActiveBuilder
                        )
                    )
                    // Kept in the field so that stop can unregister the search listener.
                    gwSearcher = searcher
                }
            }
        }

        val cameraActivatorBuilder = ThingCameraActivatorBuilder()
            .setContext(deviceActiveBuilder.context)
            .setSsid(deviceActiveBuilder.ssid)
            .setPassword(deviceActiveBuilder.password)
            .setToken(deviceActiveBuilder.token)
            .setTimeOut(deviceActiveBuilder.timeOut)
            .setExtendsData(deviceActiveBuilder.extensions)
            .setListener(CameraQrCodeActivatorListener(this, deviceActiveBuilder))
        // Held in the field so that stop can halt this activation later.
        cameraActivator = ThingActivatorDeviceCoreKit.getActivatorInstance().newCameraDevActivator(
            cameraActivatorBuilder
        )
        cameraActivator?.apply { start() }
    }

    /**
     * Each SDK object is stopped before clearCache and proceedToNext run, and the null-safe calls
     * let stop run even after start returned early.
     */
    override fun stop() {
        logStepInfo("stop")
        cameraActivator?.apply { stop() }
        gwSearcher?.apply { unRegisterGwSearchListener() }
        activator?.apply { stop() }
        clearCache()
        proceedToNext()
    }
}
