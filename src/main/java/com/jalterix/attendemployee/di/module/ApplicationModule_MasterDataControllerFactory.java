/*
 * Supplies MasterDataController to Dagger: get() forwards to the static masterDataController,
 * which calls ApplicationModule.masterDataController(). The controller built there receives the
 * app component, and checkNotNullFromProvides turns a null result into an immediate failure.
 */
package com.jalterix.attendemployee.di.module;

import com.jalterix.attendemployee.controller.MasterDataController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_MasterDataControllerFactory
    implements Factory<MasterDataController> {
  private final ApplicationModule module;

  public ApplicationModule_MasterDataControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MasterDataController get() {
    return masterDataController(module);
  }

  public static ApplicationModule_MasterDataControllerFactory create(ApplicationModule module) {
    return new ApplicationModule_MasterDataControllerFactory(module);
  }

  /**
   * Calling this directly constructs a new controller each time. Only the component-scoped binding
   * gives one instance.
   */
  public static MasterDataController masterDataController(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.masterDataController());
  }
}
