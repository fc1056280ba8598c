/*
 * Lets Dagger obtain the application-wide Context: get() and the static appContext both read
 * ApplicationModule.appContext(). A null result fails in checkNotNullFromProvides rather than
 * reaching an injection site.
 */
package com.jalterix.attendemployee.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppContextFactory
    implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_AppContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return appContext(module);
  }

  public static ApplicationModule_AppContextFactory create(ApplicationModule module) {
    return new ApplicationModule_AppContextFactory(module);
  }

  /**
   * Reachable without a factory instance, so callers holding only the module can use it.
   */
  public static Context appContext(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.appContext());
  }
}
