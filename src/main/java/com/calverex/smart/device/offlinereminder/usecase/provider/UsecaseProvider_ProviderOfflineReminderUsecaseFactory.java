/*
 * A Dagger factory that supplies an IDevOfflineReminderUsecase by calling the UsecaseProvider
 * module's providerOfflineReminderUsecase with a repository. An instance holds the module and a
 * repository Provider. Each get() asks that Provider for a repository and routes it through the
 * static helper below, which null-checks the module's result.
 */
package com.calverex.smart.device.offlinereminder.usecase.provider;

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UsecaseProvider_ProviderOfflineReminderUsecaseFactory implements Factory<IDevOfflineReminderUsecase> {
  private final UsecaseProvider module;

  /**
   * This is read on every get() call, not at construction, so the repository is only resolved when
   * a use case is requested.
   */
  private final Provider<IOfflineReminderRepository> repositoryProvider;

  private UsecaseProvider_ProviderOfflineReminderUsecaseFactory(UsecaseProvider module,
      Provider<IOfflineReminderRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IDevOfflineReminderUsecase get() {
    return providerOfflineReminderUsecase(module, repositoryProvider.get());
  }

  /**
   * This is the only way to build an instance, because the constructor is private; neither
   * argument is checked here.
   */
  public static UsecaseProvider_ProviderOfflineReminderUsecaseFactory create(
      UsecaseProvider module, Provider<IOfflineReminderRepository> repositoryProvider) {
    return new UsecaseProvider_ProviderOfflineReminderUsecaseFactory(module, repositoryProvider);
  }

  /**
   * Static entry point that can be used without a factory instance. The module's result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static IDevOfflineReminderUsecase providerOfflineReminderUsecase(UsecaseProvider instance,
      IOfflineReminderRepository repository) {
    IDevOfflineReminderUsecase usecase = instance.providerOfflineReminderUsecase(repository);
    Preconditions.checkNotNullFromProvides(usecase);
    return usecase;
  }
}
