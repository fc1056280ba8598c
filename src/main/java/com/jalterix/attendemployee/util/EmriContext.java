/*
 * Holds the last known device location in a static field shared across the process, null until
 * setCurrentLocation runs; the constructor only passes itself to AppComponent for injection.
 */
package com.jalterix.attendemployee.util;

import android.location.Location;

import com.jalterix.attendemployee.di.component.AppComponent;

public  class  EmriContext {

    public static Location currentLocation;

    public EmriContext(AppComponent appComponent) {
        appComponent.inject(this);
    }


    public static Location getCurrentLocation() {
        return currentLocation;
    }
    public static void setCurrentLocation(Location currentLocation) {
        EmriContext.currentLocation = currentLocation;
    }
}
