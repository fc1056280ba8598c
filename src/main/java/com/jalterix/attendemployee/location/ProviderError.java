/*
 * Pairs a provider name with a detail message; because it extends Throwable directly, catch
 * (Exception e) blocks do not catch it.
 */
package com.jalterix.attendemployee.location;

/** A location provider that failed. */
public class ProviderError extends Throwable {

    private final String provider;

    public ProviderError(String provider, String detailMessage) {
        super(detailMessage);
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
