/*
 * Dagger factory that hands out the EqualsAuthenticationApiService by delegating to
 * FmsApiModule.EqualsApiService(). get() keeps nothing, so each call builds a new client and
 * proxy.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_EqualsApiServiceFactory implements Factory<EqualsAuthenticationApiService> {
    private final FmsApiModule module;

    public FmsApiModule_EqualsApiServiceFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public EqualsAuthenticationApiService get() {
        return EqualsApiService(module);
    }

    public static FmsApiModule_EqualsApiServiceFactory create(FmsApiModule module) {
        return new FmsApiModule_EqualsApiServiceFactory(module);
    }

    public static EqualsAuthenticationApiService EqualsApiService(FmsApiModule instance) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, instead of passing null on.
        return Preconditions.checkNotNullFromProvides(instance.EqualsApiService());
    }
}
