/*
 * Fills LeaveRequestActivity's injected fields from three providers. injectMembers first hands the
 * EmriContext to BaseActivity_MembersInjector, then sets fmsService and emriConfig. It calls get()
 * on each provider once per injectMembers call.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveRequestActivity_MembersInjector implements MembersInjector<LeaveRequestActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  public LeaveRequestActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<FmsService> fmsServiceProvider, Provider<EmriConfig> emriConfigProvider) {
    this.emriContextProvider = emriContextProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.emriConfigProvider = emriConfigProvider;
  }

  public static MembersInjector<LeaveRequestActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<FmsService> fmsServiceProvider,
      Provider<EmriConfig> emriConfigProvider) {
    return new LeaveRequestActivity_MembersInjector(
        emriContextProvider, fmsServiceProvider, emriConfigProvider);
  }

  @Override
  public void injectMembers(LeaveRequestActivity instance) {
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
  }

  /**
   * Writes the package-private field directly, which works because this class is in the same
   * package as LeaveRequestActivity.
   */
  public static void injectFmsService(LeaveRequestActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectEmriConfig(LeaveRequestActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }
}
