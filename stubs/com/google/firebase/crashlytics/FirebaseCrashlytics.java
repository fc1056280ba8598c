/*
 * Stand-in for Firebase Crashlytics. The real one needs a FirebaseApp started from the project's
 * google-services config (not in the project) and sends to Google's servers, which no run here
 * reaches: a log line goes to the device log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
