/*
 * Fills the injectable fields of a ViewImagesIp: the context object declared on BaseActivity and
 * the activity's own database reference. Each value is fetched from its Provider at injection
 * time.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import com.jalterix.attendemployee.activity.BaseActivity_MembersInjector;
import com.jalterix.attendemployee.db.AppDatabase;
import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewImagesIp_MembersInjector implements MembersInjector<ViewImagesIp> {
  private final Provider<EmriContext> emriContextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public ViewImagesIp_MembersInjector(Provider<EmriContext> emriContextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.emriContextProvider = emriContextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<ViewImagesIp> create(
      Provider<EmriContext> emriContextProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new ViewImagesIp_MembersInjector(emriContextProvider, appDatabaseProvider);
  }

  @Override
  public void injectMembers(ViewImagesIp instance) {
    // The base-class field is set first through BaseActivity's injector, then this class's
    // appDatabase. Each Provider.get() call happens here, not at construction.
    BaseActivity_MembersInjector.injectEmriContext(instance, emriContextProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class shares
   * ViewImagesIp's package.
   */
  public static void injectAppDatabase(ViewImagesIp instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
