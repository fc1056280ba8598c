/*
 * Fills the injectable fields of a RegistrationActivity from five Dagger providers. The
 * constructor, or the static create factory, only stores the providers. Each injectMembers call
 * then takes one value from every provider and assigns it: the context first, through
 * BaseActivity's injector, then the config, the two API services and the database through this
 * class's static helpers. Whether repeated injections share instances depends on the scopes of the
 * providers passed in.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so a component can call injectMembers on an activity that
 * it did not construct itself.
 */
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<GidApiService> gidApiServiceProvider;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * The providers are kept as given and are not called here, so no dependency is created until
   * injectMembers runs.
   */
  public RegistrationActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<EmriConfig> emriConfigProvider, Provider<GidApiService> gidApiServiceProvider,
      Provider<FmsService> fmsServiceProvider, Provider<AppDatabase> appDatabaseProvider) {
    this.emriContextProvider = emriContextProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.gidApiServiceProvider = gidApiServiceProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<EmriContext> emriContextProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<GidApiService> gidApiServiceProvider, Provider<FmsService> fmsServiceProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new RegistrationActivity_MembersInjector(emriContextProvider, emriConfigProvider, gidApiServiceProvider, fmsServiceProvider, appDatabaseProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // The context field is set through the base class's injector before any of the subclass's own
    // fields, and it comes from the first provider.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    // Each get() runs on every injection, so an unscoped provider hands each activity instance a
    // fresh object.
    injectEmriConfig(instance, emriConfigProvider.get());
    injectGidApiService(instance, gidApiServiceProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  /**
   * The static setters write straight to package-visible fields, so any one dependency can be
   * assigned without building a whole injector.
   */
  public static void injectEmriConfig(RegistrationActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectGidApiService(RegistrationActivity instance,
      GidApiService gidApiService) {
    instance.gidApiService = gidApiService;
  }

  public static void injectFmsService(RegistrationActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectAppDatabase(RegistrationActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
