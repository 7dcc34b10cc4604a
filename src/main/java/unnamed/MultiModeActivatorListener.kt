/*
 * Turns the BLE Cat.1 pairing callbacks into the builder listener's calls. Success is reported
 * only for a non-null device. A failure becomes a limit report when createLimitBean builds one
 * from a ConfigErrorBean handle; otherwise it becomes a BLE_CAT1 error bean.
 */
package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

/** Hears a BLE Cat.1 device's pairing: a device bound elsewhere is limited, other failures are errors. */
class MultiModeActivatorListener(private val owner: BleCat1ActivateUseCase, private val builder: ThingDeviceActiveBuilder) :
    IMultiModeActivatorListener {
    override fun onSuccess(deviceBean: DeviceBean?) {
        // A null device ends the call silently: neither success nor error is reported.
        deviceBean ?: return
        owner.logStepInfo("onSuccess: deviceBean = ${deviceBean.name}")
        builder.listener.onActiveSuccess(deviceBean)
    }

    override fun onFailure(code: Int, msg: String?, handle: Any?) {
        owner.logStepError("onFailure: code = $code  msg = $msg")
        // limit is null both for a handle of another type and for a ConfigErrorBean that
        // createLimitBean turns down, and both cases fall through to the error report.
        val limit = (handle as? ConfigErrorBean)?.let { BaseActiveUseCase.createLimitBean(it, builder.uuid, ThingDeviceActiveModeEnum.BLE_CAT1) }
        if (limit != null) {
            builder.listener.onActiveLimited(limit)
        } else {
            // The numeric code is passed as text, for example 1004 as "1004".
            builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(code.toString(), msg, ThingDeviceActiveModeEnum.BLE_CAT1))
        }
    }
}
