package com.calverex.smart.device.offlinereminder.usecase.api.di

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.DispatcherEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.UsecaseEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider_ProviderOfflineReminderUsecaseFactory
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The app's singleton component for the offline reminder, wired by hand (no Hilt code generator is
 * built here): its modules' singletons, made on first use. The Application hands it out as its
 * generated component, so that EntryPoints.get finds the entry points on it.
 */
class OfflineReminderComponent : GeneratedComponent, UsecaseEntryPoint, DispatcherEntryPoint {
    private val usecase: IDevOfflineReminderUsecase by lazy {
        UsecaseProvider_ProviderOfflineReminderUsecaseFactory.providerOfflineReminderUsecase(
            UsecaseProvider(),
            RepositoryProvider().providerOfflineReminderRepository(OfflineBusiness())
        )
    }

    override fun offlineReminderEntryPoint(): IDevOfflineReminderUsecase = usecase

    override fun ioDispatcherPoint(): CoroutineDispatcher = Dispatchers.IO
}
