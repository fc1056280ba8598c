package com.jalterix.attendemployee.di.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the activity as a Context. No component lists this module today; only
 * ActivityModule_ActivityContextFactory refers to it.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Context activityContext() {
        return mActivity;
    }
}
