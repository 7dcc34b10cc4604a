/*
 * Finishes adding a virtual device. The network answer's devId is queried for the full device,
 * which is then reported as activated. A network failure and a failed query both go through the
 * private two-argument onFailure, so they reach the listener as the same kind of VIRTUAL error
 * bean.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

/** The cloud's answer to adding a virtual device (its devId): the device is looked up and reported as paired. */
class VirtualBindCallback(private val builder: ThingDeviceActiveBuilder, private val useCase: VirtualActiveUseCase) :
    Business.ResultListener<String> {
    override fun onSuccess(response: BusinessResponse?, devId: String?, apiName: String?) {
        // devId is passed on as given, null included, and nothing is reported until the query
        // answers.
        ThingActivatorDeviceCoreKit.getDataInstance().queryDev(devId, object : IThingDataCallback<DeviceBean> {
            override fun onSuccess(result: DeviceBean) {
                useCase.logStepInfo("virtual device added: ${result.name}")
                builder.listener.onActiveSuccess(result)
            }

            // This resolves to the enclosing class's private onFailure, because the anonymous
            // callback declares no method of that name.
            override fun onError(errorCode: String?, errorMessage: String?) = onFailure(errorCode, errorMessage)
        })
    }

    override fun onFailure(response: BusinessResponse?, result: String?, apiName: String?) =
        onFailure(response?.errorCode, response?.errorMsg)

    private fun onFailure(code: String?, msg: String?) =
        builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(code, msg, ThingDeviceActiveModeEnum.VIRTUAL))
}
