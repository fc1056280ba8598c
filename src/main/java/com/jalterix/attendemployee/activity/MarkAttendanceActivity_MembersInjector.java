/*
 * Fills a MarkAttendanceActivity's dependency fields from five stored providers when injectMembers
 * runs. The EmriContext field reached through BaseActivity_MembersInjector is written first. The
 * activity's own EmriContext is written last, after FmsService, EmriConfig and JobManager.
 */
package com.jalterix.attendemployee.activity;

import com.birbit.android.jobqueue.JobManager;
import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarkAttendanceActivity_MembersInjector implements MembersInjector<MarkAttendanceActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<JobManager> jobManagerProvider;

  /**
   * Supplies the value for injectEmriContext below, while emriContextProvider supplies the
   * base-class write; both are EmriContext, so the two must not be swapped in the constructor or
   * in create.
   */
  private final Provider<EmriContext> emriContextProvider2;

  public MarkAttendanceActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<FmsService> fmsServiceProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<JobManager> jobManagerProvider, Provider<EmriContext> emriContextProvider2) {
    this.emriContextProvider = emriContextProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.emriContextProvider2 = emriContextProvider2;
  }

  public static MembersInjector<MarkAttendanceActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<FmsService> fmsServiceProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<JobManager> jobManagerProvider,
      Provider<EmriContext> emriContextProvider2) {
    return new MarkAttendanceActivity_MembersInjector(emriContextProvider, fmsServiceProvider, emriConfigProvider, jobManagerProvider, emriContextProvider2);
  }

  /**
   * Calls get on each provider once per call, in the order shown; a provider that throws leaves
   * every field written after it unset.
   */
  @Override
  public void injectMembers(MarkAttendanceActivity instance) {
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectJobManager(instance, jobManagerProvider.get());
    injectEmriContext(instance, emriContextProvider2.get());
  }

  /**
   * Each static setter assigns one field directly and can be called on its own, without the other
   * providers.
   */
  public static void injectFmsService(MarkAttendanceActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectEmriConfig(MarkAttendanceActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectJobManager(MarkAttendanceActivity instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }

  public static void injectEmriContext(MarkAttendanceActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }
}
