/*
 * Stand-in for Firebase Crash Reporting (not served by any registry here, and a crash-reporting
 * service is not rebuilt): a report goes to the device log.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
