/*
 * Fills a MasterDataController's injected fields from four providers: injectMembers pulls a value
 * from each and hands it to a static setter that writes the matching package-private field
 * directly. The static setters can also be called alone to set one field, and create is a factory
 * equivalent to the constructor.
 */
package com.jalterix.attendemployee.controller;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.jalterix.attendemployee.util.EmriConfig;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class MasterDataController_MembersInjector implements MembersInjector<MasterDataController> {
  private final Provider<EmriConfig> emriConfigProvider;

  private final Provider<NotificationManagerCompat> mNotificationManagerCompatProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<Context> mAppContextProvider;

  public MasterDataController_MembersInjector(Provider<EmriConfig> emriConfigProvider,
      Provider<NotificationManagerCompat> mNotificationManagerCompatProvider,
      Provider<EventBus> mEventBusProvider, Provider<Context> mAppContextProvider) {
    this.emriConfigProvider = emriConfigProvider;
    this.mNotificationManagerCompatProvider = mNotificationManagerCompatProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mAppContextProvider = mAppContextProvider;
  }

  public static MembersInjector<MasterDataController> create(
      Provider<EmriConfig> emriConfigProvider,
      Provider<NotificationManagerCompat> mNotificationManagerCompatProvider,
      Provider<EventBus> mEventBusProvider, Provider<Context> mAppContextProvider) {
    return new MasterDataController_MembersInjector(emriConfigProvider,
        mNotificationManagerCompatProvider, mEventBusProvider, mAppContextProvider);
  }

  @Override
  public void injectMembers(MasterDataController instance) {
    // Fields are set in this order, emriConfig first. Each call asks the providers again, so
    // whether instances are shared across controllers depends on how each binding is scoped.
    injectEmriConfig(instance, emriConfigProvider.get());
    // DoubleCheck.lazy wraps the provider so the Lazy calls the provider at most once, on its
    // first get(), and caches the result; no manager is built here.
    injectMNotificationManagerCompat(instance, DoubleCheck.lazy(mNotificationManagerCompatProvider));
    injectMEventBus(instance, mEventBusProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
  }

  public static void injectEmriConfig(MasterDataController instance, EmriConfig emriConfig) {
    // Writes the field directly, which is why the target field cannot be private.
    instance.emriConfig = emriConfig;
  }

  public static void injectMNotificationManagerCompat(MasterDataController instance,
      Lazy<NotificationManagerCompat> mNotificationManagerCompat) {
    instance.mNotificationManagerCompat = mNotificationManagerCompat;
  }

  public static void injectMEventBus(MasterDataController instance, EventBus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMAppContext(MasterDataController instance, Context mAppContext) {
    instance.mAppContext = mAppContext;
  }
}
