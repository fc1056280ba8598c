/*
 * Dagger factory for EqualsImagePushApiService that stores the module and runs its provider afresh
 * on each get(), so caching is left to whatever scope wraps this factory.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_EqualsImagePushApiServiceFactory implements Factory<EqualsImagePushApiService> {
    private final FmsApiModule module;

    public FmsApiModule_EqualsImagePushApiServiceFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public EqualsImagePushApiService get() {
        return EqualsImagePushApiService(module);
    }

    public static FmsApiModule_EqualsImagePushApiServiceFactory create(FmsApiModule module) {
        return new FmsApiModule_EqualsImagePushApiServiceFactory(module);
    }

    public static EqualsImagePushApiService EqualsImagePushApiService(FmsApiModule instance) {
        // The static form lets callers that already hold a module skip creating a factory; a null
        // result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.EqualsImagePushApiService());
    }
}
