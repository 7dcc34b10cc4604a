/*
 * Completes a group bind. onBound queries the device for the devId the bind returned and reports
 * it only if the use case's cache accepts it. A bind or query failure goes to the builder's
 * listener as a THING_LINK error.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

/** The group bind's answer: the bound device is looked up and reported as paired, or the error in THING_LINK mode. */
internal class GroupBindCallback(private val builder: ThingDeviceActiveBuilder, private val useCase: GroupBindUseCase) {
    fun onBound(devId: String?) {
        ThingActivatorDeviceCoreKit.getDataInstance().queryDev(devId, object : IThingDataCallback<DeviceBean> {
            override fun onSuccess(result: DeviceBean) {
                useCase.logStepInfo("bound to the group: ${result.name}")
                // A device the cache rejects is dropped with no success and no error report.
                if (useCase.cacheDeviceBean(result)) {
                    builder.listener.onActiveSuccess(result)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) = this@GroupBindCallback.onError(errorCode, errorMessage)
        })
    }

    fun onError(code: String?, msg: String?) =
        builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(code, msg, ThingDeviceActiveModeEnum.THING_LINK))
}
