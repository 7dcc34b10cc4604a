/*
 * Turns the cloud activation result into calls on the builder's listener, in DIRECT_CONNECTION
 * mode.
 */
package unnamed

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

internal class DirectConnectionActivatorListener(private val builder: ThingDeviceActiveBuilder,
                            private val owner: DirectConnectionActivator
) : IThingResultCallback<DeviceBean> {

    override fun onError(errorCode: String?, errorMsg: String?) {
        owner.logStep("onError : errorcode = $errorCode,errorMsg = $errorMsg")
        // Null code and message are replaced with empty strings before the error bean is built.
        builder.listener?.onActiveError(
            BaseActiveUseCase.buildErrorBean(
                errorCode ?: "", errorMsg ?: "",
                ThingDeviceActiveModeEnum.DIRECT_CONNECTION
            )
        )
    }

    override fun onSuccess(bean: DeviceBean?) {
        // The cast assumes a non-null bean on success, and a null one throws here.
        val deviceBean = bean as DeviceBean
        builder.listener?.onActiveSuccess(deviceBean)
    }
}
