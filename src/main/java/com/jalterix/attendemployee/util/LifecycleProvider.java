/*
 * Lets listeners register and unregister for a provider's stop callback.
 */
package com.jalterix.attendemployee.util;

public interface LifecycleProvider {
    void addLifecycleListener(LifecycleListener listener);
    void removeLifecycleListener(LifecycleListener listener);
}
