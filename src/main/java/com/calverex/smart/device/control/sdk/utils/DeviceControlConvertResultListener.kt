/*
 * Bridges a Business result listener to an IDeviceControlCallback, running converter on the raw R
 * result only for successful responses and otherwise forwarding the response's error code and
 * message.
 */
package com.calverex.smart.device.control.sdk.utils

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback

internal class DeviceControlConvertResultListener<R, T>(val callback: IDeviceControlCallback<T>, val converter: (R) -> T) : Business.ResultListener<R> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: R?,
        apiName: String?,
    ) {
        callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: R,
        apiName: String?,
    ) {
        // A null response, or isSuccess false arriving through onSuccess, is still reported as a
        // failure.
        if (bizResponse?.isSuccess == true) {
            callback.onSuccess(converter.invoke(bizResult))
        } else {
            callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
        }
    }
}
