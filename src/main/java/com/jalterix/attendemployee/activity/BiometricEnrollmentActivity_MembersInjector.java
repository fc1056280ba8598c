/*
 * Fills the dependency fields of a BiometricEnrollmentActivity from six stored providers. The
 * providers come in through the constructor or create, and injectMembers then calls get on each
 * one once and assigns the results to the activity. The superclass field is set first through
 * BaseActivity_MembersInjector. The static inject methods below then set the activity's own fields
 * one by one.
 */
package com.jalterix.attendemployee.activity;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BiometricEnrollmentActivity_MembersInjector
    implements MembersInjector<BiometricEnrollmentActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FmsService> fmsServiceProvider;

  /**
   * This is kept apart from emriContextProvider because it feeds the activity's own emriContext
   * field, while the other provider feeds the BaseActivity field.
   */
  private final Provider<EmriContext> activityEmriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<JobManager> jobManagerProvider;

  public BiometricEnrollmentActivity_MembersInjector(
      Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<EmriContext> activityEmriContextProvider,
      Provider<EmriConfig> emriConfigProvider,
      Provider<JobManager> jobManagerProvider) {
    this.emriContextProvider = emriContextProvider;
    this.databaseProvider = databaseProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.activityEmriContextProvider = activityEmriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * This only calls the constructor, so one injector built here reuses the same six providers for
   * every activity it injects.
   */
  public static MembersInjector<BiometricEnrollmentActivity> create(
      Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<EmriContext> activityEmriContextProvider,
      Provider<EmriConfig> emriConfigProvider,
      Provider<JobManager> jobManagerProvider) {
    return new BiometricEnrollmentActivity_MembersInjector(
        emriContextProvider,
        databaseProvider,
        fmsServiceProvider,
        activityEmriContextProvider,
        emriConfigProvider,
        jobManagerProvider);
  }

  @Override
  public void injectMembers(BiometricEnrollmentActivity instance) {
    // Each get call here is separate, so whether the base and subclass contexts are the same
    // object depends on how those two providers are bound.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectDatabase(instance, databaseProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
    // This sets the subclass's emriContext field, not the base one.
    injectEmriContext(instance, activityEmriContextProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectJobManager(instance, jobManagerProvider.get());
  }

  /**
   * Each static setter stores the given value directly with no null check, so callers can also set
   * a single field outside injectMembers.
   */
  public static void injectDatabase(BiometricEnrollmentActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectFmsService(BiometricEnrollmentActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectEmriContext(BiometricEnrollmentActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectEmriConfig(BiometricEnrollmentActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectJobManager(BiometricEnrollmentActivity instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }
}
