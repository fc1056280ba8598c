/*
 * Fills the dependency fields of a FirstScreenActivity from six providers held since construction.
 * injectMembers pulls one value from each provider in a fixed order. The first EmriContext goes to
 * BaseActivity_MembersInjector, and then this class's own fields are assigned directly. Each
 * static inject method sets one field with a value the caller already holds, without touching any
 * provider.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstScreenActivity_MembersInjector
    implements MembersInjector<FirstScreenActivity> {
  /**
   * Handed to the base-class injector rather than assigned here. A second provider of the same
   * type feeds this class's own emriContext field.
   */
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Separate from emriContextProvider although both have the same type. This one supplies the
   * emriContext field that injectMembers assigns on the activity itself.
   */
  private final Provider<EmriContext> emriContextProvider2;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<UserController> userControllerProvider;

  public FirstScreenActivity_MembersInjector(
      Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriContext> emriContextProvider2,
      Provider<EmriConfig> emriConfigProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<UserController> userControllerProvider) {
    this.emriContextProvider = emriContextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.emriContextProvider2 = emriContextProvider2;
    this.emriConfigProvider = emriConfigProvider;
    this.fmsServiceProvider = fmsServiceProvider;
    this.userControllerProvider = userControllerProvider;
  }

  /**
   * Does nothing beyond calling the constructor. Two parameters share the EmriContext type, so
   * swapping their order would still compile but would route each provider to the other field.
   */
  public static MembersInjector<FirstScreenActivity> create(
      Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EmriContext> emriContextProvider2,
      Provider<EmriConfig> emriConfigProvider,
      Provider<FmsService> fmsServiceProvider,
      Provider<UserController> userControllerProvider) {
    return new FirstScreenActivity_MembersInjector(
        emriContextProvider,
        appDatabaseProvider,
        emriContextProvider2,
        emriConfigProvider,
        fmsServiceProvider,
        userControllerProvider);
  }

  @Override
  public void injectMembers(FirstScreenActivity instance) {
    // The base-class member is set before the activity's own fields. Each provider's get() is
    // called exactly once per injection.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    instance.appDatabase = appDatabaseProvider.get();
    instance.emriContext = emriContextProvider2.get();
    instance.emriConfig = emriConfigProvider.get();
    instance.fmsService = fmsServiceProvider.get();
    instance.userController = userControllerProvider.get();
  }

  /**
   * Sets one field with a caller-supplied value and bypasses the providers entirely; the other
   * static inject methods below work the same way.
   */
  public static void injectAppDatabase(
      FirstScreenActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectEmriContext(
      FirstScreenActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectEmriConfig(
      FirstScreenActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectFmsService(
      FirstScreenActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectUserController(
      FirstScreenActivity instance, UserController userController) {
    instance.userController = userController;
  }
}
