/*
 * Dagger factory for OnBoardingApiService that keeps the module given to create() and calls its
 * provider each time get() runs, with no caching of its own.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_OnBoardingApiServiceFactory implements Factory<OnBoardingApiService> {
    private final FmsApiModule module;

    public FmsApiModule_OnBoardingApiServiceFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public OnBoardingApiService get() {
        return onBoardingApiService(module);
    }

    public static FmsApiModule_OnBoardingApiServiceFactory create(FmsApiModule module) {
        return new FmsApiModule_OnBoardingApiServiceFactory(module);
    }

    public static OnBoardingApiService onBoardingApiService(FmsApiModule instance) {
        // A null from onBoardingApiService() raises NullPointerException here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.onBoardingApiService());
    }
}
