/*
 * Fills a LoginNewUIActivity's dependency fields from eight providers. The constructor and create
 * only store the providers, and nothing is resolved until injectMembers runs. It calls get on each
 * provider once and passes each result to a static setter that writes one field. The EmriContext
 * field reached through BaseActivity_MembersInjector is written first, then this class's own
 * fields, which is why two EmriContext providers are kept, one for each write.
 */
package com.jalterix.attendemployee.activity;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.EqualsFacialApiService;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.OnBoardingApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginNewUIActivity_MembersInjector implements MembersInjector<LoginNewUIActivity> {
  /**
   * Feeds the EmriContext written through BaseActivity_MembersInjector, while emriContextProvider2
   * feeds the one written by injectEmriContext below; both have the same type, so the compiler
   * would not catch a swap.
   */
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriContext> emriContextProvider2;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<OnBoardingApiService> onBoardingApiServiceProvider;

  private final Provider<EqualsFacialApiService> equalsFacialApiServiceProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<JobManager> jobManagerProvider;

  public LoginNewUIActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriContext> emriContextProvider2, Provider<FmsService> fmsServiceProvider,
      Provider<OnBoardingApiService> onBoardingApiServiceProvider,
      Provider<EqualsFacialApiService> equalsFacialApiServiceProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<JobManager> jobManagerProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriContextProvider2 = emriContextProvider2;
    this.fmsServiceProvider = fmsServiceProvider;
    this.onBoardingApiServiceProvider = onBoardingApiServiceProvider;
    this.equalsFacialApiServiceProvider = equalsFacialApiServiceProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * Takes the providers in the same order as the constructor, so swapping two of the same type,
   * such as the two EmriContext providers, compiles but fills the wrong field.
   */
  public static MembersInjector<LoginNewUIActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriContext> emriContextProvider2,
      Provider<FmsService> fmsServiceProvider,
      Provider<OnBoardingApiService> onBoardingApiServiceProvider,
      Provider<EqualsFacialApiService> equalsFacialApiServiceProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<JobManager> jobManagerProvider) {
    return new LoginNewUIActivity_MembersInjector(emriContextProvider, emriContextProvider2, fmsServiceProvider, onBoardingApiServiceProvider, equalsFacialApiServiceProvider, emriConfigProvider, appDatabaseProvider, jobManagerProvider);
  }

  /**
   * Each call resolves every provider again, so whether the activity gets a shared or a fresh
   * object depends on how each provider is bound. The base-class field is written before the
   * subclass fields. If a provider throws, the fields after it stay unset, and if both EmriContext
   * writes reach the same field, the second value wins.
   */
  @Override
  public void injectMembers(LoginNewUIActivity instance) {
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectEmriContext(instance, emriContextProvider2.get());
    injectFmsService(instance, fmsServiceProvider.get());
    injectOnBoardingApiService(instance, onBoardingApiServiceProvider.get());
    injectEqualsFacialApiService(instance, equalsFacialApiServiceProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectJobManager(instance, jobManagerProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a caller can fill this one field without
   * going through any provider.
   */
  public static void injectEmriContext(LoginNewUIActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectFmsService(LoginNewUIActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectOnBoardingApiService(LoginNewUIActivity instance,
      OnBoardingApiService onBoardingApiService) {
    instance.onBoardingApiService = onBoardingApiService;
  }

  public static void injectEqualsFacialApiService(LoginNewUIActivity instance,
      EqualsFacialApiService equalsFacialApiService) {
    instance.equalsFacialApiService = equalsFacialApiService;
  }

  public static void injectEmriConfig(LoginNewUIActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectAppDatabase(LoginNewUIActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectJobManager(LoginNewUIActivity instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }
}
