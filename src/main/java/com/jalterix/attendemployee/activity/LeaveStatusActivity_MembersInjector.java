/*
 * Fills the two @Inject fields of LeaveStatusActivity from providers. injectMembers asks each
 * provider for a value and writes it straight into the package-visible fields, config first and
 * then the service. The static inject methods let each field write be done on its own, and create
 * is a factory that does the same as the constructor.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveStatusActivity_MembersInjector implements MembersInjector<LeaveStatusActivity> {
  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<FmsService> fmsServiceProvider;

  public LeaveStatusActivity_MembersInjector(Provider<EmriConfig> emriConfigProvider, Provider<FmsService> fmsServiceProvider) {
    this.emriConfigProvider = emriConfigProvider;
    this.fmsServiceProvider = fmsServiceProvider;
  }

  public static MembersInjector<LeaveStatusActivity> create(Provider<EmriConfig> emriConfigProvider, Provider<FmsService> fmsServiceProvider) {
    return new LeaveStatusActivity_MembersInjector(emriConfigProvider, fmsServiceProvider);
  }

  @Override
  public void injectMembers(LeaveStatusActivity instance) {
    injectEmriConfig(instance, emriConfigProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
  }

  public static void injectEmriConfig(LeaveStatusActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectFmsService(LeaveStatusActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }
}
