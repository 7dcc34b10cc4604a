/*
 * Hilt entry point on the singleton component for a coroutine dispatcher; OfflineReminderComponent
 * answers it with Dispatchers.IO.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DispatcherEntryPoint {
    fun ioDispatcherPoint(): CoroutineDispatcher
}
