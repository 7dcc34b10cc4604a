package com.calverex.smart.device.offlinereminder.usecase.api.callback

/** The answer of an offline reminder call (AbsDevOfflineReminderService). */
interface OfflineReminderCallBack<T> {
    fun onReceivedData(data: T)

    fun onError(e: Exception)
}
