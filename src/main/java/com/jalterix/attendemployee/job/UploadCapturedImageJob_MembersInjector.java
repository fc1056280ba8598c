/*
 * Sets the four injected fields of an UploadCapturedImageJob from Dagger providers. injectMembers
 * calls one static helper per field, and each helper takes a value from its provider. The helpers
 * assign the package-private fields directly, which works because this class is in the same
 * package as the job.
 */
package com.jalterix.attendemployee.job;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadCapturedImageJob_MembersInjector implements MembersInjector<UploadCapturedImageJob> {
  /**
   * Each provider supplies one field's value at injection time, and whether that is a shared or a
   * new instance depends on the component's bindings.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<EmriContext> emriContextProvider;

  private final Provider<JobManager> jobManagerProvider;

  public UploadCapturedImageJob_MembersInjector(Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<EmriContext> emriContextProvider,
      Provider<JobManager> jobManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.emriContextProvider = emriContextProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * Static factory that only passes the four providers on to the constructor.
   */
  public static MembersInjector<UploadCapturedImageJob> create(
      Provider<AppDatabase> appDatabaseProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<EmriContext> emriContextProvider, Provider<JobManager> jobManagerProvider) {
    return new UploadCapturedImageJob_MembersInjector(
        appDatabaseProvider, emriConfigProvider, emriContextProvider, jobManagerProvider);
  }

  @Override
  public void injectMembers(UploadCapturedImageJob instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectEmriContext(instance, emriContextProvider.get());
    injectJobManager(instance, jobManagerProvider.get());
  }

  /**
   * These static helpers let a caller set one field with an explicit value, without going through
   * providers.
   */
  public static void injectAppDatabase(UploadCapturedImageJob instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectEmriConfig(UploadCapturedImageJob instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectEmriContext(UploadCapturedImageJob instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectJobManager(UploadCapturedImageJob instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }
}
