/*
 * Hilt entry point on the singleton component for the offline reminder use case;
 * OfflineReminderComponent returns the same lazily built instance on every call.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint

import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface UsecaseEntryPoint {
    fun offlineReminderEntryPoint(): IDevOfflineReminderUsecase
}
