package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class MultiModeActivateUseCase : BaseActivateUseCase() {
    private var deviceUniqueId: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        logi("start: $builder", "MultModeActivateUseCase")

        // Fails fast with INVALID_PARAMETER in ZIGBEE_SUB mode when there is no scanned device or
        // relationId is not positive.
        if (builder.thingActivatorScanDeviceBean == null || builder.relationId <= 0) {
            return builder.listener.onActiveError(
                buildErrorBean(
                    errorCode = ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    errorMsg = "",
                    mode = ThingDeviceActiveModeEnum.ZIGBEE_SUB
                )
            )
        }
        // Kept so stop() and error beans refer to the same device.
        deviceUniqueId = builder.thingActivatorScanDeviceBean.uniqueId

        // Prefer the scan data cached during discovery, if any
        val discoverData = ScanDeviceCache.getDiscoverData(builder.thingActivatorScanDeviceBean)
        // This must run before the activator bean below is built, because that bean reads every
        // device field from builder.scanDeviceBean.
        if (discoverData != null) {
            builder.setScanDeviceBean(discoverData.scanDeviceBean)
        }
        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().startActivator(MultiModeActivatorBean().apply {
            deviceType = builder.scanDeviceBean.deviceType
            uuid = builder.scanDeviceBean.uuid
            address = builder.scanDeviceBean.address
            mac = builder.scanDeviceBean.mac
            homeId = builder.relationId
            devId = builder.gwId
            // phase1Timeout is fixed. timeout scales builder.timeOut by 1000, so 120 becomes
            // 120000.
            phase1Timeout = 60000L
            timeout = builder.timeOut * 1000L
        }, MultiModeListener(this, builder))
    }

    override fun stop() {
        logStepInfo("stop")
        // deviceUniqueId stays null when start() returned early on invalid input.
        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().stopActivator(deviceUniqueId)
        proceedToNext()
    }


    internal class MultiModeListener(
        private val owner: MultiModeActivateUseCase,
        private val builder: ThingDeviceActiveBuilder
    ) : IMultiModeActivatorListener {
        override fun onFailure(errorCode: Int, erroMsg: String?, o: Any?) {
            owner.logStep("onError: errorCode = $errorCode  errorMsg = $erroMsg ")

            // These two bind conflicts go to onActiveLimited with the device's icon, id and name
            // instead of being reported as errors. All other failures fall through.
            if (o is ConfigErrorBean) {
                if (TextUtils.equals(o.errorCode, "DEVICE_ALREADY_BIND") ||
                    TextUtils.equals(o.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")
                ) {
                    val activeLimitBean = ThingDeviceActiveLimitBean().apply {
                        this.errorCode = o.errorCode
                        errorMsg = o.errorMsg
                        iconUrl = o.iconUrl
                        id = o.devId
                        name = o.name
                        uuid = builder.uuid
                        mode = ThingDeviceActiveModeEnum.ZIGBEE_SUB
                    }
                    return builder.listener.onActiveLimited(activeLimitBean)
                }
            }

            builder.listener.onActiveError(
                BaseActivateUseCase.createErrorBean(
                    errorCode = "$errorCode",
                    errorMsg = erroMsg,
                    mode = ThingDeviceActiveModeEnum.ZIGBEE_SUB,
                    deviceUniqueId = owner.deviceUniqueId,
                    isPasswordError = errorCode.toString() == ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                )
            )
        }


        override fun onSuccess(deviceBean: DeviceBean?) {
            owner.logStepInfo("onSuccess: deviceBean : ${deviceBean?.name}")
            builder.listener.onActiveSuccess(deviceBean!!)
        }
    }
}
