/*
 * Holds a notification manager, event bus, configuration and application context, all filled in by
 * the component during construction; no other behavior is defined here.
 */
package com.jalterix.attendemployee.controller;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.jalterix.attendemployee.di.component.AppComponent;
import com.jalterix.attendemployee.util.EmriConfig;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class MasterDataController {

    /**
     * Lazy defers creating the manager until get() is first called.
     */
    @Inject
    Lazy<NotificationManagerCompat> mNotificationManagerCompat;
    @Inject
    EventBus mEventBus;
    @Inject
    EmriConfig emriConfig;


    @Inject
    Context mAppContext;


    public MasterDataController(AppComponent appComponent) {
        appComponent.inject(this);

    }
}
