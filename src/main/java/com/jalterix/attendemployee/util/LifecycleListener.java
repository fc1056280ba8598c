/*
 * Callback fired when a provider this listener is registered with stops.
 */
package com.jalterix.attendemployee.util;

public interface LifecycleListener {

    void onProviderStopped();

}
