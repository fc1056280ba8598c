/*
 * Holds no state; its constructor only asks the component to inject it.
 */
package com.jalterix.attendemployee.controller;

import com.jalterix.attendemployee.di.component.AppComponent;

public class MapController {

    public MapController(AppComponent appComponent) {
        appComponent.inject(this);
    }

}
