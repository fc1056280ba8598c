/*
 * Lets Dagger obtain a Context from an ActivityModule: get() and the static activityContext both
 * call the module's activityContext(), and a null result is rejected by checkNotNullFromProvides
 * instead of being injected.
 */
package com.jalterix.attendemployee.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ActivityContextFactory
    implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ActivityContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return activityContext(module);
  }

  public static ActivityModule_ActivityContextFactory create(ActivityModule module) {
    return new ActivityModule_ActivityContextFactory(module);
  }

  /**
   * Static entry point for callers that already hold the module; it needs no factory instance.
   */
  public static Context activityContext(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.activityContext());
  }
}
