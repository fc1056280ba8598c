/*
 * Dagger factory for GidApiService. get() calls the module's gidApiService() through the static
 * helper, so each call yields a fresh Retrofit proxy.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_GidApiServiceFactory implements Factory<GidApiService> {
    private final FmsApiModule module;

    public FmsApiModule_GidApiServiceFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public GidApiService get() {
        return gidApiService(module);
    }

    public static FmsApiModule_GidApiServiceFactory create(FmsApiModule module) {
        return new FmsApiModule_GidApiServiceFactory(module);
    }

    public static GidApiService gidApiService(FmsApiModule instance) {
        // checkNotNullFromProvides turns a null provider result into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.gidApiService());
    }
}
