/*
 * Resumes a status query with the first entry's isEnabled flag, treating a null or empty list as
 * disabled.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OfflineStatusListener(
    private val continuation: Continuation<UsecaseResult<Boolean>>
) : Business.ResultListener<ArrayList<OffLineStatusBean>> {
    override fun onFailure(
        businessResponse: BusinessResponse?, list: ArrayList<OffLineStatusBean>?, s: String?
    ) {
        // The response and the message s are dropped, so the Error carries a bare Exception.
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    /**
     * This callback resumes with a Success value on every path, and only onFailure produces Error.
     */
    override fun onSuccess(
        businessResponse: BusinessResponse?, list: ArrayList<OffLineStatusBean>?, s: String?
    ) {
        if (list != null) {
            // Example: entries [isEnabled=true, isEnabled=false] give Success(true) because later
            // entries are ignored, and an empty list gives Success(false).
            continuation.resume(
                list.getOrNull(index = 0)
                    ?.let { UsecaseResult.Success(data = it.isEnabled) }
                    ?: UsecaseResult.Success(data = false)
            )
        } else {
            continuation.resume(UsecaseResult.Success(data = false))
        }
    }
}
