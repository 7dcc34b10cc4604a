/*
 * Suspending versions of the four calls of AbsDevOfflineReminderService: each returns a
 * UsecaseResult instead of taking a callback, and OffLineWarnTextListener shows the Success and
 * Error forms it comes in.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.usecase

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult

/** The offline reminder's use cases (DefaultDevOfflineReminderUsecase). */
interface IDevOfflineReminderUsecase {
    suspend fun getDeviceOfflineReminderState(devId: String?): UsecaseResult<Boolean>

    suspend fun getOffLineWarnText(): UsecaseResult<String>

    suspend fun isDeviceSupportOfflineReminder(devId: String?): UsecaseResult<Boolean>

    suspend fun toggleDeviceOfflineReminder(devId: String?, curState: Boolean): UsecaseResult<Boolean>
}
