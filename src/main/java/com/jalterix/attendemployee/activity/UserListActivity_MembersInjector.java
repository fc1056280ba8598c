/*
 * Fills the injectable fields of a UserListActivity from six Dagger providers. The constructor, or
 * the static create factory, stores the providers, and each injectMembers call takes one value
 * from every provider in a fixed order: the base class's context first, then the database, config,
 * user controller, the subclass's own context and the attendance service. Two separate EmriContext
 * providers feed the two context fields, so whether both fields hold the same object depends on
 * how those providers are scoped.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.controller.UserController;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so a component can call injectMembers on an activity that
 * it did not construct itself.
 */
public final class UserListActivity_MembersInjector implements MembersInjector<UserListActivity> {
  private final Provider<EmriContext> emriContextProvider;

  /**
   * Feeds the database field, which fetchUsers and the logout callback both use.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<UserController> userControllerProvider;

  /**
   * Feeds UserListActivity's own emriContext field. emriContextProvider feeds the base class's
   * field instead.
   */
  private final Provider<EmriContext> userEmriContextProvider;

  private final Provider<FmsService> fmsServiceProvider;

  /**
   * Only the providers are stored here. None of them is called until injectMembers runs.
   */
  public UserListActivity_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> databaseProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<UserController> userControllerProvider, Provider<EmriContext> userEmriContextProvider,
      Provider<FmsService> fmsServiceProvider) {
    this.emriContextProvider = emriContextProvider;
    this.databaseProvider = databaseProvider;
    this.emriConfigProvider = emriConfigProvider;
    this.userControllerProvider = userControllerProvider;
    this.userEmriContextProvider = userEmriContextProvider;
    this.fmsServiceProvider = fmsServiceProvider;
  }

  public static MembersInjector<UserListActivity> create(Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> databaseProvider, Provider<EmriConfig> emriConfigProvider,
      Provider<UserController> userControllerProvider, Provider<EmriContext> userEmriContextProvider,
      Provider<FmsService> fmsServiceProvider) {
    return new UserListActivity_MembersInjector(emriContextProvider, databaseProvider, emriConfigProvider, userControllerProvider, userEmriContextProvider, fmsServiceProvider);
  }

  @Override
  public void injectMembers(UserListActivity instance) {
    // The base-class context is assigned first, through BaseActivity's injector, before any of the
    // subclass's own fields.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectDatabase(instance, databaseProvider.get());
    injectEmriConfig(instance, emriConfigProvider.get());
    injectUserController(instance, userControllerProvider.get());
    // This is a second get() from a different provider, so this field is not guaranteed to hold
    // the same instance as the base-class context.
    injectEmriContext(instance, userEmriContextProvider.get());
    injectFmsService(instance, fmsServiceProvider.get());
  }

  /**
   * The static setters write straight to package-visible fields, so any one dependency can be
   * assigned without building a whole injector.
   */
  public static void injectDatabase(UserListActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectEmriConfig(UserListActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  public static void injectUserController(UserListActivity instance,
      UserController userController) {
    instance.userController = userController;
  }

  public static void injectEmriContext(UserListActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }

  public static void injectFmsService(UserListActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }
}
