/*
 * Adapts Business.ResultListener to two simpler open hooks: success passes only the result, and
 * failure passes only the response's error code and message.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

open class SimpleResultListener<T> : Business.ResultListener<T> {
    open fun onSuccess(result: T) {

    }
    open fun onError(code: String?, error: String?) {

    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        // Both values are null when bizResponse is null.
        onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onSuccess(bizResult)
    }
}
