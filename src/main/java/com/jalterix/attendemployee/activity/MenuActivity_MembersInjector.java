/*
 * Fills a MenuActivity's EmriContext, EmriConfig and FmsService fields from providers stored at
 * construction, resolving them only when injectMembers runs. The write through
 * BaseActivity_MembersInjector comes first and this class's own fields follow.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  /**
   * Source for injectEmriContext in this class, kept apart from emriContextProvider, which feeds
   * the base-class write; both have type EmriContext, so a swap would still compile.
   */
  private final Provider<EmriContext> emriContextProvider2;

  private final Provider<FmsService> fmsServiceProvider;

  public MenuActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<EmriContext> emriContextProvider2,
      Provider<FmsService> fmsServiceProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.emriContextProvider2 = emriContextProvider2;
    this.fmsServiceProvider = fmsServiceProvider;
  }

  public static MembersInjector<MenuActivity> create(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<EmriContext> emriContextProvider2,
      Provider<FmsService> fmsServiceProvider) {
    return new MenuActivity_MembersInjector(emriContextProvider, emriConfigProvider, emriContextProvider2, fmsServiceProvider);
  }

  /**
   * One get per provider per call; if a provider throws, the fields after it keep whatever values
   * they held before.
   */
  @Override
  public void injectMembers(MenuActivity instance) {
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectEmriContext(instance, emriContextProvider2.get());
    injectFmsService(instance, fmsServiceProvider.get());
  }

  public static void injectEmriConfig(MenuActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectEmriContext(MenuActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectFmsService(MenuActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }
}
