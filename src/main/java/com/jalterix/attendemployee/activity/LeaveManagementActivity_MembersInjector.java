/*
 * Sets the three injected fields of LeaveManagementActivity from providers supplied at
 * construction. injectMembers takes one value from each provider. The static methods set a single
 * field with a value the caller already holds. Unlike the activity injectors, it calls no
 * base-class injector, since the target extends Fragment directly.
 */
package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveManagementActivity_MembersInjector
    implements MembersInjector<LeaveManagementActivity> {
  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FmsService> fmsServiceProvider;

  public LeaveManagementActivity_MembersInjector(
      Provider<EmriConfig> emriConfigProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<FmsService> fmsServiceProvider) {
    this.emriConfigProvider = emriConfigProvider;
    this.databaseProvider = databaseProvider;
    this.fmsServiceProvider = fmsServiceProvider;
  }

  public static MembersInjector<LeaveManagementActivity> create(
      Provider<EmriConfig> emriConfigProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<FmsService> fmsServiceProvider) {
    return new LeaveManagementActivity_MembersInjector(
        emriConfigProvider, databaseProvider, fmsServiceProvider);
  }

  /**
   * Fields are filled in the order config, database, service, with one get() per provider per
   * injection.
   */
  @Override
  public void injectMembers(LeaveManagementActivity instance) {
    instance.emriConfig = emriConfigProvider.get();
    instance.database = databaseProvider.get();
    instance.fmsService = fmsServiceProvider.get();
  }

  public static void injectEmriConfig(
      LeaveManagementActivity instance, EmriConfig emriConfig) {
    instance.emriConfig = emriConfig;
  }

  /**
   * Here the field is named database, where the activity injectors use appDatabase.
   */
  public static void injectDatabase(
      LeaveManagementActivity instance, AppDatabase database) {
    instance.database = database;
  }

  public static void injectFmsService(
      LeaveManagementActivity instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }
}
