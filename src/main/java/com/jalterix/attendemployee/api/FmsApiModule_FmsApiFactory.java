/*
 * Dagger factory for FmsService that calls FmsApiModule.fmsApi() on each get(), building a new
 * authenticated client every time.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_FmsApiFactory implements Factory<FmsService> {
    private final FmsApiModule module;

    public FmsApiModule_FmsApiFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public FmsService get() {
        return fmsApi(module);
    }

    public static FmsApiModule_FmsApiFactory create(FmsApiModule module) {
        return new FmsApiModule_FmsApiFactory(module);
    }

    public static FmsService fmsApi(FmsApiModule instance) {
        // Rejects a null service with a NullPointerException, so injection never receives null.
        return Preconditions.checkNotNullFromProvides(instance.fmsApi());
    }
}
