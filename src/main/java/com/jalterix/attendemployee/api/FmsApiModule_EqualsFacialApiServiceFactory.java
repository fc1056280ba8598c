/*
 * Dagger factory for EqualsFacialApiService. get() forwards to the static helper, which calls the
 * stored module's equalsFacialApiService() provider on every call without caching.
 */
package com.jalterix.attendemployee.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FmsApiModule_EqualsFacialApiServiceFactory implements Factory<EqualsFacialApiService> {
    private final FmsApiModule module;

    public FmsApiModule_EqualsFacialApiServiceFactory(FmsApiModule module) {
        this.module = module;
    }

    @Override
    public EqualsFacialApiService get() {
        return equalsFacialApiService(module);
    }

    public static FmsApiModule_EqualsFacialApiServiceFactory create(FmsApiModule module) {
        return new FmsApiModule_EqualsFacialApiServiceFactory(module);
    }

    public static EqualsFacialApiService equalsFacialApiService(FmsApiModule instance) {
        // A null from the provider fails here with a NullPointerException rather than reaching the
        // injection site.
        return Preconditions.checkNotNullFromProvides(instance.equalsFacialApiService());
    }
}
