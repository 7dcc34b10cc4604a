/*
 * Hilt module that supplies the offline reminder use case as one app-wide instance, built over the
 * repository that RepositoryProvider binds.
 */
package com.calverex.smart.device.offlinereminder.usecase.provider

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.usecase.DefaultDevOfflineReminderUsecase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
class UsecaseProvider {

    /**
     * Callers asking for IDevOfflineReminderUsecase receive DefaultDevOfflineReminderUsecase, so
     * swapping the implementation happens here.
     */
    @Provides
    @Singleton
    public fun providerOfflineReminderUsecase(
        repository: IOfflineReminderRepository
    ): IDevOfflineReminderUsecase {
        return DefaultDevOfflineReminderUsecase(repository)
    }
}
