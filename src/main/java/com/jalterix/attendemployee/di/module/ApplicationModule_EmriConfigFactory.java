/*
 * Supplies EmriConfig to Dagger: get() forwards to the static emriConfig, which calls
 * ApplicationModule.emriConfig(). It uses checkNotNullFromProvides so a null config fails at
 * provision time.
 */
package com.jalterix.attendemployee.di.module;

import com.jalterix.attendemployee.util.EmriConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_EmriConfigFactory
    implements Factory<EmriConfig> {
  private final ApplicationModule module;

  public ApplicationModule_EmriConfigFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EmriConfig get() {
    return emriConfig(module);
  }

  public static ApplicationModule_EmriConfigFactory create(ApplicationModule module) {
    return new ApplicationModule_EmriConfigFactory(module);
  }

  /**
   * Each direct call builds a new EmriConfig, because the module method itself does not cache.
   */
  public static EmriConfig emriConfig(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.emriConfig());
  }
}
