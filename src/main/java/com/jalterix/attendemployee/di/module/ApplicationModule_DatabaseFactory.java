/*
 * Supplies the AppDatabase to Dagger by delegating to ApplicationModule.database(), through both
 * get() and the static database method. A null database is rejected by checkNotNullFromProvides.
 */
package com.jalterix.attendemployee.di.module;

import com.jalterix.attendemployee.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_DatabaseFactory
    implements Factory<AppDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_DatabaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return database(module);
  }

  public static ApplicationModule_DatabaseFactory create(ApplicationModule module) {
    return new ApplicationModule_DatabaseFactory(module);
  }

  /**
   * Calling this directly bypasses any singleton caching, so it opens a fresh database through
   * AppDatabase.init.
   */
  public static AppDatabase database(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.database());
  }
}
