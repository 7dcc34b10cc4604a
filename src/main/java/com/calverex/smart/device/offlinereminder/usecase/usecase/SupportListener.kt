/*
 * Resumes a support query with the bean's isOfflineReminder flag, and with false whenever the
 * response or bean is missing or the response is not successful.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SupportListener(
    private val continuation: Continuation<UsecaseResult<Boolean>>
) : Business.ResultListener<IsSupportOffLineBean> {
    override fun onFailure(
        businessResponse: BusinessResponse?, isSupportOffLineBean: IsSupportOffLineBean?, s: String?
    ) {
        // Within this listener this is the only path to Error, and the response details are
        // dropped.
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    override fun onSuccess(
        businessResponse: BusinessResponse?, isSupportOffLineBean: IsSupportOffLineBean?, s: String?
    ) {
        businessResponse?.let {
            if (it.isSuccess) {
                // apply returns the non-null bean, so the run fallback below runs only when the
                // bean itself is null.
                isSupportOffLineBean?.apply {
                    continuation.resume(UsecaseResult.Success(data = isOfflineReminder))
                } ?: run {
                    continuation.resume(UsecaseResult.Success(data = false))
                }
            } else {
                // Example: a response with isSuccess false gives Success(false), the same result
                // as an unsupported device.
                continuation.resume(UsecaseResult.Success(data = false))
            }
        } ?: run {
            continuation.resume(UsecaseResult.Success(data = false))
        }
    }
}
