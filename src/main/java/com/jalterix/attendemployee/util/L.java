/*
 * Supplies one CustomLogger for the job queue library that writes through android.util.Log under a
 * single tag, formatting each message with String.format before it is logged.
 */
package com.jalterix.attendemployee.util;

import android.util.Log;

import com.birbit.android.jobqueue.log.CustomLogger;

public class L {

    private static final String TAG = "AttendEmployee";

    /**
     * An anonymous instance built once when the class loads, so getJobLogger hands every caller
     * the same object.
     */
    private static final CustomLogger JOB_LOGGER = new CustomLogger() {
        @Override
        public boolean isDebugEnabled() {
            // Follows Log.isLoggable, so debug is reported as enabled only when the platform's
            // level for this tag permits DEBUG.
            return Log.isLoggable(TAG, Log.DEBUG);
        }

        @Override
        public void d(String text, Object... args) {
            // Every level formats the text with its arguments the same way, so ("job %d", 3) logs
            // "job 3".
            Log.d(TAG, String.format(text, args));
        }

        @Override
        public void e(Throwable t, String text, Object... args) {
            Log.e(TAG, String.format(text, args), t);
        }

        @Override
        public void e(String text, Object... args) {
            Log.e(TAG, String.format(text, args));
        }

        @Override
        public void v(String text, Object... args) {
            Log.v(TAG, String.format(text, args));
        }
    };

    public static CustomLogger getJobLogger() {
        return JOB_LOGGER;
    }
}
