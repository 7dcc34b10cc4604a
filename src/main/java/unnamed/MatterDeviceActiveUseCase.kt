/*
 * Commissions a Matter device through the core kit's Matter activator and reports the outcome to
 * the builder's listener. start checks the builder, makes sure a token exists, then builds
 * CommissioningParameters and passes them on, with this object receiving the callbacks.
 * currentBuilder is shared state: every callback reads the listener from it. Progress and
 * attestation failures reach only listeners that implement IThingMatterThirdPartDeviceActiveExt.
 * On success, the device may first be given a parent gateway id and a new name. SDK errors become
 * non-retryable MATTER error beans, and stop cancels commissioning and passes the request on.
 */
package unnamed

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.MatterActivatorCallback
import com.calverex.smart.sdk.api.MatterActivatorExtCallback
import com.calverex.smart.sdk.bean.CommissioningParameters
import com.calverex.smart.sdk.bean.DeviceBean

class MatterDeviceActiveUseCase : BaseActiveUseCase(), MatterActivatorCallback, MatterActivatorExtCallback {

    val logTag = "MatterDeviceActiveUseCase"

    /**
     * Set only once the token is ready, so a callback arriving before then finds null and reports
     * nothing.
     */
    var currentBuilder: ThingDeviceActiveBuilder? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        logd(msg = "start ---- : $builder", specialTag = logTag)
        // All four checks must pass. Otherwise INVALID_PARAMETER is reported and no token is
        // fetched.
        if (builder.relationId > 0 && ThingActivatorDeviceCoreKit.getMatterActivatorInstance() != null && builder.timeOut != 0L && builder.matterPayload != null) {
            fetchTokenThen(builder, ThingDeviceActiveModeEnum.MATTER) {
                currentBuilder = builder
                // timeOut is multiplied by 1000, so a builder value of 120 is passed as 120000.
                val commissioningParameters =
                    CommissioningParameters.Builder().spaceId(builder.relationId)
                        .connectDeviceResult(builder.connectResult)
                        .setupPayload(builder.matterPayload).token(builder.token)
                        .timeOut(builder.timeOut * 1000).ssid(builder.ssid)
                        .password(builder.password).gwId(builder.gwId).build()
                ThingActivatorDeviceCoreKit.getMatterActivatorInstance()
                    ?.commissionDevice(commissioningParameters, this)
            }
        } else {
            builder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MATTER
                )
            )
        }
    }


    /**
     * Maps the commissioning status reported by the SDK to an [ActiveStateEnum]
     * and forwards it to a Matter third-party listener.
     */
    override fun onCommissioningStatusUpdate(status: Int) {
        // Example: status 3 maps to COMMISSION. Any status other than 3 or 4, such as 1 or 5, maps
        // to NOCSIGNING, the same as 2.
        val commissionState = when (status) {
            2 -> ActiveStateEnum.COMMISSION_STATE_NOCSIGNING
            3 -> ActiveStateEnum.COMMISSION_STATE_COMMISSION
            4 -> ActiveStateEnum.COMMISSION_STATE_ACTIVATING
            else -> ActiveStateEnum.COMMISSION_STATE_NOCSIGNING
        }

        logi(msg = "onCommissioningStatusUpdate : $commissionState", specialTag = logTag)

        val listener = currentBuilder?.listener
        if (listener is IThingMatterThirdPartDeviceActiveExt) {
            listener.onDeviceStateUpdate(commissionState)
        }

    }

    /**
     * Forwards a device attestation failure to a Matter third-party listener.
     *
     * @param deviceControllerPtr pointer
     * @param devicePtr pointer
     * @param errorCode errorCode
     */
    override fun onDeviceAttestationFailed(
        deviceControllerPtr: Long,
        devicePtr: Long,
        errorCode: Int
    ) {
        // Listeners of other types get no call here, and nothing is logged.
        val listener = currentBuilder?.listener
        if (listener is IThingMatterThirdPartDeviceActiveExt) {
            logStepInfo("onDeviceAttestationFailed: deviceControllerPtr = $deviceControllerPtr,devicePtr = $devicePtr,errorCode = $errorCode")
            listener.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode)
        }
    }

    override fun onActivatorSuccess(deviceBean: DeviceBean?) {
        // A null device bean ends the flow with no success or error callback.
        if (deviceBean != null) {
            logStepInfo("onActivatorSuccess: deviceId = " + deviceBean.devId + ",devName = " + deviceBean.getName())
            val connectResult = currentBuilder?.connectResult
            val gwId = connectResult?.gwId
            // The parent id is set only when the connect result has a gateway id, the builder has
            // none, and the device is a Matter device.
            if (!TextUtils.isEmpty(gwId)) {
                if (TextUtils.isEmpty(currentBuilder?.gwId) && deviceBean.isThingMatter()) {
                    logi(msg = "parentDevId  = $gwId", specialTag = logTag)
                    deviceBean.setParentDevId(gwId)
                }
            }
            // With no name to apply, success is reported at once without renaming.
            if (TextUtils.isEmpty(currentBuilder?.deviceName)) {
                logw(msg = "deviceName is null , not rename device", specialTag = logTag)
                currentBuilder?.listener?.onActiveSuccess(deviceBean)
                return
            }
            val service =
                PluginManager.service(IThingDevicePlugin::class.java)
            // Without the device plugin, the rename is skipped and success is still reported.
            if (service != null) {
                val device = service.newDeviceInstance(deviceBean.devId)
                val name = currentBuilder?.deviceName
                device.renameDevice(name, RenameDeviceCallback(this, deviceBean, name))
                return
            }
            currentBuilder?.listener?.onActiveSuccess(deviceBean)
        }
    }

    /**
     * Both outcomes report onActiveSuccess, so a failed rename does not fail activation. The
     * bean's name changes only when the rename succeeds.
     */
    class RenameDeviceCallback(
        val useCase: MatterDeviceActiveUseCase,
        val device: DeviceBean,
        val newName: String?,
    ) : IResultCallback {
        override fun onError(code: String?, error: String?) {
            loge(
                msg = "rename error ,code = $code,error = $error",
                specialTag = useCase.logTag
            )
            useCase.currentBuilder?.listener?.onActiveSuccess(device)
        }

        override fun onSuccess() {
            logi(msg = "rename success ,devicename = $newName")
            device.name = newName
            useCase.currentBuilder?.listener?.onActiveSuccess(device)
        }

    }

    override fun onError(code: String?, msg: String?) {
        logStep("onActiveError: code = $code  msg = $msg ")
        // The SDK code and message are passed through unchanged, and the error is marked not
        // retryable.
        currentBuilder?.listener?.onActiveError(buildErrorBean(code, msg, ThingDeviceActiveModeEnum.MATTER))
    }

    override fun stop() {
        logStepInfo("stop")
        ThingActivatorDeviceCoreKit.getMatterActivatorInstance()?.cancelActivator()
        // After cancelling, the stored request moves on in the chain. When stop is reached through
        // interrupt, goNextStop follows it.
        proceedToNext()
    }
}
