/*
 * Dagger members injector for ApplyLeaveActivity. It keeps one provider per injected field. On
 * injectMembers it fills the inherited BaseActivity field first and this class's own emriConfig
 * second.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects BaseActivity's EmriContext field and then this class's emriConfig.
 */
public final class ApplyLeaveActivity_MembersInjector implements MembersInjector<ApplyLeaveActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  public ApplyLeaveActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
  }

  public static MembersInjector<ApplyLeaveActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriConfig> emriConfigProvider) {
    return new ApplyLeaveActivity_MembersInjector(emriContextProvider, emriConfigProvider);
  }

  @Override
  public void injectMembers(ApplyLeaveActivity instance) {
    // Each call asks the provider again, so whether the activity gets a shared or a fresh instance
    // depends on the binding's scope in the component.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
  }

  /**
   * Static, so a component that already holds an EmriConfig can assign it directly. Writing the
   * package-private field requires this class to stay in the activity's package.
   */
  public static void injectEmriConfig(ApplyLeaveActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }
}
