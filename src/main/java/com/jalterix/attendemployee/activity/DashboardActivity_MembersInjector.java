/*
 * Fills the injected fields of a DashboardActivity from six Providers. The inherited fields are
 * set through BaseActivity_MembersInjector and MenuActivity_MembersInjector, and this class sets
 * DashboardActivity's own fmsService and jobManager itself. Each injectMembers call asks every
 * Provider for a new get(), so whether instances are shared depends on how the Providers are
 * scoped.
 */
package com.jalterix.attendemployee.activity;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  /**
   * A second EmriContext provider, kept apart from emriContextProvider because it feeds the
   * MenuActivity-level field rather than the BaseActivity-level one. The two may hand back
   * different instances.
   */
  private final Provider<EmriContext> emriContextProvider2;

  private final Provider<FmsService> fmsServiceProvider;

  /**
   * Feeds DashboardActivity's own fmsService field, while fmsServiceProvider feeds the
   * MenuActivity-level one.
   */
  private final Provider<FmsService> fmsServiceProvider2;

  private final Provider<JobManager> jobManagerProvider;

  public DashboardActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<EmriContext> emriContextProvider2,
      Provider<FmsService> fmsServiceProvider, Provider<FmsService> fmsServiceProvider2,
      Provider<JobManager> jobManagerProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.emriContextProvider2 = emriContextProvider2;
    this.fmsServiceProvider = fmsServiceProvider;
    this.fmsServiceProvider2 = fmsServiceProvider2;
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<DashboardActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<EmriContext> emriContextProvider2, Provider<FmsService> fmsServiceProvider,
      Provider<FmsService> fmsServiceProvider2, Provider<JobManager> jobManagerProvider) {
    return new DashboardActivity_MembersInjector(emriContextProvider, emriConfigProvider, emriContextProvider2, fmsServiceProvider, fmsServiceProvider2, jobManagerProvider);
  }

  @Override
  public void injectMembers(DashboardActivity instance) {
    // Fields are filled from the top of the class chain down: the BaseActivity level first, then
    // the MenuActivity level, then this class's own two fields.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    MenuActivity_MembersInjector.injectEmriConfig(instance, emriConfigProvider.get());
    MenuActivity_MembersInjector.injectEmriContext(instance, emriContextProvider2.get());
    MenuActivity_MembersInjector.injectFmsService(instance, fmsServiceProvider.get());
    injectFmsService(instance, fmsServiceProvider2.get());
    injectJobManager(instance, jobManagerProvider.get());
  }

  /**
   * Static, so a caller can set this one field without building the whole injector. It writes the
   * field directly, so the field cannot be private.
   */
  public static void injectFmsService(DashboardActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectJobManager(DashboardActivity instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }
}
