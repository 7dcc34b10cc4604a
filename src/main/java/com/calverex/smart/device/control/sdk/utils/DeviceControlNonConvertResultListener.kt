/*
 * Bridges a Business result listener to an IDeviceControlNonCallback that takes no payload: the
 * result body is ignored, and the response's success flag alone chooses between onSuccess and
 * onFail with the error code and message.
 */
package com.calverex.smart.device.control.sdk.utils

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback

internal class DeviceControlNonConvertResultListener<R>(val callback: IDeviceControlNonCallback) : Business.ResultListener<R> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: R?,
        apiName: String?,
    ) {
        callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: R?,
        apiName: String?,
    ) {
        // A null response also goes to onFail.
        if (bizResponse?.isSuccess == true) {
            callback.onSuccess()
        } else {
            callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
        }
    }
}
