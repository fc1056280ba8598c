/*
 * Injector for NotificationHelper's package-private emriConfig field: injectMembers asks the
 * provider for a value on each call and passes it to the static injectEmriConfig, which assigns
 * the field directly.
 */
package com.jalterix.attendemployee.util;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHelper_MembersInjector implements MembersInjector<NotificationHelper> {
  private final Provider<EmriConfig> emriConfigProvider;

  public NotificationHelper_MembersInjector(Provider<EmriConfig> emriConfigProvider) {
    this.emriConfigProvider = emriConfigProvider;
  }

  public static MembersInjector<NotificationHelper> create(Provider<EmriConfig> emriConfigProvider) {
    return new NotificationHelper_MembersInjector(emriConfigProvider);
  }

  @Override
  public void injectMembers(NotificationHelper instance) {
    injectEmriConfig(instance, emriConfigProvider.get());
  }

  public static void injectEmriConfig(NotificationHelper instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }
}
