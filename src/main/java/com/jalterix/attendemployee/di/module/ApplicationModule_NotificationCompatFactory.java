/*
 * Supplies NotificationManagerCompat to Dagger: get() and the static notificationCompat both call
 * ApplicationModule.notificationCompat(). That method wraps the application context, and
 * checkNotNullFromProvides rejects a null result before it reaches an injection site.
 */
package com.jalterix.attendemployee.di.module;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_NotificationCompatFactory
    implements Factory<NotificationManagerCompat> {
  private final ApplicationModule module;

  public ApplicationModule_NotificationCompatFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {
    return notificationCompat(module);
  }

  public static ApplicationModule_NotificationCompatFactory create(ApplicationModule module) {
    return new ApplicationModule_NotificationCompatFactory(module);
  }

  /**
   * Static form for callers holding only the module; it yields a wrapper bound to the same
   * application context.
   */
  public static NotificationManagerCompat notificationCompat(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.notificationCompat());
  }
}
