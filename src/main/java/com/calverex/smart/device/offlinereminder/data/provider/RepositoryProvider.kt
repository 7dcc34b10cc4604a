/*
 * Hilt module for the singleton component that binds the repository interface to
 * OfflineReminderRepository, built around the injected OfflineBusiness.
 */
package com.calverex.smart.device.offlinereminder.data.provider

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.data.repository.OfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class RepositoryProvider {

    @Provides
    @Singleton
    public fun providerOfflineReminderRepository(
        offlineBusiness: OfflineBusiness
    ): IOfflineReminderRepository {
        return OfflineReminderRepository(offlineBusiness)
    }

}
