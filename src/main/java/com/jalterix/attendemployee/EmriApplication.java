package com.jalterix.attendemployee;

import android.app.Application;
import android.content.Context;

import com.jalterix.attendemployee.di.component.AppComponent;
import com.jalterix.attendemployee.di.component.DaggerAppComponent;
import com.jalterix.attendemployee.di.module.ApplicationModule;
import com.zenmebex.liveness.sdk.core.OzLivenessSDK;

import java.util.Collections;

/**
 * The application: builds the app-wide Dagger component once and keeps it, so every binding the
 * component hands out is one instance for the life of the process.
 */
public class EmriApplication extends Application {

    private static Context context;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Building the component runs no module method; each binding is made on first request.
        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // The liveness SDK keeps this context for its capture screen (createStartIntent needs it).
        // No licence file is in the sources: none is given, so no licence loads and the check refuses.
        OzLivenessSDK.INSTANCE.init(this, Collections.emptyList());
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The application context, for code that holds no Context of its own (adapters' resources).
     */
    public static Context getContext() {
        return context;
    }
}
