/*
 * Supplies EmriContext to Dagger through ApplicationModule.emriContext(), reached by get() or the
 * static emriContext. A null result is turned into a failure by checkNotNullFromProvides.
 */
package com.jalterix.attendemployee.di.module;

import com.jalterix.attendemployee.util.EmriContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_EmriContextFactory
    implements Factory<EmriContext> {
  private final ApplicationModule module;

  public ApplicationModule_EmriContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EmriContext get() {
    return emriContext(module);
  }

  public static ApplicationModule_EmriContextFactory create(ApplicationModule module) {
    return new ApplicationModule_EmriContextFactory(module);
  }

  /**
   * Needs the application's component to exist already, because the module method reads it from
   * the application.
   */
  public static EmriContext emriContext(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.emriContext());
  }
}
