/*
 * Fills the injected fields of an EmployeeEnrollmentActivity. The inherited EmriContext is set
 * through BaseActivity_MembersInjector, then the activity's own emriConfig and fmsService are set
 * here. Every injectMembers call takes a new get() from each of the three Providers.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeeEnrollmentActivity_MembersInjector implements MembersInjector<EmployeeEnrollmentActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<FmsService> fmsServiceProvider;

  public EmployeeEnrollmentActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<FmsService> fmsServiceProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.fmsServiceProvider = fmsServiceProvider;
  }

  public static MembersInjector<EmployeeEnrollmentActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<FmsService> fmsServiceProvider) {
    return new EmployeeEnrollmentActivity_MembersInjector(emriContextProvider, emriConfigProvider, fmsServiceProvider);
  }

  @Override
  public void injectMembers(EmployeeEnrollmentActivity instance) {
    // The base-class field is set before the subclass fields, following the class chain from the
    // top down.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
  }

  /**
   * Static field writers let a caller set a single field without building the whole injector. They
   * assign directly, so these fields must be visible inside the package.
   */
  public static void injectEmriConfig(EmployeeEnrollmentActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectFmsService(EmployeeEnrollmentActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }
}
