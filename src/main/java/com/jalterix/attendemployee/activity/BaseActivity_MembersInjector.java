package com.jalterix.attendemployee.activity;

import com.jalterix.attendemployee.util.EmriContext;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's one injected field. Every subclass injector calls injectEmriContext first.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<EmriContext> emriContextProvider;

  public BaseActivity_MembersInjector(Provider<EmriContext> emriContextProvider) {
    this.emriContextProvider = emriContextProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<EmriContext> emriContextProvider) {
    return new BaseActivity_MembersInjector(emriContextProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectEmriContext(instance, emriContextProvider.get());
  }

  /**
   * Assigns the field declared on BaseActivity, even when a subclass declares its own field of the
   * same name.
   */
  public static void injectEmriContext(BaseActivity instance, EmriContext emriContext) {
    instance.emriContext = emriContext;
  }
}
