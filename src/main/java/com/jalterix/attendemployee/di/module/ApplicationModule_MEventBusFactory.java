/*
 * Supplies the shared EventBus to Dagger: get() delegates to the static mEventBus, which calls the
 * module method. A null result is rejected through checkNotNullFromProvides.
 */
package com.jalterix.attendemployee.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.greenrobot.event.EventBus;

public final class ApplicationModule_MEventBusFactory
    implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_MEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return mEventBus(module);
  }

  public static ApplicationModule_MEventBusFactory create(ApplicationModule module) {
    return new ApplicationModule_MEventBusFactory(module);
  }

  /**
   * A direct call creates a separate EventBus, and subscribers registered on it would not see
   * posts made on the injected one.
   */
  public static EventBus mEventBus(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.mEventBus());
  }
}
