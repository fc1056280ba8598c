/*
 * Sets UserController's database field: injectMembers takes one AppDatabase from the provider and
 * writes it through the static injectDatabase, which can also be called alone.
 */
package com.jalterix.attendemployee.controller;

import com.jalterix.attendemployee.db.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserController_MembersInjector implements MembersInjector<UserController> {
  private final Provider<AppDatabase> databaseProvider;

  public UserController_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<UserController> create(Provider<AppDatabase> databaseProvider) {
    return new UserController_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(UserController instance) {
    // Called once per injection; the provider's scope decides whether the same database instance
    // comes back each time.
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(UserController instance, AppDatabase database) {
    instance.database = database;
  }
}
