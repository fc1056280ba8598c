/*
 * Fills the five injected fields of a PushImagesToEqualsJob from Providers held since
 * construction. create and the constructor only store the Providers. Values are obtained when
 * injectMembers runs, with one get() per field. Each value is written through a static per-field
 * method, which other code can also call directly with a ready value.
 */
package com.jalterix.attendemployee.job;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.EqualsAuthenticationApiService;
import com.jalterix.attendemployee.api.EqualsImagePushApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushImagesToEqualsJob_MembersInjector
    implements MembersInjector<PushImagesToEqualsJob> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<EqualsAuthenticationApiService> equalsApiServiceProvider;

  private final Provider<EqualsImagePushApiService> equalsImagePushApiServiceProvider;

  private final Provider<JobManager> jobManagerProvider;

  /**
   * Stores the Providers without calling them, so building this object does not create any of the
   * dependencies.
   */
  public PushImagesToEqualsJob_MembersInjector(Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriConfig> emriConfigProvider,
      Provider<EqualsAuthenticationApiService> equalsApiServiceProvider,
      Provider<EqualsImagePushApiService> equalsImagePushApiServiceProvider,
      Provider<JobManager> jobManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.equalsApiServiceProvider = equalsApiServiceProvider;
    this.equalsImagePushApiServiceProvider = equalsImagePushApiServiceProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same five Providers in the same
   * order.
   */
  public static MembersInjector<PushImagesToEqualsJob> create(
      Provider<AppDatabase> appDatabaseProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<EqualsAuthenticationApiService> equalsApiServiceProvider,
      Provider<EqualsImagePushApiService> equalsImagePushApiServiceProvider,
      Provider<JobManager> jobManagerProvider) {
    return new PushImagesToEqualsJob_MembersInjector(appDatabaseProvider, emriConfigProvider, equalsApiServiceProvider, equalsImagePushApiServiceProvider, jobManagerProvider);
  }

  /**
   * Field order here is database, config, authentication service, push service, then job manager.
   * Each Provider.get() happens on every call, so whether the job receives a shared or a fresh
   * instance depends on the Provider.
   */
  @Override
  public void injectMembers(PushImagesToEqualsJob instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectEqualsApiService(instance, equalsApiServiceProvider.get());
    injectEqualsImagePushApiService(instance, equalsImagePushApiServiceProvider.get());
    injectJobManager(instance, jobManagerProvider.get());
  }

  /**
   * Each static injector writes a package-private field of the job directly, which compiles only
   * because this class is in the job's package.
   */
  public static void injectAppDatabase(PushImagesToEqualsJob instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectEmriConfig(PushImagesToEqualsJob instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectEqualsApiService(PushImagesToEqualsJob instance,
      EqualsAuthenticationApiService equalsApiService) {
    instance.equalsApiService = equalsApiService;
  }

  public static void injectEqualsImagePushApiService(PushImagesToEqualsJob instance,
      EqualsImagePushApiService equalsImagePushApiService) {
    instance.equalsImagePushApiService = equalsImagePushApiService;
  }

  /**
   * jobManager is what the job's response callback uses to queue its follow-up job, so it must be
   * set before that callback runs.
   */
  public static void injectJobManager(PushImagesToEqualsJob instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }
}
