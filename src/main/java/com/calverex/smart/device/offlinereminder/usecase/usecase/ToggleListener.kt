/*
 * Resumes a toggle request with the switch state it should now hold, inferred from the requested
 * state and whether the write succeeded.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ToggleListener(
    private val continuation: Continuation<UsecaseResult<Boolean>>,
    private val curState: Boolean
) : Business.ResultListener<Boolean> {
    override fun onFailure(
        businessResponse: BusinessResponse?, b: Boolean?, s: String?
    ) {
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    override fun onSuccess(
        businessResponse: BusinessResponse?, success: Boolean, s: String?
    ) {
        if (success) {
            continuation.resume(UsecaseResult.Success(data = curState))
        } else {
            // A false result is reported as the opposite of curState, taken as the state before
            // the request; for example, requesting true and getting false gives Success(false).
            continuation.resume(UsecaseResult.Success(data = !curState))
        }
    }
}
