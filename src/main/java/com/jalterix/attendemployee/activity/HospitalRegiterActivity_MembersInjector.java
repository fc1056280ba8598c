/*
 * Fills the dependency fields of a HospitalRegiterActivity from six providers captured at
 * construction, one of them a JobManager. injectMembers first passes one EmriContext to
 * BaseActivity_MembersInjector. It then assigns config, service, job manager, database and a
 * second EmriContext to the activity's own fields. The static inject methods each set a single
 * field directly, without a provider.
 */
package com.jalterix.attendemployee.activity;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HospitalRegiterActivity_MembersInjector
    implements MembersInjector<HospitalRegiterActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * A second EmriContext source, kept apart from emriContextProvider. It feeds the emriContext
   * field assigned last in injectMembers, while the first one goes to the base class.
   */
  private final Provider<EmriContext> emriContextProvider2;

  public HospitalRegiterActivity_MembersInjector(
      Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriContext> emriContextProvider2) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.emriContextProvider2 = emriContextProvider2;
  }

  /**
   * Argument order must match the constructor exactly. The two EmriContext providers sit first and
   * last, and the compiler cannot tell them apart.
   */
  public static MembersInjector<HospitalRegiterActivity> create(
      Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriContext> emriContextProvider2) {
    return new HospitalRegiterActivity_MembersInjector(
        emriContextProvider,
        emriConfigProvider,
        fmsServiceProvider,
        jobManagerProvider,
        appDatabaseProvider,
        emriContextProvider2);
  }

  @Override
  public void injectMembers(HospitalRegiterActivity instance) {
    // Base-class injection runs first, and the subclass fields follow in declaration order. get()
    // is called once on each of the six providers.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    instance.emriConfig = emriConfigProvider.get();
    instance.fmsService = fmsServiceProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.appDatabase = appDatabaseProvider.get();
    instance.emriContext = emriContextProvider2.get();
  }

  public static void injectEmriConfig(
      HospitalRegiterActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectFmsService(
      HospitalRegiterActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  /**
   * Lets a caller place a JobManager on the activity directly, the only dependency this injector
   * has that FirstScreenActivity's lacks.
   */
  public static void injectJobManager(
      HospitalRegiterActivity instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }

  public static void injectAppDatabase(
      HospitalRegiterActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectEmriContext(
      HospitalRegiterActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }
}
