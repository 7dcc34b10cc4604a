/*
 * Turns the callback answer of the warning-text request into the result of a suspended call, by
 * finishing its Continuation with a Success or an Error.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Maps the client config onto its offline warning text; resumes the continuation once. */
class OffLineWarnTextListener(
    private val continuation: Continuation<UsecaseResult<String>>
) : Business.ResultListener<OffLineWarnText> {
    override fun onFailure(businessResponse: BusinessResponse?, bean: OffLineWarnText?, s: String?) {
        // The exception's message is the response's errorMsg; a null response gives an Exception
        // whose message is null.
        continuation.resume(UsecaseResult.Error(Exception(businessResponse?.errorMsg)))
    }

    override fun onSuccess(businessResponse: BusinessResponse?, bean: OffLineWarnText?, s: String?) {
        // A missing bean or text becomes an empty string, so the Success never holds null.
        continuation.resume(UsecaseResult.Success(data = bean?.offLineWarnText ?: ""))
    }
}
