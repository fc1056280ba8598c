/*
 * Fills the injected fields of LeaveStatusViewActivity. injectMembers first writes the emriContext
 * field declared by BaseActivity through BaseActivity's own static injector, then this class's
 * emriConfig, each taken from its provider. The static injectEmriConfig writes only the subclass
 * field, so a caller using it alone has to set the base field separately.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveStatusViewActivity_MembersInjector implements MembersInjector<LeaveStatusViewActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  public LeaveStatusViewActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
  }

  public static MembersInjector<LeaveStatusViewActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriConfig> emriConfigProvider) {
    return new LeaveStatusViewActivity_MembersInjector(emriContextProvider, emriConfigProvider);
  }

  @Override
  public void injectMembers(LeaveStatusViewActivity instance) {
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
  }

  public static void injectEmriConfig(LeaveStatusViewActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }
}
