/*
 * Supplies UserController to Dagger: get() delegates to the static userController, which calls
 * ApplicationModule.userController(). That method passes the app component into the controller,
 * and checkNotNullFromProvides makes a null result fail at provision.
 */
package com.jalterix.attendemployee.di.module;

import com.jalterix.attendemployee.controller.UserController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_UserControllerFactory
    implements Factory<UserController> {
  private final ApplicationModule module;

  public ApplicationModule_UserControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserController get() {
    return userController(module);
  }

  public static ApplicationModule_UserControllerFactory create(ApplicationModule module) {
    return new ApplicationModule_UserControllerFactory(module);
  }

  /**
   * A direct call builds a new controller; the one-per-app instance comes only from the scoped
   * binding.
   */
  public static UserController userController(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.userController());
  }
}
