/*
 * Fills the @Inject fields of a HospitalDetailsSaveJob from three Dagger providers. injectMembers
 * pulls one instance from each provider and writes it straight into the job's fields. The static
 * inject methods let callers set a single field without holding an injector. Direct assignment is
 * possible only because those fields are not private in the job class.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import com.jalterix.attendemployee.api.FmsService;
import com.jalterix.attendemployee.db.AppDatabase;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class HospitalDetailsSaveJob_MembersInjector
    implements MembersInjector<HospitalDetailsSaveJob> {
  /**
   * Asked once per injectMembers call. Whether the same instance comes back each time depends on
   * how FmsService is bound.
   */
  private final Provider<FmsService> fmsServiceProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Bound as a singleton in ApplicationModule, so every injected job shares one EventBus.
   */
  private final Provider<EventBus> mEventBusProvider;

  public HospitalDetailsSaveJob_MembersInjector(
      Provider<FmsService> fmsServiceProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EventBus> mEventBusProvider) {
    this.fmsServiceProvider = fmsServiceProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<HospitalDetailsSaveJob> create(
      Provider<FmsService> fmsServiceProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<EventBus> mEventBusProvider) {
    return new HospitalDetailsSaveJob_MembersInjector(
        fmsServiceProvider, appDatabaseProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(HospitalDetailsSaveJob instance) {
    // The three assignments are independent, so their order does not matter. A provider that
    // throws leaves the fields after it unset.
    injectFmsService(instance, fmsServiceProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectMEventBus(instance, mEventBusProvider.get());
  }

  /**
   * Overwrites the field unconditionally, even if it already holds a value.
   */
  public static void injectFmsService(HospitalDetailsSaveJob instance, FmsService fmsService) {
    instance.fmsService = fmsService;
  }

  public static void injectAppDatabase(HospitalDetailsSaveJob instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectMEventBus(HospitalDetailsSaveJob instance, EventBus mEventBus) {
    // Restores the transient event bus, which a persisted job loses when it is stored and loaded
    // back.
    instance.mEventBus = mEventBus;
  }
}
