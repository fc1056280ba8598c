/*
 * Fills every injected field of LoginActivity, one provider per field, in the fixed order that
 * injectMembers sets out. The base-class emriContext is written first through BaseActivity's
 * injector, then the API service, config, database and FMS service, and last LoginActivity's own
 * emriContext field. Each static inject method writes a single field and can be called on its own.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.api.GidApiService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<GidApiService> gidApiServiceProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<FmsService> fmsServiceProvider;

  /**
   * A second EmriContext provider, kept apart from the first because it feeds a different field:
   * the first goes to the BaseActivity field, and this one to the field LoginActivity declares
   * itself.
   */
  private final Provider<EmriContext> emriContextProvider2;

  public LoginActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<GidApiService> gidApiServiceProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<FmsService> fmsServiceProvider,
      Provider<EmriContext> emriContextProvider2) {
    this.emriContextProvider = emriContextProvider;
    this.gidApiServiceProvider = gidApiServiceProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.emriContextProvider2 = emriContextProvider2;
  }

  public static MembersInjector<LoginActivity> create(Provider<EmriContext> emriContextProvider,
      Provider<GidApiService> gidApiServiceProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<FmsService> fmsServiceProvider,
      Provider<EmriContext> emriContextProvider2) {
    return new LoginActivity_MembersInjector(emriContextProvider, gidApiServiceProvider, emriConfigProvider, appDatabaseProvider, fmsServiceProvider, emriContextProvider2);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each provider's get is called once per injection. Whether both EmriContext writes receive
    // the same object depends on how the two providers are bound, which this class does not
    // decide.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectGidApiService(instance, gidApiServiceProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
    injectEmriContext(instance, emriContextProvider2.get());
  }

  public static void injectGidApiService(LoginActivity instance, GidApiService gidApiService) {
    instance.gidApiService = gidApiService;
  }

  public static void injectEmriConfig(LoginActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectAppDatabase(LoginActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectFmsService(LoginActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectEmriContext(LoginActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }
}
