/*
 * Finishes a GPRS bind in three layers. ResultListenerAdapter passes the network answer to
 * BindResultCallback, which pulls devId out of the JSON and hands it to GprsBindListener. onBind
 * queries the full device and reports it as activated. Every failure on the way (network, missing
 * devId, query) ends in onError, which reports a GPRS error bean.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import org.json.JSONObject

/** The end of a GPRS pairing: the bound device is queried and reported, or the error. */
class GprsBindListener(private val builder: ThingDeviceActiveBuilder, private val useCase: GprsActivator) {
    fun onBind(devId: String) {
        // The bind answer carries only the id, so success is reported only once this query returns
        // the device.
        ThingActivatorDeviceCoreKit.getDataInstance().queryDev(devId, object : IThingDataCallback<DeviceBean> {
            override fun onSuccess(result: DeviceBean) {
                useCase.logStepInfo("queryDev --- onSuccess: deviceBean = ${result.name}")
                builder.listener.onActiveSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) = this@GprsBindListener.onError(errorCode, errorMessage)
        })
    }

    fun onError(errorCode: String?, errorMsg: String?) {
        useCase.logStep("bind --- onError: errorCode = $errorCode  errorMsg = $errorMsg ")
        // A null code or message becomes an empty string before the bean is built.
        builder.listener.onActiveError(BaseActiveUseCase.buildErrorBean(errorCode ?: "", errorMsg ?: "", ThingDeviceActiveModeEnum.GPRS))
    }
}

/** A bind's answer, {"devId": ...}: the devId goes on to the listener; none is error 1006. */
class BindResultCallback(private val listener: GprsBindListener) {
    fun onResult(result: String?) {
        // optString gives an empty string for a missing key, so both {} and a null answer end as
        // 1006. For {"devId":"abc"}, onBind gets abc.
        val devId = result?.let { JSONObject(it).optString("devId") }
        if (devId.isNullOrEmpty()) listener.onError("1006", "data is null") else listener.onBind(devId)
    }

    fun onError(errorCode: String?, errorMsg: String?) = listener.onError(errorCode, errorMsg)
}

/** Hands a bind request's answer (a String) to its BindResultCallback. */
class ResultListenerAdapter(private val callback: BindResultCallback) : Business.ResultListener<String> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) = callback.onResult(bizResult)

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) =
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
}
